/*
 * Checks the screen that fetches every pana of the checked types whose digits sum to a chosen
 * digit, prices them all at one points value and places them as bids. The static helpers open the
 * screen for a market, set the type boxes and digit before fetching, and set the points. Fetch
 * must come before points and submit, since submit refuses when no panas were fetched.
 * clickForToast and signInPoor come from SinglePanaBulkActivityTest.
 */
package com.bralelia.ui;

import android.widget.CheckBox;
import android.widget.EditText;

import com.bralelia.R;
import com.bralelia.TestSupport;

import app.tasks.PanaWithType;
import backend.BackendServer;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import static com.bralelia.ui.SinglePanaBulkActivityTest.clickForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SPDPTPActivityTest {

    static SPDPTPActivity start(String market) throws Exception {
        SPDPTPActivity a = Robolectric.buildActivity(SPDPTPActivity.class, DigitGameMenu.open("main", market, "btnSPDPTP")).setup().get();
        // balanceLimit becomes positive only once the wallet balance has loaded, and both the
        // balance checks and the refusal test rely on it.
        TestSupport.idleUntil(() -> a.balanceLimit > 0);
        return a;
    }

    /** Sets the type boxes and the digit, then taps fetch; returns the toast. */
    static String fetch(SPDPTPActivity a, boolean sp, boolean dp, boolean tp, String digit) {
        ((CheckBox) a.findViewById(R.id.cbSinglePana)).setChecked(sp);
        ((CheckBox) a.findViewById(R.id.cbDoublePana)).setChecked(dp);
        ((CheckBox) a.findViewById(R.id.cbTriplePana)).setChecked(tp);
        ((EditText) a.findViewById(R.id.etDigit)).setText(digit);
        return clickForToast(a.findViewById(R.id.btnFetchPanas));
    }

    static void points(SPDPTPActivity a, String points) {
        ((EditText) a.findViewById(R.id.etPoints)).setText(points);
    }

    @Test
    public void placesTheFetchedPanasWithTheirTypes() throws Exception {
        BackendServer server = TestSupport.backend();
        TestSupport.signIn();
        SPDPTPActivity a = start("GOLD NIGHT");
        assertEquals("₹1000.00", a.walletBalanceText.getText().toString());
        a.findViewById(R.id.sessionPillContainer).performClick();
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(2));
        assertEquals("CLOSE", a.sessionPillText.getText().toString());

        // Digit 3 with all three types gives 12 single, 9 double and 1 triple pana, 22 in all.
        assertEquals("22 panas added for digit 3", fetch(a, true, true, true, "3"));
        points(a, "10");
        assertEquals("SP: 12 | DP: 9 | TP: 1", a.panaBreakdownText.getText().toString());
        // At 10 points each, the preview is 22 times 10, which is 220.
        assertEquals("22 Panas x ₹10 = ₹220", a.totalPreviewText.getText().toString());
        // With 220 points against a balance of 1000, the total's colour differs from the value
        // checked when the balance is too low.
        assertEquals(0xFF000000, a.totalPointsText.getCurrentTextColor());
        TestSupport.idleUntil(() -> a.panaList.findViewHolderForAdapterPosition(0) != null);
        // Removing row 0 leaves 21 panas and 210 points, so the balance falls from 1000 to 790
        // after submit.
        a.panaList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnRemove).performClick();
        assertEquals("21", a.totalBidsText.getText().toString());
        assertEquals("210", a.totalPointsText.getText().toString());

        assertEquals("21 bids placed successfully!", clickForToast(a.findViewById(R.id.btnSubmit)));
        assertTrue(a.isFinishing());
        assertEquals(1, server.requestCount("place_bid_batch.php"));
        assertEquals(790.0, server.balance(TestSupport.MOBILE), 0.001);
        assertEquals(21, server.bids(TestSupport.MOBILE).size());
        for (Map<String, Object> bid : server.bids(TestSupport.MOBILE)) {
            assertEquals("close", bid.get("session"));
            // Every stored bid must match a pana still listed, in both number and type, so the
            // removed pana was not sent.
            assertTrue(a.panas.contains(new PanaWithType((String) bid.get("close_panna"),
                    Integer.parseInt((String) bid.get("game_type")))));
        }
    }

    @Test
    public void eachDigitGivesPanasOfTheirType() throws Exception {
        TestSupport.backend();
        TestSupport.signIn();
        SPDPTPActivity a = start("GOLD NIGHT");
        for (int d = 0; d <= 9; d++) {
            fetch(a, true, true, true, String.valueOf(d));
            assertEquals(22, a.panas.size());
            for (PanaWithType p : a.panas) {
                // The last digit of the digit sum must equal the chosen digit; for example, 128
                // sums to 11, which belongs to digit 1. The distinct count must be 3, 2 or 1 for
                // types 3, 4 and 5.
                int sum = p.pana.charAt(0) + p.pana.charAt(1) + p.pana.charAt(2) - 3 * '0';
                long distinct = p.pana.chars().distinct().count();
                assertTrue(d + ": " + p, sum % 10 == d && distinct == 6 - p.type);
            }
            // Clearing between digits keeps each check to the 22 panas of one digit.
            a.findViewById(R.id.btnClearAll).performClick();
        }
    }

    @Test
    public void refusesWithTheScreensMessage() throws Exception {
        BackendServer server = TestSupport.backend();
        SinglePanaBulkActivityTest.signInPoor();
        SPDPTPActivity a = start("GOLD NIGHT");
        // The first two refusals come from fetch, for no digit and then for no type checked; a
        // submit before any fetch is refused too.
        assertEquals("Please enter a digit (0-9)", fetch(a, true, false, false, ""));
        assertEquals("Please select at least one pana type (SP, DP, or TP)", fetch(a, false, false, false, "4"));
        assertEquals("Please fetch panas first", clickForToast(a.findViewById(R.id.btnSubmit)));
        fetch(a, false, true, false, "4");
        // Zero points is refused as invalid; after that, 9 double panas at 10 make 90, over the
        // balance of 50.
        points(a, "0");
        assertEquals("Please enter valid points", clickForToast(a.findViewById(R.id.btnSubmit)));
        points(a, "10");
        assertEquals(-769226, a.totalPointsText.getCurrentTextColor());
        assertEquals("Insufficient balance. Available: ₹50.00", clickForToast(a.findViewById(R.id.btnSubmit)));
        assertEquals(9, a.panas.size());

        SPDPTPActivity closed = start("SUN BAZAR");
        fetch(closed, false, false, true, "4");
        points(closed, "10");
        // SUN BAZAR's open session is closed, so submit is refused, and the whole test makes no
        // bid request.
        assertTrue(clickForToast(closed.findViewById(R.id.btnSubmit)).startsWith("Open session is closed! Closed at "));
        assertEquals(0, server.requestCount("place_bid.php") + server.requestCount("place_bid_batch.php"));
    }

    @Test
    public void serverRefusalKeepsThePana() throws Exception {
        BackendServer server = TestSupport.backend();
        TestSupport.signIn();
        SPDPTPActivity a = start("GOLD NIGHT");
        // Digit 5 with only triple checked gives one pana, so the request goes to place_bid.php.
        // The server's minimum of 10 refuses the 5 points, and the pana, the screen and the
        // balance stay as they were.
        fetch(a, false, false, true, "5");
        points(a, "5");
        assertEquals("Minimum bid is ₹10", clickForToast(a.findViewById(R.id.btnSubmit)));
        assertEquals(1, server.requestCount("place_bid.php"));
        assertEquals(1, a.panas.size());
        assertFalse(a.isFinishing());
        assertEquals(1000.0, server.balance(TestSupport.MOBILE), 0.001);
    }
}
