/*
 * No-argument callback that opens BankChangeHistoryActivity from the wallet screen with a plain
 * Intent, carrying no extras, and returns Unit as Function0 requires.
 */
package app.tasks;

import android.content.Intent;

import com.bralelia.ui.BankChangeHistoryActivity;
import com.bralelia.ui.WalletActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OpenBankHistoryAction extends Lambda implements Function0 {
    public final WalletActivity activity;

    public OpenBankHistoryAction(WalletActivity walletActivity) {
        super(0);
        this.activity = walletActivity;
    }

    @Override
    public final Object invoke() {
        this.activity.startActivity(new Intent(this.activity, BankChangeHistoryActivity.class));
        return Unit.INSTANCE;
    }
}
