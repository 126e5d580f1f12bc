/*
 * Robolectric tests cover the jodi-bulk screen. Jodis are typed one at a time into a chip list
 * that shares one points value, and the bids are placed and checked through DigitGameMenu's
 * helpers. open waits for the wallet balance before any test proceeds.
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
public class JodiBulkTest {

    private static JodiBulkActivity open() throws Exception {
        JodiBulkActivity a = DigitGameMenu.start(JodiBulkActivity.class, "main", "GOLD NIGHT", "btnJodiBulk");
        // A positive balance is taken as the sign that the wallet has loaded.
        TestSupport.idleUntil(() -> a.balance > 0);
        return a;
    }

    @Test
    public void jodisArePlacedAndPaid() throws Exception {
        BackendServer server = TestSupport.backend();
        TestSupport.signIn();
        JodiBulkActivity a = open();
        type(a, R.id.etJodi, "12");
        type(a, R.id.etJodi, "34");
        type(a, R.id.etJodi, "56");
        RecyclerView chips = a.findViewById(R.id.rvJodis);
        TestSupport.idleUntil(() -> chips.findViewHolderForAdapterPosition(2) != null);
        // Removing chip 2 drops 56, leaving 12 and 34 at 25 points each for the two-bid
        // submission.
        chips.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btnRemove).performClick();
        type(a, R.id.etPoints, "25");
        DigitGameMenu.submitTwoBids(a, server, "2", "open", "12", "34");
    }

    @Test
    public void refusalsSendNothingOrKeepTheBids() throws Exception {
        BackendServer server = TestSupport.backend();
        DigitGameMenu.signInPoor();
        JodiBulkActivity a = open();
        type(a, R.id.etJodi, "12");
        type(a, R.id.etJodi, "34");
        type(a, R.id.etPoints, "30");
        // Two jodis at 30 each cost 60, more than the low-balance user holds.
        DigitGameMenu.refusedForBalance(a, server);
        type(a, R.id.etPoints, "5");
        a.findViewById(R.id.btnSubmit).performClick();
        // Waits until one batch request has been counted and submit is enabled again before
        // reading the minimum-bid toast.
        TestSupport.idleUntil(() -> server.requestCount("place_bid_batch.php") == 1 && a.findViewById(R.id.btnSubmit).isEnabled());
        assertEquals("Minimum bid is ₹10", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(a, R.id.tvTotalBids));
        // The two jodis stay listed and the balance stays at 50.
        assertEquals(50.0, server.balance(DigitGameMenu.POOR), 0.001);
        DigitGameMenu.runPastSessions();
        // Once sessions have passed, the screen finishes with its closed message.
        assertTrue(a.isFinishing());
        assertEquals("Jodi betting is now closed!", ShadowToast.getTextOfLatestToast());
    }
}
