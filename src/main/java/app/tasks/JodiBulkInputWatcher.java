/*
 * Watches a jodi input field and, once its text is exactly two characters long, hands that text to
 * the activity as a new jodi; the other two watcher callbacks do nothing.
 */
package app.tasks;

import android.text.Editable;
import android.text.TextWatcher;

import com.bralelia.ui.JodiBulkActivity;

public final class JodiBulkInputWatcher implements TextWatcher {
    public final JodiBulkActivity activity;

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public JodiBulkInputWatcher(JodiBulkActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable editable) {
        String text;
        if (editable == null || (text = editable.toString()) == null) {
            text = "";
        }
        // Only a length of exactly 2 triggers the add; typing a third character or deleting back
        // to one does nothing here.
        if (text.length() == 2) {
            int defaultInt = JodiBulkActivity.DEFAULT_INT;
            this.activity.addJodi(text);
        }
    }
}
