package app.tasks;

import android.content.Intent;

import com.bralelia.R;
import com.bralelia.ui.AddFundsActivity;
import com.bralelia.ui.HomeActivity;
import com.bralelia.ui.PassbookActivity;
import com.bralelia.ui.WinningActivity;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Bottom navigation for the add funds screen. Returns TRUE for the handled item ids and FALSE for
 * any other id.
 */
public final class BottomNavHandler extends Lambda implements Function1 {
    public final AddFundsActivity $activity;

    public BottomNavHandler(AddFundsActivity addFundsActivity) {
        super(1);
        this.$activity = addFundsActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int iIntValue = ((Number) obj).intValue();
        AddFundsActivity addFundsActivity = this.$activity;
        if (iIntValue == R.id.bottom_home) {
            // Home, passbook and winning each start their screen and finish this one, so back does
            // not return here.
            Intent intent = new Intent(addFundsActivity, HomeActivity.class);
            addFundsActivity.startActivity(intent);
            addFundsActivity.finish();
            return Boolean.TRUE;
        }
        if (iIntValue == R.id.bottom_passbook) {
            Intent intent2 = new Intent(addFundsActivity, PassbookActivity.class);
            addFundsActivity.startActivity(intent2);
            addFundsActivity.finish();
            return Boolean.TRUE;
        }
        if (iIntValue == R.id.bottom_winning) {
            Intent intent3 = new Intent(addFundsActivity, WinningActivity.class);
            addFundsActivity.startActivity(intent3);
            addFundsActivity.finish();
            return Boolean.TRUE;
        }
        if (iIntValue == R.id.bottom_chat) {
            // Chat keeps this screen open and only calls launchWhatsAppFromActivity.
            AddFundsActivity.launchWhatsAppFromActivity(addFundsActivity);
            return Boolean.TRUE;
        }
        if (iIntValue != R.id.bottom_wallet) {
            return Boolean.FALSE;
        }
        // The wallet id is reported as handled without navigating or finishing.
        return Boolean.TRUE;
    }
}
