/*
 * Robolectric tests exercise the home screen against an in-process backend. They cover the market
 * list with times, state and results, and pull-to-refresh reloading. They also cover how taps
 * route to game play or to the closed-market sheet, the wallet and notification badge, settings
 * stored in preferences, the shortcut buttons and the exit confirmation on back. Before each test
 * the user is signed in and the activity is built. Setup waits until the adapter leaves shimmer
 * mode and the result cache holds data, so every test starts from a loaded list.
 */
package com.bralelia.ui;

import static com.bralelia.TestSupport.idleUntil;
import static com.bralelia.TestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import backend.BackendServer;

import com.bralelia.R;
import com.bralelia.TestSupport;
import com.bralelia.network.Game;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private BackendServer server;
    private HomeActivity activity;

    @Before
    public void start() {
        server = TestSupport.backend();
        TestSupport.signIn();
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idleUntil(() -> !activity.gamesAdapter.getShimmerMode() && !activity.getResultCache().isEmpty());
    }

    /** The laid-out row of the market with this name. */
    private View row(String name) {
        RecyclerView rv = activity.findViewById(R.id.rvGames);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (showsText(rv.getChildAt(i), name)) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Expected times and IDs come from the loaded Game objects, matched by exact name, rather than
     * from constants.
     */
    private Game game(String name) {
        for (Game g : activity.gamesAdapter.getItems()) if (g.getGameName().equals(name)) return g;
        throw new AssertionError("no game " + name);
    }

    @Test
    public void listsMarketsWithTimesStateAndResults_pullToRefreshReloads() {
        // The backend serves six markets.
        assertEquals(6, activity.gamesAdapter.getItems().size());
        Game sun = game("SUN BAZAR");
        View sunRow = row("SUN BAZAR");
        assertTrue(showsText(sunRow, "Open: " + sun.getOpenTime()));
        assertTrue(showsText(sunRow, "Close: " + sun.getCloseTime()));
        assertTrue(showsText(sunRow, "Market closed"));
        // A closed market shows its full result. The market running for close shows a partly
        // starred result, and the open market shows all stars.
        assertTrue(showsText(sunRow, "128-14-356"));
        assertTrue(showsText(row("MILAN STAR"), "Running for close"));
        assertTrue(showsText(row("MILAN STAR"), "137-1*-***"));
        assertTrue(showsText(row("GOLD NIGHT"), "Betting is open"));
        assertTrue(showsText(row("GOLD NIGHT"), "***-**-***"));

        // Counts are taken before the refresh, so the later increase proves that new requests were
        // sent.
        int games = server.requestCount("get_games.php"), results = server.requestCount("get_results.php");
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefresh);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        idleUntil(() -> !swipe.isRefreshing());
        idleUntil(() -> server.requestCount("get_games.php") > games && server.requestCount("get_results.php") > results);
    }

    @Test
    public void openMarketOpensGamePlay_closedShowsSheet() {
        Game gold = game("GOLD NIGHT");
        // An open market starts GamePlayActivity with its ID, name and times. The
        // close_session_only check defaults to true, so it fails if the extra is missing.
        row("GOLD NIGHT").performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GamePlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(gold.getId(), intent.getIntExtra("game_id", -1));
        assertEquals("GOLD NIGHT", intent.getStringExtra("game_name"));
        assertEquals(gold.getOpenTime(), intent.getStringExtra("open_time"));
        assertEquals(gold.getCloseTime(), intent.getStringExtra("close_time"));
        assertFalse(intent.getBooleanExtra("close_session_only", true));

        // RAJ DAY opens game play for the close session only.
        row("RAJ DAY").performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("close_session_only", false));

        // TIME KING starts nothing and shows a bottom sheet named after it instead. The Okay
        // button dismisses the sheet.
        row("TIME KING").performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        assertEquals("TIME KING", ((TextView) sheet.findViewById(R.id.tvMarketName)).getText().toString());
        sheet.findViewById(R.id.btnClosedMarketOkay).performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void showsBalanceAndUnreadBadge() {
        TextView balance = activity.findViewById(R.id.tvWalletBalance);
        TextView badge = activity.findViewById(R.id.tvNotificationBadge);
        // The balance is formatted with grouping as "₹1,000.00", and the badge shows 4 unread.
        idleUntil(() -> "₹1,000.00".contentEquals(balance.getText()) && badge.getVisibility() == View.VISIBLE);
        assertEquals("4", badge.getText().toString());
    }

    @Test
    public void badgeHiddenAtZeroAndCappedAbove99() {
        TextView badge = activity.findViewById(R.id.tvNotificationBadge);
        // 99 is shown exactly, 100 and above show "99+", and 0 hides the badge.
        activity.updateNotificationBadge(99);
        assertEquals("99", badge.getText().toString());
        activity.updateNotificationBadge(100);
        assertEquals("99+", badge.getText().toString());
        activity.updateNotificationBadge(0);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void storesSettingsInAppSettingsPrefs() {
        SharedPreferences prefs = activity.getSharedPreferences("app_settings_prefs", 0);
        // last_fetch_time appears once the settings fetch has been stored, so the values below are
        // read only after that.
        idleUntil(() -> prefs.contains("last_fetch_time"));
        assertEquals(10, prefs.getInt("min_bid", 0));
        assertEquals(10000, prefs.getInt("max_bid", 0));
        assertEquals(100, prefs.getInt("min_deposit", 0));
        assertEquals(25000, prefs.getInt("max_withdraw", 0));
        assertEquals("00:00", prefs.getString("withdraw_open_time", null));
        assertEquals("23:59", prefs.getString("withdraw_close_time", null));
        assertEquals("https://example.com/app", prefs.getString("share_link", null));
        assertEquals("https://example.com", prefs.getString("website", null));
    }

    /**
     * Returns the class name for explicit intents and the data string for implicit ones such as
     * the chat links.
     */
    private String clickAndGetStarted(int id) {
        activity.findViewById(id).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void supportAndShortcutsOpenTheirTargets() {
        // The Telegram link is built from the loaded username, so the test waits for it first.
        idleUntil(() -> !activity.telegramUsername.isEmpty());
        assertEquals("https://wa.me/919999999999?text=Hello, I need help with the app", clickAndGetStarted(R.id.btnHomeWhatsApp));
        assertEquals("https://t.me/support_channel", clickAndGetStarted(R.id.btnHomeTelegram));
        assertEquals(MainStarlineActivity.class.getName(), clickAndGetStarted(R.id.btnHomeStarline));
        assertEquals(MainGaliDisawarActivity.class.getName(), clickAndGetStarted(R.id.btnHomeGaliDisawar));
        assertEquals(AddFundsActivity.class.getName(), clickAndGetStarted(R.id.btnHomeAddFunds));
        assertEquals(NotificationsActivity.class.getName(), clickAndGetStarted(R.id.notificationContainer));
        assertEquals(WithdrawFundsActivity.class.getName(), clickAndGetStarted(R.id.btnHomeWithdraw));
    }

    @Test
    public void backAsksBeforeLeaving() {
        // Back shows a dialog. Stay dismisses it and keeps the activity, and Leave finishes the
        // activity.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnExitStay).performClick();
        assertFalse(dialog.isShowing() || activity.isFinishing());

        activity.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnExitLeave).performClick();
        assertTrue(activity.isFinishing());
    }
}
