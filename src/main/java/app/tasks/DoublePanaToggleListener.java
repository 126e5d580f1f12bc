package app.tasks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelia.ui.DoublePanaBulkActivity;

import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

/**
 * Toggles one digit. Selecting adds every pana grouped under that digit, and deselecting removes
 * them all.
 */
public final class DoublePanaToggleListener implements View.OnClickListener {
    public final DoublePanaBulkActivity activity;
    public final int number;

    public DoublePanaToggleListener(DoublePanaBulkActivity doublePanaBulkActivity, int i) {
        this.activity = doublePanaBulkActivity;
        this.number = i;
    }

    public final void onClick(View view) {
        Map<Integer, List<String>> panasByDigit = DoublePanaBulkActivity.PANAS_BY_DIGIT;
        DoublePanaBulkActivity doublePanaBulkActivity = this.activity;
        Intrinsics.checkNotNullParameter(doublePanaBulkActivity, "this$0");
        int i = this.number;
        boolean contains = doublePanaBulkActivity.selectedDigits.contains(Integer.valueOf(i));
        List list3 = EmptyList.INSTANCE;
        if (contains) {
            doublePanaBulkActivity.selectedDigits.remove(Integer.valueOf(i));
            // A digit with no group is treated as an empty list, so toggling it only changes
            // selectedNumbers.
            List<String> list = DoublePanaBulkActivity.PANAS_BY_DIGIT.get(Integer.valueOf(i));
            // removeAll drops every matching pana, including any that another selected digit's
            // group also lists.
            doublePanaBulkActivity.panas.removeAll(list != null ? list : list3);
        } else {
            doublePanaBulkActivity.selectedDigits.add(Integer.valueOf(i));
            Map<Integer, List<String>> map2 = DoublePanaBulkActivity.PANAS_BY_DIGIT;
            List<String> list4 = map2.get(Integer.valueOf(i));
            List<String> list5 = list4 != null ? list4 : list3;
            for (String pana : list5) {
                // The contains check keeps selectedPanas free of duplicates when a pana is already
                // present.
                if (!doublePanaBulkActivity.panas.contains(pana)) {
                    doublePanaBulkActivity.panas.add(pana);
                }
            }
        }
        // The selection is re-sorted after every toggle. Lists of zero or one entry are left as
        // they are.
        if (doublePanaBulkActivity.panas.size() > 1) {
            CollectionsKt.sortWith(doublePanaBulkActivity.panas, new StringComparator<>());
        }
        doublePanaBulkActivity.refreshDigitButtons();
        doublePanaBulkActivity.updateSelectedDigits();
        RecyclerView.Adapter adapter = doublePanaBulkActivity.panaAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            doublePanaBulkActivity.updateSummary();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("panaAdapter");
        throw null;
    }
}
