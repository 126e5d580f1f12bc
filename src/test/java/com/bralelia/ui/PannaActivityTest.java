/*
 * Checks the single, double and triple pana bid screen. Typed or suggested panas become bids with
 * points, refusals come back as toasts, and submit sends all bids to the backend.
 * MotorActivityTest also uses the static helpers signInPoor and clickForToast. Each test builds
 * its own backend and signs in before opening the screen through DigitGameMenu.open, then checks
 * both the screen's fields and the backend's stored bids and balance.
 */
package com.bralelia.ui;

import android.widget.EditText;

import com.bralelia.R;
import com.bralelia.TestSupport;

import app.update.PrefManager;
import app.update.SettingsManager;
import backend.BackendServer;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PannaActivityTest {

    /** Signs in the seed account with balance 50. */
    static void signInPoor() {
        // Writes the account straight into PrefManager and marks it signed in, so the screen
        // starts without a sign-in request and sees a balance of 50.
        PrefManager prefs = new PrefManager(RuntimeEnvironment.getApplication());
        prefs.saveUser(2, "Second User", "9123456780", "50.00");
        prefs.prefs.edit().putBoolean("is_logged_in", true).apply();
    }

    /** Clicks the view and returns the toast it leads to. */
    static String clickForToast(android.view.View view) {
        // The count taken before the click lets the wait pass only on a new toast, not on one left
        // over from an earlier step.
        int shown = ShadowToast.shownToastCount();
        view.performClick();
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    private static PannaActivity start(String market, String card) throws Exception {
        PannaActivity a = Robolectric.buildActivity(PannaActivity.class, DigitGameMenu.open("main", market, card)).setup().get();
        // Waits until the fetched balance replaces the empty or ₹0.00 text.
        TestSupport.idleUntil(() -> a.tvWalletBalance.getText().length() > 0 && !"₹0.00".contentEquals(a.tvWalletBalance.getText()));
        return a;
    }

    /** Types the pana (taking the suggestion at that place when it is >= 0) and points, then taps add. */
    private static String add(PannaActivity a, String pana, int suggestion, String points) {
        ((EditText) a.findViewById(R.id.etPana)).setText(pana);
        // A negative suggestion means the typed text is used as the whole pana; otherwise the
        // suggestion row at that position is tapped, and that row must be laid out first.
        if (suggestion >= 0) {
            TestSupport.idleUntil(() -> a.rvSuggestions.findViewHolderForAdapterPosition(suggestion) != null);
            a.rvSuggestions.findViewHolderForAdapterPosition(suggestion).itemView.performClick();
        }
        ((EditText) a.findViewById(R.id.etPoints)).setText(points);
        return clickForToast(a.findViewById(R.id.btnAdd));
    }

    @Test
    public void placesPanasInTheChosenSession() throws Exception {
        BackendServer server = TestSupport.backend();
        TestSupport.signIn();
        PannaActivity a = start("GOLD NIGHT", "btnSinglePanna");
        assertEquals("₹1000.00", a.tvWalletBalance.getText().toString());
        a.findViewById(R.id.sessionPillContainer).performClick();
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(2));
        assertEquals("CLOSE", a.tvSessionPill.getText().toString());

        // Typing 12 and taking suggestion 1 gives 123; adding 128 at 30 and 190 at 25 brings the
        // total to 75.
        assertEquals("Bid added for 123!", add(a, "12", 1, "20"));
        add(a, "128", -1, "30");
        add(a, "190", -1, "25");
        assertEquals("3", a.tvTotalBids.getText().toString());
        assertEquals("75", a.tvTotalPoints.getText().toString());
        TestSupport.idleUntil(() -> a.rvBids.findViewHolderForAdapterPosition(0) != null);
        // Deleting row 0 removes the 20-point bid for 123 and leaves 55 points, so the balance
        // falls from 1000 to 945 and the second stored bid is 190 at 25.
        a.rvBids.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnDelete).performClick();
        assertEquals("2", a.tvTotalBids.getText().toString());
        assertEquals("55", a.tvTotalPoints.getText().toString());

        assertEquals("Bids placed successfully!", clickForToast(a.findViewById(R.id.btnSubmit)));
        assertTrue(a.isFinishing());
        assertEquals(1, server.requestCount("place_bid_batch.php"));
        assertEquals(945.0, server.balance(TestSupport.MOBILE), 0.001);
        assertEquals(2, server.bids(TestSupport.MOBILE).size());
        Map<String, Object> bid = server.bids(TestSupport.MOBILE).get(1);
        assertEquals("3", bid.get("game_type"));
        assertEquals("close", bid.get("session"));
        assertEquals("190", bid.get("close_panna"));
        assertEquals(25.0, bid.get("amount"));
    }

    @Test
    public void eachKindTakesItsOwnPanas() throws Exception {
        TestSupport.backend();
        TestSupport.signIn();
        String[] cards = {"btnSinglePanna", "btnDoublePanna", "btnTriplePanna"};
        // Expected counts of valid panas for single, double and triple, indexed by game type minus
        // 3.
        int[] sizes = {120, 90, 10};
        for (int gtype = 3; gtype <= 5; gtype++) {
            PannaActivity a = start("GOLD NIGHT", cards[gtype - 3]);
            assertEquals(gtype, a.gameType);
            assertEquals(sizes[gtype - 3], a.validPanas.size());
            for (String p : a.validPanas) {
                // Each digit is mapped so that 0 ranks after 9; for example, 190 becomes 0, 8, 9.
                // A valid pana must be non-decreasing in this order.
                int x = (p.charAt(0) + 9 - '0') % 10, y = (p.charAt(1) + 9 - '0') % 10, z = (p.charAt(2) + 9 - '0') % 10;
                assertTrue(p, p.length() == 3 && x <= y && y <= z);
                // The number of distinct digits must be 6 minus the game type: 3 for single (type
                // 3), 2 for double (type 4) and 1 for triple (type 5). For example, 190 has three.
                assertEquals(p, 6 - gtype, 1 + (x != y ? 1 : 0) + (y != z ? 1 : 0));
            }
        }
    }

    @Test
    public void refusesWithTheScreensMessage() throws Exception {
        BackendServer server = TestSupport.backend();
        signInPoor();
        PannaActivity a = start("GOLD NIGHT", "btnDoublePanna");
        // Each refusal here comes from the screen itself: 123 has no repeated digit, 5 is below
        // the minimum of 10, and 20000 is above the maximum of 10000.
        assertEquals("'123' is not a valid Double Pana. Please select from suggestions.", add(a, "123", -1, "20"));
        assertEquals("Minimum bid is ₹10", add(a, "112", -1, "5"));
        assertEquals("Maximum bid is ₹10000", add(a, "112", -1, "20000"));
        add(a, "112", -1, "30");
        add(a, "550", -1, "30");
        // Two bids of 30 make 60 points, over the balance of 50, so the total's colour is checked,
        // and submit is refused with both bids kept.
        assertEquals(-769226, a.tvTotalPoints.getCurrentTextColor());
        assertEquals("Insufficient balance. Available: ₹50.00", clickForToast(a.findViewById(R.id.btnSubmit)));
        assertEquals(2, a.bids.size());

        PannaActivity closed = start("SUN BAZAR", "btnDoublePanna");
        // SUN BAZAR's session is already closed, so the add button is disabled and relabelled, and
        // the whole test makes no bid request.
        assertEquals("SESSION CLOSED", closed.btnAdd.getText().toString());
        assertFalse(closed.btnAdd.isEnabled());
        assertEquals(0, server.requestCount("place_bid.php") + server.requestCount("place_bid_batch.php"));
    }

    @Test
    public void serverRefusalKeepsTheBids() throws Exception {
        BackendServer server = TestSupport.backend();
        TestSupport.signIn();
        // A minimum stored by an earlier fetch; the server has since raised it to 10.
        new SettingsManager(RuntimeEnvironment.getApplication()).prefs.edit().putInt("min_bid", 1).putLong("last_fetch_time", 1L).apply();
        PannaActivity a = start("GOLD NIGHT", "btnTriplePanna");
        // The stale minimum of 1 lets a 5-point bid through on the screen, so the refusal comes
        // from the server's own minimum.
        assertEquals("Bid added for 777!", add(a, "777", -1, "5"));
        assertEquals("Minimum bid is ₹10", clickForToast(a.findViewById(R.id.btnSubmit)));
        // A single bid goes to place_bid.php rather than the batch endpoint, and the failed
        // request leaves the bid, the screen and the balance unchanged.
        assertEquals(1, server.requestCount("place_bid.php"));
        assertEquals(1, a.bids.size());
        assertFalse(a.isFinishing());
        assertEquals(1000.0, server.balance(TestSupport.MOBILE), 0.001);
    }
}
