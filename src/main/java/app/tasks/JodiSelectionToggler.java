/*
 * Toggles one jodi in the group jodi activity's selection, then redraws that jodi's grid cell and
 * updates the summary. It shares two pieces of state with the activity: the selectedJodis
 * collection, and the jodi's position in allJodis, which picks the adapter row to redraw.
 */
package app.tasks;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelia.ui.GroupJodiActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class JodiSelectionToggler extends Lambda implements Function1 {

    public final GroupJodiActivity activity;

    public JodiSelectionToggler(GroupJodiActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        String jodiNumber = (String) value;
        Intrinsics.checkNotNullParameter(jodiNumber, "jodi");
        GroupJodiActivity activity = this.activity;
        // Adding when absent and removing when present flips membership, so two calls with the
        // same jodi leave the selection as it was.
        if (activity.selectedJodis.contains(jodiNumber)) {
            activity.selectedJodis.remove(jodiNumber);
        } else {
            activity.selectedJodis.add(jodiNumber);
        }
        int index = activity.allJodis.indexOf(jodiNumber);
        // A jodi not found in allJodis is still toggled and the summary still updated, but no grid
        // row is redrawn.
        if (index >= 0) {
            RecyclerView.Adapter adapter = activity.jodiGridAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("jodiGridAdapter");
                throw null;
            }
            adapter.notifyItemChanged(index);
        }
        activity.updateSummary();
        return Unit.INSTANCE;
    }
}
