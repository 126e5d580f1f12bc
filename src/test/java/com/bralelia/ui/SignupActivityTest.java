/*
 * Drives the sign-up screen under Robolectric against the in-process test backend. Each case fills
 * name, mobile and PIN, then clicks the button. It then checks the toast, which screen starts next
 * and what the preferences hold. A one-letter name is refused locally. A fresh number logs in and
 * goes home. A number the backend already knows is sent to login and is not marked logged in.
 */
package com.bralelia.ui;

import android.content.Intent;
import android.widget.EditText;

import app.update.PrefManager;
import backend.BackendServer;
import com.bralelia.R;
import com.bralelia.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 3, job 4: SignupActivity, started by its Intent (nothing in the app starts it). */
@RunWith(RobolectricTestRunner.class)
public class SignupActivityTest {

    /**
     * Each call builds a fresh activity, so the fields start empty. The click is the last step, so
     * the caller must idle the looper before it reads any backend result.
     */
    private SignupActivity signUp(String name, String mobile, String pin) {
        SignupActivity activity = Robolectric.buildActivity(SignupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SignupActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.etName)).setText(name);
        ((EditText) activity.findViewById(R.id.etMobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.etPin)).setText(pin);
        activity.findViewById(R.id.btnSignup).performClick();
        return activity;
    }

    @Test
    public void newNumberRegistersAndOpensHome() {
        BackendServer server = TestSupport.backend();
        SignupActivity activity = signUp("A", "9555555555", "5678");
        // The short name is refused at once on the main thread. The toast is therefore already
        // present, and the register endpoint has received no request.
        assertEquals("Enter valid name", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requestCount("register.php"));

        activity = signUp("New Player", "9555555555", "5678");
        // Registration replies asynchronously, so the success toast is awaited before the started
        // screen and the saved preferences are read.
        TestSupport.idleUntil(() -> "Signup successful".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        PrefManager prefs = new PrefManager(activity);
        assertEquals("9555555555", prefs.getMobile());
        assertTrue(prefs.prefs.getBoolean("is_logged_in", false));
    }

    @Test
    public void existingNumberIsRefused() {
        TestSupport.backend();
        SignupActivity activity = signUp("Someone", TestSupport.MOBILE, "5678");
        String message = "Mobile number already registered. Please login.";
        TestSupport.idleUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(new PrefManager(activity).prefs.getBoolean("is_logged_in", false));
    }
}
