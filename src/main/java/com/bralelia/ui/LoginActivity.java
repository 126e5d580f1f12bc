/*
 * LoginActivity runs a login screen whose shared `mode` field (1, 2 or 3) decides what the Back
 * key does and what label the action button gets after loading ends. onCreate looks up every view
 * by resource name, binds the fields and attaches listeners to the action and forgot-password
 * buttons. It also asks for notification permission, subscribes to a messaging topic, requests the
 * messaging token and starts a background coroutine. The view fields must be bound by onCreate
 * before onBackPressed or setLoading runs, or their null checks throw
 * UninitializedPropertyAccessException naming the field.
 */
package com.bralelia.ui;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import app.tasks.ClickDispatcher;
import app.tasks.DialogActionClickListener;
import app.tasks.FetchSupportContactCoroutine;
import app.ui.listeners.ClickHandler;
import app.update.PrefManager;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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

    /**
     * The launcher is registered in the constructor because the Activity Result API requires
     * registration before the activity reaches STARTED. The RequestPermission contract hands its
     * callback a Boolean grant result.
     */
    public final ActivityResultLauncher<String> permissionLauncher;
    /**
     * The code here handles only the values 1, 2 and 3. With any other value, setLoading(false)
     * throws NoWhenBranchMatchedException and onBackPressed does nothing.
     */
    public int mode = 1;
    public String pendingText = "";

    public LoginActivity() {
        ResultCallbacks callback = new ResultCallbacks(10);
        this.permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), callback);
    }

    @Override
    public final void onBackPressed() {
        // With stateIndex = mode - 1, mode 1 gives 0 and opens the exit dialog, and mode 2 or 3
        // gives 1 or 2 and resets the form. Any other mode returns with no effect.
        // super.onBackPressed is never called, so Back never finishes the activity by itself.
        int stateIndex = this.mode - 1;
        if (stateIndex != 0) {
            if (stateIndex == 1 || stateIndex == 2) {
                // Going back restores mode to its initial value of 1, hides both extra sections
                // and clears the typed password, name and PIN.
                this.mode = 1;
                // Each field check throws with the field's name when onCreate has not bound it.
                // This makes a call made too early fail at the first view it touches.
                View passwordView = this.passwordSection;
                if (passwordView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("passwordSection");
                    throw null;
                }
                passwordView.setVisibility(View.GONE);
                View signupView = this.signupSection;
                if (signupView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("signupSection");
                    throw null;
                }
                signupView.setVisibility(View.GONE);
                // The check is inverted: the reset runs only when btnAction is bound, and the
                // throw for an unbound button comes after the block. The label CONTINUE matches
                // what setLoading(false) shows for mode 1.
                Button button = this.btnAction;
                if (button != null) {
                    button.setText("CONTINUE");
                    View mobileView = this.etMobile;
                    if (mobileView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etMobile");
                        throw null;
                    }
                    // Focus goes back to the mobile field, the input of the mode-1 step the screen
                    // has just returned to.
                    mobileView.requestFocus();
                    EditText passwordInput = this.etPassword;
                    if (passwordInput == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etPassword");
                        throw null;
                    }
                    // clear() empties the Editable in place. A null text is skipped rather than
                    // failing.
                    Editable passwordText = passwordInput.getText();
                    if (passwordText != null) {
                        passwordText.clear();
                    }
                    EditText nameInput = this.etName;
                    if (nameInput == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etName");
                        throw null;
                    }
                    Editable nameText = nameInput.getText();
                    if (nameText != null) {
                        nameText.clear();
                    }
                    EditText pinInput = this.etPin;
                    if (pinInput == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etPin");
                        throw null;
                    }
                    Editable pinText = pinInput.getText();
                    if (pinText != null) {
                        pinText.clear();
                        return;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("btnAction");
                throw null;
            }
            return;
        }
        // In mode 1 Back opens a confirm dialog instead of leaving. The stay button's listener
        // gets only the dialog, while the leave listener gets both the dialog and this activity.
        final Dialog dialog = new Dialog(this);
        // FEATURE_NO_TITLE must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background removes the default dialog frame, so only the inflated
        // layout's own background shows.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflating with a null parent drops the root's layout params. The size is instead set on
        // the window with setLayout after setContentView.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_exit_confirm, null);
        ((TextView) dialogView.findViewById(R.id.tvExitTitle)).setText(R.string.exit_dialog_title_login);
        ((TextView) dialogView.findViewById(R.id.tvExitMessage)).setText(R.string.exit_dialog_message_login);
        ((TextView) dialogView.findViewById(R.id.btnExitStay)).setOnClickListener(new ScreenClickListener(12, dialog));
        ((TextView) dialogView.findViewById(R.id.btnExitLeave)).setOnClickListener(new DialogActionClickListener(dialog, 2, this));
        dialog.setContentView(dialogView);
        Window layoutWindow = dialog.getWindow();
        if (layoutWindow != null) {
            // The width is 85% of the screen, e.g. 1080 px gives 918 px, and with WRAP_CONTENT
            // the height follows the content.
            layoutWindow.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.85d), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        Window shownWindow = dialog.getWindow();
        // The decor view is read after show(). It may be null, so each step below is guarded.
        final View decorView = shownWindow != null ? shownWindow.getDecorView() : null;
        // The entrance starts at 80% scale and fully transparent, then animates to full size and
        // opaque over 280 ms. OvershootInterpolator with tension 1.1 carries the scale slightly
        // past 1.0 before it settles, which gives a small bounce.
        if (decorView != null) {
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
    public final void onCreate(Bundle savedInstanceState) {
        // prefManager is created first so that the listeners and the coroutine started below can
        // use it.
        super.onCreate(savedInstanceState);
        this.prefManager = new PrefManager(this);
        // The layout and the view ids are resolved by name at runtime through getIdentifier. Each
        // lookup is followed by checkNotNullExpressionValue, so a missing view fails at once in
        // onCreate rather than later in a handler.
        setContentView(getResources().getIdentifier("activity_login", "layout", getPackageName()));
        View mobileFound = findViewById(getResources().getIdentifier("etMobile", "id", getPackageName()));
        Intrinsics.checkNotNullExpressionValue(mobileFound, "findViewById(resources.g\u2026ile\", \"id\", packageName))");
        this.etMobile = (EditText) mobileFound;
        View passwordFound = findViewById(getResources().getIdentifier("etPassword", "id", getPackageName()));
        Intrinsics.checkNotNullExpressionValue(passwordFound, "findViewById(resources.g\u2026ord\", \"id\", packageName))");
        this.etPassword = (EditText) passwordFound;
        View nameFound = findViewById(getResources().getIdentifier("etName", "id", getPackageName()));
        Intrinsics.checkNotNullExpressionValue(nameFound, "findViewById(resources.g\u2026ame\", \"id\", packageName))");
        this.etName = (EditText) nameFound;
        View pinFound = findViewById(getResources().getIdentifier("etPin", "id", getPackageName()));
        Intrinsics.checkNotNullExpressionValue(pinFound, "findViewById(resources.g\u2026Pin\", \"id\", packageName))");
        this.etPin = (EditText) pinFound;
        View pinConfirmFound = findViewById(getResources().getIdentifier("etPinConfirm", "id", getPackageName()));
        Intrinsics.checkNotNullExpressionValue(pinConfirmFound, "findViewById(resources.g\u2026irm\", \"id\", packageName))");
        // The PIN-confirm field is looked up and null-checked, but it is kept only in this local
        // and is not stored in a field.
        EditText pinConfirmInput = (EditText) pinConfirmFound;
        View passwordSectionFound = findViewById(getResources().getIdentifier("passwordSection", "id", getPackageName()));
        Intrinsics.checkNotNullExpressionValue(passwordSectionFound, "findViewById(resources.g\u2026ion\", \"id\", packageName))");
        this.passwordSection = passwordSectionFound;
        View signupSectionFound = findViewById(getResources().getIdentifier("signupSection", "id", getPackageName()));
        Intrinsics.checkNotNullExpressionValue(signupSectionFound, "findViewById(resources.g\u2026ion\", \"id\", packageName))");
        this.signupSection = signupSectionFound;
        View actionFound = findViewById(getResources().getIdentifier("btnAction", "id", getPackageName()));
        Intrinsics.checkNotNullExpressionValue(actionFound, "findViewById(resources.g\u2026ion\", \"id\", packageName))");
        Button actionButton = (Button) actionFound;
        this.btnAction = actionButton;
        // Both button listeners are built with a number and this activity.
        actionButton.setOnClickListener(new ClickHandler(10, this));
        View forgotPasswordFound = findViewById(getResources().getIdentifier("btnForgotPassword", "id", getPackageName()));
        Intrinsics.checkNotNullExpressionValue(forgotPasswordFound, "findViewById(resources.g\u2026ord\", \"id\", packageName))");
        TextView forgotPasswordButton = (TextView) forgotPasswordFound;
        this.btnForgotPassword = forgotPasswordButton;
        forgotPasswordButton.setOnClickListener(new ClickDispatcher(5, this));
        View progressBarFound = findViewById(getResources().getIdentifier("progressBar", "id", getPackageName()));
        Intrinsics.checkNotNullExpressionValue(progressBarFound, "findViewById(resources.g\u2026Bar\", \"id\", packageName))");
        this.progressBar = (ProgressBar) progressBarFound;
        // logoCard is looked up through a generated R id, not by name. A missing card is tolerated
        // here, unlike the views above, and the pulse animation simply does not start.
        android.view.animation.Animation pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.pulse_glow);
        View logoCard = findViewById(R.id.logoCard);
        if (logoCard != null) {
            logoCard.startAnimation(pulseAnimation);
        }
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // When permission is already granted, it is only logged. Otherwise the launcher from
            // the constructor shows the system prompt.
            if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
                Log.d("FCM", "Notification permission already granted");
            } else {
                this.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
            }
        }
        // The subscription to the "all" topic is asynchronous. Its completion goes to the callback
        // object, and onCreate does not wait for it.
        FirebaseMessaging.getInstance().subscribeToTopic("all").addOnCompleteListener(new ResultCallbacks(9));
        // TaskHandler receives the token and stores it as firebase_token.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new handlers.TaskHandler(9, this));
        // The coroutine runs on Dispatchers.IO in a scope created just for this launch. It starts
        // at once with CoroutineStart.DEFAULT and is given this activity.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FetchSupportContactCoroutine(this, null));
    }

    /**
     * setLoading(true) shows the spinner, disables the button against repeat taps, shrinks it to
     * 75% over 180 ms and blanks its text so the spinner stands in its place. setLoading(false)
     * reverses each step and then relabels the button from mode.
     */
    public final void setLoading(boolean loading) {
        String label = "CONTINUE";
        if (loading) {
            ProgressBar progressBar = this.progressBar;
            if (progressBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                throw null;
            }
            progressBar.setVisibility(View.VISIBLE);
            Button buttonToDisable = this.btnAction;
            if (buttonToDisable == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnAction");
                throw null;
            }
            buttonToDisable.setEnabled(false);
            Button buttonToShrink = this.btnAction;
            if (buttonToShrink == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnAction");
                throw null;
            }
            buttonToShrink.animate().scaleX(0.75f).scaleY(0.75f).setDuration(180L).start();
            Button buttonToBlank = this.btnAction;
            if (buttonToBlank != null) {
                buttonToBlank.setText("");
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("btnAction");
                throw null;
            }
        }
        ProgressBar progressBarToHide = this.progressBar;
        if (progressBarToHide == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
            throw null;
        }
        progressBarToHide.setVisibility(View.GONE);
        Button buttonToEnable = this.btnAction;
        if (buttonToEnable == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnAction");
            throw null;
        }
        buttonToEnable.setEnabled(true);
        Button buttonToRestore = this.btnAction;
        if (buttonToRestore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnAction");
            throw null;
        }
        buttonToRestore.animate().scaleX(1.0f).scaleY(1.0f).setDuration(180L).start();
        Button buttonToLabel = this.btnAction;
        if (buttonToLabel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnAction");
            throw null;
        }
        // Example: mode 2 gives index 1 and the label LOGIN, and mode 3 gives index 2 and the
        // label SIGN UP. With mode 4 the spinner is already hidden and the button already restored
        // before the exception is thrown, so the button keeps the blank text from loading.
        int stateIndex = this.mode - 1;
        if (stateIndex != 0) {
            if (stateIndex == 1) {
                label = "LOGIN";
            } else if (stateIndex == 2) {
                label = "SIGN UP";
            } else {
                throw new NoWhenBranchMatchedException();
            }
        }
        buttonToLabel.setText(label);
    }

    /**
     * The toast uses this activity as its context and shows for the short duration. The validation
     * step below relies on it for user feedback.
     */
    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only the length is tested, and mobile must not be null. For example, "987654321" has 9
     * characters, so it shows the toast and returns false, while any 10-character string returns
     * true.
     */
    public final boolean isValidMobile(String mobile) {
        if (mobile.length() != 10) {
            showToast("Mobile number must be 10 digits");
            return false;
        }
        return true;
    }
}
