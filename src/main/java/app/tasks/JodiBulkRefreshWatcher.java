package app.tasks;

import android.text.Editable;
import android.text.TextWatcher;

import com.bralelia.ui.JodiBulkActivity;

/**
 * Recomputes the summary after every edit, including deletions and an emptied field.
 */
public final class JodiBulkRefreshWatcher implements TextWatcher {
    public final JodiBulkActivity activity;

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public JodiBulkRefreshWatcher(JodiBulkActivity jodiBulkActivity) {
        this.activity = jodiBulkActivity;
    }

    public void afterTextChanged(Editable editable) {
        int i = JodiBulkActivity.DEFAULT_INT;
        this.activity.refreshSummary();
    }
}
