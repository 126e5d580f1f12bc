package app.tasks;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelia.ui.MotorActivity;

import java.util.ArrayList;
import java.util.Iterator;

import l5.Unit;
import u5.Function1;
import v5.Intrinsics;
import v5.Lambda;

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
        ArrayList arrayList = motorActivity.bids;
        Iterator it = arrayList.iterator();
        int i = 0;
        while (true) {
            if (!it.hasNext()) {
                i = -1;
                break;
            }
            if (Intrinsics.areEqual(((MotorBid) it.next()).id, bidId)) {
                break;
            }
            i++;
        }
        if (i != -1) {
            arrayList.remove(i);
            RecyclerView.e adapter = motorActivity.bidsAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bidsAdapter");
                throw null;
            }
            adapter.a_4.e(i);
            motorActivity.updateBidList();
            motorActivity.showToast("Bid removed");
        }
        return Unit.INSTANCE;
    }
}
