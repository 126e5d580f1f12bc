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

    /**
     * Both callbacks before the change do nothing; only afterTextChanged refreshes the summary.
     */
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public PointsTextWatcher(GroupJodiActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable editable) {
        this.activity.updateSummary();
    }
}
