/*
 * Runs the splash screen against the test backend and follows the activity it starts next, plus
 * any update dialog and download request it makes. Cases cover routing when logged out, and
 * routing when logged in both normally and with a last-active stamp too old to keep the session.
 * They also cover a newer server version leading to a prompt and a download, and a leftover
 * download flag that must not cause repeated version checks.
 */
package com.bralelia.ui;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import app.update.PrefManager;
import backend.BackendServer;
import com.bralelia.TestSupport;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 3, jobs 1 and 2: the splash routes by the session and drives the self-update. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private Intent runSplash(SplashActivity splash) {
        // A one-element array lets the lambda keep the intent it finds. The wait stops at the
        // first started activity, because reading it removes it from the shadow's queue.
        Intent[] next = new Intent[1];
        TestSupport.idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void loggedOutGoesToLoginWithoutPrompt() {
        TestSupport.backend();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = runSplash(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.hasExtra("SESSION_EXPIRED"));
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loggedInGoesHome_expiredSessionIsLoggedOut() {
        TestSupport.backend();
        TestSupport.signIn();
        Intent next = runSplash(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        SharedPreferences prefs = new PrefManager(app).prefs;
        // Thirty-one days in milliseconds backdates the last activity far enough that the next
        // splash logs the user out.
        prefs.edit().putLong("last_active", System.currentTimeMillis() - 31L * 24 * 3600 * 1000).apply();
        next = runSplash(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("SESSION_EXPIRED", false));
        assertFalse(prefs.getBoolean("is_logged_in", false));
    }

    @Test
    public void newerVersionPromptsAndDownloads() {
        BackendServer server = TestSupport.backend();
        // The APK address is built from the API base, and the queued download must use exactly
        // this string.
        String apk = server.baseUrl() + "../apk/bralelia-2.apk";
        server.setAppVersion(2, "2.0", apk);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        TestSupport.idleUntil(() -> shadowOf(dm).getRequestCount() == 1);
        SharedPreferences prefs = app.getSharedPreferences("app_update_prefs", Context.MODE_PRIVATE);
        long id = prefs.getLong("download_id", -1L);
        // The download id saved in the update preferences must select the queued request whose URI
        // is the APK address.
        assertEquals(apk, shadowOf(shadowOf(dm).getRequest(id)).getUri().toString());
        assertTrue(prefs.getBoolean("download_in_progress", false));
        // While the update downloads, the splash starts no other screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void downloadFlagLeftFromAnEndedDownloadChecksForUpdateOnce() {
        BackendServer server = TestSupport.backend();
        server.setAppVersion(2, "2.0", server.baseUrl() + "../apk/bralelia-2.apk");
        app.getSharedPreferences("app_update_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("download_in_progress", true).putLong("download_id", 7L).apply();
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Idling three more seconds after the prompt lets any delayed re-check run, so one version
        // request shows the check was not repeated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, server.requestCount("app_version.php"));
    }
}
