/*
 * Checks the game rates screen. When the server answers, the screen lists the ten rates it
 * received and shows the count 10 and max win ₹1L in its header. When game_rates.php fails, it
 * shows its built-in list of seven with a failure toast.
 */
package com.bralelia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralelia.R;
import com.bralelia.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameRatesActivityTest {
    @Test
    public void showsTheServersRates() {
        TestSupport.backend();
        TestSupport.signIn();
        GameRatesActivity a = Robolectric.buildActivity(GameRatesActivity.class, new Intent()).setup().get();
        ViewGroup rates = a.findViewById(R.id.ratesContainer);
        // The stand-in sends 10 rates; the built-in list has 7 and no Gali Jodi.
        TestSupport.idleUntil(() -> rates.getChildCount() == 10);
        assertTrue(TestSupport.showsText(rates, "Gali Jodi"));
        assertEquals("10", ((TextView) a.findViewById(R.id.tvTotalGames)).getText().toString());
        assertEquals("₹1L", ((TextView) a.findViewById(R.id.tvMaxWin)).getText().toString());
    }

    @Test
    public void showsTheBuiltInRatesWhenTheServerFails() {
        // Failing is switched on before the screen starts, so the very first load fails.
        TestSupport.backend().setFailing("game_rates.php", true);
        TestSupport.signIn();
        GameRatesActivity a = Robolectric.buildActivity(GameRatesActivity.class, new Intent()).setup().get();
        ViewGroup rates = a.findViewById(R.id.ratesContainer);
        TestSupport.idleUntil(() -> rates.getChildCount() == 7);
        assertEquals("Failed to load game rates", ShadowToast.getTextOfLatestToast());
        // Gali Jodi comes only from the server's list, so its absence shows that the built-in list
        // is in use.
        assertFalse(TestSupport.showsText(rates, "Gali Jodi"));
    }
}
