/*
 * Opens the wallet screen for the signed-in account, waits for the balance loaded from the
 * backend, and checks that each of the six cards starts its own screen.
 */
package com.bralelia.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bralelia.R;
import com.bralelia.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {
    @Test
    public void showsBalanceAndSixCardsOpenTheirScreens() {
        TestSupport.backend();
        TestSupport.signIn();
        Activity activity = Robolectric.buildActivity(WalletActivity.class, new Intent()).setup().get();
        TextView balance = activity.findViewById(R.id.tvWalletBalance);
        // This screen formats the balance with a thousands separator, as ₹1,000.00.
        TestSupport.idleUntil(() -> "₹1,000.00".contentEquals(balance.getText()));

        int[] cards = {R.id.cardAddFunds, R.id.cardWithdrawFunds, R.id.cardAddHistory, R.id.cardWithdrawHistory,
                R.id.cardBankDetails, R.id.cardBankChangeHistory};
        Class<?>[] screens = {AddFundsActivity.class, WithdrawFundsActivity.class, AddFundsHistoryActivity.class,
                WithdrawHistoryActivity.class, BankDetailsActivity.class, BankChangeHistoryActivity.class};
        // Cards and screens are paired by index. Reading the next started intent after each click
        // also removes it, so each check sees only that card's screen.
        for (int i = 0; i < cards.length; i++) {
            activity.findViewById(cards[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }
}
