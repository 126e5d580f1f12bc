/*
 * Removes one pana from the double pana bulk screen's selection, then drops every selected digit
 * that no longer has any of its panas selected. After the shared panas list and selectedDigits set
 * are updated, it refreshes the digit buttons, the selected-digit display, the pana list adapter
 * and the summary, in that order. As a one-argument function it returns Unit.
 */
package app.tasks;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelia.ui.DoublePanaBulkActivity;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DoublePanaPruner extends Lambda implements Function1 {
    public final DoublePanaBulkActivity activity;

    public DoublePanaPruner(DoublePanaBulkActivity doublePanaBulkActivity) {
        super(1);
        this.activity = doublePanaBulkActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        String pana = (String) obj;
        Intrinsics.checkNotNullParameter(pana, "pana");
        DoublePanaBulkActivity doublePanaBulkActivity = this.activity;
        // Removing a pana that is not in the list does nothing: ArrayList.remove returns false and
        // the list is unchanged.
        ArrayList panas = doublePanaBulkActivity.panas;
        panas.remove(pana);
        // Digits to drop are collected first and removed after the loop, because removing from
        // selectedDigits while iterating it would throw ConcurrentModificationException.
        ArrayList<Integer> digitsToDrop = new ArrayList();
        Set selectedDigits = doublePanaBulkActivity.selectedDigits;
        Iterator it = selectedDigits.iterator();
        // a digit stays selected only while one of its panas is still selected
        while (it.hasNext()) {
            int digit = ((Number) it.next()).intValue();
            Map panasByDigit = DoublePanaBulkActivity.PANAS_BY_DIGIT;
            List digitPanas = (List) panasByDigit.get(Integer.valueOf(digit));
            // A digit with no entry in the static map is treated as having no panas and is
            // dropped.
            if (digitPanas == null) {
                digitPanas = EmptyList.INSTANCE;
            }
            if (!digitPanas.isEmpty()) {
                Iterator panaIterator = digitPanas.iterator();
                while (true) {
                    if (panaIterator.hasNext()) {
                        // Finding any one of the digit's panas still selected keeps the digit. For
                        // example, if a digit maps to two panas and only one was removed, the
                        // other keeps the digit selected.
                        if (panas.contains((String) panaIterator.next())) {
                            break;
                        }
                    } else {
                        // Reaching the end of the digit's panas without a match marks the digit to
                        // drop.
                        digitsToDrop.add(Integer.valueOf(digit));
                        break;
                    }
                }
            } else {
                digitsToDrop.add(Integer.valueOf(digit));
            }
        }
        selectedDigits.removeAll(digitsToDrop);
        doublePanaBulkActivity.refreshDigitButtons();
        doublePanaBulkActivity.updateSelectedDigits();
        RecyclerView.Adapter adapter = doublePanaBulkActivity.panaAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("panaAdapter");
            throw null;
        }
        adapter.notifyDataSetChanged();
        doublePanaBulkActivity.updateSummary();
        return Unit.INSTANCE;
    }
}
