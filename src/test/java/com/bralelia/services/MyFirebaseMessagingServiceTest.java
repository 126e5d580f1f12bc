/*
 * Drives the messaging service the way Firebase delivers to it. Each message becomes a
 * MESSAGING_EVENT intent whose extras are the message fields. The service is created and started
 * under Robolectric, and the new notification is read back from the shadow NotificationManager. A
 * tap goes through the notification's PendingIntent, and the shadow application records the
 * activity it starts and any broadcasts sent. The token test works the other way: it takes the
 * service intent the Firebase library starts for a new token, then checks that signup sends the
 * stored token to the server.
 */
package com.bralelia.services;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import backend.BackendServer;
import com.bralelia.R;
import com.bralelia.TestSupport;
import com.bralelia.ui.HomeActivity;
import com.bralelia.ui.SignupActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 13: messages and tokens handed to the service the way the Firebase stand-in starts it. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Shows a message, then fires its content PendingIntent as a tap would and requires
     * HomeActivity to be the activity started. The notification is returned for checks on its
     * channel and text.
     */
    private Notification deliver(String... keyValues) throws Exception {
        Notification n = show(keyValues);
        n.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
        return n;
    }

    /** Hands the message to the service and returns the notification it shows, untapped. */
    private Notification show(String... keyValues) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setClass(app, MyFirebaseMessagingService.class);
        // Arguments pair up as key, then value; an odd count would read past the end of the array.
        for (int i = 0; i < keyValues.length; i += 2) intent.putExtra(keyValues[i], keyValues[i + 1]);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications posted by earlier calls in the same test are removed from the later list,
        // so only the one this message adds remains. If the service posts nothing, get(0) fails
        // the test.
        List<Notification> before = shadowOf(manager).getAllNotifications();
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        List<Notification> shown = new ArrayList<>(shadowOf(manager).getAllNotifications());
        shown.removeAll(before);
        return shown.get(0);
    }

    @Test
    public void messagesShowOnTheirChannelAndOpenHome() throws Exception {
        Notification n = deliver("from", "server", "gcm.n.title", "Holiday", "gcm.n.body", "Markets closed today");
        assertEquals("janta555_notifications_v2", n.getChannelId());
        assertEquals("Holiday", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Markets closed today", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // This message uses a type with plain title and body keys rather than the gcm.n ones. The
        // result type picks the results channel, and the text is built from open_panna and
        // open_digit, 123 and 6 giving 123-6.
        n = deliver("type", "result", "title", "KALYAN", "body", "Open result", "open_panna", "123", "open_digit", "6");
        assertEquals("janta555_results_v2", n.getChannelId());
        assertEquals("KALYAN", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Result: 123-6 · Open session", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(shadowOf(n.contentIntent).getSavedIntent().getBooleanExtra("from_notification", false));
    }

    @Test
    public void withdrawUpdateNotifiesAndBroadcasts() throws Exception {
        // A success status with amount 500 is shown as Approved with that amount on the withdraw
        // channel, and the tap intent carries both values.
        Notification n = deliver("type", "withdraw_success", "title", "Withdrawal", "body", "Paid", "status", "success", "amount", "500");
        assertEquals("janta555_withdraw_v2", n.getChannelId());
        assertEquals("Approved · ₹500", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tapped = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("success", tapped.getStringExtra("withdraw_status"));
        assertEquals("500", tapped.getStringExtra("withdraw_amount"));

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The newest broadcast must be the withdraw update, addressed to the app's own package and
        // carrying the same status and amount.
        Intent update = sent.get(sent.size() - 1);
        assertEquals("com.bralelia.WITHDRAW_UPDATE", update.getAction());
        assertEquals(app.getPackageName(), update.getPackage());
        assertEquals("success", update.getStringExtra("status"));
        assertEquals("500", update.getStringExtra("amount"));

        // Two updates shown before either is tapped keep their own amounts, and each still opens.
        Notification first = show("type", "withdraw_declined", "title", "Withdrawal", "body", "Declined", "status", "declined", "amount", "300");
        // Moves the main looper clock one second on, so the second notification is shown at a
        // later time than the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Notification second = show("type", "withdraw_declined", "title", "Withdrawal", "body", "Declined", "status", "declined", "amount", "700");
        // Each notification's tap intent keeps its own amount: 300 and 700. The second one does
        // not replace the extras of the first.
        assertEquals("300", shadowOf(first.contentIntent).getSavedIntent().getStringExtra("withdraw_amount"));
        assertEquals("700", shadowOf(second.contentIntent).getSavedIntent().getStringExtra("withdraw_amount"));
        first.contentIntent.send();
        assertEquals("300", shadowOf(app).getNextStartedActivity().getStringExtra("withdraw_amount"));
        second.contentIntent.send();
        assertEquals("700", shadowOf(app).getNextStartedActivity().getStringExtra("withdraw_amount"));
    }

    @Test
    public void newTokenIsStoredAndSentOnRegister() {
        BackendServer server = TestSupport.backend();
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        Intent handed = shadowOf(app).getNextStartedService();
        // Asking for a token made the Firebase library start the service with it. Handing that
        // intent to the service makes it store the token under firebase_token in the app
        // preferences.
        Robolectric.buildService(MyFirebaseMessagingService.class, handed).create().startCommand(0, 1);
        assertEquals(token, app.getSharedPreferences("janta555_prefs", Context.MODE_PRIVATE).getString("firebase_token", null));

        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class, new Intent(app, SignupActivity.class)).setup().get();
        ((EditText) signup.findViewById(R.id.etName)).setText("New Player");
        ((EditText) signup.findViewById(R.id.etMobile)).setText("9555555555");
        ((EditText) signup.findViewById(R.id.etPin)).setText("5678");
        signup.findViewById(R.id.btnSignup).performClick();
        // Waits until exactly one register call has reached the server, then checks that the
        // stored token went with it.
        TestSupport.idleUntil(() -> server.requestCount("register.php") == 1);
        assertEquals(token, server.lastBody("register.php").get("firebase_token"));
    }
}
