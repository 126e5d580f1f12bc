/*
 * Exercises the Double Pana Bulk screen opened through the GOLD NIGHT or SUN BAZAR menu card.
 * Tapping digit tiles fills the panas list, points set the stake per pana, and submit sends all of
 * them in one place_bid_batch.php request. The tests check nine panas per digit, the totals and
 * the wallet deduction, refusals the screen raises before sending, and a server refusal that
 * leaves the screen and its panas as they were.
 */
package com.bralelia.ui;

import android.widget.EditText;
import android.widget.TextView;

import com.bralelia.R;
import com.bralelia.TestSupport;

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
public class DoublePanaBulkActivityTest {

    /**
     * Builds the screen from the Intent the menu card itself starts, then waits for maxPoints to
     * turn positive, which happens after setup, so every test begins on a loaded screen.
     */
    static DoublePanaBulkActivity start(String market) throws Exception {
        DoublePanaBulkActivity a = Robolectric.buildActivity(DoublePanaBulkActivity.class, DigitGameMenu.open("main", market, "btnDoublePannaBulk")).setup().get();
        TestSupport.idleUntil(() -> a.maxPoints > 0);
        return a;
    }

    static void points(DoublePanaBulkActivity a, String points) {
        ((EditText) a.findViewById(R.id.etPoints)).setText(points);
    }

    @Test
    public void placesThePanasOfTheChosenDigits() throws Exception {
        BackendServer server = TestSupport.backend();
        TestSupport.signIn();
        DoublePanaBulkActivity a = start("GOLD NIGHT");
        TestSupport.idleUntil(() -> "₹1000.00".equals(a.tvWalletBalance.getText().toString()));
        assertEquals("₹1000.00", a.tvWalletBalance.getText().toString());
        a.findViewById(R.id.sessionPillContainer).performClick();
        // The session pill opens a PopupMenu; the test calls its listener directly with the item
        // whose id is 1, which the next line shows selects OPEN.
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(1));
        assertEquals("OPEN", a.tvSessionPill.getText().toString());

