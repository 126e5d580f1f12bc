/*
 * Robolectric tests cover the login screen against an in-process backend. A mobile number is
 * checked first, and the screen then reveals either the password section for a known number or the
 * signup section for an unknown one. Tests cover the notification-permission request, token
 * storage, local validation, login, signup and the forgot-password path. Before each test the
 * activity is built from an explicit intent, and anything it started is cleared. Preferences are
 * read back through PrefManager.
 */
package com.bralelia.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.update.PrefManager;
import backend.BackendServer;
import com.bralelia.R;
import com.bralelia.TestSupport;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 3, jobs 3-6: the login screen as the splash starts it. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private BackendServer server;
    private LoginActivity login;

    @Before
    public void open() {
        server = TestSupport.backend();
        login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        // Clears what the activity started during setup, so later next-started checks see only
        // what the test triggers.
        shadowOf(login).clearNextStartedActivities();
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private void click(int id) {
        login.findViewById(id).performClick();
    }

    private void awaitToast(String text) {
        // Server answers arrive asynchronously, so this idles until the latest toast matches
        // rather than reading it at once.
        TestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private SharedPreferences prefs() {
        // A fresh PrefManager is built on each call, and its prefs are read to see what the screen
        // has stored.
        return new PrefManager(login).prefs;
    }

    @Test
    public void asksNotificationPermissionAndStoresToken() {
        // Starting the screen requests POST_NOTIFICATIONS. The messaging token is then saved under
        // firebase_token.
        assertArrayEquals(new String[] {"android.permission.POST_NOTIFICATIONS"},
                shadowOf(login).getLastRequestedPermission().requestedPermissions);
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        TestSupport.idleUntil(() -> token.equals(prefs().getString("firebase_token", null)));
    }

    @Test
    public void activeMobileLogsInWithPassword() {
        type(R.id.etMobile, "98765");
        click(R.id.btnAction);
        // A 5-digit number is refused locally without calling check_mobile.php.
        assertEquals("Mobile number must be 10 digits", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requestCount("check_mobile.php"));

        type(R.id.etMobile, "9876543210");
        click(R.id.btnAction);
        // A known number reveals the password section and relabels the button LOGIN.
        TestSupport.idleUntil(() -> login.findViewById(R.id.passwordSection).getVisibility() == View.VISIBLE);
        assertEquals("LOGIN", ((Button) login.findViewById(R.id.btnAction)).getText().toString());

        type(R.id.etPassword, "123");
        click(R.id.btnAction);
        // A 3-character password is refused locally without calling login.php.
        assertEquals("Password must be at least 4 characters", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requestCount("login.php"));

        type(R.id.etPassword, "9999");
        click(R.id.btnAction);
        awaitToast("Incorrect password");
        // A wrong password leaves the user logged out.
        assertFalse(prefs().getBoolean("is_logged_in", false));

        type(R.id.etPassword, "1234");
        click(R.id.btnAction);
        awaitToast("Login successful");
        // Success starts HomeActivity, stores the logged-in flag and user ID 1, sends the stored
        // token with the login and finishes the screen.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(prefs().getBoolean("is_logged_in", false));
        assertEquals(1, prefs().getInt("user_id", 0));
        assertEquals(prefs().getString("firebase_token", null), server.lastBody("login.php").get("firebase_token"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void unknownMobileSignsUp() {
        type(R.id.etMobile, "9555555555");
        click(R.id.btnAction);
        // An unknown number reveals the signup section. The name and PIN are then sent with the
        // token, and the mobile is stored.
        TestSupport.idleUntil(() -> login.findViewById(R.id.signupSection).getVisibility() == View.VISIBLE);
        type(R.id.etName, "New Player");
        type(R.id.etPin, "5678");
        click(R.id.btnAction);
        awaitToast("Signup successful");
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("9555555555", prefs().getString("user_mobile", null));
        assertTrue(prefs().getBoolean("is_logged_in", false));
        assertEquals(prefs().getString("firebase_token", null), server.lastBody("register.php").get("firebase_token"));
    }

    @Test
    public void forgotPasswordOpensWhatsAppOrSignUp() {
        // pendingText must be loaded before forgot-password can build its message.
        TestSupport.idleUntil(() -> !login.pendingText.isEmpty());
        type(R.id.etMobile, "9876543210");
        click(R.id.btnForgotPassword);
        Intent[] wa = new Intent[1];
        TestSupport.idleUntil(() -> (wa[0] = shadowOf(login).getNextStartedActivity()) != null);
        // A registered number opens a WhatsApp view intent whose text contains the mobile number.
        assertEquals(Intent.ACTION_VIEW, wa[0].getAction());
        String url = wa[0].getData().toString();
        assertTrue(url, url.startsWith("https://wa.me/919999999999?text="));
        assertTrue(url, url.contains("9876543210"));

        type(R.id.etMobile, "9555555555");
        click(R.id.btnForgotPassword);
        // An unregistered number gets a toast and the signup section, and no activity is started.
        awaitToast("Number not registered. Please sign up.");
        assertEquals(View.VISIBLE, login.findViewById(R.id.signupSection).getVisibility());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
