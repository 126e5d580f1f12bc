/*
 * Tests the shared page frame through WithdrawHistoryActivity: the drawer, the bottom bar, the
 * toolbar balance and badge, pull to refresh, sharing and logout. Each menu action or bar click is
 * followed by reading the next started activity from the Robolectric shadow. It is reported as the
 * target class name, or as the data string when the intent only carries a link. Links and the
 * share text come from settings the screen fetches from the server, so the tests wait for them
 * before acting.
 */
package com.bralelia.ui;

import static com.bralelia.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import backend.BackendServer;

import com.bralelia.R;
import com.bralelia.TestSupport;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The page shell, on the withdraw history page as the funds screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class BasePageActivityTest {
    /**
     * The chat link that the three help items and the last bottom bar slot are all expected to
     * open.
     */
    private static final String WHATSAPP = "https://wa.me/919999999999?text=Hello, I need help with the app";
    private BackendServer server;
    private WithdrawHistoryActivity activity;

    @Before
    public void start() {
        server = TestSupport.backend();
        TestSupport.signIn();
        activity = Robolectric.buildActivity(WithdrawHistoryActivity.class).setup().get();
    }

    private String drawer(int id) {
        NavigationView nav = activity.findViewById(R.id.navigationView);
        nav.getMenu().performIdentifierAction(id, 0);
        return started();
    }

    private String bottom(int index) {
        // The bar's second child holds the clickable items, and index picks one within that row.
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.bottomNavigation)).getChildAt(1);
        row.getChildAt(index).performClick();
        return started();
    }

    private String started() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Screen targets have a component; link targets have none, so their URI string is returned
        // instead.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void drawerAndBottomBarItemsOpenTheirScreens() {
        // Link items can only open once the chat number field and the saved website setting have
        // been filled from the server's reply.
        idleUntil(() -> !ReflectionHelpers.<String>getField(activity, "whatsappNumber").isEmpty()
                && activity.getSharedPreferences("app_settings_prefs", 0).contains("website"));
        assertEquals(WalletActivity.class.getName(), drawer(R.id.nav_funds));
        assertEquals(PassbookActivity.class.getName(), drawer(R.id.nav_passbook));
        assertEquals(GameRatesActivity.class.getName(), drawer(R.id.nav_game_rate));
        assertEquals(ChartsListActivity.class.getName(), drawer(R.id.nav_charts));
        assertEquals(ChangePasswordActivity.class.getName(), drawer(R.id.nav_change_mpin));
        assertEquals(ProfileActivity.class.getName(), drawer(R.id.nav_settings));
        assertEquals(NotificationsActivity.class.getName(), drawer(R.id.nav_notification));
        assertEquals(NoticeBoardActivity.class.getName(), drawer(R.id.nav_notice));
        // The videos item opens the website value saved from the settings.
        assertEquals("https://example.com", drawer(R.id.nav_videos));
        assertEquals(WHATSAPP, drawer(R.id.nav_how_to_play));
        assertEquals(WHATSAPP, drawer(R.id.nav_users_idea));
        assertEquals(WHATSAPP, drawer(R.id.nav_whatsapp_group));

        assertEquals(WinningActivity.class.getName(), bottom(0));
        assertEquals(PassbookActivity.class.getName(), bottom(1));
        assertEquals(HomeActivity.class.getName(), bottom(2));
        assertEquals(WalletActivity.class.getName(), bottom(3));
        assertEquals(WHATSAPP, bottom(4));
    }

    @Test
    public void toolbarShowsBalanceAndBadge_pullToRefreshRefreshesBalance() {
        TextView balance = activity.findViewById(R.id.tvWalletBalance);
        TextView badge = activity.findViewById(R.id.tvNotificationBadge);
        idleUntil(() -> "₹1,000.00".contentEquals(balance.getText()) && badge.getVisibility() == View.VISIBLE);
        // The badge shows the count the server returns for the signed-in account, four here.
        assertEquals("4", badge.getText().toString());

        // Clearing the text means the next wait only passes once a new balance has been set.
        balance.setText("");
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefresh);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        idleUntil(() -> "₹1,000.00".contentEquals(balance.getText()));
        // The refresh indicator must be switched off once the balance is shown again.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void shareSendsTheShareLinkFromTheSettings() {
        idleUntil(() -> !activity.getShareLink().isEmpty());
        NavigationView nav = activity.findViewById(R.id.navigationView);
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text ends with the share link from the settings. Finding it in the chooser's
        // inner SEND intent shows the link was loaded.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("Download now: https://example.com/app"));
    }

    @Test
    public void logoutClearsSessionAndOpensLoginOnAClearedStack() {
        NavigationView nav = activity.findViewById(R.id.navigationView);
        nav.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking leaves other flags free while requiring both NEW_TASK and CLEAR_TASK.
        assertEquals(flags, intent.getFlags() & flags);
        // Logout empties the session preferences that signIn filled.
        assertTrue(activity.getSharedPreferences("janta555_prefs", 0).getAll().isEmpty());
        assertTrue(activity.isFinishing());
    }
}
