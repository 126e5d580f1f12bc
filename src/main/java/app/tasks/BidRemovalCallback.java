package app.tasks;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelia.ui.PannaActivity;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Removes the bid with the given id and updates the list and summary.
 */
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
        ArrayList<PanaBid> arrayList = pannaActivity.bids;
        // Linear search that stops at the first bid whose id matches. i ends at -1 when there is
        // no match.
        Iterator<PanaBid> it = arrayList.iterator();
        int i = 0;
        while (true) {
            if (!it.hasNext()) {
                i = -1;
                break;
            } else if (Intrinsics.areEqual(it.next().id, bidId)) {
                break;
            } else {
                i++;
            }
        }
        // An unknown id is a silent no-op: no adapter update and no toast.
        if (i != -1) {
            arrayList.remove(i);
            RecyclerView.Adapter adapter = pannaActivity.bidsAdapter;
            if (adapter != null) {
                adapter.notifyItemRemoved(i);
                pannaActivity.updateSummary();
                pannaActivity.showToast("Bid removed");
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("bidsAdapter");
                throw null;
            }
        }
        return Unit.INSTANCE;
    }
}
