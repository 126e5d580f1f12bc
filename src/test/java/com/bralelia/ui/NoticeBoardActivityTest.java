/*
 * Opens the notice board after signing in and checks that the notice fetched from the test backend
 * is shown as the heading "Notice" and the body, joined by a newline.
 */
package com.bralelia.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bralelia.R;
import com.bralelia.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeBoardActivityTest {
    @Test
    public void showsTheNoticeText() {
        TestSupport.backend();
        TestSupport.signIn();
        NoticeBoardActivity a = Robolectric.buildActivity(NoticeBoardActivity.class, new Intent()).setup().get();
        TextView notice = a.findViewById(R.id.tvNoticeContent);
        // The card becomes visible only after the notice has loaded, so waiting on it avoids
        // reading placeholder text.
        TestSupport.idleUntil(() -> a.findViewById(R.id.noticeCard).getVisibility() == View.VISIBLE);
        assertEquals("Notice\nResults are declared on time every day. Withdrawals are paid within 24 hours.",
                notice.getText().toString());
    }
}
