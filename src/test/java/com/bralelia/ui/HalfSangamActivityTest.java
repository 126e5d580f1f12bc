/*
 * Robolectric tests cover the half-sangam screen opened from a game-play card. They check adding
 * open and close bids with per-field validation, deleting rows, and placing the list. Before each
 * test a fresh backend and signed-in user are set up in the shared server field. The add helper
 * fills two bid fields and a points field, clicks an add button and returns the latest toast, and
 * addOpen and addClose supply the field and button IDs for each session. One bid is placed through
 * place_bid.php and several through place_bid_batch.php, and refused input reaches neither
 * endpoint.
 */
package com.bralelia.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelia.R;
import com.bralelia.TestSupport;

import backend.BackendServer;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: Half Sangam, opened from the game menu's card. */
@RunWith(RobolectricTestRunner.class)
public class HalfSangamActivityTest {
    /**
     * Set in start before every test, so the request counts and balances a test asserts come from
     * the backend created for that test.
     */
    private BackendServer server;

    @Before
    public void start() {
        server = TestSupport.backend();
        TestSupport.signIn();
    }

    /**
     * GamePlayActivityTest.card builds the intent the game-play card sends. When closeOnly is
     * true, the screen refuses half sangam and finishes, as the closed-market check below shows.
     */
    private static HalfSangamActivity open(String market, boolean closeOnly) throws Exception {
        return Robolectric.buildActivity(HalfSangamActivity.class, GamePlayActivityTest.card(market, closeOnly, "btnHalfSangam")).setup().get();
    }

    private static HalfSangamActivity openLoaded() throws Exception {
        HalfSangamActivity a = open("GOLD NIGHT", false);
        // walletBalance reaches 1000, the signed-in user's balance, only after the wallet loads;
        // the balance checks at submit depend on it.
        TestSupport.idleUntil(() -> a.walletBalance == 1000);
        return a;
    }

