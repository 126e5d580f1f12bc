/*
 * Checks the profile screen. The name and mobile come from the signed-in account at once, the
 * joined date and status arrive from the backend, and saving a new name sends it to profile.php.
 */
package com.bralelia.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.bralelia.R;
import com.bralelia.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    private static String text(ProfileActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void loadsDetailsAndSavesAChangedName() {
        BackendServer server = TestSupport.backend();
        TestSupport.signIn();
        ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class, new Intent()).setup().get();
        assertEquals("Test User", text(a, R.id.tvProfileName));
        assertEquals("+91 " + TestSupport.MOBILE, text(a, R.id.tvProfileMobile));
        // Only the joined date needs a wait, because it is filled from the backend after setup
        // while the name is read locally.
        TestSupport.idleUntil(() -> "2024-01-15".equals(text(a, R.id.tvJoinedDate)));
        assertEquals("Active", text(a, R.id.tvAccountStatus));

        ((EditText) a.findViewById(R.id.etProfileName)).setText("Asha Rao");
        a.findViewById(R.id.btnSaveProfile).performClick();
        TestSupport.idleUntil(() -> "Asha Rao".equals(text(a, R.id.tvProfileName)));
        assertEquals("Asha Rao", server.lastBody("profile.php").get("name"));

        // A fresh screen shows the new name without waiting, which shows the save also updated the
        // stored account.
        ProfileActivity again = Robolectric.buildActivity(ProfileActivity.class, new Intent()).setup().get();
        assertEquals("Asha Rao", text(again, R.id.tvProfileName));
    }
}
