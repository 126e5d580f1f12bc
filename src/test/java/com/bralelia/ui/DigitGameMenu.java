package com.bralelia.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.update.PrefManager;
import com.bralelia.R;
import com.bralelia.TestSupport;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Starts the digit and jodi screens from a market's game menu, the way the market list and the menu do. */
final class DigitGameMenu {
    /**
     * The mobile number of the second seed account, whose wallet holds 50.
     */
    static final String POOR = "9123456780";

    private DigitGameMenu() {}

    /** Opens the menu of a market from get_games.php, taps the card and starts the screen it asks for. */
    static <T extends Activity> T start(Class<T> screen, String marketType, String market, String card) throws Exception {
        return Robolectric.buildActivity(screen, open(marketType, market, card)).setup().get();
    }

    /** The Intent the card of that market's menu starts. */
    static Intent open(String marketType, String market, String card) throws Exception {
        String url = BackendServer.shared().baseUrl() + "get_games.php?market_type=" + marketType;
        JsonObject game = null;
        try (InputStreamReader in = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
            for (JsonElement g : JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("games")) {
                // There is no break, so the last market with that name wins. The market must be
                // listed under that type, or game stays null.
                if (g.getAsJsonObject().get("game_name").getAsString().equals(market)) game = g.getAsJsonObject();
            }
        }
        // Unlike GamePlayActivityTest.menuIntent, this never sets is_starline. close_session_only
        // is false, so every card of a main market can be played.
        Intent menu = new Intent(RuntimeEnvironment.getApplication(), GamePlayActivity.class)
                .putExtra("game_id", game.get("id").getAsInt()).putExtra("game_name", market)
                .putExtra("open_time", game.get("open_time").getAsString())
                .putExtra("close_time", game.get("close_time").getAsString())
                .putExtra("close_session_only", false).putExtra("is_gali_disawar", marketType.equals("galidesawar"));
        GamePlayActivity activity = Robolectric.buildActivity(GamePlayActivity.class, menu).setup().get();
        // card is the name of a view id in the menu layout, such as "btnDoublePannaBulk". It is
        // resolved at run time, so a name with no id finds no view.
        activity.findViewById(activity.getResources().getIdentifier(card, "id", activity.getPackageName())).performClick();
        // This is null when the click started nothing, for example on a dimmed card.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Saves the session of the seed account whose wallet holds 50. */
    static void signInPoor() {
        // The id 2 and the "50.00" wallet must match the seed account behind POOR, or the balance
        // checks disagree with the backend.
        new PrefManager(RuntimeEnvironment.getApplication()).saveUser(2, "Second User", POOR, "50.00");
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static int totalColor(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    /** Checks that the screen holds two bids of 50 in all, submits them and checks what GOLD NIGHT's stand-in placed and took. */
    static void submitTwoBids(Activity a, BackendServer server, String type, String session, String first, String second) {
        assertEquals("2", text(a, R.id.tvTotalBids));
        assertEquals("50", text(a, R.id.tvTotalPoints));
        a.findViewById(R.id.btnSubmit).performClick();
        TestSupport.idleUntil(a::isFinishing);
        // The two bids total 50, so the signed-in wallet drops from 1000 to 950.
        assertEquals(950.0, server.balance(TestSupport.MOBILE), 0.001);
        List<Map<String, Object>> bids = server.bids(TestSupport.MOBILE);
        assertEquals(2, bids.size());
        assertEquals("GOLD NIGHT", bids.get(0).get("game_name"));
        assertEquals(type, bids.get(0).get("game_type"));
        assertEquals(session, bids.get(0).get("session"));
        // The digit field is named after the session, so an "open" session reads "open_digit".
        assertEquals(first, bids.get(0).get(session + "_digit"));
        assertEquals(second, bids.get(1).get(session + "_digit"));
    }

    /** Checks that a total above the 50 in the wallet shows red and that submit refuses it without sending. */
    static void refusedForBalance(Activity a, BackendServer server) {
        // Opaque ARGB red, which the total turns once it exceeds the wallet.
        assertEquals(0xFFF44336, totalColor(a, R.id.tvTotalPoints));
        a.findViewById(R.id.btnSubmit).performClick();
        // Submit is disabled while the check runs. Waiting for it to come back means the refusal
        // has finished.
        TestSupport.idleUntil(() -> a.findViewById(R.id.btnSubmit).isEnabled());
        assertEquals("Insufficient balance. Available: ₹50.00", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requestCount("place_bid_batch.php"));
    }

    /** Lets the clock run past the end of both sessions of the market. */
    static void runPastSessions() {
        // This advances the main looper's clock by five hours and runs every task that falls due
        // in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(5));
    }
}
