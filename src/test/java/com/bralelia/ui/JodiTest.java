/*
 * Robolectric tests cover the single-jodi screen. Each jodi and its points are added as a row,
 * rows can be deleted, and bids are placed through DigitGameMenu's helpers. add returns the toast
 * for each Add click. open waits until the points limit has loaded.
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
public class JodiTest {

    private static JodiActivity open() throws Exception {
        JodiActivity a = DigitGameMenu.start(JodiActivity.class, "main", "GOLD NIGHT", "btnJodi");
        // pointsLimit above 0 is taken as the sign that the limits have loaded.
        TestSupport.idleUntil(() -> a.pointsLimit > 0);
        return a;
    }

    /** Types a jodi and its points, taps Add and returns the screen's answer. */
    private static String add(JodiActivity a, String jodi, String points) {
        type(a, R.id.etJodi, jodi);
        type(a, R.id.etPoints, points);
        // Resetting first makes the wait below see this click's toast rather than an earlier one.
        ShadowToast.reset();
        a.findViewById(R.id.btnAdd).performClick();
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void jodiBidsArePlacedAndPaid() throws Exception {
        BackendServer server = TestSupport.backend();
        TestSupport.signIn();
        JodiActivity a = open();
        assertEquals("Bid added!", add(a, "12", "20"));
        add(a, "34", "30");
        add(a, "56", "40");
        RecyclerView rows = a.findViewById(R.id.rvBids);
        TestSupport.idleUntil(() -> rows.findViewHolderForAdapterPosition(2) != null);
        // Deleting row 2 drops 56, leaving 12 and 34 for the two-bid submission.
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btnDelete).performClick();
        DigitGameMenu.submitTwoBids(a, server, "2", "open", "12", "34");
    }

    @Test
    public void refusalsSendNothing() throws Exception {
        BackendServer server = TestSupport.backend();
        DigitGameMenu.signInPoor();
        JodiActivity a = open();
        // Out-of-range points are refused at Add, so the total stays 0.
        assertEquals("Minimum bid is ₹10", add(a, "12", "5"));
        assertEquals("Maximum bid is ₹10000", add(a, "12", "20000"));
        assertEquals("0", text(a, R.id.tvTotalBids));
        // 30 + 40 = 70 exceeds the low-balance user's funds, so placing is refused while both rows
        // stay.
        add(a, "12", "30");
        add(a, "34", "40");
        DigitGameMenu.refusedForBalance(a, server);
        assertEquals("2", text(a, R.id.tvTotalBids));
        DigitGameMenu.runPastSessions();
        assertTrue(a.isFinishing());
        assertEquals("Open session closed! Jodi betting is no longer available.", ShadowToast.getTextOfLatestToast());
    }
}
