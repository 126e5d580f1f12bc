package com.bralelia.ui;

import android.widget.PopupMenu;

import com.bralelia.R;
import com.bralelia.TestSupport;

import backend.BackendServer;

import java.util.List;
import java.util.Map;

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
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(2));
        assertEquals("CLOSE", text(a, R.id.tvSessionPill));
        a.findViewById(R.id.btnDigit2).performClick();
        a.findViewById(R.id.btnDigit5).performClick();
        a.findViewById(R.id.btnDigit8).performClick();
        a.findViewById(R.id.btnDigit5).performClick();
        type(a, R.id.etPoints, "25");
        assertEquals("2", text(a, R.id.tvTotalBids));
        assertEquals("50", text(a, R.id.tvTotalPoints));
        a.findViewById(R.id.btnSubmit).performClick();
        TestSupport.idleUntil(a::isFinishing);
        assertEquals(950.0, server.balance(TestSupport.MOBILE), 0.001);
        List<Map<String, Object>> bids = server.bids(TestSupport.MOBILE);
        assertEquals(2, bids.size());
        assertEquals("GOLD NIGHT", bids.get(0).get("game_name"));
        assertEquals("1", bids.get(0).get("game_type"));
        assertEquals("close", bids.get(0).get("session"));
        assertEquals("2", bids.get(0).get("close_digit"));
        assertEquals("8", bids.get(1).get("close_digit"));
    }

    @Test
    public void refusalsSendNothingOrKeepTheBids() throws Exception {
        BackendServer server = TestSupport.backend();
        DigitGameMenu.signInPoor();
        SingleDigitBulkActivity a = open();
        a.findViewById(R.id.btnDigit1).performClick();
        a.findViewById(R.id.btnDigit3).performClick();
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
        assertEquals("Close session closed! Market is now fully closed.", ShadowToast.getTextOfLatestToast());
    }
}
