/*
 * Checks the single-digit screen, where each digit has its own amount field, using the shared menu
 * helpers. The first case submits from a funded account on the main market. The second runs the
 * low-balance account through its refusals and ends with the screen closing after the sessions
 * pass. The third places a left-digit bid on the gali market and checks its game type.
 */
package com.bralelia.ui;

import com.bralelia.R;
import com.bralelia.TestSupport;

import backend.BackendServer;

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
public class SingleDigitTest {

    private static SingleDigitActivity open(String marketType, String market) throws Exception {
        SingleDigitActivity a = DigitGameMenu.start(SingleDigitActivity.class, marketType, market, "btnSingleDigit");
        // The screen is usable only once its points limit has loaded from the backend, so opening
        // waits for a positive value.
        TestSupport.idleUntil(() -> a.pointsLimit > 0);
        return a;
    }

    @Test
    public void bidsOnDigitsArePlacedAndPaid() throws Exception {
        BackendServer server = TestSupport.backend();
        TestSupport.signIn();
        SingleDigitActivity a = open("main", "GOLD NIGHT");
        // The wallet balance is loaded asynchronously, so the text is awaited before it is
        // asserted.
        TestSupport.idleUntil(() -> "₹1000.00".equals(text(a, R.id.tvWalletBalance)));
        assertEquals("₹1000.00", text(a, R.id.tvWalletBalance));
        type(a, R.id.etAmount3, "20");
        type(a, R.id.etAmount7, "30");
        type(a, R.id.etAmount5, "40");
        // Clearing digit 5's amount drops it from the bid, so only digits 3 and 7 are submitted.
        type(a, R.id.etAmount5, "");
        DigitGameMenu.submitTwoBids(a, server, "1", "open", "3", "7");
    }

    @Test
    public void refusalsSendNothingOrKeepTheBids() throws Exception {
        BackendServer server = TestSupport.backend();
        DigitGameMenu.signInPoor();
        SingleDigitActivity a = open("main", "GOLD NIGHT");
        type(a, R.id.etAmount1, "30");
        type(a, R.id.etAmount2, "40");
        DigitGameMenu.refusedForBalance(a, server);
        type(a, R.id.etAmount2, "");
        type(a, R.id.etAmount1, "5");
        a.findViewById(R.id.btnSubmit).performClick();
        // With the second amount cleared and the first at 5, exactly one single-bid request goes
        // out. Submit being enabled again shows the refusal has been handled, and the typed 5 is
        // left in place.
        TestSupport.idleUntil(() -> server.requestCount("place_bid.php") == 1 && a.findViewById(R.id.btnSubmit).isEnabled());
        assertEquals("Minimum bid is ₹10", ShadowToast.getTextOfLatestToast());
        assertEquals("5", text(a, R.id.etAmount1));
        assertEquals(50.0, server.balance(DigitGameMenu.POOR), 0.001);
        DigitGameMenu.runPastSessions();
        assertTrue(a.isFinishing());
        assertEquals("Close session closed! Market is now fully closed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galiLeftDigitSendsItsGameType() throws Exception {
        BackendServer server = TestSupport.backend();
        TestSupport.signIn();
        SingleDigitActivity a = open("galidesawar", "GALI");
        type(a, R.id.etAmount4, "10");
        a.findViewById(R.id.btnSubmit).performClick();
        // Only a successful submission finishes the activity, so finishing signals that the bid is
        // stored.
        TestSupport.idleUntil(a::isFinishing);
        Map<String, Object> bid = server.bids(TestSupport.MOBILE).get(0);
        assertEquals("GALI", bid.get("game_name"));
        // A bid from the gali market's single-digit button is stored as game type 8, with the
        // typed field's digit as its open digit.
        assertEquals("8", bid.get("game_type"));
        assertEquals("4", bid.get("open_digit"));
    }
}
