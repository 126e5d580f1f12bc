/*
 * Fills the server's wallet history over plain HTTP, then opens the deposit history screen and
 * checks which rows it shows. The post helper is also used by the bank history test.
 */
package com.bralelia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelia.R;
import com.bralelia.TestSupport;

import backend.BackendServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddFundsHistoryActivityTest {
    /** Records a wallet movement on the stand-in the way another device of the user would. */
    static void post(BackendServer server, String path, String json) throws Exception {
        // Posts the JSON to the server's base URL plus the path. Reading the whole reply means the
        // request has completed before the test goes on.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        c.getInputStream().readAllBytes();
    }

    @Test
    public void listsOnlySuccessfulDeposits() throws Exception {
        BackendServer server = TestSupport.backend();
        TestSupport.signIn();
        post(server, "create_deposit.php", "{\"mobile\":\"9876543210\",\"amount\":\"300\",\"utr\":\"U1\",\"status\":\"success\"}");
        post(server, "create_deposit.php", "{\"mobile\":\"9876543210\",\"amount\":\"200\",\"utr\":\"U2\",\"status\":\"failure\"}");
        post(server, "withdraw_request.php", "{\"mobile\":\"9876543210\",\"amount\":600,\"method\":\"upi\",\"details\":\"a@upi\"}");

        AddFundsHistoryActivity activity =
                Robolectric.buildActivity(AddFundsHistoryActivity.class, new Intent()).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvTransactions);
        // The list is read only once the screen's reply has produced an adapter and at least one
        // row.
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        View root = activity.getWindow().getDecorView();
        // Of the three posts, only the 300 success is listed; the failed 200 and the 600
        // withdrawal are left out. The +₹1000.00 row was not posted by the test, so it comes from
        // the server's data after reset.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(TestSupport.showsText(root, "+₹300.00"));
        assertTrue(TestSupport.showsText(root, "+₹1000.00"));
        assertFalse(TestSupport.showsText(root, "+₹200.00"));
    }
}
