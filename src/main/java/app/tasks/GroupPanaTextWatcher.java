package app.tasks;

import android.text.Editable;
import android.text.TextWatcher;

import com.bralelia.ui.GroupPanaActivity;

/**
 * Every edit of the watched field recomputes the group-pana summary.
 */
public final class GroupPanaTextWatcher implements TextWatcher {
    public final GroupPanaActivity activity;

    public GroupPanaTextWatcher(GroupPanaActivity groupPanaActivity) {
        this.activity = groupPanaActivity;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        int i = GroupPanaActivity.classInit;
        this.activity.updateSummary();
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
