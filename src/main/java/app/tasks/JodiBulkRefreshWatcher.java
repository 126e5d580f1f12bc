/*
 * Asks the jodi bulk activity to refresh its summary after every edit of the watched field,
 * whatever the new text is; the before and during callbacks are empty.
 */
package app.tasks;

import android.text.Editable;
import android.text.TextWatcher;

import com.bralelia.ui.JodiBulkActivity;

public final class JodiBulkRefreshWatcher implements TextWatcher {
    public final JodiBulkActivity activity;

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public JodiBulkRefreshWatcher(JodiBulkActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable editable) {
        int defaultInt = JodiBulkActivity.DEFAULT_INT;
        // Runs on every change, including text set from code, so the summary also follows
        // programmatic edits.
        this.activity.refreshSummary();
    }
}
