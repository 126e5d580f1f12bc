/*
 * Checks three things: the wallet screen's unread badge counts the backend's four notifications,
 * the notifications screen lists them, and the badge hides once they have been viewed. The wallet
 * screen is paused rather than destroyed, so the same badge view can be read again after it
 * resumes.
 */
package com.bralelia.ui;

import static com.bralelia.TestSupport.idleUntil;
import static com.bralelia.TestSupport.showsText;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelia.R;
import com.bralelia.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {

    @Test
    public void listsNotificationsAndTheBadgeFallsAfterOpening() {
        TestSupport.backend();
        TestSupport.signIn();
        ActivityController<WalletActivity> wallet = Robolectric.buildActivity(WalletActivity.class).setup();
        TextView badge = wallet.get().findViewById(R.id.tvNotificationBadge);
        idleUntil(() -> "4".contentEquals(badge.getText()) && badge.getVisibility() == View.VISIBLE);
        wallet.pause();

        NotificationsActivity notifications = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        RecyclerView list = notifications.findViewById(R.id.rvNotifications);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        // Measuring and laying out at a fixed 1080 by 5000 size binds every row, so showsText can
        // find the titles and the body text.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        for (String title : new String[] {"Welcome", "New market", "Bank details", "Holiday notice"}) {
            assertTrue(title, showsText(list, title));
        }
        assertTrue(showsText(list, "Please add your bank details before your first withdrawal."));

        // Resuming the wallet screen refreshes the badge, which now hides because the
        // notifications were opened.
        wallet.resume();
        idleUntil(() -> badge.getVisibility() == View.GONE);
    }
}
