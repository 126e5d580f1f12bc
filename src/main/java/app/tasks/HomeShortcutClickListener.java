/*
 * Click listener for home-screen shortcuts, selected by actionId. Id 0 opens the Gali Disawar
 * market list, and 1 opens add funds with a from_home flag. Any other id tries to open the support
 * Telegram chat from the activity's telegramUsername, and falls back to a short toast when that
 * value is blank or nothing can be opened.
 */
package app.tasks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.bralelia.ui.AddFundsActivity;
import com.bralelia.ui.HomeActivity;
import com.bralelia.ui.MainGaliDisawarActivity;

public final class HomeShortcutClickListener implements View.OnClickListener {
    public final HomeActivity activity;
    public final int actionId;

    public HomeShortcutClickListener(HomeActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int actionId = this.actionId;
        HomeActivity activity = this.activity;
        switch (actionId) {
            case 0:
                activity.startActivity(new Intent(activity, MainGaliDisawarActivity.class));
                return;
            case 1:
                Intent intent = new Intent(activity, AddFundsActivity.class);
                intent.putExtra("from_home", true);
                activity.startActivity(intent);
                return;
            default:
                String telegramUsername = activity.telegramUsername;
                String message;
                if (kotlin.text.StringsKt.isBlank(telegramUsername)) {
                    message = "Telegram support not available";
                } else {
                    message = "Could not open Telegram";
                    try {
                        // Plain handles are turned into a t.me link.
                        String url = kotlin.text.StringsKt.startsWith(telegramUsername, "http", false) ? telegramUsername : "https://t.me/" + telegramUsername;
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return;
                    } catch (Exception unused) {
                    }
                }
                // Reached for a blank username or when startActivity throws, for example when no
                // app handles the link; the message chosen above tells which case occurred.
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
