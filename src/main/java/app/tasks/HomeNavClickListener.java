/*
 * Handles two home screen buttons by mode. Mode 0 starts the starline screen on top of home. Any
 * other mode calls the home activity's openWhatsApp.
 */
package app.tasks;

import android.content.Intent;
import android.view.View;

import com.bralelia.ui.HomeActivity;
import com.bralelia.ui.MainStarlineActivity;
import kotlin.jvm.internal.Intrinsics;

public final class HomeNavClickListener implements View.OnClickListener {
    // 0 = open starline, otherwise open WhatsApp
    public final int mode;
    public final HomeActivity activity;

    public HomeNavClickListener(HomeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int mode = this.mode;
        HomeActivity homeActivity = this.activity;
        switch (mode) {
            case 0:
                int starlineDefault = HomeActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                // Home is not finished here, so pressing back from the starline screen returns to
                // it.
                homeActivity.startActivity(new Intent(homeActivity, MainStarlineActivity.class));
                break;
            default:
                int whatsAppDefault = HomeActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                homeActivity.openWhatsApp();
                break;
        }
    }
}
