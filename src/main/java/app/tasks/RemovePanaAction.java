/*
 * Callback that deletes one PanaWithType from the SPDPTPActivity's panas, then refreshes the list
 * adapter and the summary so the screen and totals match the shortened list.
 */
package app.tasks;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelia.ui.SPDPTPActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RemovePanaAction extends Lambda implements Function1 {
    public final SPDPTPActivity activity;

    public RemovePanaAction(SPDPTPActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        PanaWithType pana = (PanaWithType) obj;
        Intrinsics.checkNotNullParameter(pana, "pana");
        this.activity.panas.remove(pana);
        RecyclerView.Adapter adapter = this.activity.panaAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("panaAdapter");
            throw null;
        }
        // Redraws every row rather than signalling one removal, since the removed position is not
        // tracked here.
        adapter.notifyDataSetChanged();
        this.activity.updateSummary();
        return Unit.INSTANCE;
    }
}
