/*
 * Drives the Group Jodi grid from the GOLD NIGHT menu card. Tapping cells toggles jodis, the
 * points apply to each selected jodi, and submit goes through the shared DigitGameMenu checks. One
 * test places two bids. The other covers an over-balance refusal, a server refusal that keeps the
 * selection, and the screen closing itself once the sessions end.
 */
package com.bralelia.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelia.R;
import com.bralelia.TestSupport;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.bralelia.ui.DigitGameMenu.text;
import static com.bralelia.ui.DigitGameMenu.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GroupJodiTest {

    private static GroupJodiActivity open() throws Exception {
        GroupJodiActivity a = DigitGameMenu.start(GroupJodiActivity.class, "main", "GOLD NIGHT", "btnGroupJodi");
        // Waits for pointsLimit to load so the totals and checks run against it.
        TestSupport.idleUntil(() -> a.pointsLimit > 0);
        return a;
    }

    /** Taps the grid cell of a jodi. */
    private static void tap(GroupJodiActivity a, int jodi) {
        RecyclerView grid = a.findViewById(R.id.rvJodiGrid);
        // The adapter position equals the jodi number, so position 3 is jodi "03"; the wait lets
        // the grid lay out the cell first.
        TestSupport.idleUntil(() -> grid.findViewHolderForAdapterPosition(jodi) != null);
        grid.findViewHolderForAdapterPosition(jodi).itemView.performClick();
    }

    @Test
    public void selectedJodisArePlacedAndPaid() throws Exception {
        BackendServer server = TestSupport.backend();
        TestSupport.signIn();
        GroupJodiActivity a = open();
        tap(a, 3);
        tap(a, 7);
        tap(a, 9);
        // The second tap on 7 deselects it, leaving 03 and 09. At 25 each that is 2 bids and 50
        // points, so the wallet drops to 950.
        tap(a, 7);
        type(a, R.id.etPoints, "25");
        DigitGameMenu.submitTwoBids(a, server, "2", "open", "03", "09");
    }

    @Test
    public void refusalsSendNothingOrKeepTheBids() throws Exception {
        BackendServer server = TestSupport.backend();
        DigitGameMenu.signInPoor();
        GroupJodiActivity a = open();
        // Select all picks all 100 jodis, and at 10 each the 1000 total is far above the 50
        // wallet.
        a.findViewById(R.id.btnSelectAll).performClick();
        type(a, R.id.etPoints, "10");
        assertEquals("100", text(a, R.id.tvTotalBids));
        DigitGameMenu.refusedForBalance(a, server);
        a.findViewById(R.id.btnClearAll).performClick();
        tap(a, 5);
        tap(a, 6);
        type(a, R.id.etPoints, "5");
        a.findViewById(R.id.btnSubmit).performClick();
        // The 5-point bids reach the server once and it refuses them, while the selection of 2 and
        // the 50 wallet remain.
        TestSupport.idleUntil(() -> server.requestCount("place_bid_batch.php") == 1 && a.findViewById(R.id.btnSubmit).isEnabled());
        assertEquals("Minimum bid is ₹10", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(a, R.id.tvTotalBids));
        assertEquals(50.0, server.balance(DigitGameMenu.POOR), 0.001);
        // Five hours on the clock pass both GOLD NIGHT sessions, after which the screen is
        // finishing and shows the closing toast.
        DigitGameMenu.runPastSessions();
        assertTrue(a.isFinishing());
        assertEquals("Jodi betting is now closed!", ShadowToast.getTextOfLatestToast());
    }
}
