package app.tasks;

import android.text.Editable;
import android.text.TextWatcher;

import com.bralelia.ui.JodiBulkActivity;

/**
 * Adds a jodi as soon as the field holds exactly two characters. Null text counts as empty, and
 * any other length is ignored.
 */
public final class JodiBulkInputWatcher implements TextWatcher {
    public final JodiBulkActivity activity;

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public JodiBulkInputWatcher(JodiBulkActivity jodiBulkActivity) {
        this.activity = jodiBulkActivity;
    }

    public void afterTextChanged(Editable editable) {
        String text;
        if (editable == null || (text = editable.toString()) == null) {
            text = "";
        }
        if (text.length() == 2) {
            int i = JodiBulkActivity.DEFAULT_INT;
            this.activity.addJodi(text);
        }
    }
}
