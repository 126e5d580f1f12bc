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
public class JodiBulkTest {

    private static JodiBulkActivity open() throws Exception {
        JodiBulkActivity a = DigitGameMenu.start(JodiBulkActivity.class, "main", "GOLD NIGHT", "btnJodiBulk");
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
        chips.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btnRemove).performClick();
        type(a, R.id.etPoints, "25");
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
    public void refusalsSendNothingOrKeepTheBids() throws Exception {
        BackendServer server = TestSupport.backend();
        DigitGameMenu.signInPoor();
        JodiBulkActivity a = open();
        type(a, R.id.etJodi, "12");
        type(a, R.id.etJodi, "34");
        type(a, R.id.etPoints, "30");
        assertEquals(0xFFF44336, DigitGameMenu.totalColor(a, R.id.tvTotalPoints));
        a.findViewById(R.id.btnSubmit).performClick();
        TestSupport.idleUntil(() -> a.findViewById(R.id.btnSubmit).isEnabled());
        assertEquals("Insufficient balance. Available: ₹50.00", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requestCount("place_bid_batch.php"));
        type(a, R.id.etPoints, "5");
        a.findViewById(R.id.btnSubmit).performClick();
        TestSupport.idleUntil(() -> server.requestCount("place_bid_batch.php") == 1 && a.findViewById(R.id.btnSubmit).isEnabled());
        assertEquals("Minimum bid is ₹10", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(a, R.id.tvTotalBids));
        assertEquals(50.0, server.balance(DigitGameMenu.POOR), 0.001);
        DigitGameMenu.runPastSessions();
        assertTrue(a.isFinishing());
        assertEquals("Jodi betting is now closed!", ShadowToast.getTextOfLatestToast());
    }
}
