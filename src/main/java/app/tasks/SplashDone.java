/*
 * No-argument callback that sets the splash screen's animationDone flag and then starts its exit
 * animation, so the flag is already set when the exit begins.
 */
package app.tasks;

import com.bralelia.ui.SplashActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SplashDone extends Lambda implements Function0 {
    public final SplashActivity activity;

    public SplashDone(SplashActivity splashActivity) {
        super(0);
        this.activity = splashActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        SplashActivity splashActivity = this.activity;
        splashActivity.animationDone = true;
        splashActivity.startExitAnimation();
        return Unit.INSTANCE;
    }
}
