/*
 * Drives the Starline market screen after signing in to the test backend, and provides static
 * helpers that the Gali Disawar test reuses. row lays out the list and returns one row's view,
 * texts and rates flatten a row or the rate panel into strings, and history follows a history
 * button into WinningActivity. Assertions in both test classes compare those flattened strings, so
 * changing their separators or field order breaks both.
 */
package com.bralelia.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelia.R;
import com.bralelia.TestSupport;
import com.google.gson.JsonObject;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10, Starline: rates, slots, play and the history buttons. */
@RunWith(RobolectricTestRunner.class)
public class MainStarlineActivityTest {

    /** Row i of the laid-out list once the list has loaded: its time, status and result texts. */
    static View row(RecyclerView rv, int i) {
        // Waits for the adapter because the list is filled only after the market request answers.
        TestSupport.idleUntil(() -> rv.getAdapter() != null);
        // A view holder exists only for a row that has been laid out, so the list is measured and
        // laid out at an exact 1080 by 20000 size, tall enough for every row here; without this,
        // findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Joins time, status and result with " | ", for example "<open time> | CLOSED FOR TODAY |
     * 246-2".
     */
    static String texts(View row) {
        return ((TextView) row.findViewById(R.id.tvSlotTime)).getText() + " | " + ((TextView) row.findViewById(R.id.tvSlotStatus)).getText()
                + " | " + ((TextView) row.findViewById(R.id.tvSlotResult)).getText();
    }

    /**
     * Joins the four rate labels, from single digit to triple panna, with single spaces; on the
     * seed data this gives "10-95 10-1400 10-2800 10-7000".
     */
    static String rates(Activity a) {
        return ((TextView) a.findViewById(R.id.tvRateSingleDigit)).getText() + " " + ((TextView) a.findViewById(R.id.tvRateSinglePanna)).getText()
                + " " + ((TextView) a.findViewById(R.id.tvRateDoublePanna)).getText() + " " + ((TextView) a.findViewById(R.id.tvRateTriplePanna)).getText();
    }

    /** Clicks a history button, checks the WinningActivity section it asks for, and opens it there. */
    static void history(Activity a, int button, String section, String title) {
        // The click only records the started intent. Building WinningActivity from that same
        // intent then checks, through the toolbar title, that the section extra is honoured.
        a.findViewById(button).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(WinningActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(section, intent.getStringExtra("extra_initial_section"));
        WinningActivity w = Robolectric.buildActivity(WinningActivity.class, intent).setup().get();
        assertEquals(title, ((TextView) w.findViewById(R.id.tvToolbarTitle)).getText().toString());
    }

    @Test
    public void listsRatesAndSlots_playsOpenSlot_refusesClosedOne() throws Exception {
        BackendServer server = TestSupport.backend();
        TestSupport.signIn();
        MainStarlineActivity a = Robolectric.buildActivity(MainStarlineActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rvStarlineGames);
        JsonObject drawn = GamePlayActivityTest.market("starline", "101"), open = GamePlayActivityTest.market("starline", "103");
        // Slot 101 has already been drawn and shows its result, while slot 103 is still open and
        // shows placeholders.
        assertEquals(drawn.get("open_time").getAsString() + " | CLOSED FOR TODAY | 246-2", texts(row(rv, 0)));
        assertEquals(open.get("open_time").getAsString() + " | RUNNING FOR TODAY | ***-*", texts(row(rv, 2)));
        assertEquals(6, rv.getAdapter().getItemCount());
        assertEquals("10-95 10-1400 10-2800 10-7000", rates(a));
        assertEquals("starline", server.lastBody("get_games.php").get("market_type"));
        // When get_games.php succeeds, the screen must not also ask for the fallback segment list.
        assertEquals(0, server.requestCount("game-name.php"));

        row(rv, 2).findViewById(R.id.btnPlayGame).performClick();
        Intent menu = shadowOf(a).getNextStartedActivity();
        assertEquals(GamePlayActivity.class.getName(), menu.getComponent().getClassName());
        // 103 is the id of the open slot fetched above, so the intent carries the market's own id.
        assertEquals(103, menu.getIntExtra("game_id", 0));
        assertEquals(open.get("game_name").getAsString(), menu.getStringExtra("game_name"));
        assertEquals(open.get("open_time").getAsString(), menu.getStringExtra("open_time"));
        assertEquals(open.get("close_time").getAsString(), menu.getStringExtra("close_time"));
        assertTrue(menu.getBooleanExtra("is_starline", false));
        // Starline slots are not close-session-only; the default of true makes the check fail when
        // the extra is absent.
        assertFalse(menu.getBooleanExtra("close_session_only", true));

        row(rv, 0).findViewById(R.id.btnPlayGame).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        // A drawn slot starts nothing and shows this toast instead.
        assertEquals("Betting CLOSED", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fallsBackToTheSegmentListWhenGetGamesFails() {
        BackendServer server = TestSupport.backend();
        server.setFailing("get_games.php", true);
        TestSupport.signIn();
        RecyclerView rv = Robolectric.buildActivity(MainStarlineActivity.class).setup().get().findViewById(R.id.rvStarlineGames);
        // Segment "2" is the Starline fallback, where Gali Disawar uses "3"; the wait lasts until
        // all six rows arrive from that second request.
        TestSupport.idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 6);
        assertEquals("2", server.lastBody("game-name.php").get("s"));
    }

    @Test
    public void historyButtonsOpenStarlineSections() {
        TestSupport.backend();
        TestSupport.signIn();
        MainStarlineActivity a = Robolectric.buildActivity(MainStarlineActivity.class).setup().get();
        history(a, R.id.btnStarlineResultHistory, "STARLINE_WIN", "Starline Win History");
        history(a, R.id.btnStarlineBidHistory, "STARLINE_BID", "Starline Bid History");
    }
}
