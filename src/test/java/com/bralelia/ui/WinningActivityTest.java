/*
 * Tests the winnings hub and its history sections, seeding bids directly through the app's batch
 * and games APIs instead of through screens. One case opens all six cards and checks the rows,
 * market names and titles. Another checks paging, result tabs and day navigation in the gali bid
 * history. The last checks that the requested day is sent in ASCII digits under an Arabic default
 * locale.
 */
package com.bralelia.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.bralelia.R;
import com.bralelia.TestSupport;
import com.bralelia.network.BidBatchApi;
import com.bralelia.network.GamesResponse;
import com.bralelia.network.RetrofitClient;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class WinningActivityTest {

    /** Places open-session bids of one game type, one per digit, through the app's API. */
    private static void place(String game, String type, String... digits) throws Exception {
        List<Map<String, Object>> bids = new ArrayList<>();
        // Each digit becomes a separate open-session bid of 10 for the given game type.
        for (String d : digits) bids.add(Map.of("game_type", type, "session", "open", "open_digit", d, "amount", 10));
        // The API is a suspend function, so runBlocking calls it from the test thread and waits
        // for the reply.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> BidBatchApi.INSTANCE.post(TestSupport.MOBILE, game, bids, c));
    }

    private static int rows(WinningActivity a, int id) {
        RecyclerView list = a.findViewById(id);
        // Returns -1 while the list is not in the current view, so a wait on a row count keeps
        // waiting until the section has opened.
        return list == null ? -1 : list.getAdapter().getItemCount();
    }

    private static View withText(View v, String text) {
        // Depth-first search for the first TextView whose text matches exactly. Returns null when
        // none does.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void hubCardsOpenTheirSections() throws Exception {
        TestSupport.backend();
        TestSupport.signIn();
        // The starline market is taken as the first game in the games list, so no name is
        // hard-coded.
        String starline = ((Response<GamesResponse>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) ->
                RetrofitClient.INSTANCE.getApiService().getGames(Map.of("market_type", "starline"), c)))
                .body().getData().getGames().get(0).getGameName();
        String[] games = {"SUN BAZAR", starline, "DISAWAR"};
        place(games[0], "1", "1");
        place(games[1], "1", "2");
        // Each market gets one bid, so every bid and win section below is expected to show exactly
        // one row naming its market.
        place(games[2], "10", "45");

        WinningActivity a = Robolectric.buildActivity(WinningActivity.class, new Intent()).setup().get();
        int[] cards = {R.id.cardBidHistory, R.id.cardStarlineBidHistory, R.id.cardGaliBidHistory,
                R.id.cardWinHistory, R.id.cardStarlineWinHistory, R.id.cardGaliWinHistory};
        int[] titles = {R.string.history_detail_bid, R.string.history_detail_starline_bid, R.string.history_detail_gali_bid,
                R.string.history_detail_win, R.string.history_detail_starline_win, R.string.history_detail_gali_win};
        for (int i = 0; i < 6; i++) {
            a.findViewById(cards[i]).performClick();
            // The first three cards are bid histories and the last three win histories. i % 3 maps
            // both halves onto the same market order.
            int list = i < 3 ? R.id.rvBidHistory : R.id.rvWinHistory;
            String game = games[i % 3];
            TestSupport.idleUntil(() -> rows(a, list) == 1 && TestSupport.showsText(a.findViewById(list), game));
            assertEquals(a.getString(titles[i]), ((TextView) a.findViewById(R.id.tvToolbarTitle)).getText().toString());
            a.onBackPressed();
        }
    }

    @Test
    public void dateTabsAndLoadMoreFilterTheDaysBids() throws Exception {
        BackendServer server = TestSupport.backend();
        TestSupport.signIn();
        // Ten DISAWAR and fifteen GHAZIABAD bids make 25 for today, more than one page of 20.
        place("DISAWAR", "10", "40", "41", "42", "43", "44", "45", "46", "47", "48", "49"); // 1 won, 9 lost
        place("GHAZIABAD", "10", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24");

        Intent intent = new Intent().putExtra("extra_initial_section", "GALI_DISAWAR_BID");
        WinningActivity a = Robolectric.buildActivity(WinningActivity.class, intent).setup().get();
        // The section opens on the All tab with the first 20 rows, and the button counts the 5
        // that remain.
        TestSupport.idleUntil(() -> rows(a, R.id.rvBidHistory) == 20);
        TextView more = a.findViewById(R.id.btnLoadMore);
        assertEquals("Load More (5 remaining)", more.getText().toString());
        more.performClick();
        assertEquals(25, rows(a, R.id.rvBidHistory));

        int[] tabs = {R.id.tabPending, R.id.tabWon, R.id.tabLost, R.id.tabAll};
        // The tab counts 15 pending, 1 won and 9 lost add up to the 25 bids. After Load More, the
        // All tab is expected to show 20 again, so switching tabs returns to the first page.
        int[] counts = {15, 1, 9, 20};
        for (int i = 0; i < tabs.length; i++) {
            a.findViewById(tabs[i]).performClick();
            assertEquals(counts[i], rows(a, R.id.rvBidHistory));
        }

        // The arrows have no ids and are found by their labels. Yesterday has no bids, and the
        // request carries yesterday's ISO date.
        withText(a.getWindow().getDecorView(), "◀").performClick();
        TestSupport.idleUntil(() -> rows(a, R.id.rvBidHistory) == 0);
        assertEquals(LocalDate.now().minusDays(1).toString(), server.lastBody("bid_history.php").get("date"));
        withText(a.getWindow().getDecorView(), "▶").performClick();
        TestSupport.idleUntil(() -> rows(a, R.id.rvBidHistory) == 20);

        // A section opened again starts on the All tab and its first page.
        a.findViewById(R.id.tabWon).performClick();
        a.onBackPressed();
        a.findViewById(R.id.cardGaliBidHistory).performClick();
        TestSupport.idleUntil(() -> rows(a, R.id.rvBidHistory) == 20);
        // Reopening after Load More checks that paging resets too, not just the tab.
        a.findViewById(R.id.btnLoadMore).performClick();
        a.onBackPressed();
        a.findViewById(R.id.cardGaliBidHistory).performClick();
        TestSupport.idleUntil(() -> rows(a, R.id.rvBidHistory) == 20);
    }

    @Test
    public void dayIsSentInAsciiDigitsWhateverTheLocale() {
        BackendServer server = TestSupport.backend();
        TestSupport.signIn();
        Locale before = Locale.getDefault();
        // Under this locale, formatted numbers can use non-ASCII digits, while the expected value
        // is LocalDate's ISO text.
        Locale.setDefault(Locale.forLanguageTag("ar"));
        try {
            Intent intent = new Intent().putExtra("extra_initial_section", "GALI_DISAWAR_BID");
            Robolectric.buildActivity(WinningActivity.class, intent).setup();
            TestSupport.idleUntil(() -> server.requestCount("bid_history.php") == 1);
            assertEquals(LocalDate.now().toString(), server.lastBody("bid_history.php").get("date"));
        } finally {
            // The default locale is restored in finally, so later tests keep it even if the
            // assertion fails.
            Locale.setDefault(before);
        }
    }
}
