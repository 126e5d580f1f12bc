/*
 * No-argument callback that starts BankDetailsActivity from the wallet screen with a plain Intent,
 * carrying no extras, and returns Unit as Function0 requires.
 */
package app.tasks;

import android.content.Intent;

import com.bralelia.ui.BankDetailsActivity;
import com.bralelia.ui.WalletActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OpenBankDetailsAction extends Lambda implements Function0 {
    public final WalletActivity activity;

    public OpenBankDetailsAction(WalletActivity walletActivity) {
        super(0);
        this.activity = walletActivity;
    }

    @Override
    public final Object invoke() {
        this.activity.startActivity(new Intent(this.activity, BankDetailsActivity.class));
        return Unit.INSTANCE;
    }
}
