package app.tasks;

import android.text.Editable;
import android.text.TextWatcher;

import com.bralelia.ui.DoublePanaBulkActivity;

import java.util.List;
import java.util.Map;

/**
 * Recomputes the bulk summary after every edit. The before and during callbacks are left empty.
 */
public final class DoublePanaWatcher implements TextWatcher {
    public final DoublePanaBulkActivity activity;

    public DoublePanaWatcher(DoublePanaBulkActivity doublePanaBulkActivity) {
        this.activity = doublePanaBulkActivity;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        Map<Integer, List<String>> map = DoublePanaBulkActivity.PANAS_BY_DIGIT;
        this.activity.updateSummary();
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i5, int i6, int i7) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i5, int i6, int i7) {
    }
}
