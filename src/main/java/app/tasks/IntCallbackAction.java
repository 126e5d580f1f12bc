package app.tasks;

import com.bralelia.ui.BasePageActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Forwards a navigation item id to handleNavItem and always returns true, whatever the id.
 */
public final class IntCallbackAction extends Lambda implements Function1 {
    public final BasePageActivity callback;

    public IntCallbackAction(BasePageActivity basePageActivity) {
        super(1);
        this.callback = basePageActivity;
    }

    @Override
    public final Object invoke(Object num) {
        this.callback.handleNavItem(((Number) num).intValue());
        return Boolean.TRUE;
    }
}
