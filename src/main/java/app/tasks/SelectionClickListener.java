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

/**
 * One click handler for three targets. The mode decides how target is cast, so target must match
 * the mode or the cast throws.
 */
public final class SelectionClickListener implements View.OnClickListener {
    // 0 = delete a half sangam bid, 1 = toggle a single digit, otherwise toggle a pana digit
    public final int mode;
    public final Object target;
    public final int position;

    /**
     * Argument order is position, then mode, then target.
     */
    public SelectionClickListener(int i5, int i6, Object obj) {
        this.mode = i6;
        this.target = obj;
        this.position = i5;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i5 = this.mode;
        int i6 = this.position;
        Object obj = this.target;
        switch (i5) {
            case 0:
                HalfSangamActivity.BidsAdapter bidsAdapter = (HalfSangamActivity.BidsAdapter) obj;
                Intrinsics.checkNotNullParameter(bidsAdapter, "this$0");
                // Here position is the bid index passed to the adapter's delete callback.
                bidsAdapter.onBidDelete.invoke(i6);
                break;
            case 1:
                SingleDigitBulkActivity singleDigitBulkActivity = (SingleDigitBulkActivity) obj;
                int i7 = SingleDigitBulkActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(singleDigitBulkActivity, "this$0");
                Set set = singleDigitBulkActivity.selectedDigits;
                // Here position is the digit itself. Each click toggles it in the selected set.
                if (set.contains(Integer.valueOf(i6))) {
                    set.remove(Integer.valueOf(i6));
                } else {
                    set.add(Integer.valueOf(i6));
                }
                singleDigitBulkActivity.refreshDigitButtons();
                singleDigitBulkActivity.updateTotals();
                break;
            default:
                SinglePanaBulkActivity singlePanaBulkActivity = (SinglePanaBulkActivity) obj;
                Map<Integer, List<String>> map = SinglePanaBulkActivity.panaGroups;
                Intrinsics.checkNotNullParameter(singlePanaBulkActivity, "this$0");
                Set set2 = singlePanaBulkActivity.selectedDigits;
                List emptyList = CollectionsKt.emptyList();
                if (set2.contains(Integer.valueOf(i6))) {
                    set2.remove(Integer.valueOf(i6));
                    Map<Integer, List<String>> map2 = SinglePanaBulkActivity.panaGroups;
                    List<String> list2 = map2.get(Integer.valueOf(i6));
                    if (list2 == null) {
                        list2 = emptyList;
                    }
                    // Deselecting a digit removes all of its panas from the selection.
                    singlePanaBulkActivity.selectedPanas.removeAll(list2);
                } else {
                    set2.add(Integer.valueOf(i6));
                    List<String> list3 = SinglePanaBulkActivity.panaGroups.get(Integer.valueOf(i6));
                    if (list3 == null) {
                        list3 = emptyList;
                    }
                    // Selecting adds only panas not already present, so the list holds no
                    // duplicates.
                    for (String str : list3) {
                        ArrayList arrayList = singlePanaBulkActivity.selectedPanas;
                        if (!arrayList.contains(str)) {
                            arrayList.add(str);
                        }
                    }
                }
                ArrayList arrayList2 = singlePanaBulkActivity.selectedPanas;
                // Sorted with PanaComparator after each change. A list of zero or one item is left
                // as is.
                if (arrayList2.size() > 1) {
                    CollectionsKt.sortWith(arrayList2, new PanaComparator<>());
                }
                // Refreshes run after sorting, so the list shows the sorted order.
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
