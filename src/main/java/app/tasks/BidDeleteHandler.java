package app.tasks;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelia.ui.JodiActivity;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Removes the Jodi bid with the given id and updates the list and summary.
 */
public final class BidDeleteHandler extends Lambda implements Function1 {
    public final JodiActivity activity;

    public BidDeleteHandler(JodiActivity jodiActivity) {
        super(1);
        this.activity = jodiActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        String bidId = (String) obj;
        Intrinsics.checkNotNullParameter(bidId, "bidId");
        JodiActivity jodiActivity = this.activity;
        ArrayList<JodiBid> bids = jodiActivity.bids;
        // The first bid whose id matches; index ends at -1 when there is none.
        Iterator<JodiBid> it = bids.iterator();
        int index = 0;
        while (true) {
            if (!it.hasNext()) {
                index = -1;
                break;
            } else if (Intrinsics.areEqual(it.next().bidId, bidId)) {
                break;
            } else {
                index++;
            }
        }
        if (index != -1) {
            bids.remove(index);
            RecyclerView.Adapter adapter = jodiActivity.bidsAdapter;
            if (adapter != null) {
                adapter.notifyItemRemoved(index);
                jodiActivity.updateSummary();
                jodiActivity.showToast("Bid removed");
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("bidsAdapter");
                throw null;
            }
        }
        return Unit.INSTANCE;
    }
}
