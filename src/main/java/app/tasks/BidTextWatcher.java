/*
 * Recomputes the SPDPTPActivity summary after each edit to the field it watches; the other two
 * callbacks do nothing, so the update runs once per change, with the text already final.
 */
package app.tasks;

import android.text.Editable;
import android.text.TextWatcher;

import com.bralelia.ui.SPDPTPActivity;

import java.util.List;
import java.util.Map;

public final class BidTextWatcher implements TextWatcher {
    public final SPDPTPActivity activity;

    public BidTextWatcher(SPDPTPActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        Map<Integer, List<String>> singlePanaMap = SPDPTPActivity.SINGLE_PANA_MAP;
        this.activity.updateSummary();
    }
}
