package app.tasks;

import android.content.Intent;

import com.bralelia.ui.BankChangeHistoryActivity;
import com.bralelia.ui.WalletActivity;

import app.core.Unit;
import app.functions.Function0;
import app.runtime.Lambda;

/**
 * No-argument wallet callback. Each call starts a new BankChangeHistoryActivity and returns Unit.
 */
public final class OpenBankHistoryAction extends Lambda implements Function0 {
    public final WalletActivity activity;

    public OpenBankHistoryAction(WalletActivity walletActivity) {
        super(0);
        this.activity = walletActivity;
    }

    @Override
    public final Object invoke() {
        this.activity.startActivity(new Intent(this.activity, (Class<?>) BankChangeHistoryActivity.class));
        return Unit.INSTANCE;
    }
}