    /**
     * The int parameters are view IDs. The returned toast may be left over from an earlier action
     * if this click shows none.
     */
    private static String add(HalfSangamActivity a, int first, String v1, int second, String v2, int points, String p, int button) {
        ((EditText) a.findViewById(first)).setText(v1);
        ((EditText) a.findViewById(second)).setText(v2);
        ((EditText) a.findViewById(points)).setText(p);
        a.findViewById(button).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * An open bid pairs a single open digit with a close panna and uses the open-session points
     * field and button.
     */
    private static void addOpen(HalfSangamActivity a, String digit, String panna, String points) {
        add(a, R.id.etOpenDigit, digit, R.id.etClosePanna, panna, R.id.etOpenPoints, points, R.id.btnAddOpenBid);
    }

    /**
     * A close bid pairs an open panna with a single close digit.
     */
    private static String addClose(HalfSangamActivity a, String panna, String digit, String points) {
        return add(a, R.id.etOpenPanna, panna, R.id.etCloseDigit, digit, R.id.etClosePoints, points, R.id.btnAddCloseBid);
    }

    private static void session(HalfSangamActivity a, int item) {
        a.findViewById(R.id.sessionPillContainer).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is invoked directly with the item ID; in these tests item 2 selects
        // CLOSE.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    private static String text(HalfSangamActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void openAndCloseBidsAreAddedRemovedAndPlacedAsBatch() throws Exception {
        HalfSangamActivity a = openLoaded();
        addOpen(a, "3", "123", "20");
        addOpen(a, "5", "456", "30");
        // Switching to CLOSE keeps the two open bids, so all four count: 20 + 30 + 40 + 10 = 100.
        session(a, 2);
        assertEquals("CLOSE", text(a, R.id.tvSessionPill));
        addClose(a, "789", "4", "40");
        addClose(a, "250", "7", "10");
        assertEquals("4", text(a, R.id.tvTotalBids));
        assertEquals("100", text(a, R.id.tvTotalPoints));
        RecyclerView list = a.findViewById(R.id.rvBids);
        // Deleting row 0 removes the 20-point bid, leaving 80.
        MainStarlineActivityTest.row(list, 0).findViewById(R.id.ivDelete).performClick();
        assertEquals("80", text(a, R.id.tvTotalPoints));
        View later = list.findViewHolderForAdapterPosition(1).itemView; // tapped before any new layout
        assertEquals("789", ((TextView) later.findViewById(R.id.tvPanna)).getText().toString());
        // Deleting the 789 row as well leaves 5/456 at 30 and 250/7 at 10, totalling 40.
        later.findViewById(R.id.ivDelete).performClick();
        assertEquals("2", text(a, R.id.tvTotalBids));
        assertEquals("40", text(a, R.id.tvTotalPoints));

        a.findViewById(R.id.btnSubmit).performClick();
        // The two remaining bids go as one batch. The test waits for both the emptied list and the
        // refreshed wallet text, since 1000 − 40 = 960.
        TestSupport.idleUntil(() -> a.bids.isEmpty() && "₹960.00".equals(text(a, R.id.tvWalletBalance)));
        assertEquals("All 2 bids placed successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.requestCount("place_bid_batch.php"));
        assertEquals(960.0, server.balance(TestSupport.MOBILE), 0.001);
        List<Map<String, Object>> bids = server.bids(TestSupport.MOBILE);
        assertEquals(2, bids.size());
        // The backend records the amount as a double and uses game type "6" for half sangam. Open
        // bids fill open_digit and close_panna, and close bids fill open_panna and close_digit.
        assertEquals("[6, open, 5, 456, 30.0]", List.of(bids.get(0).get("game_type"), bids.get(0).get("session"),
                bids.get(0).get("open_digit"), bids.get(0).get("close_panna"), bids.get(0).get("amount")).toString());
        assertEquals("[6, close, 250, 7, 10.0]", List.of(bids.get(1).get("game_type"), bids.get(1).get("session"),
                bids.get(1).get("open_panna"), bids.get(1).get("close_digit"), bids.get(1).get("amount")).toString());
    }

    @Test
    public void aSingleCloseBidIsPlacedThroughPlaceBid() throws Exception {
        HalfSangamActivity a = openLoaded();
        session(a, 2);
        addClose(a, "250", "7", "10");
        a.findViewById(R.id.btnSubmit).performClick();
        TestSupport.idleUntil(a.bids::isEmpty);
        // A single bid is sent through place_bid.php with the market name and close-session
        // fields, leaving 1000 − 10 = 990.
        Map<String, Object> sent = server.lastBody("place_bid.php");
        assertEquals("GOLD NIGHT", sent.get("game_name"));
        assertEquals("[6, close, 250, 7]", List.of(sent.get("game_type"), sent.get("session"), sent.get("open_panna"),
                sent.get("close_digit")).toString());
        assertEquals(990.0, server.balance(TestSupport.MOBILE), 0.001);
    }

    @Test
    public void refusesBadInputOverBalanceAndClosedSessionWithoutSending() throws Exception {
        HalfSangamActivity a = openLoaded();
        // Each invalid field gets its own message and adds no bid, so the list is still empty
        // afterwards.
        addOpen(a, "x", "123", "20");
        assertEquals("Please enter a single-digit open bid", ShadowToast.getTextOfLatestToast());
        addOpen(a, "3", "12", "20");
        assertEquals("Please enter a 3-digit close panna", ShadowToast.getTextOfLatestToast());
        addOpen(a, "3", "123", "9");
        assertEquals("Minimum bid amount is 10", ShadowToast.getTextOfLatestToast());
        session(a, 2);
        assertEquals("Please enter a 3-digit open panna", addClose(a, "1a3", "4", "20"));
        assertEquals("Please enter a single-digit close bid", addClose(a, "123", "x", "20"));
        assertEquals("Minimum bid amount is 10", addClose(a, "123", "4", "5"));
        assertTrue(a.bids.isEmpty());
        a.findViewById(R.id.btnSubmit).performClick();
        // An empty list is refused locally.
        assertEquals("No bids to submit", ShadowToast.getTextOfLatestToast());

        // Both adds are accepted, but 600 + 500 = 1100 exceeds the 1000 balance, so the total
        // takes the asserted colour and submit is refused.
        addClose(a, "123", "4", "600");
        addClose(a, "456", "5", "500");
        assertEquals(0xFFF44336, ((TextView) a.findViewById(R.id.tvTotalPoints)).getCurrentTextColor());
        a.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Insufficient wallet balance", ShadowToast.getTextOfLatestToast());

        // MILAN STAR opened close-only finishes at once with the ended-session message.
        HalfSangamActivity closed = open("MILAN STAR", true);
        assertTrue(closed.isFinishing());
        assertEquals("Half Sangam betting is closed. Open session has ended.", ShadowToast.getTextOfLatestToast());
        // Nothing in this test reached either bid endpoint.
        assertEquals(0, server.requestCount("place_bid.php") + server.requestCount("place_bid_batch.php"));
    }
}
