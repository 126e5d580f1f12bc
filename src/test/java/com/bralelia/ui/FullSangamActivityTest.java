/*
 * Checks the Full Sangam screen reached through the GOLD NIGHT or MILAN STAR menu card. Each add
 * pairs an open and a close panna with points into a list, and rows can be deleted. Submit asks
 * for confirmation before one batch request places the bids and returns to HomeActivity. The other
 * test covers field errors, a toast-only path, an empty submit and a market whose open time has
 * passed, and none of these sends a request.
 */
package com.bralelia.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bralelia.R;
import com.bralelia.TestSupport;

import app.tasks.ClickDispatcher;
import backend.BackendServer;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: Full Sangam, opened from the game menu's card. */
@RunWith(RobolectricTestRunner.class)
public class FullSangamActivityTest {
    /**
     * Set by start() before every test so the assertions can read balances, bids and request
     * counts.
     */
    private BackendServer server;

    @Before
    public void start() {
        server = TestSupport.backend();
        TestSupport.signIn();
    }

    private static FullSangamActivity open(String market, boolean closeOnly) throws Exception {
        return Robolectric.buildActivity(FullSangamActivity.class, GamePlayActivityTest.card(market, closeOnly, "btnFullSangam")).setup().get();
    }

    /**
     * Clears earlier errors first so a stale error from the previous call is not returned. It then
     * reports the first error among open panna, close panna and points, in that order, or null
     * when the bid was accepted.
     */
    private static CharSequence add(FullSangamActivity a, String open, String close, String points) {
        for (EditText e : new EditText[] {a.etOpenPanna, a.etClosePanna, a.etPoints}) e.setError(null);
        a.etOpenPanna.setText(open);
        a.etClosePanna.setText(close);
        a.etPoints.setText(points);
        a.findViewById(R.id.btnAdd).performClick();
        for (EditText e : new EditText[] {a.etOpenPanna, a.etClosePanna, a.etPoints}) if (e.getError() != null) return e.getError();
        return null;
    }

    private static String text(FullSangamActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void bidsAreAddedRemovedAndPlaced() throws Exception {
        FullSangamActivity a = open("GOLD NIGHT", false);
        TestSupport.idleUntil(() -> "₹1000.00".equals(text(a, R.id.tvWalletBalance)));
        add(a, "123", "456", "20");
        add(a, "789", "124", "30");
        add(a, "355", "600", "40");
        assertEquals("90", text(a, R.id.tvTotalPoints));
        // Deleting row 1, the 789/124 bid of 30, leaves two bids and 20 + 40 = 60 points.
        MainStarlineActivityTest.row((RecyclerView) a.findViewById(R.id.rvBids), 1).findViewById(R.id.ivDelete).performClick();
        assertEquals("2", text(a, R.id.tvTotalBids));
        assertEquals("60", text(a, R.id.tvTotalPoints));

        // Submit opens a confirmation dialog, and only its positive button starts the request.
        a.findViewById(R.id.btnSubmit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(a::isFinishing);
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, server.requestCount("place_bid_batch.php"));
        // One batch request took 60 from 1000, leaving 940.
        assertEquals(940.0, server.balance(TestSupport.MOBILE), 0.001);
        List<Map<String, Object>> bids = server.bids(TestSupport.MOBILE);
        // Bids come back in the order they were added, without the deleted one; both carry
        // game_type 7, the gtype the Full Sangam card passes.
        assertEquals("[7, open, 123, 456, 20.0]", List.of(bids.get(0).get("game_type"), bids.get(0).get("session"),
                bids.get(0).get("open_panna"), bids.get(0).get("close_panna"), bids.get(0).get("amount")).toString());
        assertEquals("[7, 355, 600, 40.0]", List.of(bids.get(1).get("game_type"), bids.get(1).get("open_panna"),
                bids.get(1).get("close_panna"), bids.get(1).get("amount")).toString());
    }

    @Test
    public void refusesBadPannaOrPointsAndClosedSessionWithoutSending() throws Exception {
        FullSangamActivity a = open("GOLD NIGHT", false);
        assertEquals("Enter 3-digit panna", add(a, "12", "456", "20"));
        assertEquals("Enter 3-digit panna", add(a, "123", "4x6", "20"));
        assertEquals("Enter valid points", add(a, "123", "456", "0"));
        a.etOpenPanna.setText("abc");
        a.etPoints.setText("20");
        // Here the click goes through a new ClickDispatcher with argument 1 instead of
        // performClick, and on that path the bad open panna is reported as a toast rather than as
        // a field error.
        new ClickDispatcher(1, a).onClick(a.findViewById(R.id.btnAdd));
        assertEquals("Open panna must be 3 digits", ShadowToast.getTextOfLatestToast());
        // No refused add put anything in the list, so the submit that follows must refuse an empty
        // list.
        assertTrue(a.bids.isEmpty());
        a.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Add at least one bid", ShadowToast.getTextOfLatestToast());

        // A menu opened before the open time: the screen itself refuses once that time has passed.
        FullSangamActivity closed = open("MILAN STAR", false);
        assertTrue(closed.isFinishing());
        assertEquals("Full Sangam requires Open session. Market is closed for Full Sangam.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requestCount("place_bid.php") + server.requestCount("place_bid_batch.php"));
    }
}
