package app.tasks;

import android.content.Intent;
import android.view.View;

import com.bralelia.ui.HomeActivity;
import com.bralelia.ui.NotificationsActivity;
import com.bralelia.ui.WithdrawFundsActivity;

/**
 * Home handler. Action 0 opens notifications, and any other action opens withdraw funds with the
 * "from_home" extra set.
 */
public final class HomeOptionClickListener implements View.OnClickListener {
    public final HomeActivity activity;
    public final int actionId;

    public HomeOptionClickListener(HomeActivity homeActivity, int i) {
        this.actionId = i;
        this.activity = homeActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.actionId;
        HomeActivity this$0 = this.activity;
        switch (i) {
            case 0:
                this$0.startActivity(new Intent(this$0, NotificationsActivity.class));
                return;
            default:
                Intent intent = new Intent(this$0, WithdrawFundsActivity.class);
                intent.putExtra("from_home", true);
                this$0.startActivity(intent);
                return;
        }
    }
}
