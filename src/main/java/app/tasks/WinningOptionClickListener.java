/*
 * Moves the winning screen to its next page on a click and reapplies one of its filters: the bid
 * filter when isBid is true, the win filter otherwise.
 */
package app.tasks;

import android.view.View;

import com.bralelia.ui.WinningActivity;

import kotlin.jvm.internal.Intrinsics;

public final class WinningOptionClickListener implements View.OnClickListener {

    public final WinningActivity activity;
    public final boolean isBid;

    public WinningOptionClickListener(WinningActivity activity, boolean isBid) {
        this.activity = activity;
        this.isBid = isBid;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int defaultValue = WinningActivity.defaultValue;
        WinningActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // page goes up before the filter runs, so the filter sees the new page. A click on page 1
        // applies the filter for page 2.
        activity.page++;
        if (this.isBid) {
            activity.applyBidFilter();
        } else {
            activity.applyWinFilter();
        }
    }
}
