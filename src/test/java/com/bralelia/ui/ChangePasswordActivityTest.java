/*
 * Submits the change password form under each refusal rule and then against the server, checking
 * the toast each case leaves behind.
 */
package com.bralelia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import backend.BackendServer;

import com.bralelia.R;
import com.bralelia.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {
    /**
     * Fills all three fields and taps the button. The same screen is reused between calls, so
     * every field is set each time.
     */
    private static void submit(ChangePasswordActivity a, String current, String next, String confirm) {
        ((EditText) a.findViewById(R.id.etCurrentPassword)).setText(current);
        ((EditText) a.findViewById(R.id.etNewPassword)).setText(next);
        ((EditText) a.findViewById(R.id.etConfirmPassword)).setText(confirm);
        a.findViewById(R.id.btnChangePassword).performClick();
    }

    private static ChangePasswordActivity open() {
        return Robolectric.buildActivity(ChangePasswordActivity.class, new Intent()).setup().get();
    }

    @Test
    public void formChecksRefuseWithTheirMessages() {
        BackendServer server = TestSupport.backend();
        TestSupport.signIn();
        ChangePasswordActivity a = open();
        // Each row gives current, new, confirm and the toast it should produce. For example, 567
        // is one character short of the four a new password needs.
        String[][] cases = {
                {"", "5678", "5678", "Please enter current password"},
                {"1234", "", "", "Please enter new password"},
                {"1234", "567", "567", "New password must be at least 4 characters"},
                {"1234", "5678", "", "Please confirm new password"},
                {"1234", "5678", "5679", "Passwords do not match"},
                {"1234", "1234", "1234", "New password must be different from current password"}};
        for (String[] c : cases) {
            submit(a, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused forms reached the server.
        assertEquals(0, server.requestCount("change_password.php"));
    }

    @Test
    public void wrongCurrentShowsServerMessageAndValidChangeIsSaved() {
        BackendServer server = TestSupport.backend();
        TestSupport.signIn();
        ChangePasswordActivity a = open();
        submit(a, "9999", "5678", "5678");
        // 9999 is not the account's PIN, so the server refuses and its message is shown. The
        // button is enabled again for another try.
        TestSupport.idleUntil(() -> "Current password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.findViewById(R.id.btnChangePassword).isEnabled());

        submit(a, "1234", "5678", "5678");
        TestSupport.idleUntil(() -> "Password changed successfully!".equals(ShadowToast.getTextOfLatestToast()));
        // The accepted change sends 5678 as new_password, after which the screen closes itself.
        assertEquals("5678", server.lastBody("change_password.php").get("new_password"));
        TestSupport.idleUntil(a::isFinishing);
    }
}
