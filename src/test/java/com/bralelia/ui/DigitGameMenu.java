package com.bralelia.ui;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Opens a market's game menu the way the market list does and returns the Intent a game card starts. */
final class DigitGameMenu {
    private DigitGameMenu() {}

    static Intent open(String marketType, String market, String card) throws Exception {
        String url = BackendServer.shared().baseUrl() + "get_games.php?market_type=" + marketType;
        JsonObject game = null;
        try (InputStreamReader in = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
            for (JsonElement g : JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("games")) {
                if (g.getAsJsonObject().get("game_name").getAsString().equals(market)) game = g.getAsJsonObject();
            }
        }
        Intent menu = new Intent(RuntimeEnvironment.getApplication(), GamePlayActivity.class)
                .putExtra("game_id", game.get("id").getAsInt()).putExtra("game_name", market)
                .putExtra("open_time", game.get("open_time").getAsString())
                .putExtra("close_time", game.get("close_time").getAsString())
                .putExtra("close_session_only", false).putExtra("is_gali_disawar", marketType.equals("galidesawar"));
        GamePlayActivity activity = Robolectric.buildActivity(GamePlayActivity.class, menu).setup().get();
        View cardView = activity.findViewById(activity.getResources().getIdentifier(card, "id", activity.getPackageName()));
        cardView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }
}
