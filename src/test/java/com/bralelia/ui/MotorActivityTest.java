/*
 * Checks the motor bid screen, which turns typed digits into a set of panas, adds one bid per
 * selected pana at the typed points, and submits them in one batch request. Each test signs in
 * with either the full account or the poor one from PannaActivityTest. It opens the screen through
 * DigitGameMenu.open for a market and a game card, waits for the wallet balance, then checks both
 * the screen's fields and the backend's stored bids and balance.
 */
package com.bralelia.ui;

import android.widget.EditText;

import com.bralelia.R;
import com.bralelia.TestSupport;
import com.google.android.material.chip.Chip;

import backend.BackendServer;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import static com.bralelia.ui.PannaActivityTest.clickForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MotorActivityTest {

    private static MotorActivity start(String market, String card) throws Exception {
        MotorActivity a = Robolectric.buildActivity(MotorActivity.class, DigitGameMenu.open("main", market, card)).setup().get();
        // The balance text starts empty or at ₹0.00, so waiting until it shows anything else
        // ensures the fetched balance has arrived before any check uses it.
        TestSupport.idleUntil(() -> a.tvWalletBalance.getText().length() > 0 && !"₹0.00".contentEquals(a.tvWalletBalance.getText()));
        return a;
    }

    private static String add(MotorActivity a, String digits, String points) {
        ((EditText) a.findViewById(R.id.etDigits)).setText(digits);
        ((EditText) a.findViewById(R.id.etPoints)).setText(points);
        // Returns the toast the add tap produces, either a count of bids added or a refusal
        // message.
        return clickForToast(a.findViewById(R.id.btnAddAll));
    }

    @Test
    public void spMotorPlacesThePanasOfTheDigits() throws Exception {
        BackendServer server = TestSupport.backend();
        TestSupport.signIn();
        MotorActivity a = start("GOLD NIGHT", "btnSPMotor");
        assertEquals("₹1000.00", a.tvWalletBalance.getText().toString());
        a.findViewById(R.id.sessionPillContainer).performClick();
        // Menu item 2 of the session popup selects the close session, so every bid below is stored
        // with session "close".
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(2));
        assertEquals("CLOSE", a.tvSessionPill.getText().toString());

        ((EditText) a.findViewById(R.id.etDigits)).setText("1234");
        // SP motor yields each set of three distinct typed digits in ascending order; from 1234
        // that gives the four panas 123, 124, 134 and 234.
        assertEquals(Arrays.asList("123", "124", "134", "234"), a.generatedPanas);
        // Tapping chip 1 unchecks 124, so three panas remain and the add button counts them.
        a.chipGroupPanas.getChildAt(1).performClick();
        assertFalse(((Chip) a.chipGroupPanas.getChildAt(1)).isChecked());
        assertEquals("ADD 3 PANAS", a.btnAddAll.getText().toString());
        ((EditText) a.findViewById(R.id.etPoints)).setText("20");
        assertEquals("3 bids added", clickForToast(a.btnAddAll));
        TestSupport.idleUntil(() -> a.rvBids.findViewHolderForAdapterPosition(1) != null);
        // Three bids of 20, minus the deleted row 1, leave two bids and 40 points, so the balance
        // falls from 1000 to 960 after submit.
        a.rvBids.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnDelete).performClick();
        assertEquals("2", a.tvTotalBids.getText().toString());
        assertEquals("40", a.tvTotalPoints.getText().toString());

        assertEquals("Bids placed successfully!", clickForToast(a.findViewById(R.id.btnSubmit)));
        assertTrue(a.isFinishing());
        assertEquals(1, server.requestCount("place_bid_batch.php"));
        assertEquals(960.0, server.balance(TestSupport.MOBILE), 0.001);
        assertEquals(2, server.bids(TestSupport.MOBILE).size());
        Map<String, Object> bid = server.bids(TestSupport.MOBILE).get(1);
        assertEquals("3", bid.get("game_type"));
        assertEquals("close", bid.get("session"));
        // The second stored bid is 234, so the deleted row was 134.
        assertEquals("234", bid.get("close_panna"));
    }

    @Test
    public void dpMotorRefusesWithTheScreensMessage() throws Exception {
        BackendServer server = TestSupport.backend();
        PannaActivityTest.signInPoor();
        MotorActivity a = start("GOLD NIGHT", "btnDPMotor");
        ((EditText) a.findViewById(R.id.etDigits)).setText("123");
        // With only three digits typed, the add button stays disabled.
        assertFalse(a.btnAddAll.isEnabled());
        ((EditText) a.findViewById(R.id.etDigits)).setText("1234");
        // DP motor yields panas that use two of the typed digits with one of them repeated: twelve
        // for 1234.
        assertEquals(Arrays.asList("112", "113", "114", "122", "133", "144", "223", "224", "233", "244", "334", "344"), a.generatedPanas);
        assertEquals("Please enter valid points", add(a, "1234", "0"));
        assertEquals("12 bids added", add(a, "1234", "10"));
        // Twelve bids of 10 make 120 points against a balance of 50, so the total's colour is
        // checked against a fixed value before submit refuses.
        assertEquals(-769226, a.tvTotalPoints.getCurrentTextColor());
        assertEquals("Insufficient balance. Available: ₹50.00", clickForToast(a.findViewById(R.id.btnSubmit)));
        assertEquals(12, a.bids.size());

        MotorActivity closed = start("SUN BAZAR", "btnDPMotor");
        // SUN BAZAR's open session has passed, so add refuses before any bid is kept, and nothing
        // reaches the server.
        assertTrue(add(closed, "1234", "10").startsWith("Open session is closed! Closed at "));
        assertTrue(closed.bids.isEmpty());
        assertEquals(0, server.requestCount("place_bid.php") + server.requestCount("place_bid_batch.php"));
    }

    @Test
    public void serverRefusalKeepsTheBids() throws Exception {
        BackendServer server = TestSupport.backend();
        TestSupport.signIn();
        MotorActivity a = start("GOLD NIGHT", "btnDPMotor");
        // 5567 yields six DP panas. Points of 5 pass the screen's own checks, so the refusal comes
        // from the server's minimum of 10 on the single batch request, and the bids and balance
        // stay as they were.
        assertEquals("6 bids added", add(a, "5567", "5"));
        assertEquals("Minimum bid is ₹10", clickForToast(a.findViewById(R.id.btnSubmit)));
        assertEquals(1, server.requestCount("place_bid_batch.php"));
        assertEquals(6, a.bids.size());
        assertFalse(a.isFinishing());
        assertEquals(1000.0, server.balance(TestSupport.MOBILE), 0.001);
    }
}
