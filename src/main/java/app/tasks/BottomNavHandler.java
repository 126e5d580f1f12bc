/*
 * Maps a bottom navigation item id, passed in boxed as a number, to an action on the add-funds
 * screen, and returns whether the selection was handled. The home, passbook and winning items
 * start their activity and finish the current one. The chat item calls the activity's static
 * launcher without finishing. The wallet item takes no action but reports true, and any other id
 * reports false.
 */
package app.tasks;

import android.content.Intent;

import com.bralelia.R;
import com.bralelia.ui.AddFundsActivity;
import com.bralelia.ui.HomeActivity;
import com.bralelia.ui.PassbookActivity;
import com.bralelia.ui.WinningActivity;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BottomNavHandler extends Lambda implements Function1 {
    public final AddFundsActivity activity;

    public BottomNavHandler(AddFundsActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int itemId = ((Number) obj).intValue();
        AddFundsActivity activity = this.activity;
        // Finishing right after starting the target keeps the add-funds screen off the back stack
        // for each of the three page items.
        if (itemId == R.id.bottom_home) {
            Intent homeIntent = new Intent(activity, HomeActivity.class);
            activity.startActivity(homeIntent);
            activity.finish();
            return Boolean.TRUE;
        }
        if (itemId == R.id.bottom_passbook) {
            Intent passbookIntent = new Intent(activity, PassbookActivity.class);
            activity.startActivity(passbookIntent);
            activity.finish();
            return Boolean.TRUE;
        }
        if (itemId == R.id.bottom_winning) {
            Intent winningIntent = new Intent(activity, WinningActivity.class);
            activity.startActivity(winningIntent);
            activity.finish();
            return Boolean.TRUE;
        }
        if (itemId == R.id.bottom_chat) {
            AddFundsActivity.launchWhatsAppFromActivity(activity);
            return Boolean.TRUE;
        }
        // Only an id outside the five known items reaches the false result.
        if (itemId != R.id.bottom_wallet) {
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }
}
