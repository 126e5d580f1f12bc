/*
 * Recomputes the double pana bulk screen's summary after every text change in the field it
 * watches. The before-change and on-change callbacks do nothing.
 */
package app.tasks;

import android.text.Editable;
import android.text.TextWatcher;

import com.bralelia.ui.DoublePanaBulkActivity;

import java.util.List;
import java.util.Map;

public final class DoublePanaWatcher implements TextWatcher {
    public final DoublePanaBulkActivity activity;

    public DoublePanaWatcher(DoublePanaBulkActivity activity) {
        this.activity = activity;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        Map<Integer, List<String>> panasByDigit = DoublePanaBulkActivity.PANAS_BY_DIGIT;
        // This runs after the edit is applied, so the summary reads the field's new content.
        this.activity.updateSummary();
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
