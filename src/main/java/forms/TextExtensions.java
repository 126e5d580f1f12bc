package forms;

import android.widget.EditText;

/** The trimmed text of an input, as every form of the app reads it. */
public final class TextExtensions {
    private TextExtensions() {}

    public static String getText(EditText editText) {
        // The trim means an input of only spaces reads as empty.
        return String.valueOf(editText.getText()).trim();
    }
}
