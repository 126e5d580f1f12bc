/*
 * Forwards a click on one row of the full sangam bids list to the adapter's onItemClick callback,
 * passing the row position captured when the listener was created.
 */
package app.tasks;

import android.view.View;

import com.bralelia.ui.FullSangamActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ItemClickListener implements View.OnClickListener {
    public final FullSangamActivity.FullSangamBidsAdapter adapter;
    /**
     * The row index fixed at construction. It is boxed to Integer before being passed to the
     * callback.
     */
    public final int position;

    public ItemClickListener(FullSangamActivity.FullSangamBidsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FullSangamActivity.FullSangamBidsAdapter fullSangamBidsAdapter = this.adapter;
        Intrinsics.checkNotNullParameter(fullSangamBidsAdapter, "this$0");
        fullSangamBidsAdapter.onItemClick.invoke(Integer.valueOf(this.position));
    }
}
