/*
 * Toggles one digit's group of double panas on a bulk-entry screen. A selected digit leaves
 * selectedDigits along with every pana in its group; an unselected digit is added and its panas
 * are merged into panas. Afterwards the list is sorted, and the digit buttons, selected-digit
 * display, adapter and summary are refreshed in that order.
 */
package app.tasks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelia.ui.DoublePanaBulkActivity;

import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class DoublePanaToggleListener implements View.OnClickListener {
    public final DoublePanaBulkActivity activity;
    public final int digit;

    public DoublePanaToggleListener(DoublePanaBulkActivity activity, int digit) {
        this.activity = activity;
        this.digit = digit;
    }

    public final void onClick(View view) {
        Map<Integer, List<String>> panasByDigit = DoublePanaBulkActivity.PANAS_BY_DIGIT;
        DoublePanaBulkActivity doublePanaBulkActivity = this.activity;
        Intrinsics.checkNotNullParameter(doublePanaBulkActivity, "this$0");
        int digit = this.digit;
        // Membership in selectedDigits, not the contents of panas, decides whether this click adds
        // or removes.
        boolean contains = doublePanaBulkActivity.selectedDigits.contains(Integer.valueOf(digit));
        List noPanas = EmptyList.INSTANCE;
        if (contains) {
            doublePanaBulkActivity.selectedDigits.remove(Integer.valueOf(digit));
            // A digit with no group is treated as an empty list, so toggling it only changes
            // selectedDigits.
            List<String> digitPanas = DoublePanaBulkActivity.PANAS_BY_DIGIT.get(Integer.valueOf(digit));
            // removeAll drops every copy of each pana in the group, including a pana that also
            // came in through another selected digit's group.
            doublePanaBulkActivity.panas.removeAll(digitPanas != null ? digitPanas : noPanas);
        } else {
            doublePanaBulkActivity.selectedDigits.add(Integer.valueOf(digit));
            Map<Integer, List<String>> groups = DoublePanaBulkActivity.PANAS_BY_DIGIT;
            List<String> group = groups.get(Integer.valueOf(digit));
            List<String> panasToAdd = group != null ? group : noPanas;
            for (String pana : panasToAdd) {
                // The contains check keeps panas free of duplicates when a pana is already
                // present.
                if (!doublePanaBulkActivity.panas.contains(pana)) {
                    doublePanaBulkActivity.panas.add(pana);
                }
            }
        }
        // Sorting is skipped for zero or one entry; otherwise StringComparator orders panas, so
        // the shown order does not depend on the order in which digits were clicked.
        if (doublePanaBulkActivity.panas.size() > 1) {
            CollectionsKt.sortWith(doublePanaBulkActivity.panas, new StringComparator<>());
        }
        doublePanaBulkActivity.refreshDigitButtons();
        doublePanaBulkActivity.updateSelectedDigits();
        RecyclerView.Adapter adapter = doublePanaBulkActivity.panaAdapter;
        if (adapter != null) {
            // The whole list is redrawn, because after sorting, additions and removals can sit
            // anywhere in it.
            adapter.notifyDataSetChanged();
            doublePanaBulkActivity.updateSummary();
            return;
        }
        // Reached only if panaAdapter is still unset, after selectedDigits and panas have already
        // been changed.
        Intrinsics.throwUninitializedPropertyAccessException("panaAdapter");
        throw null;
    }
}
