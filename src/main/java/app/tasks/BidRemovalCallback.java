/*
 * Removes the first bid whose id matches the given string from the panna screen's bid list. It
 * then tells the list adapter which row went away, refreshes the screen's summary and shows a
 * confirmation toast. If no bid has that id, nothing changes and Unit is returned.
 */
package app.tasks;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelia.ui.PannaActivity;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Iterator;

public final class BidRemovalCallback extends Lambda implements Function1 {
    public final PannaActivity activity;

    public BidRemovalCallback(PannaActivity pannaActivity) {
        super(1);
        this.activity = pannaActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        String bidId = (String) obj;
        Intrinsics.checkNotNullParameter(bidId, "bidId");
        PannaActivity pannaActivity = this.activity;
        ArrayList<PanaBid> bids = pannaActivity.bids;
        // Linear search that stops at the first bid whose id matches. index ends at -1 when there is
        // no match.
        Iterator<PanaBid> it = bids.iterator();
        int index = 0;
        while (true) {
            if (!it.hasNext()) {
                index = -1;
                break;
            } else if (Intrinsics.areEqual(it.next().id, bidId)) {
                break;
            } else {
                index++;
            }
        }
        // The list is changed before the adapter is notified, so the position passed to
        // notifyItemRemoved refers to the row that just left the data.
        if (index != -1) {
            bids.remove(index);
            RecyclerView.Adapter adapter = pannaActivity.bidsAdapter;
            if (adapter != null) {
                adapter.notifyItemRemoved(index);
                pannaActivity.updateSummary();
                pannaActivity.showToast("Bid removed");
            } else {
                // An unset adapter ends in an exception, but only after the bid has already been
                // removed from the list.
                Intrinsics.throwUninitializedPropertyAccessException("bidsAdapter");
                throw null;
            }
        }
        return Unit.INSTANCE;
    }
}
