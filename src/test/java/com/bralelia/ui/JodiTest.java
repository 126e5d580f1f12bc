package com.bralelia.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelia.R;
import com.bralelia.TestSupport;

import backend.BackendServer;

import java.util.List;
import java.util.Map;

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
        TestSupport.idleUntil(() -> a.pointsLimit > 0);
        return a;
    }

    /** Types a jodi and its points, taps Add and returns the screen's answer. */
    private static String add(JodiActivity a, String jodi, String points) {
        type(a, R.id.etJodi, jodi);
        type(a, R.id.etPoints, points);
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
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btnDelete).performClick();
        assertEquals("2", text(a, R.id.tvTotalBids));
        assertEquals("50", text(a, R.id.tvTotalPoints));
        a.findViewById(R.id.btnSubmit).performClick();
        TestSupport.idleUntil(a::isFinishing);
        assertEquals(950.0, server.balance(TestSupport.MOBILE), 0.001);
        List<Map<String, Object>> bids = server.bids(TestSupport.MOBILE);
        assertEquals(2, bids.size());
        assertEquals("GOLD NIGHT", bids.get(0).get("game_name"));
        assertEquals("2", bids.get(0).get("game_type"));
        assertEquals("open", bids.get(0).get("session"));
        assertEquals("12", bids.get(0).get("open_digit"));
        assertEquals("34", bids.get(1).get("open_digit"));
    }

    @Test
    public void refusalsSendNothing() throws Exception {
        BackendServer server = TestSupport.backend();
        DigitGameMenu.signInPoor();
        JodiActivity a = open();
        assertEquals("Minimum bid is ₹10", add(a, "12", "5"));
        assertEquals("Maximum bid is ₹10000", add(a, "12", "20000"));
        assertEquals("0", text(a, R.id.tvTotalBids));
        add(a, "12", "30");
        add(a, "34", "40");
        assertEquals(0xFFF44336, DigitGameMenu.totalColor(a, R.id.tvTotalPoints));
        a.findViewById(R.id.btnSubmit).performClick();
        TestSupport.idleUntil(() -> a.findViewById(R.id.btnSubmit).isEnabled());
        assertEquals("Insufficient balance. Available: ₹50.00", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requestCount("place_bid_batch.php"));
        assertEquals("2", text(a, R.id.tvTotalBids));
        DigitGameMenu.runPastSessions();
        assertTrue(a.isFinishing());
        assertEquals("Open session closed! Jodi betting is no longer available.", ShadowToast.getTextOfLatestToast());
    }
}
