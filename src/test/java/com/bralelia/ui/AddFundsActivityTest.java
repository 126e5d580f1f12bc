/*
 * Walks the deposit screen through a UPI payment. setUp signs in, registers one activity that
 * answers upi view intents so an app can be picked, opens the screen and waits for the receiver id
 * to arrive from the server. pay fills the form and returns the payment intent the screen starts.
 * answer feeds back the result a UPI app would return. The server's balance and recorded deposits
 * then show what the screen made of that result.
 */
package com.bralelia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.EditText;

import com.bralelia.R;
import com.bralelia.TestSupport;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddFundsActivityTest {
    private BackendServer server;
    private AddFundsActivity activity;

    @Before
    public void setUp() {
        server = TestSupport.backend();
        TestSupport.signIn();
        ComponentName phonePe = new ComponentName("com.phonepe.app", "com.phonepe.app.Pay");
        IntentFilter upi = new IntentFilter(Intent.ACTION_VIEW);
        upi.addDataScheme("upi");
        upi.addCategory(Intent.CATEGORY_DEFAULT);
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(phonePe);
        // Without an activity matching ACTION_VIEW on the upi scheme in the default category, the
        // package manager would resolve no UPI app for the screen to offer.
        pm.addIntentFilterForActivity(phonePe, upi);
        activity = Robolectric.buildActivity(AddFundsActivity.class, new Intent()).setup().get();
        // The test later expects merchant@upi as the pa parameter, so no payment is made before
        // upiReceiverId has been filled from the server's reply.
        TestSupport.idleUntil(() -> !activity.upiReceiverId.isEmpty());
    }

    /** Types the amount, picks PhonePe (or not) and submits; returns the started payment Intent or null. */
    private Intent pay(String amount, boolean chooseApp) {
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.etAmount)).setText(amount);
        if (chooseApp) activity.findViewById(R.id.upiPhonePe).performClick();
        activity.findViewById(R.id.btnSubmitAddFunds).performClick();
        // Either a refusal toast or a started activity ends the wait. For a refusal,
        // getNextStartedActivity then returns null.
        TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null
                || shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private void answer(Intent payment, int resultCode, String response) {
        ShadowToast.reset();
        // Delivers the result as if the UPI app had returned it, with the reply string in the
        // response extra, for the same payment intent.
        shadowOf(activity).receiveResult(payment, resultCode, new Intent().putExtra("response", response));
        TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void successfulPaymentRecordsDepositAndRaisesBalance() {
        Intent payment = pay("500", true);
        Uri uri = payment.getData();
        assertEquals("upi", uri.getScheme());
        assertEquals("merchant@upi", uri.getQueryParameter("pa"));
        assertEquals("500", uri.getQueryParameter("am"));
        assertEquals("com.phonepe.app", payment.getPackage());

        // The reply echoes the tr reference from the payment intent. The balance goes from 1000
        // plus 500 to 1500.
        answer(payment, Activity.RESULT_OK, "txnId=T123&responseCode=00&Status=SUCCESS&txnRef=" + uri.getQueryParameter("tr"));
        assertEquals("Payment successful! Balance updated.", ShadowToast.getTextOfLatestToast());
        assertEquals(1500.0, server.balance(TestSupport.MOBILE), 0.001);
        assertEquals("500", server.lastBody("create_deposit.php").get("amount"));
        // After a successful deposit the screen also requests names/30; the test only waits for
        // that request to be made.
        TestSupport.idleUntil(() -> server.requestCount("names/30") > 0);
    }

    @Test
    public void cancelledPaymentRecordsNothing_pendingOneIsRecordedAsPending() {
        // Three replies give three outcomes. ZD with FAILURE counts as cancelled and records
        // nothing. PENDING and U69 each record a pending deposit, which makes two deposits in all
        // while the balance stays at 1000.
        answer(pay("500", true), Activity.RESULT_OK, "txnId=T1&responseCode=ZD&Status=FAILURE");
        assertEquals("Payment cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requestCount("create_deposit.php"));
        answer(pay("500", true), Activity.RESULT_OK, "txnId=T2&responseCode=00&Status=PENDING");
        assertEquals("Payment pending. Your balance will update once it is confirmed.", ShadowToast.getTextOfLatestToast());
        answer(pay("500", true), Activity.RESULT_OK, "txnId=T3&responseCode=U69&Status=FAILURE");
        assertEquals("Payment pending. Your balance will update once it is confirmed.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.requestCount("create_deposit.php"));
        assertEquals("pending", server.lastBody("create_deposit.php").get("status"));
        assertEquals(1000.0, server.balance(TestSupport.MOBILE), 0.001);
    }

    @Test
    public void refusesAmountOutOfRangeOrNoAppChosen() {
        // Each refusal starts no intent: 500 with no app picked, 50 under the ₹100 minimum, and
        // 60000 over the ₹50000 maximum.
        assertNull(pay("500", false));
        assertEquals("Select a UPI app", ShadowToast.getTextOfLatestToast());
        assertNull(pay("50", true));
        assertEquals("Minimum deposit is ₹100", ShadowToast.getTextOfLatestToast());
        assertNull(pay("60000", true));
        assertEquals("Maximum deposit is ₹50000", ShadowToast.getTextOfLatestToast());
    }
}
