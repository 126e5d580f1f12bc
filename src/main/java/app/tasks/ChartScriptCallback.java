/*
 * Handles the result of the chart page's injected script. It ignores the returned string and posts
 * a UiRunnable with code 11 for the chart activity to the main thread, to run 150 ms later.
 */
package app.tasks;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;

import app.dispatch.UiRunnable;
import com.bralelia.ui.ChartActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ChartScriptCallback implements ValueCallback {

    public final ChartActivity activity;

    public ChartScriptCallback(ChartActivity activity) {
        this.activity = activity;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object value) {
        String result = (String) value;
        int chartDefault = ChartActivity.defaultCode;
        ChartActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // A new Handler on the main looper runs the posted work on the UI thread, after a fixed
        // delay of 150 ms.
        new Handler(Looper.getMainLooper()).postDelayed(new UiRunnable(11, activity), 150L);
    }
}
