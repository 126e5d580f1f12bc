/*
 * Passes an int item id, delivered boxed through Function1, to BasePageActivity.handleNavItem and
 * returns TRUE every time to mark it handled.
 */
package app.tasks;

import com.bralelia.ui.BasePageActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IntCallbackAction extends Lambda implements Function1 {
    public final BasePageActivity activity;

    public IntCallbackAction(BasePageActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object itemId) {
        this.activity.handleNavItem(((Number) itemId).intValue());
        return Boolean.TRUE;
    }
}
