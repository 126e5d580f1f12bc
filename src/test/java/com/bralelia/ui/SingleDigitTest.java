package com.bralelia.ui;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.bralelia.R;
import com.bralelia.TestSupport;

import app.update.PrefManager;

import backend.BackendServer;

import java.time.Duration;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SingleDigitTest {

    private static SingleDigitActivity open(String marketType, String market, String card) throws Exception {
        SingleDigitActivity a = Robolectric.buildActivity(SingleDigitActivity.class,
                DigitGameMenu.open(marketType, market, card)).setup().get();
        TestSupport.idleUntil(() -> a.pointsLimit > 0);
        return a;
    }

    private static void type(SingleDigitActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void bidsOnDigitsArePlacedAndPaid() throws Exception {
        BackendServer server = TestSupport.backend();
        TestSupport.signIn();
        SingleDigitActivity a = open("main", "GOLD NIGHT", "btnSingleDigit");
        assertEquals("₹1000.00", ((TextView) a.findViewById(R.id.tvWalletBalance)).getText().toString());
        type(a, R.id.etAmount3, "20");
        type(a, R.id.etAmount7, "30");
        type(a, R.id.etAmount5, "40");
        type(a, R.id.etAmount5, "");
        assertEquals("2", ((TextView) a.findViewById(R.id.tvTotalBids)).getText().toString());
        assertEquals("50", ((TextView) a.findViewById(R.id.tvTotalPoints)).getText().toString());
        a.findViewById(R.id.btnSubmit).performClick();
        TestSupport.idleUntil(a::isFinishing);
        assertEquals(950.0, server.balance(TestSupport.MOBILE), 0.001);
        List<Map<String, Object>> bids = server.bids(TestSupport.MOBILE);
        assertEquals(2, bids.size());
        assertEquals("GOLD NIGHT", bids.get(0).get("game_name"));
        assertEquals("1", bids.get(0).get("game_type"));
        assertEquals("open", bids.get(0).get("session"));
        assertEquals("3", bids.get(0).get("open_digit"));
        assertEquals("7", bids.get(1).get("open_digit"));
    }

    @Test
    public void refusalsSendNothingOrKeepTheBids() throws Exception {
        BackendServer server = TestSupport.backend();
        new PrefManager(RuntimeEnvironment.getApplication()).saveUser(2, "Second User", "9123456780", "50.00");
        SingleDigitActivity a = open("main", "GOLD NIGHT", "btnSingleDigit");
        type(a, R.id.etAmount1, "30");
        type(a, R.id.etAmount2, "40");
        assertEquals(0xFFF44336, ((TextView) a.findViewById(R.id.tvTotalPoints)).getCurrentTextColor());
        a.findViewById(R.id.btnSubmit).performClick();
        TestSupport.idleUntil(() -> a.findViewById(R.id.btnSubmit).isEnabled());
        assertEquals("Insufficient balance. Available: ₹50.00", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requestCount("place_bid_batch.php"));
        type(a, R.id.etAmount2, "");
        type(a, R.id.etAmount1, "5");
        a.findViewById(R.id.btnSubmit).performClick();
        TestSupport.idleUntil(() -> server.requestCount("place_bid.php") == 1 && a.findViewById(R.id.btnSubmit).isEnabled());
        assertEquals("Minimum bid is ₹10", ShadowToast.getTextOfLatestToast());
        assertEquals("5", ((EditText) a.findViewById(R.id.etAmount1)).getText().toString());
        assertEquals(50.0, server.balance("9123456780"), 0.001);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(4));
        assertTrue(a.isFinishing());
        assertEquals("Close session closed! Market is now fully closed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galiLeftDigitSendsItsGameType() throws Exception {
        BackendServer server = TestSupport.backend();
        TestSupport.signIn();
        SingleDigitActivity a = open("galidesawar", "GALI", "btnSingleDigit");
        type(a, R.id.etAmount4, "10");
        a.findViewById(R.id.btnSubmit).performClick();
        TestSupport.idleUntil(a::isFinishing);
        Map<String, Object> bid = server.bids(TestSupport.MOBILE).get(0);
        assertEquals("8", bid.get("game_type"));
        assertEquals("4", bid.get("open_digit"));
        assertEquals("GALI", server.lastBody("place_bid.php").get("game_name"));
    }
}
