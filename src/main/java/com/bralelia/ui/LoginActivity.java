package com.bralelia.ui;

import app.dispatch.CoroutineLauncher;
import app.tasks.ClickDispatcher;
import app.tasks.DialogActionClickListener;
import app.tasks.FetchSupportContactCoroutine;
import app.ui.listeners.ClickHandler;
import app.update.PrefManager;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import app.tasks.ScreenClickListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.bralelia.R;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import callbacks.ResultCallbacks;

public final class LoginActivity extends AppCompatActivity {
    public static final int STATE_CONTINUE = 0;

    public EditText etPassword;

    public EditText etName;

    public EditText etPin;

    public View passwordSection;

    public View signupSection;

    public Button btnAction;

    public TextView btnForgotPassword;

    public ProgressBar progressBar;

    public PrefManager prefManager;

    public EditText etMobile;

    public final ActivityResultLauncher<String> permissionLauncher;
    public int mode = 1;
    public String pendingText = "";

    public LoginActivity() {
        ResultCallbacks callback = new ResultCallbacks(10);
        this.permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), callback);
    }

    @Override
    public final void onBackPressed() {
        // Ordinal 0 shows the exit dialog, 1 or 2 step back to the start, and any other ordinal
        // ignores the back press.
        int stateIndex = this.mode - 1;
        if (stateIndex != 0) {
            if (stateIndex == 1 || stateIndex == 2) {
                // Going back restores mode to its initial value of 1, hides both extra sections (8
                // is GONE) and clears the typed password, name and PIN.
                this.mode = 1;
                View view = this.passwordSection;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("passwordSection");
                    throw null;
                }
                view.setVisibility(8);
                View view2 = this.signupSection;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("signupSection");
                    throw null;
                }
                view2.setVisibility(8);
                Button button = this.btnAction;
                if (button != null) {
                    button.setText("CONTINUE");
                    View view3 = this.etMobile;
                    if (view3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etMobile");
                        throw null;
                    }
                    view3.requestFocus();
                    EditText editText = this.etPassword;
                    if (editText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etPassword");
                        throw null;
                    }
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    EditText editText2 = this.etName;
                    if (editText2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etName");
                        throw null;
                    }
                    Editable text2 = editText2.getText();
                    if (text2 != null) {
                        text2.clear();
                    }
                    EditText editText3 = this.etPin;
                    if (editText3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etPin");
                        throw null;
                    }
                    Editable text3 = editText3.getText();
                    if (text3 != null) {
                        text3.clear();
                        return;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("btnAction");
                throw null;
            }
            return;
        }
        final Dialog dialog = new Dialog(this);
        // Feature 1 is FEATURE_NO_TITLE, which must be requested before setContentView.
        dialog.requestWindowFeature(1);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the inflated layout's own shape show without
            // the default dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        View inflate = getLayoutInflater().inflate(R.layout.dialog_exit_confirm, null);
        ((TextView) inflate.findViewById(R.id.tvExitTitle)).setText(R.string.exit_dialog_title_login);
        ((TextView) inflate.findViewById(R.id.tvExitMessage)).setText(R.string.exit_dialog_message_login);
        ((TextView) inflate.findViewById(R.id.btnExitStay)).setOnClickListener(new ScreenClickListener(12, dialog));
        ((TextView) inflate.findViewById(R.id.btnExitLeave)).setOnClickListener(new DialogActionClickListener(dialog, 2, this));
        dialog.setContentView(inflate);
        Window window2 = dialog.getWindow();
        if (window2 != null) {
            // The width is 85% of the screen, e.g. 1080 px gives 918 px; -2 is WRAP_CONTENT, so
            // the height follows the content.
            window2.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.85d), -2);
        }
        dialog.show();
        // The entrance animation is set up after show() so it runs on the displayed window.
        Window window3 = dialog.getWindow();
        final View decorView = window3 != null ? window3.getDecorView() : null;
        if (decorView != null) {
            // The dialog starts at 80% size and fully transparent, then grows to full size over
            // 280 ms; the overshoot tension of 1.1 makes it pass 1.0 slightly before settling.
            decorView.setScaleX(0.8f);
        }
        if (decorView != null) {
            decorView.setScaleY(0.8f);
        }
        if (decorView != null) {
            decorView.setAlpha(0.0f);
        }
        if (decorView != null) {
            ViewPropertyAnimator animate = decorView.animate();
            if (animate != null) {
                ViewPropertyAnimator scaleX = animate.scaleX(1.0f);
                if (scaleX != null) {
                    ViewPropertyAnimator scaleY = scaleX.scaleY(1.0f);
                    if (scaleY != null) {
                        ViewPropertyAnimator alpha = scaleY.alpha(1.0f);
                        if (alpha != null) {
                            ViewPropertyAnimator duration = alpha.setDuration(280L);
                            if (duration != null) {
                                ViewPropertyAnimator interpolator = duration.setInterpolator(new OvershootInterpolator(1.1f));
                                if (interpolator != null) {
                                    interpolator.start();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.prefManager = new PrefManager(this);
        // Views are resolved by name; getIdentifier returns 0 for an unknown name, so each lookup
        // result goes through checkNotNullValue before the cast.
        setContentView(getResources().getIdentifier("activity_login", "layout", getPackageName()));
        View findViewById = findViewById(getResources().getIdentifier("etMobile", "id", getPackageName()));
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(resources.g\u2026ile\", \"id\", packageName))");
        this.etMobile = (EditText) findViewById;
        View findViewById2 = findViewById(getResources().getIdentifier("etPassword", "id", getPackageName()));
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(resources.g\u2026ord\", \"id\", packageName))");
        this.etPassword = (EditText) findViewById2;
        View findViewById3 = findViewById(getResources().getIdentifier("etName", "id", getPackageName()));
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(resources.g\u2026ame\", \"id\", packageName))");
        this.etName = (EditText) findViewById3;
        View findViewById4 = findViewById(getResources().getIdentifier("etPin", "id", getPackageName()));
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(resources.g\u2026Pin\", \"id\", packageName))");
        this.etPin = (EditText) findViewById4;
        View findViewById5 = findViewById(getResources().getIdentifier("etPinConfirm", "id", getPackageName()));
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(resources.g\u2026irm\", \"id\", packageName))");
        EditText editText = (EditText) findViewById5;
        View findViewById6 = findViewById(getResources().getIdentifier("passwordSection", "id", getPackageName()));
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(resources.g\u2026ion\", \"id\", packageName))");
        this.passwordSection = findViewById6;
        View findViewById7 = findViewById(getResources().getIdentifier("signupSection", "id", getPackageName()));
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(resources.g\u2026ion\", \"id\", packageName))");
        this.signupSection = findViewById7;
        View findViewById8 = findViewById(getResources().getIdentifier("btnAction", "id", getPackageName()));
        Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(resources.g\u2026ion\", \"id\", packageName))");
        Button button = (Button) findViewById8;
        this.btnAction = button;
        button.setOnClickListener(new ClickHandler(10, this));
        View findViewById9 = findViewById(getResources().getIdentifier("btnForgotPassword", "id", getPackageName()));
        Intrinsics.checkNotNullExpressionValue(findViewById9, "findViewById(resources.g\u2026ord\", \"id\", packageName))");
        TextView textView = (TextView) findViewById9;
        this.btnForgotPassword = textView;
        textView.setOnClickListener(new ClickDispatcher(5, this));
        View findViewById10 = findViewById(getResources().getIdentifier("progressBar", "id", getPackageName()));
        Intrinsics.checkNotNullExpressionValue(findViewById10, "findViewById(resources.g\u2026Bar\", \"id\", packageName))");
        this.progressBar = (ProgressBar) findViewById10;
        android.view.animation.Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.pulse_glow);
        // The logo card is optional here: the pulse animation starts only if the layout has that
        // view.
        View findViewById11 = findViewById(R.id.logoCard);
        if (findViewById11 != null) {
            findViewById11.startAnimation(loadAnimation);
        }
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
        // request; 0 is PERMISSION_GRANTED.
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == 0) {
                Log.d("FCM", "Notification permission already granted");
            } else {
                this.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
            }
        }
        FirebaseMessaging.getInstance().subscribeToTopic("all").addOnCompleteListener(new ResultCallbacks(9));
        // TaskHandler receives the token and stores it as firebase_token.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new handlers.TaskHandler(9, this));
        // The support contact is fetched on the background dispatcher so onCreate does not wait
        // for it.
        CoroutineLauncher.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), null, new FetchSupportContactCoroutine(this, null), 3);
    }

    public final void setLoading(boolean loading) {
        String str = "CONTINUE";
        // While loading, the button is disabled to block repeat taps, shrunk to 75% and emptied of
        // text so the progress bar stands alone.
        if (loading) {
            ProgressBar progressBar = this.progressBar;
            if (progressBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                throw null;
            }
            progressBar.setVisibility(0);
            Button button = this.btnAction;
            if (button == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnAction");
                throw null;
            }
            button.setEnabled(false);
            Button button2 = this.btnAction;
            if (button2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnAction");
                throw null;
            }
            button2.animate().scaleX(0.75f).scaleY(0.75f).setDuration(180L).start();
            Button button3 = this.btnAction;
            if (button3 != null) {
                button3.setText("");
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("btnAction");
                throw null;
            }
        }
        // Finishing reverses each loading step: the progress bar hides, the button is enabled and
        // scaled back to full size, and its label is restored.
        ProgressBar progressBar2 = this.progressBar;
        if (progressBar2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
            throw null;
        }
        progressBar2.setVisibility(8);
        Button button4 = this.btnAction;
        if (button4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnAction");
            throw null;
        }
        button4.setEnabled(true);
        Button button5 = this.btnAction;
        if (button5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnAction");
            throw null;
        }
        button5.animate().scaleX(1.0f).scaleY(1.0f).setDuration(180L).start();
        Button button6 = this.btnAction;
        if (button6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnAction");
            throw null;
        }
        // The button label follows the current step: ordinal 0 gives "CONTINUE", 1 "LOGIN", 2
        // "SIGN UP"; any other ordinal throws instead of leaving a stale label.
        int stateIndex = this.mode - 1;
        if (stateIndex != 0) {
            if (stateIndex == 1) {
                str = "LOGIN";
            } else if (stateIndex == 2) {
                str = "SIGN UP";
            } else {
                throw new NoWhenBranchMatchedException();
            }
        }
        button6.setText(str);
    }

    public final void showToast(String str) {
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this, str, 0).show();
    }

    public final boolean isValidMobile(String str) {
        // Only the length is checked: any 10-character string passes, and any other length shows a
        // toast and returns false.
        if (str.length() != 10) {
            showToast("Mobile number must be 10 digits");
            return false;
        }
        return true;
    }
}
