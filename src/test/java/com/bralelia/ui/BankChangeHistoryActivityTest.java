/*
 * Saves two versions of the bank details for the signed-in account through the server, then opens
 * the history screen and checks that they are listed newest first.
 */
package com.bralelia.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelia.R;
import com.bralelia.TestSupport;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BankChangeHistoryActivityTest {
    @Test
    public void listsSavedVersionsNewestFirst() throws Exception {
        BackendServer server = TestSupport.backend();
        TestSupport.signIn();
        AddFundsHistoryActivityTest.post(server, "bank_details.php",
                "{\"mobile\":\"9876543210\",\"account_holder\":\"Old Name\",\"account_number\":\"111\",\"ifsc\":\"SBIN0000001\"}");
        AddFundsHistoryActivityTest.post(server, "bank_details.php",
                "{\"mobile\":\"9876543210\",\"account_holder\":\"New Name\",\"account_number\":\"222\",\"ifsc\":\"HDFC0000002\"}");

        BankChangeHistoryActivity activity =
                Robolectric.buildActivity(BankChangeHistoryActivity.class, new Intent()).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvBankHistory);
        // Both rows must be laid out before they are read, since the RecyclerView only has
        // children for items it has bound.
        TestSupport.idleUntil(() -> list.getChildCount() == 2);
        // Row 0 is the later save, New Name with account 222. Row 1 is the earlier one, so its
        // IFSC is SBIN0000001.
        assertEquals("New Name", ((TextView) list.getChildAt(0).findViewById(R.id.tvHistoryHolder)).getText().toString());
        assertEquals("A/C: 222", ((TextView) list.getChildAt(0).findViewById(R.id.tvHistoryAccount)).getText().toString());
        assertEquals("IFSC: SBIN0000001", ((TextView) list.getChildAt(1).findViewById(R.id.tvHistoryIfsc)).getText().toString());
    }
}
