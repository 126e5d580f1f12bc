/*
 * Removal callback for one pana on the single pana bulk screen. It drops the pana from
 * selectedPanas and then drops each selected digit whose group no longer shares any pana with the
 * selection. Finally it refreshes the digit buttons, selected digits, list and summary, and
 * returns Unit.
 */
package app.tasks;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelia.ui.SinglePanaBulkActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SinglePanaRemoveAction extends Lambda implements Function1 {
    public final SinglePanaBulkActivity activity;

    public SinglePanaRemoveAction(SinglePanaBulkActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        String pana = (String) obj;
        Intrinsics.checkNotNullParameter(pana, "pana");
        SinglePanaBulkActivity activity = this.activity;
        activity.selectedPanas.remove(pana);
        // Digits are collected first, so selectedDigits stays unchanged while its iterator is in
        // use; they are all removed together after the loop.
        List toRemove = new ArrayList();
        Set digits = activity.selectedDigits;
        Iterator<Integer> digitIterator = digits.iterator();
        while (digitIterator.hasNext()) {
            Integer digit = digitIterator.next().intValue();
            List panas = SinglePanaBulkActivity.panaGroups.get(digit);
            // A digit missing from panaGroups counts as having no selected pana and is therefore
            // dropped.
            if (panas == null) {
                panas = EmptyList.INSTANCE;
            }
            boolean any = false;
            if (!panas.isEmpty()) {
                Iterator panaIterator = panas.iterator();
                while (true) {
                    if (!panaIterator.hasNext()) {
                        break;
                    } else if (activity.selectedPanas.contains((String) panaIterator.next())) {
                        any = true;
                        break;
                    }
                }
            }
            if (!any) {
                toRemove.add(digit);
            }
        }
        digits.removeAll(toRemove);
        activity.updateDigitButtons();
        activity.refreshSelectedDigits();
        RecyclerView.Adapter adapter = activity.panaAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            activity.updateSummary();
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("panaAdapter");
        throw null;
    }
}
