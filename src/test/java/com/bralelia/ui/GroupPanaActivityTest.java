/*
 * Robolectric tests drive the group-pana betting screen against an in-process backend and check
 * what the screen shows, the toast it answers with and what the backend recorded. Each test opens
 * the screen through start, which waits for the wallet to load. It then taps grid cells through
 * tapCell and submits through submit, which returns the toast. Each test creates its own backend
 * and sign-in, so the refusal test can sign in the low-balance user instead of the usual one.
 */
package com.bralelia.ui;

import android.content.Intent;
import android.widget.EditText;

import com.bralelia.R;
import com.bralelia.TestSupport;

import backend.BackendServer;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import static com.bralelia.ui.PannaActivityTest.clickForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupPanaActivityTest {

    /**
     * The balance arrives asynchronously, so this idles until the text is non-empty and no longer
     * "₹0.00"; balance assertions made sooner could read the zero value.
     */
    private static GroupPanaActivity start(Intent intent) {
        GroupPanaActivity a = Robolectric.buildActivity(GroupPanaActivity.class, intent).setup().get();
        TestSupport.idleUntil(() -> a.tvWalletBalance.getText().length() > 0 && !"₹0.00".contentEquals(a.tvWalletBalance.getText()));
        return a;
    }

    /**
     * The RecyclerView binds cells lazily, so this waits until a view holder exists at the
     * position before clicking its item view.
     */
    private static void tapCell(GroupPanaActivity a, int position) {
        TestSupport.idleUntil(() -> a.rvPanaGrid.findViewHolderForAdapterPosition(position) != null);
        a.rvPanaGrid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * The returned string is the toast captured by clickForToast, so callers compare it directly
     * with the screen's message.
     */
    private static String submit(GroupPanaActivity a, String points) {
        ((EditText) a.findViewById(R.id.etPoints)).setText(points);
        return clickForToast(a.findViewById(R.id.btnSubmit));
    }

    @Test
    public void placesTheChosenGroup() throws Exception {
        BackendServer server = TestSupport.backend();
        TestSupport.signIn();
        // DigitGameMenu.open builds the intent the group-pana card sends for this market, and the
        // signed-in user starts at ₹1000.00.
        GroupPanaActivity a = start(DigitGameMenu.open("main", "GOLD NIGHT", "btnGroupPana"));
        assertEquals("₹1000.00", a.tvWalletBalance.getText().toString());
        a.findViewById(R.id.sessionPillContainer).performClick();
        // The popup's listener is called directly with menu item 2, which switches the session
        // pill to CLOSE.
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(2));
        assertEquals("CLOSE", a.tvSessionPill.getText().toString());

        // Double pana fills the grid with 90 entries. Tapping 0, 1, 2 and then 1 again toggles
        // cell 1 off, which leaves cells 0 and 2 selected.
        a.findViewById(R.id.btnDoublePana).performClick();
        assertEquals(90, a.panas.size());
        tapCell(a, 0);
        tapCell(a, 1);
        tapCell(a, 2);
        tapCell(a, 1);
        ((EditText) a.findViewById(R.id.etPoints)).setText("20");
        assertEquals("2 selected", a.tvSelectedCount.getText().toString());
        // The preview is count times points, so 2 × 20 = 40, and the total field shows the same
        // 40.
        assertEquals("2 × 20 = 40", a.tvTotalPreview.getText().toString());
        assertEquals("40", a.tvTotalPoints.getText().toString());

        // On success the activity finishes and both bids go in one batch request, so the balance
        // falls from 1000 by 40 to 960.
        assertEquals("2 bids placed successfully!", submit(a, "20"));
        assertTrue(a.isFinishing());
        assertEquals(1, server.requestCount("place_bid_batch.php"));
        assertEquals(960.0, server.balance(TestSupport.MOBILE), 0.001);
        assertEquals(2, server.bids(TestSupport.MOBILE).size());
        // The second recorded bid is grid cell 2. It carries game type "4", the close session
        // chosen earlier, and the pana in close_panna.
        Map<String, Object> bid = server.bids(TestSupport.MOBILE).get(1);
        assertEquals("4", bid.get("game_type"));
        assertEquals("close", bid.get("session"));
        assertEquals(a.panas.get(2), bid.get("close_panna"));
    }

    @Test
    public void refusesWithTheScreensMessage() throws Exception {
        BackendServer server = TestSupport.backend();
        // signInPoor signs in the user whose available balance the later refusal reports as
        // ₹50.00.
        PannaActivityTest.signInPoor();
        GroupPanaActivity a = start(DigitGameMenu.open("main", "GOLD NIGHT", "btnGroupPana"));
        // With nothing selected, submit refuses before any amount check.
        assertEquals("Please select at least one Pana", submit(a, "20"));
        tapCell(a, 0);
        // Switching to triple pana drops the cell picked in the previous mode, so the count
        // returns to 0.
        a.findViewById(R.id.btnTriplePana).performClick();
        assertEquals("0 selected", a.tvSelectedCount.getText().toString());
        a.findViewById(R.id.btnSelectAll).performClick();
        // The range checks run on the selected set: 5 is below the ₹10 minimum and 20000 is above
        // the ₹10000 maximum.
        assertEquals("Minimum bid is ₹10", submit(a, "5"));
        assertEquals("Maximum bid is ₹10000", submit(a, "20000"));
        ((EditText) a.findViewById(R.id.etPoints)).setText("10");
        // With 10 points on the 10 selected panas the total is 100, which exceeds ₹50, and the
        // total text takes the colour asserted here.
        assertEquals(-769226, a.tvTotalPoints.getCurrentTextColor());
        assertEquals("Insufficient balance. Available: ₹50.00", submit(a, "10"));
        // A refusal for balance keeps the selection.
        assertEquals(10, a.selectedPanas.size());

        // SUN BAZAR's open session has already closed, so the message carries a fixed prefix
        // followed by the closing time.
        GroupPanaActivity closed = start(DigitGameMenu.open("main", "SUN BAZAR", "btnGroupPana"));
        tapCell(closed, 0);
        assertTrue(submit(closed, "10").startsWith("Open session is closed! Closed at "));
        // None of the refusals above reached either bid endpoint.
        assertEquals(0, server.requestCount("place_bid.php") + server.requestCount("place_bid_batch.php"));
    }

    @Test
    public void serverRefusalKeepsTheBids() throws Exception {
        BackendServer server = TestSupport.backend();
        TestSupport.signIn();
        // A market the server has dropped since the market list was loaded.
        GroupPanaActivity a = start(DigitGameMenu.open("main", "GOLD NIGHT", "btnGroupPana").putExtra("game_name", "OLD NIGHT"));
        // With a single cell selected, submit goes through place_bid.php and not the batch
        // endpoint. The server's refusal text is shown verbatim.
        tapCell(a, 3);
        assertEquals("Unknown market: OLD NIGHT", submit(a, "10"));
        assertEquals(1, server.requestCount("place_bid.php"));
        // After the server refuses, the selection stays, the screen stays open and the balance is
        // untouched at 1000.
        assertEquals(1, a.selectedPanas.size());
        assertFalse(a.isFinishing());
        assertEquals(1000.0, server.balance(TestSupport.MOBILE), 0.001);
    }
}
