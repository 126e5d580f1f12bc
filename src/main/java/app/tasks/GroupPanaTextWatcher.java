/*
 * Recomputes the group pana screen's summary after every edit of the watched text field; the other
 * two watcher callbacks do nothing.
 */
package app.tasks;

import android.text.Editable;
import android.text.TextWatcher;

import com.bralelia.ui.GroupPanaActivity;

public final class GroupPanaTextWatcher implements TextWatcher {
    public final GroupPanaActivity activity;

    public GroupPanaTextWatcher(GroupPanaActivity activity) {
        this.activity = activity;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        int classInit = GroupPanaActivity.classInit;
        // updateSummary runs once per edit after the text has changed, so it sees the field's new
        // contents.
        this.activity.updateSummary();
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
