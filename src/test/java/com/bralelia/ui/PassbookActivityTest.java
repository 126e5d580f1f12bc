/*
 * Checks the wallet statement screen. It loads today's history from the test backend, fetches
 * again when a date is picked, and shows the empty state instead of rows when a day has no entries
 * or its request cannot reach the backend.
 */
package com.bralelia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bralelia.R;
import com.bralelia.TestSupport;

import backend.BackendServer;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PassbookActivityTest {
    @Test
    public void showsWalletHistoryOfChosenDate() {
        BackendServer server = TestSupport.backend();
        TestSupport.signIn();
        PassbookActivity activity = Robolectric.buildActivity(PassbookActivity.class, new Intent()).setup().get();
        View root = activity.getWindow().getDecorView();
        // Today's seed history holds one recharge of 1000, shown with the balance before and after
        // it.
        TestSupport.idleUntil(() -> TestSupport.showsText(root, "Balance ₹0.00 → ₹1,000.00"));
        assertTrue(TestSupport.showsText(root, "Wallet Recharge"));
        assertTrue(TestSupport.showsText(root, "+₹1,000.00"));

        LocalDate yesterday = LocalDate.now().minusDays(1);
        pick(activity, yesterday);
        TestSupport.idleUntil(() -> activity.rvStatement.getVisibility() == View.GONE);
        // The picked day is sent in the yyyy-MM-dd form that LocalDate.toString produces, and that
        // day has no entries.
        assertEquals(yesterday.toString(), server.lastBody("wallet_history.php").get("date"));
        assertEquals(View.VISIBLE, activity.emptyStateContainer.getVisibility());

        // A day whose history can't be fetched shows the empty state, not the rows of the day before.
        pick(activity, LocalDate.now());
        // Going back to today first makes the rows visible again, so the failing fetch below has
        // to hide them itself.
        TestSupport.idleUntil(() -> activity.rvStatement.getVisibility() == View.VISIBLE);
        server.setUnreachable("wallet_history.php");
        pick(activity, yesterday);
        View progress = activity.findViewById(R.id.progressBar);
        // The fourth request is the unreachable one, after the first load, yesterday and today;
        // the progress bar hiding shows that request has finished.
        TestSupport.idleUntil(() -> server.requestCount("wallet_history.php") >= 4 && progress.getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.rvStatement.getVisibility());
        assertEquals(View.VISIBLE, activity.emptyStateContainer.getVisibility());
    }

    private static void pick(PassbookActivity activity, LocalDate day) {
        ((TextView) activity.findViewById(R.id.tvDateLabel)).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so the LocalDate month is reduced by one.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
    }
}