        a.findViewById(R.id.btnDigit2).performClick();
        a.findViewById(R.id.btnDigit5).performClick();
        points(a, "20");
        // Digits 2 and 5 give nine double panas each, so 18 panas; at 20 points each the preview
        // reads 18 x 20 = 360, and the total stays opaque black because 360 is within the 1000
        // wallet.
        assertEquals("18 (Open)", a.tvPanaCount.getText().toString());
        assertEquals("18 Panas x ₹20 = ₹360", a.tvTotalPreview.getText().toString());
        assertEquals(0xFF000000, a.tvTotalPoints.getCurrentTextColor());
        TestSupport.idleUntil(() -> a.rvPanas.findViewHolderForAdapterPosition(0) != null);
        // Removing the first row leaves 17 bids and 17 x 20 = 340 points.
        a.rvPanas.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnRemove).performClick();
        assertEquals("17", a.tvTotalBids.getText().toString());
        assertEquals("340", a.tvTotalPoints.getText().toString());

        // The success toast follows a single batch request, and the wallet drops from 1000 to 1000
        // - 340 = 660.
        assertEquals("17 bids placed successfully!", clickForToast(a.findViewById(R.id.btnSubmit)));
        assertTrue(a.isFinishing());
        assertEquals(1, server.requestCount("place_bid_batch.php"));
        assertEquals(660.0, server.balance(TestSupport.MOBILE), 0.001);
        assertEquals(17, server.bids(TestSupport.MOBILE).size());
        for (Map<String, Object> bid : server.bids(TestSupport.MOBILE)) {
            assertEquals("4", bid.get("game_type"));
            assertEquals("open", bid.get("session"));
            // Every stored bid is an open-session bid of game_type 4 whose open_panna is still in
            // the screen's panas list.
            assertTrue(a.panas.contains((String) bid.get("open_panna")));
        }
    }

    @Test
    public void eachDigitGivesItsDoublePanas() throws Exception {
        TestSupport.backend();
        TestSupport.signIn();
        DoublePanaBulkActivity a = start("GOLD NIGHT");
        for (int d = 0; d <= 9; d++) {
            a.findViewById(tile(d)).performClick();
            assertEquals(9, a.panas.size());
            for (String p : a.panas) {
                // Subtracting three times '0' turns the char codes into the digit sum. For "114"
                // that is 1 + 1 + 4 = 6, so it belongs to digit 6, and its two distinct characters
                // make it a double pana.
                int sum = p.charAt(0) + p.charAt(1) + p.charAt(2) - 3 * '0';
                long distinct = p.chars().distinct().count();
                assertTrue(d + ": " + p, sum % 10 == d && distinct == 2);
            }
            // A second tap on the same tile deselects the digit and must empty the list, so each
            // loop pass starts from nothing.
            a.findViewById(tile(d)).performClick();
            assertTrue(a.panas.isEmpty());
        }
    }

    /**
     * Maps a digit 0-9 to its tile id by array index; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    private static int tile(int digit) {
        return new int[]{R.id.btnDigit0, R.id.btnDigit1, R.id.btnDigit2, R.id.btnDigit3, R.id.btnDigit4,
                R.id.btnDigit5, R.id.btnDigit6, R.id.btnDigit7, R.id.btnDigit8, R.id.btnDigit9}[digit];
    }

    @Test
    public void refusesWithTheScreensMessage() throws Exception {
        BackendServer server = TestSupport.backend();
        // Signs in an account whose wallet holds 50, so a 90-point total is over balance.
        SinglePanaBulkActivityTest.signInPoor();
        DoublePanaBulkActivity a = start("GOLD NIGHT");
        assertEquals("Please select at least one digit to add Double Panas", clickForToast(a.findViewById(R.id.btnSubmit)));
        a.findViewById(R.id.btnDigit4).performClick();
        points(a, "-5");
        assertEquals("Please enter valid points", clickForToast(a.findViewById(R.id.btnSubmit)));
        points(a, "10");
        // -769226 is 0xFFF44336 as a signed int, the colour DigitGameMenu.refusedForBalance
        // expects for a total above the wallet. Here digit 4 gives 9 panas x 10 = 90 against 50.
        assertEquals(-769226, a.tvTotalPoints.getCurrentTextColor());
        assertEquals("Insufficient balance. Available: ₹50.00", clickForToast(a.findViewById(R.id.btnSubmit)));
        // The balance refusal keeps all nine panas on screen.
        assertEquals(9, a.panas.size());

        // SUN BAZAR's open session has already closed, so the screen refuses on its own time
        // check, and the toast carries the closing time after the fixed prefix.
        DoublePanaBulkActivity closed = start("SUN BAZAR");
        closed.findViewById(R.id.btnDigit4).performClick();
        points(closed, "10");
        assertTrue(clickForToast(closed.findViewById(R.id.btnSubmit)).startsWith("Open session is closed! Closed at "));
        // None of the refusals in this test reached either bid endpoint.
        assertEquals(0, server.requestCount("place_bid.php") + server.requestCount("place_bid_batch.php"));
    }

    @Test
    public void serverRefusalKeepsThePanas() throws Exception {
        BackendServer server = TestSupport.backend();
        TestSupport.signIn();
        DoublePanaBulkActivity a = start("GOLD NIGHT");
        a.findViewById(R.id.btnDigit8).performClick();
        points(a, "5");
        // The screen lets 5 points through and sends the batch; the server enforces the minimum,
        // and its message is shown as the toast.
        assertEquals("Minimum bid is ₹10", clickForToast(a.findViewById(R.id.btnSubmit)));
        assertEquals(1, server.requestCount("place_bid_batch.php"));
        assertEquals(9, a.panas.size());
        assertFalse(a.isFinishing());
        // After the server refusal the screen stays open with its nine panas, and the wallet keeps
        // all 1000.
        assertEquals(1000.0, server.balance(TestSupport.MOBILE), 0.001);
    }
}
