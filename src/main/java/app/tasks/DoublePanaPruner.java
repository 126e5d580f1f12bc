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

/**
 * Takes a pana string to deselect. It removes the pana, drops any digit left with no selected
 * pana, then refreshes the screen.
 */
public final class DoublePanaPruner extends Lambda implements Function1 {
    public final DoublePanaBulkActivity $activity;

    public DoublePanaPruner(DoublePanaBulkActivity doublePanaBulkActivity) {
        super(1);
        this.$activity = doublePanaBulkActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        String str = (String) obj;
        Intrinsics.checkNotNullParameter(str, "pana");
        DoublePanaBulkActivity doublePanaBulkActivity = this.$activity;
        ArrayList arrayList = doublePanaBulkActivity.panas;
        arrayList.remove(str);
        // Digits to drop are collected first and removed after the loop, because removing from the
        // set while iterating it would throw ConcurrentModificationException.
        ArrayList<Integer> arrayList2 = new ArrayList();
        Set set = doublePanaBulkActivity.selectedDigits;
        Iterator it = set.iterator();
        // a digit stays selected only while one of its panas is still selected
        while (it.hasNext()) {
            int iIntValue = ((Number) it.next()).intValue();
            Map map = DoublePanaBulkActivity.PANAS_BY_DIGIT;
            List list = (List) map.get(Integer.valueOf(iIntValue));
            // A digit with no pana list, or with an empty one, is always dropped.
            if (list == null) {
                list = EmptyList.INSTANCE;
            }
            if (!list.isEmpty()) {
                Iterator it2 = list.iterator();
                while (true) {
                    if (it2.hasNext()) {
                        if (arrayList.contains((String) it2.next())) {
                            break;
                        }
                    } else {
                        arrayList2.add(Integer.valueOf(iIntValue));
                        break;
                    }
                }
            } else {
                arrayList2.add(Integer.valueOf(iIntValue));
            }
        }
        set.removeAll(arrayList2);
        // Buttons, digit list, pana list and summary are refreshed after the set changes, so they
        // all read the pruned state.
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
