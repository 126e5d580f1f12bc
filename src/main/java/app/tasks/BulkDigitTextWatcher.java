/*
 * Recomputes the bulk single-digit screen's totals whenever a watched text field changes. Only
 * afterTextChanged acts, calling the activity's updateTotals once per edit, while the other two
 * callbacks do nothing.
 */
package app.tasks;

import android.text.Editable;
import android.text.TextWatcher;

import com.bralelia.ui.SingleDigitBulkActivity;

public final class BulkDigitTextWatcher implements TextWatcher {

    public final SingleDigitBulkActivity activity;

    public BulkDigitTextWatcher(SingleDigitBulkActivity activity) {
        this.activity = activity;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        int bulkDefault = SingleDigitBulkActivity.DEFAULT_VALUE;
        // Runs after the edit has been applied, so updateTotals reads the field's new text.
        this.activity.updateTotals();
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
