package com.bralelia.ui;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
public class JodiBulkTest {

    private static JodiBulkActivity open() throws Exception {
        JodiBulkActivity a = Robolectric.buildActivity(JodiBulkActivity.class,
                DigitGameMenu.open("main", "GOLD NIGHT", "btnJodiBulk")).setup().get();
        TestSupport.idleUntil(() -> a.balance > 0);
        return a;
    }

    private static void type(JodiBulkActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(JodiBulkActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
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
        new PrefManager(RuntimeEnvironment.getApplication()).saveUser(2, "Second User", "9123456780", "50.00");
        JodiBulkActivity a = open();
        type(a, R.id.etJodi, "12");
        type(a, R.id.etJodi, "34");
        type(a, R.id.etPoints, "30");
        assertEquals(0xFFF44336, ((TextView) a.findViewById(R.id.tvTotalPoints)).getCurrentTextColor());
        a.findViewById(R.id.btnSubmit).performClick();
        TestSupport.idleUntil(() -> a.findViewById(R.id.btnSubmit).isEnabled());
        assertEquals("Insufficient balance. Available: ₹50.00", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requestCount("place_bid_batch.php"));
        type(a, R.id.etPoints, "5");
        a.findViewById(R.id.btnSubmit).performClick();
        TestSupport.idleUntil(() -> server.requestCount("place_bid_batch.php") == 1 && a.findViewById(R.id.btnSubmit).isEnabled());
        assertEquals("Minimum bid is ₹10", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(a, R.id.tvTotalBids));
        assertEquals(50.0, server.balance("9123456780"), 0.001);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        assertTrue(a.isFinishing());
        assertEquals("Jodi betting is now closed!", ShadowToast.getTextOfLatestToast());
    }
}
