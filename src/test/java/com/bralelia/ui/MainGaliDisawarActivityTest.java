/*
 * Drives the Gali Disawar market screen against the test backend after signing in, and checks its
 * list rows, its rate labels and the extras it passes to GamePlayActivity. The row, text, rate and
 * history helpers come from MainStarlineActivityTest. Each test builds its own backend and session
 * first, because the screen's loading depends on both.
 */
package com.bralelia.ui;

import android.content.Intent;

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

import static com.bralelia.ui.MainStarlineActivityTest.row;
import static com.bralelia.ui.MainStarlineActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10, Gali Disawar: rates, markets, play and the history buttons. */
@RunWith(RobolectricTestRunner.class)
public class MainGaliDisawarActivityTest {

    @Test
    public void listsRatesAndMarkets_playsOpenOnes_refusesClosedOne() throws Exception {
        BackendServer server = TestSupport.backend();
        TestSupport.signIn();
        // setup() runs the screen through resume, but the list fills only after the backend
        // answers, so row() waits for the adapter before it reads a row.
        MainGaliDisawarActivity a = Robolectric.buildActivity(MainGaliDisawarActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rvGaliGames);
        JsonObject disawar = GamePlayActivityTest.market("galidesawar", "DISAWAR");
        JsonObject ghaziabad = GamePlayActivityTest.market("galidesawar", "GHAZIABAD");
        // Each row reads as open time, status and result joined by " | ". Row 0 is closed for the
        // day and shows a result, while row 2 is still open only for the close session.
        assertEquals(disawar.get("open_time").getAsString() + " | CLOSED FOR TODAY | ***-4", texts(row(rv, 0)));
        assertEquals(ghaziabad.get("open_time").getAsString() + " | RUNNING FOR CLOSE | ***-*", texts(row(rv, 2)));
        assertTrue(texts(row(rv, 3)).endsWith(" | RUNNING FOR TODAY | ***-*"));
        assertEquals(5, rv.getAdapter().getItemCount());
        assertEquals("10-95 10-1400 10-2800 10-7000", MainStarlineActivityTest.rates(a));
        assertEquals("galidesawar", server.lastBody("get_games.php").get("market_type"));

        // A market running for close still opens the play screen, but it first shows a toast and
        // sets close_session_only, so GamePlayActivity can limit bids to that session.
        row(rv, 2).findViewById(R.id.btnPlayGame).performClick();
        assertEquals("Close session bidding window", ShadowToast.getTextOfLatestToast());
        Intent menu = shadowOf(a).getNextStartedActivity();
        assertEquals(GamePlayActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals(ghaziabad.get("id").getAsInt(), menu.getIntExtra("game_id", 0));
        assertEquals("GHAZIABAD", menu.getStringExtra("game_name"));
        assertEquals(ghaziabad.get("close_time").getAsString(), menu.getStringExtra("close_time"));
        assertTrue(menu.getBooleanExtra("is_gali_disawar", false));
        assertTrue(menu.getBooleanExtra("close_session_only", false));

        // Row 3, running for the whole day, opens with close_session_only false; the default of
        // true makes the check fail if the extra is missing.
        row(rv, 3).findViewById(R.id.btnPlayGame).performClick();
        menu = shadowOf(a).getNextStartedActivity();
        assertEquals("GALI", menu.getStringExtra("game_name"));
        assertFalse(menu.getBooleanExtra("close_session_only", true));

        // A closed market starts nothing and shows the reason in a toast.
        row(rv, 0).findViewById(R.id.btnPlayGame).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("Game is closed for today", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fallsBackToTheSegmentListWhenGetGamesFails() {
        BackendServer server = TestSupport.backend();
        // With get_games.php failing, the screen asks game-name.php with segment "3" and still
        // ends with five rows. The wait is needed because that second request completes after
        // setup.
        server.setFailing("get_games.php", true);
        TestSupport.signIn();
        RecyclerView rv = Robolectric.buildActivity(MainGaliDisawarActivity.class).setup().get().findViewById(R.id.rvGaliGames);
        TestSupport.idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 5);
        assertEquals("3", server.lastBody("game-name.php").get("s"));
    }

    @Test
    public void historyButtonsOpenGaliSections() {
        TestSupport.backend();
        TestSupport.signIn();
        MainGaliDisawarActivity a = Robolectric.buildActivity(MainGaliDisawarActivity.class).setup().get();
        MainStarlineActivityTest.history(a, R.id.btnGaliResultHistory, "GALI_DISAWAR_WIN", "Gali Disawar Win History");
        MainStarlineActivityTest.history(a, R.id.btnGaliBidHistory, "GALI_DISAWAR_BID", "Gali Disawar Bid History");
    }
}
