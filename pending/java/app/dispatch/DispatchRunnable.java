package app.dispatch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.r1_2;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.firebase.messaging.FirebaseMessaging;
import com.bralelia.ui.GameRatesActivity;
import com.bralelia.ui.HomeActivity;
import com.bralelia.ui.WithdrawFundsActivity;

import compat.ActivityHelper;
import compat.ActivityRecreator;
import compat.TokenCheckRunnable;
import compat.UnregisterCallbacksRunnable;
import dragging.DragHelper;
import endicons.IconDelegate;
import fonts.FontInfo;
import messaging.DelegationInitializer;
import messaging.IntentDispatcher;
import metadata.MetadataReader;
import reveal.StatsRevealRunnable;
import runtime.Intrinsics;
import tasks.TaskResultSource;
import tasks.TaskUtils;
import tracing.TraceHelper;
import typefaces.FontFiles;
import typefaces.TypefaceHelper;
import widgets.ToggleTarget;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;

/**
 * Runs one of several unrelated actions chosen by kind, and casts target to a different type for
 * each one. A kind paired with the wrong target type throws ClassCastException when run.
 */
public final class DispatchRunnable implements Runnable {

    public final int kind;

    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        androidx.appcompat.view.menu.h_2 expandedItem;
        // Only the stats reveal loop uses this counter, which starts at 0.
        int index = 0;
        // Kind 7 shares the default branch. Any value not listed here, 9 included, casts target to
        // MaterialCardView and runs the scale-back animation.
        switch (this.kind) {
            case 0:
                HostComponent.DrawnExecutor drawnExecutor = (HostComponent.DrawnExecutor) this.target;
                Runnable runnable = drawnExecutor.pendingRunnable;
                // pendingRunnable is cleared only after run() returns. If it throws, the reference
                // stays set.
                if (runnable != null) {
                    runnable.run();
                    drawnExecutor.pendingRunnable = null;
                    return;
                }
                return;
            case 1:
                Toolbar.f_2 presenter = ((Toolbar) this.target).N;
                // Nothing is collapsed unless both the presenter and its expanded item are
                // non-null.
                if (presenter != null) {
                    expandedItem = presenter.c;
                } else {
                    expandedItem = null;
                }
                if (expandedItem != null) {
                    expandedItem.collapseActionView();
                    return;
                }
                return;
            case 2:
                ((r1_2) this.target).c(false);
                return;
            case 3:
                Activity activity = (Activity) this.target;
                int helperCode = ActivityHelper.code;
                // A finishing activity is never recreated.
                if (!activity.isFinishing()) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    Class<?> threadClass = ActivityRecreator.activityThreadClass;
                    // From API 28 on, the public recreate() is always used.
                    if (sdkInt >= 28) {
                        activity.recreate();
                        return;
                    }
                    // On API 26/27 the relaunch goes through reflection; any failure falls back to recreate()
                    boolean relaunchNeeded = sdkInt == 26 || sdkInt == 27;
                    Method relaunchMethod = ActivityRecreator.requestRelaunchMethod;
                    // The reflective path needs requestRelaunchMethod on API 26 and 27, and at
                    // least one stop method on every level below 28. Otherwise it goes straight to
                    // recreate().
                    if ((!relaunchNeeded || relaunchMethod != null)
                            && (ActivityRecreator.stopMethod != null || ActivityRecreator.stopMethodLegacy != null)) {
                        try {
                            Object token = ActivityRecreator.tokenField.get(activity);
                            if (token != null) {
                                Object mainThread = ActivityRecreator.mainThreadField.get(activity);
                                if (mainThread != null) {
                                    Application application = activity.getApplication();
                                    // The callbacks are registered before the relaunch. The token
                                    // check is posted to the main handler, so it runs only after
                                    // this call returns.
                                    ActivityRecreator.LifecycleCheckCallbacks callbacks = new ActivityRecreator.LifecycleCheckCallbacks(activity);
                                    application.registerActivityLifecycleCallbacks(callbacks);
                                    Handler mainHandler = ActivityRecreator.mainHandler;
                                    mainHandler.post(new TokenCheckRunnable(callbacks, token));
                                    try {
                                        if (relaunchNeeded) {
                                            Boolean bool = Boolean.FALSE;
                                            // The nine arguments are positional and must keep this
                                            // order for the reflective invoke to match.
                                            relaunchMethod.invoke(mainThread, token, null, null, 0, bool, null, null, bool, bool);
                                        } else {
                                            activity.recreate();
                                        }
                                        return;
                                    } finally {
                                        // The unregister is posted on every exit from the try. If
                                        // invoke threw, control then reaches the plain recreate()
                                        // below.
                                        mainHandler.post(new UnregisterCallbacksRunnable(application, callbacks));
                                    }
                                }
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                    activity.recreate();
                    return;
                }
                return;
            case 4:
                androidx.emoji2.text.g_2.b_2 loader = (androidx.emoji2.text.g_2.b_2) this.target;
                synchronized (loader.d) {
                    // When h is null this returns at once, without a callback and without calling
                    // b().
                    if (loader.h == null) {
                        return;
                    }
                }
                try {
                    FontInfo fontInfo = loader.d();
                    int resultCode = fontInfo.resultCode;
                    if (resultCode == 2) {
                        synchronized (loader.d) {
                        }
                    }
                    // Only result code 0 builds the repository. Any other code is thrown with the
                    // code in the message and reported through the failure path.
                    if (resultCode == 0) {
                        androidx.emoji2.text.h_2 metadataRepo;
                        try {
                            int traceState = TraceHelper.state;
                            TraceHelper.Api.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                            androidx.emoji2.text.g_2.a_2 fontProvider = loader.c;
                            Context context = loader.a;
                            fontProvider.getClass();
                            Typeface typeface = TypefaceHelper.impl.createFromFontInfo(context, new FontInfo[]{fontInfo}, 0);
                            MappedByteBuffer buffer = FontFiles.map(loader.a, fontInfo.source);
                            // Either a null mapped buffer or a null typeface counts as a load
                            // failure.
                            if (buffer == null || typeface == null) {
                                throw new RuntimeException("Unable to open file.");
                            }
                            try {
                                TraceHelper.Api.beginSection("EmojiCompat.MetadataRepo.create");
                                metadataRepo = new androidx.emoji2.text.h_2(typeface, MetadataReader.read(buffer));
                            } catch (Throwable createError) {
                                int createTraceState = TraceHelper.state;
                                TraceHelper.Api.endSection();
                                throw createError;
                            }
                            // On success the inner trace section closes here and the outer one
                            // after its try.
                            TraceHelper.Api.endSection();
                        } catch (Throwable buildError) {
                            int buildTraceState = TraceHelper.state;
                            TraceHelper.Api.endSection();
                            throw buildError;
                        }
                        TraceHelper.Api.endSection();
                        // h is read again under the lock, so a callback cleared while loading is
                        // skipped.
                        synchronized (loader.d) {
                            androidx.emoji2.text.d_2.h_2 loadCallback = loader.h;
                            if (loadCallback != null) {
                                loadCallback.b(metadataRepo);
                            }
                        }
                        // b() runs after success and after failure alike, but not after the early
                        // return above.
                        loader.b();
                        return;
                    }
                    throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                } catch (Throwable failure) {
                    synchronized (loader.d) {
                        androidx.emoji2.text.d_2.h_2 loadCallback = loader.h;
                        if (loadCallback != null) {
                            loadCallback.a(failure);
                        }
                    }
                    loader.b();
                    return;
                }
            case 5:
                androidx.lifecycle.y processOwner = (androidx.lifecycle.y) this.target;
                androidx.lifecycle.y sharedOwner = androidx.lifecycle.y.j;
                Intrinsics.checkNotNullParameter(processOwner, "this$0");
                // ON_PAUSE is sent only when c is 0, and it sets d. ON_STOP needs both b at 0 and
                // d set, so it never goes out unless d was set by some pause.
                if (processOwner.c == 0) {
                    processOwner.d = true;
                    processOwner.g.f(androidx.lifecycle.h_2.a_2.ON_PAUSE);
                }
                if (processOwner.b == 0 && processOwner.d) {
                    processOwner.g.f(androidx.lifecycle.h_2.a_2.ON_STOP);
                    processOwner.e = true;
                    return;
                }
                return;
            case 6:
                ((CarouselLayoutManager) this.target).T0();
                return;
            case 7:
            default:
                View card = (MaterialCardView) this.target;
                int withdrawDefault = WithdrawFundsActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(card, "$card");
                // Returns the card to full size over 150 ms.
                card.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).start();
                return;
            case 8:
                ((ToggleTarget) this.target).apply(true);
                return;
            case 10:
                SideSheetBehavior.d_2 settleRunnable = (SideSheetBehavior.d_2) this.target;
                // b is cleared before either follow-up call.
                settleRunnable.b = false;
                SideSheetBehavior sideSheetBehavior = settleRunnable.this$0;
                DragHelper dragHelper = sideSheetBehavior.j;
                // While the drag helper is still settling, a() is called again with the same a.
                // Otherwise y() runs only when i is 2.
                if (dragHelper != null && dragHelper.isSettling()) {
                    settleRunnable.a(settleRunnable.a);
                    return;
                } else if (sideSheetBehavior.i == 2) {
                    sideSheetBehavior.y(settleRunnable.a);
                    return;
                } else {
                    return;
                }
            case 11:
                ((IconDelegate) this.target).updateIcon(true);
                return;
            case 12:
                Context messagingContext = ((FirebaseMessaging) this.target).d;
                Context applicationContext = messagingContext.getApplicationContext();
                // If getApplicationContext() returns null, the messaging context itself is used
                // for preferences.
                Context preferencesContext = applicationContext == null ? messagingContext : applicationContext;
                // Once the initialized flag is stored, nothing below runs.
                if (preferencesContext.getSharedPreferences("com.google.firebase.messaging", 0).getBoolean("proxy_notification_initialized", false)) {
                    return;
                }
                // Delegation stays true when the package manager is null, the package is not
                // found, or the meta-data lacks the key.
                boolean delegationEnabled = true;
                try {
                    Context appContext = messagingContext.getApplicationContext();
                    PackageManager packageManager = appContext.getPackageManager();
                    if (packageManager != null) {
                        // 128 is PackageManager.GET_META_DATA. Without it, metaData comes back
                        // null.
                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appContext.getPackageName(), 128);
                        if (applicationInfo != null && applicationInfo.metaData != null && applicationInfo.metaData.containsKey("firebase_messaging_notification_delegation_enabled")) {
                            delegationEnabled = applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled");
                        }
                    }
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                boolean delegationSupported = Build.VERSION.SDK_INT >= 29;
                // Below API 29 the delegation initializer never runs.
                if (!delegationSupported) {
                    TaskUtils.completed(null);
                    return;
                } else {
                    TaskResultSource taskSource = new TaskResultSource<>();
                    new DelegationInitializer(messagingContext, delegationEnabled, taskSource).run();
                    return;
                }
            case 13:
                IntentDispatcher.PendingIntentRecord pendingRecord = (IntentDispatcher.PendingIntentRecord) this.target;
                String action = pendingRecord.intent.getAction();
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + action + " finishing.");
                // The record is completed with null, whatever the intent's own processing later
                // does.
                pendingRecord.completion.complete(null);
                return;
            case 14:
                GameRatesActivity gameRatesActivity = (GameRatesActivity) this.target;
                int ratesDefault = GameRatesActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(gameRatesActivity, "this$0");
                ViewGroup statsRow = gameRatesActivity.statsRow;
                if (statsRow == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("statsRow");
                    throw null;
                }
                int childCount = statsRow.getChildCount();
                // statsRow is re-read on every pass, so clearing it during the loop throws the
                // uninitialized-property error.
                while (index < childCount) {
                    ViewGroup currentRow = gameRatesActivity.statsRow;
                    if (currentRow == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("statsRow");
                        throw null;
                    }
                    View childAt = currentRow.getChildAt(index);
                    // Each child starts hidden: alpha 0, half scale and 30 px lower.
                    childAt.setAlpha(0.0f);
                    childAt.setScaleX(0.5f);
                    childAt.setScaleY(0.5f);
                    childAt.setTranslationY(30.0f);
                    // Reveals are staggered by 120 ms. Child 0 starts at once and child 3 at 360
                    // ms.
                    new Handler(Looper.getMainLooper()).postDelayed(new StatsRevealRunnable(childAt), index * 120);
                    index++;
                }
                View fadedRow = gameRatesActivity.statsRow;
                if (fadedRow != null) {
                    // The row itself is shown with no offset right away, so only its children
                    // animate.
                    fadedRow.setAlpha(1.0f);
                    View shiftedRow = gameRatesActivity.statsRow;
                    if (shiftedRow != null) {
                        shiftedRow.setTranslationY(0.0f);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("statsRow");
                        throw null;
                    }
                }
                Intrinsics.throwUninitializedPropertyAccessException("statsRow");
                throw null;
            case 15:
                View logo = (ImageView) this.target;
                int homeDefault = HomeActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(logo, "$logo");
                // An unmeasured logo, with zero width or height, is left untouched.
                if (logo.getWidth() != 0 && logo.getHeight() != 0) {
                    logo.setPivotX(0.0f);
                    // The pivot is the left edge at vertical centre, so the 0.96 scale shrinks
                    // toward the left. A height of 100 gives pivotY 50.
                    logo.setPivotY(logo.getHeight() / 2.0f);
                    logo.setScaleX(0.96f);
                    logo.setScaleY(0.96f);
                    return;
                }
                return;
        }
    }
}
