/*
 * Routes a bottom-navigation selection in HomeActivity by item id: wallet, winning and passbook
 * open their screens through navigateTo, while the chat item hands off to a separate method on the
 * activity instead of opening a screen.
 */
package app.tasks;

import com.bralelia.ui.HomeActivity;
import com.bralelia.ui.PassbookActivity;
import com.bralelia.ui.WalletActivity;
import com.bralelia.ui.WinningActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BottomNavSelectAction extends Lambda implements Function1 {
    public final HomeActivity activity;

    public BottomNavSelectAction(HomeActivity homeActivity) {
        super(1);
        this.activity = homeActivity;
    }

    @Override
    public final Object invoke(Object num) {
        // Function1 delivers the id as Object, so it is unboxed through Number.
        int itemId = ((Number) num).intValue();
        switch (itemId) {
            case com.bralelia.R.id.bottom_wallet:
                int walletInit = HomeActivity.initialValue;
                this.activity.navigateTo(WalletActivity.class);
                break;
            case com.bralelia.R.id.bottom_winning:
                int winningInit = HomeActivity.initialValue;
                this.activity.navigateTo(WinningActivity.class);
                break;
            case com.bralelia.R.id.bottom_chat:
                int chatInit = HomeActivity.initialValue;
                this.activity.openWhatsApp();
                break;
            case com.bralelia.R.id.bottom_passbook:
                int passbookInit = HomeActivity.initialValue;
                this.activity.navigateTo(PassbookActivity.class);
                break;
        }
        // TRUE is returned for every id, including ids matching no case, so the caller treats each
        // selection as handled even when nothing happens.
        return Boolean.TRUE;
    }
}
