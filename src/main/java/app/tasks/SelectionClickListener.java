/*
 * One listener class for three kinds of selection click, chosen by mode, with a target object
 * whose type depends on the mode. Mode 0 deletes a half sangam bid through its adapter's callback.
 * Mode 1 toggles a digit on the single digit bulk screen and updates its buttons and totals. Any
 * other mode toggles a digit on the single pana bulk screen together with all of that digit's
 * panas, keeps the pana list sorted and refreshes the screen. The position field holds a row index
 * in mode 0 and a digit in the other modes.
 */
package app.tasks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelia.ui.HalfSangamActivity;
import com.bralelia.ui.SingleDigitBulkActivity;
import com.bralelia.ui.SinglePanaBulkActivity;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SelectionClickListener implements View.OnClickListener {
    // 0 = delete a half sangam bid, 1 = toggle a single digit, otherwise toggle a pana digit
    public final int mode;
    /**
     * Cast on click to the type the mode requires. A mismatched mode and target throw
     * ClassCastException.
     */
    public final Object target;
    public final int position;

    public SelectionClickListener(int position, int mode, Object target) {
        this.mode = mode;
        this.target = target;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int mode = this.mode;
        int position = this.position;
        Object target = this.target;
        switch (mode) {
            case 0:
                HalfSangamActivity.BidsAdapter bidsAdapter = (HalfSangamActivity.BidsAdapter) target;
                Intrinsics.checkNotNullParameter(bidsAdapter, "this$0");
                bidsAdapter.onBidDelete.invoke(position);
                break;
            case 1:
                SingleDigitBulkActivity singleDigitBulkActivity = (SingleDigitBulkActivity) target;
                int defaultValue = SingleDigitBulkActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(singleDigitBulkActivity, "this$0");
                Set selectedDigits = singleDigitBulkActivity.selectedDigits;
                // A digit already in the set is removed and any other is added, so two taps
                // restore the original selection.
                if (selectedDigits.contains(Integer.valueOf(position))) {
                    selectedDigits.remove(Integer.valueOf(position));
                } else {
                    selectedDigits.add(Integer.valueOf(position));
                }
                singleDigitBulkActivity.refreshDigitButtons();
                singleDigitBulkActivity.updateTotals();
                break;
            default:
                SinglePanaBulkActivity singlePanaBulkActivity = (SinglePanaBulkActivity) target;
                Map<Integer, List<String>> panaGroups = SinglePanaBulkActivity.panaGroups;
                Intrinsics.checkNotNullParameter(singlePanaBulkActivity, "this$0");
                Set selectedPanaDigits = singlePanaBulkActivity.selectedDigits;
                List emptyList = CollectionsKt.emptyList();
                // Deselecting a digit removes every pana in its group from selectedPanas.
                if (selectedPanaDigits.contains(Integer.valueOf(position))) {
                    selectedPanaDigits.remove(Integer.valueOf(position));
                    Map<Integer, List<String>> groupsByDigit = SinglePanaBulkActivity.panaGroups;
                    List<String> digitPanas = groupsByDigit.get(Integer.valueOf(position));
                    if (digitPanas == null) {
                        digitPanas = emptyList;
                    }
                    singlePanaBulkActivity.selectedPanas.removeAll(digitPanas);
                } else {
                    selectedPanaDigits.add(Integer.valueOf(position));
                    // Selecting a digit adds its group's panas and skips any already present, so
                    // this path adds no duplicates.
                    List<String> digitPanas = SinglePanaBulkActivity.panaGroups.get(Integer.valueOf(position));
                    if (digitPanas == null) {
                        digitPanas = emptyList;
                    }
                    for (String pana : digitPanas) {
                        ArrayList selectedPanas = singlePanaBulkActivity.selectedPanas;
                        if (!selectedPanas.contains(pana)) {
                            selectedPanas.add(pana);
                        }
                    }
                }
                ArrayList selectedPanas = singlePanaBulkActivity.selectedPanas;
                // Sorting with PanaComparator keeps the list in a fixed order after changes. A
                // list of zero or one items is left as it is.
                if (selectedPanas.size() > 1) {
                    CollectionsKt.sortWith(selectedPanas, new PanaComparator<>());
                }
                singlePanaBulkActivity.updateDigitButtons();
                singlePanaBulkActivity.refreshSelectedDigits();
                RecyclerView.Adapter adapter = singlePanaBulkActivity.panaAdapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("panaAdapter");
                    throw null;
                }
                adapter.notifyDataSetChanged();
                singlePanaBulkActivity.updateSummary();
                break;
        }
    }
}
