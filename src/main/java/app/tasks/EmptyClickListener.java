/*
 * Click listener whose onClick does nothing, so taps on the view have no effect.
 */
package app.tasks;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // Clicks are deliberately ignored.
    }
}
