/*
 * Zero-argument callback bound to a wallet screen; each invocation starts the withdraw-funds
 * screen from it.
 */
package app.tasks;

import android.content.Intent;

import com.bralelia.ui.WalletActivity;
import com.bralelia.ui.WithdrawFundsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OpenWithdrawFundsAction extends Lambda implements Function0 {
    public final WalletActivity walletActivity;

    public OpenWithdrawFundsAction(WalletActivity walletActivity) {
        super(0);
        this.walletActivity = walletActivity;
    }

    @Override
    public final Object invoke() {
        WalletActivity walletActivity = this.walletActivity;
        walletActivity.startActivity(new Intent(walletActivity, WithdrawFundsActivity.class));
        // Unit.INSTANCE is returned because the erased Function0.invoke needs an Object, which
        // Kotlin callers read as Unit.
        return Unit.INSTANCE;
    }
}
