/*
 * Toggles a pana in or out of the group pana screen's selected set when its grid cell is clicked,
 * then redraws only that cell and refreshes the summary.
 */
package app.tasks;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelia.ui.GroupPanaActivity;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

import java.util.Set;

public final class GroupPanaToggleCallback extends Lambda implements Function1 {
    public final GroupPanaActivity activity;

    public GroupPanaToggleCallback(GroupPanaActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        String pana = (String) obj;
        Intrinsics.checkNotNullParameter(pana, "pana");
        GroupPanaActivity activity = this.activity;
        Set selectedPanas = activity.selectedPanas;
        // Clicking twice returns a pana to unselected, since a present pana is removed rather than
        // added again.
        if (selectedPanas.contains(pana)) {
            selectedPanas.remove(pana);
        } else {
            selectedPanas.add(pana);
        }
        int index = activity.panas.indexOf(pana);
        // A pana missing from the displayed list still has its selection toggled, but no cell is
        // redrawn.
        if (index >= 0) {
            RecyclerView.Adapter adapter = activity.panaGridAdapter;
            if (adapter != null) {
                adapter.notifyItemChanged(index);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("panaGridAdapter");
                throw null;
            }
        }
        activity.updateSummary();
        return Unit.INSTANCE;
    }
}
