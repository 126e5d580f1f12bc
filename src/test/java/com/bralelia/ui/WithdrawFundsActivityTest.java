/*
 * Tests the withdrawal screen against the test backend. The open helper waits for the
 * allowed-hours text. The submit helper fills amount and UPI id and reads the result dialog. One
 * case checks the limits shown, then a 600 request that is deducted from the balance and appears
 * in withdrawal history. The other checks the minimum, balance and not-available refusals, each
 * leaving the balance at 1000.
 */
package com.bralelia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelia.R;
import com.bralelia.TestSupport;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WithdrawFundsActivityTest {
    private WithdrawFundsActivity open() {
        WithdrawFundsActivity activity = Robolectric.buildActivity(WithdrawFundsActivity.class, new Intent()).setup().get();
        View root = activity.getWindow().getDecorView();
        // The withdrawal hours arrive from the backend, so this text marks the screen as loaded.
        TestSupport.idleUntil(() -> TestSupport.showsText(root, "00:00 - 23:59"));
        return activity;
    }

    /** Types the amount and UPI id, submits, and waits for the result dialog; returns whether it shows text. */
    private boolean submit(WithdrawFundsActivity activity, String amount, String text) {
        ((EditText) activity.findViewById(R.id.etWithdrawAmount)).setText(amount);
        ((EditText) activity.findViewById(R.id.etPaymentDetails)).setText("user@upi");
        activity.findViewById(R.id.btnSubmitWithdraw).performClick();
        // The result arrives asynchronously. The dialog is dismissed after reading, so the next
        // submission's wait needs a newly shown one.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean shown = TestSupport.showsText(dialog.getWindow().getDecorView(), text);
        dialog.dismiss();
        return shown;
    }

    @Test
    public void validRequestIsSentAndShowsInBalanceAndHistory() {
        BackendServer server = TestSupport.backend();
        TestSupport.signIn();
        WithdrawFundsActivity activity = open();
        View root = activity.getWindow().getDecorView();
        assertTrue(TestSupport.showsText(root, "₹500"));
        assertTrue(TestSupport.showsText(root, "₹25,000"));
        // Submission waits until the backend has received a names/30 request from the screen.
        TestSupport.idleUntil(() -> server.requestCount("names/30") > 0);

        assertTrue(submit(activity, "600", "Request Submitted"));
        assertEquals("phonepe", server.lastBody("withdraw_request.php").get("method"));
        // The 600 is taken from the balance of 1000 when the request is made, leaving 400.
        assertEquals(400.0, server.balance(TestSupport.MOBILE), 0.001);

        WithdrawHistoryActivity history = Robolectric.buildActivity(WithdrawHistoryActivity.class, new Intent()).setup().get();
        RecyclerView list = history.findViewById(R.id.rvTransactions);
        // Rows appear only after the history loads and lays out, so both the adapter and a child
        // view are awaited.
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(TestSupport.showsText(history.getWindow().getDecorView(), "-₹600.00"));
        assertTrue(TestSupport.showsText(history.getWindow().getDecorView(), "Withdrawal"));
    }

    @Test
    public void refusesOutOfRangeAboveBalanceOrOutsideHours() {
        BackendServer server = TestSupport.backend();
        TestSupport.signIn();
        WithdrawFundsActivity activity = open();
        assertTrue(submit(activity, "100", "Minimum withdrawal is ₹500"));
        // 2000 meets the minimum but is above the balance of 1000.
        assertTrue(submit(activity, "2000", "Insufficient balance"));

        // With withdrawals switched off, a freshly opened screen shows the toast, and the same 600
        // request gets the not-available dialog.
        server.setWithdrawAvailable(false);
        activity = open();
        TestSupport.idleUntil(() -> "Withdrawals not available today".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(submit(activity, "600", "Not Available"));
        assertEquals(1000.0, server.balance(TestSupport.MOBILE), 0.001);
    }
}
