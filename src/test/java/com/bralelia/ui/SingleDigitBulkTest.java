/*
 * Checks the bulk single-digit screen, opened from the main-market game menu, using the shared
 * steps in DigitGameMenu. One case picks the close session from the pill's popup, then taps digits
 * and submits. The other signs in the low-balance account. It meets a balance refusal, then a
 * server-side minimum refusal, and finally the screen closing once the sessions have passed.
 */
package com.bralelia.ui;

import android.widget.PopupMenu;

import com.bralelia.R;
import com.bralelia.TestSupport;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import static com.bralelia.ui.DigitGameMenu.text;
import static com.bralelia.ui.DigitGameMenu.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SingleDigitBulkTest {

    private static SingleDigitBulkActivity open() throws Exception {
        SingleDigitBulkActivity a = DigitGameMenu.start(SingleDigitBulkActivity.class, "main", "GOLD NIGHT", "btnSingleDigitBulk");
        // The points limit loads from the backend. Both cases wait for it to become positive
        // before they touch the screen.
        TestSupport.idleUntil(() -> a.pointsLimit > 0);
        return a;
    }

    @Test
    public void closeSessionDigitsArePlacedAndPaid() throws Exception {
        BackendServer server = TestSupport.backend();
        TestSupport.signIn();
        SingleDigitBulkActivity a = open();
        a.findViewById(R.id.sessionPillContainer).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Item 2 of the popup is the close entry, as the pill text then shows. The listener is
        // invoked directly on the shadow's menu.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(2));
        assertEquals("CLOSE", text(a, R.id.tvSessionPill));
        // Digit 5 is tapped twice, and the helper expects bids on only 2 and 8, so the second tap
        // takes 5 back out.
        a.findViewById(R.id.btnDigit2).performClick();
        a.findViewById(R.id.btnDigit5).performClick();
        a.findViewById(R.id.btnDigit8).performClick();
        a.findViewById(R.id.btnDigit5).performClick();
        type(a, R.id.etPoints, "25");
        DigitGameMenu.submitTwoBids(a, server, "1", "close", "2", "8");
    }

    @Test
    public void refusalsSendNothingOrKeepTheBids() throws Exception {
        BackendServer server = TestSupport.backend();
        DigitGameMenu.signInPoor();
        SingleDigitBulkActivity a = open();
        a.findViewById(R.id.btnDigit1).performClick();
        a.findViewById(R.id.btnDigit3).performClick();
        type(a, R.id.etPoints, "30");
        DigitGameMenu.refusedForBalance(a, server);
        type(a, R.id.etPoints, "5");
        a.findViewById(R.id.btnSubmit).performClick();
        // Points of 5 pass the local checks and reach the batch endpoint once. The wait also
        // requires submit to be enabled again, which shows the refusal has been handled. Both bids
        // are kept, and the balance stays at 50.
        TestSupport.idleUntil(() -> server.requestCount("place_bid_batch.php") == 1 && a.findViewById(R.id.btnSubmit).isEnabled());
        assertEquals("Minimum bid is ₹10", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(a, R.id.tvTotalBids));
        assertEquals(50.0, server.balance(DigitGameMenu.POOR), 0.001);
        DigitGameMenu.runPastSessions();
        assertTrue(a.isFinishing());
        assertEquals("Close session closed! Market is now fully closed.", ShadowToast.getTextOfLatestToast());
    }
}
