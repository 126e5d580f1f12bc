package app.tasks;

import android.view.View;

import com.bralelia.ui.WinningActivity;

import kotlin.jvm.internal.Intrinsics;

public final class WinningOptionClickListener implements View.OnClickListener {

    public final WinningActivity activity;
    public final boolean isBid;

    public WinningOptionClickListener(WinningActivity winningActivity, boolean isBid) {
        this.activity = winningActivity;
        this.isBid = isBid;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = WinningActivity.defaultValue;
        WinningActivity winningActivity = this.activity;
        Intrinsics.checkNotNullParameter(winningActivity, "this$0");
        winningActivity.page++;
        if (this.isBid) {
            winningActivity.applyBidFilter();
        } else {
            winningActivity.applyWinFilter();
        }
    }
}
