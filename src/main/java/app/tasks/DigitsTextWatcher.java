package app.tasks;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;

import com.bralelia.ui.MotorActivity;
import com.google.android.material.chip.Chip;

/**
 * Motor digits field: 4 to 6 digits generate every pana of the screen's set (single or double)
 * made only of those digits, e.g. 1234 gives 123, 124, 134 and 234 for SP Motor. Each pana is
 * shown as a checked chip; unchecking a chip leaves it out of the add.
 */
public final class DigitsTextWatcher implements TextWatcher, CompoundButton.OnCheckedChangeListener {
    public final MotorActivity activity;

    public DigitsTextWatcher(MotorActivity motorActivity) {
        this.activity = motorActivity;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        String digits = editable == null ? "" : editable.toString();
        MotorActivity motorActivity = this.activity;
        motorActivity.generatedPanas.clear();
        motorActivity.selectedPanas.clear();
        motorActivity.chipGroupPanas.removeAllViews();

        if (digits.length() >= 4 && digits.length() <= 6) {
            // pannaSet is walked in its own order, so the chips come out sorted the same way.
            for (String pana : motorActivity.pannaSet) {
                if (digits.indexOf(pana.charAt(0)) >= 0 && digits.indexOf(pana.charAt(1)) >= 0
                        && digits.indexOf(pana.charAt(2)) >= 0) {
                    motorActivity.generatedPanas.add(pana);
                }
            }
        }

        for (String pana : motorActivity.generatedPanas) {
            Chip chip = new Chip(motorActivity);
            chip.setText(pana);
            chip.setCheckable(true);
            chip.setChecked(true);
            chip.setOnCheckedChangeListener(this);
            motorActivity.chipGroupPanas.addView(chip);
            motorActivity.selectedPanas.add(pana);
        }

        boolean none = motorActivity.generatedPanas.isEmpty();
        motorActivity.tvNoPanas.setVisibility(none ? View.VISIBLE : View.GONE);
        motorActivity.tvGeneratedLabel.setVisibility(none ? View.GONE : View.VISIBLE);
        motorActivity.tvGeneratedLabel.setText("Generated Panas (" + motorActivity.generatedPanas.size() + ")");
        motorActivity.updateAddButton();
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton chip, boolean checked) {
        String pana = chip.getText().toString();
        if (checked) {
            this.activity.selectedPanas.add(pana);
        } else {
            this.activity.selectedPanas.remove(pana);
        }
        this.activity.updateAddButton();
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
