/*
 * Covers the game menu of one market. Helpers read a market from get_games.php, build the menu
 * Intent, open the menu and return the Intent a card starts; card is also used by
 * FullSangamActivityTest. The tests check the header and the wallet and badge, which cards each
 * market type reveals, the activity and extras each card passes on, and how close-session-only
 * menus dim cards and refuse them with a toast.
 */
package com.bralelia.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bralelia.R;
import com.bralelia.TestSupport;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import backend.BackendServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: the game menu of one market. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayActivityTest {

    /**
     * The order matters: shown() lists visible cards in this order, and
     * everyCardOpensItsBidScreenWithTheMarketExtras indexes its expected table by the same
     * position.
     */
    static final String[] CARDS = {"btnSingleDigit", "btnSingleDigitBulk", "btnJodi", "btnJodiBulk", "btnSinglePanna",
            "btnSinglePannaBulk", "btnDoublePanna", "btnDoublePannaBulk", "btnTriplePanna", "btnSPDPTP", "btnSPMotor",
            "btnDPMotor", "btnHalfSangam", "btnFullSangam", "btnGroupJodi", "btnGroupPana"};

    /** The market (by name or id) as get_games.php lists it. */
    static JsonObject market(String type, String name) throws Exception {
        String json;
        try (InputStream in = new URL(BackendServer.shared().baseUrl() + "get_games.php?market_type=" + type).openStream()) {
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Matches on game_name or on id as a string, so a starline market can be looked up by
        // "103". The first match wins, and no match fails the test.
        for (JsonElement e : JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("games")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("game_name").getAsString().equals(name) || g.get("id").getAsString().equals(name)) return g;
        }
        throw new AssertionError("no market " + name);
    }

    /** The menu Intent as HomeActivity's market card (main) or the Starline / Gali LoadAll coroutines build it. */
    static Intent menuIntent(String type, String name, boolean closeOnly) throws Exception {
        JsonObject g = market(type, name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GamePlayActivity.class)
                .putExtra("game_id", g.get("id").getAsInt()).putExtra("game_name", g.get("game_name").getAsString())
                .putExtra("open_time", g.get("open_time").getAsString())
                .putExtra("close_time", g.get("close_time").getAsString()).putExtra("close_session_only", closeOnly);
        // Only starline and galidesawar get their flags; main markets carry neither extra.
        if (type.equals("starline")) intent.putExtra("is_starline", true);
        if (type.equals("galidesawar")) intent.putExtra("is_gali_disawar", true);
        return intent;
    }

    static GamePlayActivity menu(String type, String name, boolean closeOnly) throws Exception {
        return Robolectric.buildActivity(GamePlayActivity.class, menuIntent(type, name, closeOnly)).setup().get();
    }

    /** The Intent the card starts (the bid screen as the menu opens it), or null. */
    static Intent click(GamePlayActivity menu, String card) {
        menu.findViewById(menu.getResources().getIdentifier(card, "id", menu.getPackageName())).performClick();
        // getNextStartedActivity gives null when the click started nothing, which is how refused
        // cards show up.
        return shadowOf(menu).getNextStartedActivity();
    }

    static Intent card(String market, boolean closeOnly, String card) throws Exception {
        return click(menu("main", market, closeOnly), card);
    }

    private static View view(GamePlayActivity a, String id) {
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    /** The cards shown once ActivityTask 9 has revealed them. */
    private static String shown(GamePlayActivity a) {
        // Waits until btnSingleDigit is past 0.3 alpha and the last card, btnGroupPana, has no
        // translation left, so visibility is not read in the middle of the reveal.
        TestSupport.idleUntil(() -> a.btnSingleDigit.getAlpha() > 0.3f && view(a, "btnGroupPana").getTranslationY() == 0f);
        StringBuilder out = new StringBuilder();
        // substring(3) drops the "btn" prefix, so "btnJodi" is listed as "Jodi".
        for (String c : CARDS) if (view(a, c).getVisibility() == View.VISIBLE) out.append(c.substring(3)).append(' ');
        return out.toString().trim();
    }

    private BackendServer server;

    @Before
    public void start() {
        server = TestSupport.backend();
        TestSupport.signIn();
    }

    @Test
    public void showsMarketBalanceBadgeAndRevealsAllCards() throws Exception {
        JsonObject gold = market("main", "GOLD NIGHT");
        GamePlayActivity a = menu("main", "GOLD NIGHT", false);
        assertEquals("GOLD NIGHT", ((TextView) a.findViewById(R.id.tvToolbarTitle)).getText().toString());
        assertTrue(TestSupport.showsText(a.getWindow().getDecorView(), "GOLD NIGHT"));
        assertTrue(TestSupport.showsText(a.getWindow().getDecorView(), "Open: " + gold.get("open_time").getAsString()
                + "  |  Close: " + gold.get("close_time").getAsString()));
        TextView balance = a.findViewById(R.id.tvWalletBalance);
        TextView badge = a.findViewById(R.id.tvNotificationBadge);
        // This menu formats the balance with a thousands separator, ₹1,000.00, and the badge count
        // arrives asynchronously along with it.
        TestSupport.idleUntil(() -> "₹1,000.00".contentEquals(balance.getText()) && badge.getVisibility() == View.VISIBLE);
        assertEquals("4", badge.getText().toString());
        assertEquals(String.join(" ", CARDS).replace("btn", ""), shown(a));
        // After the reveal, every card on a normal menu must be fully opaque.
        for (String c : CARDS) assertEquals(c, 1f, view(a, c).getAlpha(), 0.001f);
    }

    @Test
    public void everyCardOpensItsBidScreenWithTheMarketExtras() throws Exception {
        JsonObject gold = market("main", "GOLD NIGHT");
        GamePlayActivity a = menu("main", "GOLD NIGHT", false);
        // Each row holds the activity, game_type and gtype expected for the card at the same index
        // of CARDS. SP DP TP and SP Motor share gtype 3 with Single Panna, and DP Motor shares 4
        // with Double Panna.
        Object[][] expected = {
                {SingleDigitActivity.class, "Single Digit", 1}, {SingleDigitBulkActivity.class, "Single Digit Bulk", 1},
                {JodiActivity.class, "Jodi", 2}, {JodiBulkActivity.class, "Jodi Bulk", 2},
                {PannaActivity.class, "Single Panna", 3}, {SinglePanaBulkActivity.class, "Single Pana Bulk", 3},
                {PannaActivity.class, "Double Panna", 4}, {DoublePanaBulkActivity.class, "Double Pana Bulk", 4},
                {PannaActivity.class, "Triple Panna", 5}, {SPDPTPActivity.class, "SP DP TP", 3},
                {MotorActivity.class, "SP Motor", 3}, {MotorActivity.class, "DP Motor", 4},
                {HalfSangamActivity.class, "Half Sangam", 6}, {FullSangamActivity.class, "Full Sangam", 7},
                {GroupJodiActivity.class, "Group Jodi", 2}, {GroupPanaActivity.class, "Group Pana", 3}};
        for (int i = 0; i < CARDS.length; i++) {
            Intent intent = click(a, CARDS[i]);
            assertEquals(CARDS[i], ((Class<?>) expected[i][0]).getName(), intent.getComponent().getClassName());
            assertEquals(CARDS[i], expected[i][1], intent.getStringExtra("game_type"));
            assertEquals(CARDS[i], expected[i][2], intent.getIntExtra("gtype", -1));
            assertEquals(gold.get("id").getAsInt(), intent.getIntExtra("game_id", -1));
            assertEquals("GOLD NIGHT", intent.getStringExtra("game_name"));
            assertEquals(gold.get("open_time").getAsString(), intent.getStringExtra("open_time"));
            assertEquals(gold.get("close_time").getAsString(), intent.getStringExtra("close_time"));
            // The extra must be present and false; because the default passed here is true, a
            // missing extra would fail.
            assertTrue(intent.hasExtra("close_session_only") && !intent.getBooleanExtra("close_session_only", true));
            // Main markets never force a single session.
            assertTrue(!intent.hasExtra("force_open_session_only"));
        }
    }

    @Test
    public void starlineAndGaliShowOnlyTheirOwnKinds() throws Exception {
        // The starline menu shows eleven cards, without the jodi, sangam and group jodi kinds, and
        // forces its single digit screen to the open session.
        GamePlayActivity star = menu("starline", "103", false);
        assertEquals("SingleDigit SingleDigitBulk SinglePanna SinglePannaBulk DoublePanna DoublePannaBulk TriplePanna SPDPTP "
                + "SPMotor DPMotor GroupPana", shown(star));
        Intent single = click(star, "btnSingleDigit");
        assertEquals(SingleDigitActivity.class.getName(), single.getComponent().getClassName());
        assertTrue(single.getBooleanExtra("force_open_session_only", false));

        GamePlayActivity gali = menu("galidesawar", "GALI", false);
        // Gali shows only four cards. The two single digit cards are relabelled Left Digit and
        // Right Digit with gtypes 8 and 9, and both jodi cards share gtype 10.
        assertEquals("SingleDigit SingleDigitBulk Jodi JodiBulk", shown(gali));
        assertTrue(TestSupport.showsText(gali.btnSingleDigit, "Left Digit"));
        assertTrue(TestSupport.showsText(gali.btnSingleDigitBulk, "Right Digit"));
        Object[][] expected = {{"btnSingleDigit", SingleDigitActivity.class, "Left Digit", 8},
                {"btnSingleDigitBulk", SingleDigitActivity.class, "Right Digit", 9},
                {"btnJodi", JodiActivity.class, "Jodi", 10}, {"btnJodiBulk", JodiBulkActivity.class, "Jodi Bulk", 10}};
        for (Object[] e : expected) {
            Intent intent = click(gali, (String) e[0]);
            assertEquals(((Class<?>) e[1]).getName(), intent.getComponent().getClassName());
            assertEquals(e[2], intent.getStringExtra("game_type"));
            assertEquals(e[3], intent.getIntExtra("gtype", -1));
            assertEquals("GALI", intent.getStringExtra("game_name"));
        }
        // Left Digit is forced to the open session and Right Digit to the close session.
        assertTrue(click(gali, "btnSingleDigit").getBooleanExtra("force_open_session_only", false));
        assertTrue(click(gali, "btnSingleDigitBulk").getBooleanExtra("force_close_session_only", false));
    }

    @Test
    public void closeSessionOnlyDimsAndRefusesWhatCannotBePlayed() throws Exception {
        GamePlayActivity raj = menu("main", "RAJ DAY", true);
        shown(raj);
        // These four kinds cannot be played with only the close session left. Each is dimmed to
        // 0.4 alpha and refuses with a "<name> is closed for <market>" toast and no started
        // Intent.
        java.util.Map<String, String> closed = java.util.Map.of("btnJodi", "Jodi", "btnJodiBulk", "Jodi Bulk",
                "btnFullSangam", "Full Sangam", "btnGroupJodi", "Group Jodi");
        for (String c : CARDS) {
            boolean dim = closed.containsKey(c);
            assertEquals(c, dim ? 0.4f : 1f, view(raj, c).getAlpha(), 0.001f);
            Intent intent = click(raj, c);
            if (dim) {
                assertNull(c, intent);
                assertEquals(closed.get(c) + " is closed for RAJ DAY", ShadowToast.getTextOfLatestToast());
            } else {
                // Cards that still open pass close_session_only as true to their screen.
                assertTrue(c, intent.getBooleanExtra("close_session_only", false));
            }
        }

        // On a Gali close-only menu only Left Digit is closed, while Right Digit and Jodi still
        // open.
        GamePlayActivity gali = menu("galidesawar", "GHAZIABAD", true);
        shown(gali);
        assertEquals(0.4f, gali.btnSingleDigit.getAlpha(), 0.001f);
        assertNull(click(gali, "btnSingleDigit"));
        assertEquals("Left Digit is closed for GHAZIABAD", ShadowToast.getTextOfLatestToast());
        assertEquals(1f, gali.btnJodi.getAlpha(), 0.001f);
        assertEquals("Right Digit", click(gali, "btnSingleDigitBulk").getStringExtra("game_type"));
        assertEquals("Jodi", click(gali, "btnJodi").getStringExtra("game_type"));
    }
}
