/*
 * Checks the bank details form. A save is posted to the server and read back when the screen opens
 * again, and bad input is refused with a field error before any request is made.
 */
package com.bralelia.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bralelia.R;
import com.bralelia.TestSupport;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BankDetailsActivityTest {
    private BankDetailsActivity open() {
        BankDetailsActivity activity = Robolectric.buildActivity(BankDetailsActivity.class, new Intent()).setup().get();
        // Each open first loads the saved details. The progress bar turning GONE marks that load
        // as finished, so the test does not type into the form before it is done.
        TestSupport.idleUntil(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return activity;
    }

    private void fill(BankDetailsActivity activity, String holder, String account, String ifsc) {
        ((EditText) activity.findViewById(R.id.etHolder)).setText(holder);
        ((EditText) activity.findViewById(R.id.etAccount)).setText(account);
        ((EditText) activity.findViewById(R.id.etIfsc)).setText(ifsc);
        ((EditText) activity.findViewById(R.id.etBank)).setText("State Bank");
        // The bank name is always State Bank, so only the three validated fields change between
        // calls.
        activity.findViewById(R.id.btnSave).performClick();
    }

    @Test
    public void savedDetailsAreReadBack() {
        BackendServer server = TestSupport.backend();
        TestSupport.signIn();
        BankDetailsActivity activity = open();
        fill(activity, "Test User", "123456789012", "sbin0001234");
        TestSupport.idleUntil(activity::isFinishing);
        assertEquals("Bank details saved successfully", ShadowToast.getTextOfLatestToast());
        // The IFSC typed as sbin0001234 reaches the server upper-cased, and the screen finishes
        // after its success toast.
        assertEquals("SBIN0001234", server.lastBody("bank_details.php").get("ifsc"));

        BankDetailsActivity again = open();
        // The second screen fills its fields from the server's reply; a non-empty account number
        // shows that the reply has arrived.
        TestSupport.idleUntil(() -> again.etAccount.getText().length() > 0);
        assertEquals("Test User", again.etHolder.getText().toString());
        assertEquals("123456789012", again.etAccount.getText().toString());
        assertEquals("SBIN0001234", again.etIfsc.getText().toString());
        assertEquals("State Bank", again.etBank.getText().toString());
    }

    @Test
    public void refusesEmptyFieldsAndShortIfsc() {
        BackendServer server = TestSupport.backend();
        TestSupport.signIn();
        BankDetailsActivity activity = open();
        // Counts the requests so far, including the load done by open, so that only requests from
        // the refused saves could change the number.
        int reads = server.requestCount("bank_details.php");
        fill(activity, "", "123456789012", "SBIN0001234");
        assertEquals("Account holder name is required", activity.etHolder.getError().toString());
        fill(activity, "Test User", "", "SBIN0001234");
        assertEquals("Account number is required", activity.etAccount.getError().toString());
        fill(activity, "Test User", "123456789012", "SBIN001");
        // SBIN001 has 7 characters, not 11, so the IFSC field is flagged.
        assertEquals("IFSC code must be 11 characters", activity.etIfsc.getError().toString());
        assertEquals(reads, server.requestCount("bank_details.php"));
    }
}
