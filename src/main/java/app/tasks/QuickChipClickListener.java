/*
 * On a quick-amount chip tap, writes the chip's value into the amount field and resets every chip
 * in the shared list to the unselected background and text colour. It then marks the tapped button
 * as selected with white text and plays an 80 ms press-down to 0.9 scale, ending with ActivityTask
 * code 7 on that button.
 */
package app.tasks;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bralelia.R;

import java.util.ArrayList;
import java.util.List;

import app.dispatch.ActivityTask;

/**
 * Puts a quick chip's amount into the field and highlights the chip.
 */
public final class QuickChipClickListener implements View.OnClickListener {
    @Override public final void onClick(View view) {
        this.amountField.setText(this.value);
        // All chips are reset, including the tapped one, before it is highlighted, so exactly one
        // chip appears selected afterwards.
        for (Button chip : (Iterable<Button>) this.chipButtons) {
            chip.setBackgroundResource(R.drawable.add_funds_quick_chip_bg);
            chip.setTextColor(-15058064);
        }
        this.button.setBackgroundResource(R.drawable.add_funds_quick_chip_selected);
        this.button.setTextColor(Color.WHITE);
        this.button.animate().scaleX(0.9F).scaleY(0.9F).setDuration(80L)
                .withEndAction(new ActivityTask(7, this.button)).start();
    }

    public final Button button;

    public final List chipButtons;

    public final String value;

    public final EditText amountField;

    public QuickChipClickListener(EditText amountField, String value, ArrayList chipButtons, Button button) {
        this.amountField = amountField;
        this.value = value;
        this.chipButtons = chipButtons;
        this.button = button;
    }

}
