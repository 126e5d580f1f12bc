/*
 * Recomputes the summary of the single pana bulk screen after every change to the watched text;
 * the before and during callbacks are empty, and the text itself is not read.
 */
package app.tasks;

import android.text.Editable;
import android.text.TextWatcher;

import com.bralelia.ui.SinglePanaBulkActivity;

import java.util.List;
import java.util.Map;

public final class SinglePanaBulkTextWatcher implements TextWatcher {
    public final SinglePanaBulkActivity activity;

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public SinglePanaBulkTextWatcher(SinglePanaBulkActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable editable) {
        Map<Integer, List<String>> panaGroups = SinglePanaBulkActivity.panaGroups;
        // Also fires on text set from code.
        this.activity.updateSummary();
    }
}
