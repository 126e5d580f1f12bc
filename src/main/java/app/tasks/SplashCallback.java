/*
 * Two-argument callback for the splash screen. It ends the splash only when both boolean arguments
 * are false, by setting animationDone and starting the exit animation. Otherwise it does nothing.
 */
package app.tasks;

import com.bralelia.ui.SplashActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class SplashCallback extends Lambda implements Function2 {
    public final SplashActivity activity;

    public SplashCallback(SplashActivity splashActivity) {
        super(2);
        this.activity = splashActivity;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        boolean zBooleanValue = ((Boolean) obj).booleanValue();
        // For example, (false, false) triggers the exit, while (true, false) or (false, true)
        // leave the splash running.
        if (!((Boolean) obj2).booleanValue() && !zBooleanValue) {
            SplashActivity splashActivity = this.activity;
            splashActivity.animationDone = true;
            splashActivity.startExitAnimation();
        }
        return Unit.INSTANCE;
    }
}
