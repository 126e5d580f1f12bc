/*
 * Exercises the single-pana bulk screen. The screen takes a digit and a points value and sends one
 * batch request holding a bid for each pana in that digit's group. Helpers sign in the low-balance
 * account straight into preferences, start the screen from the main-market menu and wait for its
 * limit, and read view text or the next toast. Cases cover a close-session batch with one pana
 * removed, local refusals that send nothing, and a server refusal that keeps the list.
 */
package com.bralelia.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bralelia.R;
import com.bralelia.TestSupport;

import app.update.PrefManager;
import backend.BackendServer;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SinglePanaBulkActivityTest {

    /** Signs in the seed account with balance 50, the way login does. */
    static void signInPoor() {
        PrefManager prefs = new PrefManager(RuntimeEnvironment.getApplication());
        // The balance is stored as the string 50.00, which the insufficient-balance message later
        // shows as ₹50.00.
        prefs.saveUser(2, "Second User", "9123456780", "50.00");
        prefs.prefs.edit().putBoolean("is_logged_in", true).apply();
    }

    /** Clicks the view and returns the toast it leads to. */
    static String clickForToast(View view) {
        // The count is taken before the click, so a toast left from an earlier step cannot satisfy
        // the wait.
        int shown = ShadowToast.shownToastCount();
        view.performClick();
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    static SinglePanaBulkActivity start(String market) throws Exception {
        SinglePanaBulkActivity a = Robolectric.buildActivity(SinglePanaBulkActivity.class, DigitGameMenu.open("main", market, "btnSinglePannaBulk")).setup().get();
        TestSupport.idleUntil(() -> a.maxTotalPoints > 0);
        return a;
    }

    static String text(SinglePanaBulkActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void placesThePanasOfTheChosenDigitInTheChosenSession() throws Exception {
        BackendServer server = TestSupport.backend();
        TestSupport.signIn();
        SinglePanaBulkActivity a = start("GOLD NIGHT");
        TestSupport.idleUntil(() -> "₹1000.00".equals(text(a, R.id.tvWalletBalance)));
        assertEquals("₹1000.00", text(a, R.id.tvWalletBalance));
        a.findViewById(R.id.sessionPillContainer).performClick();
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(2));
        assertEquals("CLOSE", text(a, R.id.tvSessionPill));

        a.findViewById(R.id.btnDigit3).performClick();
        ((EditText) a.findViewById(R.id.etPoints)).setText("10");
        // Digit 3 fills 12 panas, and at 10 points each the preview reads 12 x 10 = 120.
        assertEquals("12 Panas", text(a, R.id.tvPanaCount));
        assertEquals("12 Panas x ₹10 = ₹120", text(a, R.id.tvTotalPreview));
        assertEquals(0xFF000000, ((TextView) a.findViewById(R.id.tvTotalPoints)).getCurrentTextColor());
        // RecyclerView binds rows on a later layout pass, so the first holder is awaited before
        // its remove button is pressed.
        TestSupport.idleUntil(() -> a.panaRecyclerView.findViewHolderForAdapterPosition(0) != null);
        String removed = a.selectedPanas.get(0);
        a.panaRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnRemove).performClick();
        // Removing one pana leaves 11 bids and 11 x 10 = 110 points.
        assertEquals("11", text(a, R.id.tvTotalBids));
        assertEquals("110", text(a, R.id.tvTotalPoints));

        assertEquals("11 bids placed successfully!", clickForToast(a.findViewById(R.id.btnSubmit)));
        assertTrue(a.isFinishing());
        assertEquals(1, server.requestCount("place_bid_batch.php"));
        // The single batch request charged 110, taking the balance from 1000 to 890.
        assertEquals(890.0, server.balance(TestSupport.MOBILE), 0.001);
        assertEquals(11, server.bids(TestSupport.MOBILE).size());
        for (Map<String, Object> bid : server.bids(TestSupport.MOBILE)) {
            assertEquals("3", bid.get("game_type"));
            assertEquals("close", bid.get("session"));
            String pana = (String) bid.get("close_panna");
            // Every stored bid is game type 3 in the close session, with a close pana from digit
            // 3's group other than the removed one.
            assertTrue(pana, SinglePanaBulkActivity.panaGroups.get(3).contains(pana) && !pana.equals(removed));
        }
        assertTrue(server.bids(TestSupport.MOBILE).stream().anyMatch(b -> "670".equals(b.get("close_panna"))));
    }

    @Test
    public void refusesWithTheScreensMessage() throws Exception {
        BackendServer server = TestSupport.backend();
        signInPoor();
        SinglePanaBulkActivity a = start("GOLD NIGHT");
        // With no digit chosen, the screen refuses before it looks at points or balance.
        assertEquals("Please select at least one digit to add Panas", clickForToast(a.findViewById(R.id.btnSubmit)));
        a.findViewById(R.id.btnDigit1).performClick();
        ((EditText) a.findViewById(R.id.etPoints)).setText("0");
        assertEquals("Please enter valid points", clickForToast(a.findViewById(R.id.btnSubmit)));
        ((EditText) a.findViewById(R.id.etPoints)).setText("10");
        // The total text leaves the black used within the balance once 12 x 10 = 120 exceeds the
        // balance of 50.
        assertEquals(-769226, ((TextView) a.findViewById(R.id.tvTotalPoints)).getCurrentTextColor());
        assertEquals("Insufficient balance. Available: ₹50.00", clickForToast(a.findViewById(R.id.btnSubmit)));
        assertEquals(12, a.selectedPanas.size());

        // SUN BAZAR's open session has already closed, so submission is refused with its closing
        // time and nothing is sent.
        SinglePanaBulkActivity closed = start("SUN BAZAR");
        closed.findViewById(R.id.btnDigit1).performClick();
        ((EditText) closed.findViewById(R.id.etPoints)).setText("10");
        assertTrue(clickForToast(closed.findViewById(R.id.btnSubmit)).startsWith("Open session is closed! Closed at "));
        // Neither bid endpoint received any request from these refusals, and the balance is still
        // 50.
        assertEquals(0, server.requestCount("place_bid.php") + server.requestCount("place_bid_batch.php"));
        assertEquals(50.0, server.balance("9123456780"), 0.001);
    }

    @Test
    public void serverRefusalKeepsThePanas() throws Exception {
        BackendServer server = TestSupport.backend();
        TestSupport.signIn();
        SinglePanaBulkActivity a = start("GOLD NIGHT");
        a.findViewById(R.id.btnDigit7).performClick();
        ((EditText) a.findViewById(R.id.etPoints)).setText("5");
        // Points of 5 pass the local checks, so this refusal comes from the batch endpoint's
        // minimum of 10.
        assertEquals("Minimum bid is ₹10", clickForToast(a.findViewById(R.id.btnSubmit)));
        assertEquals(1, server.requestCount("place_bid_batch.php"));
        assertEquals(12, a.selectedPanas.size());
        assertFalse(a.isFinishing());
        // After the server refusal the screen stays open with submit enabled and all panas kept.
        assertTrue(a.submitButton.isEnabled());
        assertEquals(1000.0, server.balance(TestSupport.MOBILE), 0.001);
    }
}
