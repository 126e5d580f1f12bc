/*
 * Click listener for home-screen options: actionId 0 opens the notifications screen, and every
 * other id opens the withdraw-funds screen.
 */
package app.tasks;

import android.content.Intent;
import android.view.View;

import com.bralelia.ui.HomeActivity;
import com.bralelia.ui.NotificationsActivity;
import com.bralelia.ui.WithdrawFundsActivity;

public final class HomeOptionClickListener implements View.OnClickListener {
    public final HomeActivity activity;
    public final int actionId;

    public HomeOptionClickListener(HomeActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int actionId = this.actionId;
        HomeActivity activity = this.activity;
        switch (actionId) {
            case 0:
                activity.startActivity(new Intent(activity, NotificationsActivity.class));
                return;
            default:
                Intent intent = new Intent(activity, WithdrawFundsActivity.class);
                // Only this branch adds the from_home extra, set to true; the notifications launch
                // sends no extras.
                intent.putExtra("from_home", true);
                activity.startActivity(intent);
                return;
        }
    }
}
