package app.tasks;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelia.ui.GroupPanaActivity;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

import java.util.Set;

/**
 * Toggles a pana in the selection and redraws only its grid cell.
 */
public final class GroupPanaToggleCallback extends Lambda implements Function1 {
    public final GroupPanaActivity activity;

    public GroupPanaToggleCallback(GroupPanaActivity groupPanaActivity) {
        super(1);
        this.activity = groupPanaActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        String pana = (String) obj;
        Intrinsics.checkNotNullParameter(pana, "pana");
        GroupPanaActivity groupPanaActivity = this.activity;
        Set selectedPanas = groupPanaActivity.selectedPanas;
        // Tapping a selected pana deselects it, and tapping an unselected one selects it.
        if (selectedPanas.contains(pana)) {
            selectedPanas.remove(pana);
        } else {
            selectedPanas.add(pana);
        }
        // A pana missing from panas gets no cell redraw, but the summary is still recomputed.
        int indexOf = groupPanaActivity.panas.indexOf(pana);
        if (indexOf >= 0) {
            RecyclerView.Adapter adapter = groupPanaActivity.panaGridAdapter;
            if (adapter != null) {
                adapter.notifyItemChanged(indexOf);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("panaGridAdapter");
                throw null;
            }
        }
        groupPanaActivity.updateSummary();
        return Unit.INSTANCE;
    }
}
