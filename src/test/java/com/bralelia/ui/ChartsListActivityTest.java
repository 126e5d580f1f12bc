/*
 * Drives the chart list against the server from TestSupport. After sign-in the list loads six
 * markets asynchronously, and tapping the first row starts ChartActivity with a chart_url extra.
 * That same Intent is then given to a real ChartActivity to check its title and the URL its
 * WebView loaded.
 */
package com.bralelia.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.bralelia.R;
import com.bralelia.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChartsListActivityTest {
    @Test
    public void listsMarketsAndTapOpensTheChart() {
        BackendServer server = TestSupport.backend();
        TestSupport.signIn();
        ChartsListActivity a = Robolectric.buildActivity(ChartsListActivity.class, new Intent()).setup().get();
        RecyclerView list = a.findViewById(R.id.rvCharts);
        // Both conditions are needed: the adapter can report six items before the RecyclerView has
        // laid out any child, and getChildAt(0) below needs a row.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 6 && list.getChildCount() > 0);
        assertEquals("SUN BAZAR", ((TextView) list.getChildAt(0).findViewById(R.id.tvGameName)).getText().toString());

        list.getChildAt(0).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ChartActivity.class.getName(), started.getComponent().getClassName());
        // The expected URL is the server's base URL with its "api/" segment replaced by "chart/1",
        // so it follows the server's address instead of a fixed string.
        String url = server.baseUrl().replace("api/", "chart/1");
        assertEquals(url, started.getStringExtra("chart_url"));

        // Building ChartActivity from the captured Intent passes the list's extras through
        // unchanged.
        ChartActivity chart = Robolectric.buildActivity(ChartActivity.class, started).setup().get();
        assertEquals("SUN BAZAR", ((TextView) chart.findViewById(R.id.tvChartTitle)).getText().toString());
        assertEquals(url, shadowOf((WebView) chart.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
