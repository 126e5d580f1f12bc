package com.bralelia;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.update.PrefManager;

import backend.BackendServer;

import java.time.Duration;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** What every screen test needs: the backend stand-in, a signed-in user, and waiting for the network. */
public final class TestSupport {
    /**
     * Mobile of the first seeded account. signIn saves it, and tests look up balances and request
     * bodies by it.
     */
    public static final String MOBILE = "9876543210";

    private TestSupport() {}

    /**
     * The backend stand-in on 127.0.0.1 with its seed data; api.base.url points at it. First the JVM's zone
     * becomes the whole-hour GMT offset at which it is about midday, so that the markets the stand-in lays
     * out around the clock fit in the day whatever the hour.
     */
    public static BackendServer backend() {
        // Minutes since midnight UTC, 0 to 1439.
        int minutes = LocalTime.now(ZoneOffset.UTC).toSecondOfDay() / 60;
        // Example: at 15:20 UTC, minutes = 920, and (720 - 920) / 60 = -3.33 rounds to -3, so the
        // zone is GMT-03:00, where it is 12:20. Offsets run from -12 to +12. This changes the
        // default zone for the whole JVM, including later tests.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(Math.round((720 - minutes) / 60f))));
        BackendServer server = BackendServer.shared();
        // Back to the seed data, so nothing stored by an earlier test is seen here.
        server.reset();
        return server;
    }

    /** Saves the session the way login does, for the stand-in's first account. */
    public static void signIn() {
        Context context = RuntimeEnvironment.getApplication();
        PrefManager prefManager = new PrefManager(context);
        prefManager.saveUser(1, "Test User", MOBILE, "1000.00");
        // The logged-in flag is written straight into the PrefManager's preferences. apply()
        // queues the write without blocking.
        prefManager.prefs.edit().putBoolean("is_logged_in", true).apply();
    }

    /**
     * Runs the main looper, 50 ms of its clock at a time, until the condition holds (replies arrive on
     * OkHttp threads); fails after 10 s.
     */
    public static void idleUntil(BooleanSupplier condition) {
        // The deadline uses the wall clock, not the looper's clock, because network replies take
        // real time however far idleFor moves the looper.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Moves the paused main looper 50 ms forward, running delayed work and callbacks
            // posted from other threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            try {
                // The real sleep gives background threads time between checks. An interrupt fails
                // the test.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Whether a visible TextView under root shows exactly this text. */
    public static boolean showsText(View root, String text) {
        // Both INVISIBLE and GONE hide the whole subtree, so nothing under such a view counts as
        // shown.
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        // contentEquals compares characters, so styled or spanned text still matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (showsText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
