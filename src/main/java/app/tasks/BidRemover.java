/*
 * Removes a bid, given its id, from the motor activity's bid list and keeps the list on screen in
 * step. invoke does a linear search of the activity's bids for the first MotorBid whose id equals
 * the argument. It removes that bid by position, tells the RecyclerView adapter which row went,
 * then asks the activity to refresh its list and shows a toast. An id that matches nothing changes
 * nothing.
 */
package app.tasks;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelia.ui.MotorActivity;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BidRemover extends Lambda implements Function1 {

    public final MotorActivity activity;

    public BidRemover(MotorActivity motorActivity) {
        super(1);
        this.activity = motorActivity;
    }

    @Override
    public final Object invoke(Object value) {
        String bidId = (String) value;
        Intrinsics.checkNotNullParameter(bidId, "bidId");
        MotorActivity motorActivity = this.activity;
        ArrayList bids = motorActivity.bids;
        Iterator it = bids.iterator();
        // The loop leaves index at the position of the first match, or -1 when the iterator runs
        // out. For bids with ids a, b, c and the argument b, it stops with index 1.
        int index = 0;
        while (true) {
            if (!it.hasNext()) {
                index = -1;
                break;
            }
            if (Intrinsics.areEqual(((MotorBid) it.next()).id, bidId)) {
                break;
            }
            index++;
        }
        if (index != -1) {
            bids.remove(index);
            // The bid is already gone from the list here, so an adapter that was never set throws
            // after the removal, not before it.
            RecyclerView.Adapter adapter = motorActivity.bidsAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bidsAdapter");
                throw null;
            }
            adapter.notifyItemRemoved(index);
            motorActivity.updateBidList();
            motorActivity.showToast("Bid removed");
        }
        return Unit.INSTANCE;
    }
}
