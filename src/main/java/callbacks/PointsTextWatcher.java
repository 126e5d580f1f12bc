package callbacks;

import android.text.Editable;
import android.text.TextWatcher;

import com.bralelia.ui.GroupJodiActivity;

/**
 * Recomputes the Group Jodi summary after every edit of the points field, including an emptied
 * field.
 */
public final class PointsTextWatcher implements TextWatcher {
    public final GroupJodiActivity activity;

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public PointsTextWatcher(GroupJodiActivity groupJodiActivity) {
        this.activity = groupJodiActivity;
    }

    public void afterTextChanged(Editable editable) {
        this.activity.updateSummary();
    }
}
