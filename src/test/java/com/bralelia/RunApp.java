package com.bralelia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the backend stand-in on 127.0.0.1, then the launcher activity under
 * Robolectric; each screen it opens is printed (activity, visible texts) and saved under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void start() throws Exception {
        TestSupport.backend();
        // Animation frames wait for the looper's clock instead of advancing it, so 2 s in is 2 s in.
        ShadowChoreographer.setPaused(true);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // This takes the first launcher activity the manifest declares, and throws if there is
        // none.
        String name = found.get(0).activityInfo.name;
        Class<?> cls = Class.forName(name);
        Intent intent = new Intent(main).setClassName(RuntimeEnvironment.getApplication(), name);
        new File("target/screens").mkdirs();
        // At most five screens are followed, and the loop stops as soon as a screen starts
        // nothing.
        for (int screen = 1; screen <= 5 && intent != null; screen++) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) cls, intent).setup().get();
            // Saved 2 s in, while the screen shows its content (the splash fades out after about 2.8 s).
            run(20);
            View root = activity.getWindow().getDecorView();
            System.out.println("== screen " + screen + ": " + activity.getClass().getName());
            print(root);
            save(root, new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png"));
            // The second wait gives the screen time to start its next activity, for example after
            // the splash.
            run(20);
            // getNextStartedActivity consumes the intent, so each started activity is seen once.
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null || intent.getComponent() == null) {
                break;
            }
            cls = Class.forName(intent.getComponent().getClassName());
        }
    }

    /** Advances the main looper's clock by steps of 100 ms, giving the stand-in's replies time to arrive. */
    private static void run(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep lets background threads, such as network replies, run while the
            // looper clock moves on. Twenty steps are 2 s of looper time but about 1 s of wall
            // time.
            Thread.sleep(50);
        }
    }

    private static void print(View view) {
        // An invisible or gone view hides its whole subtree from the printout.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(View root, File file) throws Exception {
        // Before layout the width or height can be 0, which createBitmap rejects, so the size is
        // at least 1×1.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
