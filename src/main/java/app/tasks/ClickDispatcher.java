/*
 * Routes one click handler to many screens: onClick switches on the integer kind, casts target to
 * the screen or dialog that kind expects, and then acts on it. Depending on the kind, it validates
 * that screen's inputs, updates its lists and adapters, opens a menu, dialog or activity, or
 * starts a coroutine. Nothing checks the pairing of kind and target when it is set, so a mismatch
 * shows up only as a ClassCastException at click time. The validating branches share one message
 * variable, which the first failed check overwrites and each such branch shows in a single toast.
 * Screen fields are read through null checks that throw UninitializedPropertyAccessException,
 * naming the field, when it was never assigned.
 */
package app.tasks;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import androidx.lifecycle.LifecycleOwnerKt;
import app.dispatch.UiRunnable;
import forms.TextExtensions;
import app.update.PrefManager;

import com.bralelia.ui.DoublePanaBulkActivity;
import com.bralelia.ui.FullSangamActivity;
import com.bralelia.ui.HomeActivity;
import com.bralelia.ui.JodiActivity;
import com.bralelia.ui.JodiBulkActivity;
import com.bralelia.ui.LoginActivity;
import com.bralelia.ui.MainGaliDisawarActivity;
import com.bralelia.ui.MainStarlineActivity;
import com.bralelia.ui.MotorActivity;
import com.bralelia.ui.PannaActivity;
import com.bralelia.ui.PannaAddBidCoroutine;
import com.bralelia.ui.PassbookActivity;
import com.bralelia.ui.ProfileActivity;
import com.bralelia.ui.SPDPTPActivity;
import com.bralelia.ui.SignupActivity;
import com.bralelia.ui.SingleDigitActivity;
import com.bralelia.ui.SingleDigitBulkActivity;
import com.bralelia.ui.SinglePanaBulkActivity;
import com.bralelia.ui.WinningActivity;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Click listener shared by several screens; {@code kind} selects which screen action runs on {@code target}.
 */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 15 each have their own case, and any other value
     * falls through to the single pana bulk branch at the end.
     */
    public final int kind;
    /**
     * The screen or dialog the chosen branch acts on. Each case casts it without checking, so its
     * runtime type must match the kind.
     */
    public final Object target;

    /**
     * Stores both values exactly as given; nothing is checked until a click arrives.
     */
    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        View targetView;
        int currentKind = this.kind;
        // Shared toast text for the validating branches. Each path that shows it assigns its own
        // text first.
        String message = "Please enter valid points";
        Object currentTarget = this.target;
        // Stays null unless kind 2 gets a decor view from the dialog window, and that decides
        // whether the scale animation runs.
        View animatedView = null;
        switch (currentKind) {
            case 0:
                DoublePanaBulkActivity doublePanaBulkActivity = (DoublePanaBulkActivity) currentTarget;
                Map<Integer, List<String>> map = DoublePanaBulkActivity.PANAS_BY_DIGIT;
                Intrinsics.checkNotNullParameter(doublePanaBulkActivity, "this$0");
                // Kind 0 does nothing when the screen is locked to the open session. Otherwise it
                // shows a popup anchored on the clicked view, with Open as item id 1 and Close as
                // item id 2.
                if (!doublePanaBulkActivity.forceOpenSessionOnly) {
                    PopupMenu popupMenu = new PopupMenu(doublePanaBulkActivity, view);
                    MenuItem openItem = popupMenu.getMenu().add(0, 1, 0, "Open");
                    Intrinsics.checkNotNullExpressionValue(openItem, "popup.menu.add(0, 1, 0, \"Open\")");
                    MenuItem closeItem = popupMenu.getMenu().add(0, 2, 0, "Close");
                    Intrinsics.checkNotNullExpressionValue(closeItem, "popup.menu.add(0, 2, 0, \"Close\")");
                    // Both items are always added and the unavailable one is only disabled, so the
                    // menu lists both sessions with just the currently allowed ones tappable.
                    openItem.setEnabled(doublePanaBulkActivity.openAvailable);
                    closeItem.setEnabled(doublePanaBulkActivity.closeAvailable);
                    // SessionMenuItemListener receives the screen and the selector 0 and handles
                    // the item the user picks.
                    popupMenu.setOnMenuItemClickListener(new SessionMenuItemListener(doublePanaBulkActivity, 0));
                    popupMenu.show();
                    return;
                }
                return;
            case 1:
                FullSangamActivity fullSangamActivity = (FullSangamActivity) currentTarget;
                int sangamDefault = FullSangamActivity.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(fullSangamActivity, "this$0");
                // Kind 1 adds one Full Sangam bid. It reads the three inputs in order, and a view
                // that was never assigned throws before any validation runs.
                EditText openPannaInput = fullSangamActivity.etOpenPanna;
                if (openPannaInput != null) {
                    String openPanna = TextExtensions.getText(openPannaInput);
                    EditText closePannaInput = fullSangamActivity.etClosePanna;
                    if (closePannaInput != null) {
                        String closePanna = TextExtensions.getText(closePannaInput);
                        EditText pointsInput = fullSangamActivity.etPoints;
                        if (pointsInput != null) {
                            String pointsText = TextExtensions.getText(pointsInput);
                            // Each panna must be three characters that parse as an int, as on the
                            // screen's own add button. The first failing check sets the toast message.
                            boolean openEmpty = openPanna.length() == 0;
                            // Starts true and drops only when the points text fails to parse or
                            // parses below 1, for example "0" or "abc"; the flag then selects the
                            // points message.
                            boolean validPoints = true;
                            if (openEmpty) {
                                message = "Please enter open panna";
                            } else if (openPanna.length() != 3 || StringsKt.toIntOrNull(openPanna) == null) {
                                message = "Open panna must be 3 digits";
                            } else if (closePanna.length() == 0) {
                                message = "Please enter close panna";
                            } else if (closePanna.length() != 3 || StringsKt.toIntOrNull(closePanna) == null) {
                                message = "Close panna must be 3 digits";
                            } else if (pointsText.length() == 0) {
                                message = "Please enter points";
                            } else {
                                Integer points = StringsKt.toIntOrNull(pointsText);
                                if (points == null || points.intValue() < 1) {
                                    validPoints = false;
                                }
                                if (!validPoints) {
                                    message = "Please enter valid points";
                                } else if (!fullSangamActivity.isSessionOpen()) {
                                    message = "Open session is closed. Cannot place Full Sangam bid.";
                                } else {
                                    // points is non-null here, because validPoints stays true only
                                    // for a parsed value of at least 1. Example: open 123, close
                                    // 456 and points 50 add one bid of 50.
                                    fullSangamActivity.bids.add(new FullSangamActivity.FullSangamBid(openPanna, closePanna, points.intValue()));
                                    RecyclerView.Adapter<?> bidsAdapter = fullSangamActivity.bidsAdapter;
                                    if (bidsAdapter != null) {
                                        // The whole list is redrawn and the totals are recomputed
                                        // from the updated bids before the inputs are cleared for
                                        // the next entry.
                                        bidsAdapter.notifyDataSetChanged();
                                        fullSangamActivity.updateTotals();
                                        EditText openPannaClear = fullSangamActivity.etOpenPanna;
                                        if (openPannaClear != null) {
                                            openPannaClear.getText().clear();
                                            EditText closePannaClear = fullSangamActivity.etClosePanna;
                                            if (closePannaClear != null) {
                                                closePannaClear.getText().clear();
                                                EditText pointsClear = fullSangamActivity.etPoints;
                                                if (pointsClear != null) {
                                                    pointsClear.getText().clear();
                                                    // Set only after all three inputs are cleared, so
                                                    // the success text appears only when the bid was
                                                    // stored and the form was reset.
                                                    message = "Bid added!";
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("etPoints");
                                                    throw null;
                                                }
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("etClosePanna");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("etOpenPanna");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("bidsAdapter");
                                        throw null;
                                    }
                                }
                            }
                            // One toast per click covers both the first failing check and the
                            // success case.
                            Toast.makeText(fullSangamActivity, message, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("etPoints");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("etClosePanna");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("etOpenPanna");
                throw null;
            case 2:
                // Kind 2 acts on a dialog rather than an activity; its window may be null, which
                // leaves targetView null.
                Dialog dialog = (Dialog) currentTarget;
                int homeDefault = HomeActivity.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                Window window = dialog.getWindow();
                if (window != null) {
                    targetView = window.getDecorView();
                } else {
                    targetView = null;
                }
                boolean isView = targetView instanceof View;
                if (isView) {
                    animatedView = targetView;
                }
                if (animatedView != null) {
                    // Scales the decor view to 103 percent over 100 ms and passes the dialog to
                    // UiRunnable with selector 12 as the end action. Each builder step is
                    // null-checked, so a missing animator simply skips the animation.
                    ViewPropertyAnimator animate = animatedView.animate();
                    if (animate != null) {
                        ViewPropertyAnimator scaleX = animate.scaleX(1.03f);
                        if (scaleX != null) {
                            ViewPropertyAnimator scaleY = scaleX.scaleY(1.03f);
                            if (scaleY != null) {
                                ViewPropertyAnimator duration = scaleY.setDuration(100);
                                if (duration != null) {
                                    ViewPropertyAnimator withEndAction = duration.withEndAction(new UiRunnable(12, dialog));
                                    if (withEndAction != null) {
                                        withEndAction.start();
                                    }
                                }
                            }
                        }
                    }
                }
                // dismiss runs in the same click, right after the animation starts, and does not
                // wait for the 100 ms scale or its end action.
                dialog.dismiss();
                return;
            case 3:
                // Kind 3 finishes the Jodi screen, removing it from the task's back stack.
                Activity activity = (JodiActivity) currentTarget;
                int jodiViewType = JodiActivity.DEFAULT_VIEW_TYPE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                return;
            case 4:
                JodiBulkActivity jodiBulkActivity = (JodiBulkActivity) currentTarget;
                int jodiBulkDefault = JodiBulkActivity.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(jodiBulkActivity, "this$0");
                // Kind 4 empties the jodi list. The adapter is then told the data changed, and the
                // summary is refreshed so it reflects the empty list.
                jodiBulkActivity.jodis.clear();
                RecyclerView.Adapter<?> jodiAdapter = jodiBulkActivity.jodiAdapter;
                if (jodiAdapter != null) {
                    jodiAdapter.notifyDataSetChanged();
                    jodiBulkActivity.refreshSummary();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("jodiAdapter");
                throw null;
            case 5:
                LoginActivity loginActivity = (LoginActivity) currentTarget;
                int loginState = LoginActivity.STATE_CONTINUE;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                // Kind 5 starts ForgotPasswordCoroutine for the entered mobile number, after
                // checks that look only at the text length.
                EditText mobileInput = loginActivity.etMobile;
                if (mobileInput != null) {
                    String mobile = TextExtensions.getText(mobileInput);
                    // The three outcomes depend on length alone: empty, exactly 10 characters, or
                    // anything else. Example: 98765 gets the 10-digit toast, and focus returns to
                    // the field.
                    if (mobile.length() == 0) {
                        loginActivity.showToast("Please enter your mobile number first");
                        View emptyFocus = loginActivity.etMobile;
                        if (emptyFocus != null) {
                            targetView = emptyFocus;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("etMobile");
                            throw null;
                        }
                    } else if (mobile.length() == 10) {
                        // A blank pendingText stops the request with a toast before any loading
                        // state is shown.
                        if (StringsKt.isBlank(loginActivity.pendingText)) {
                            loginActivity.showToast("Support not available. Please try again later.");
                            return;
                        } else {
                            // Loading is switched on before the launch. The coroutine's scope is
                            // created here on the IO dispatcher and is not bound to the activity
                            // lifecycle.
                            loginActivity.setLoading(true);
                            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ForgotPasswordCoroutine(mobile, loginActivity, null));
                            return;
                        }
                    } else {
                        loginActivity.showToast("Please enter a valid 10-digit mobile number");
                        View invalidFocus = loginActivity.etMobile;
                        if (invalidFocus != null) {
                            targetView = invalidFocus;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("etMobile");
                            throw null;
                        }
                    }
                    // Both failure paths end here, moving focus back to the mobile field.
                    targetView.requestFocus();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("etMobile");
                throw null;
            case 6:
                // Kinds 6 and 7 both start WinningActivity and differ only in the
                // extra_initial_section string they pass.
                Context context = (MainGaliDisawarActivity) currentTarget;
                int galiStartIndex = MainGaliDisawarActivity.START_INDEX;
                Intrinsics.checkNotNullParameter(context, "this$0");
                Intent intent = new Intent(context, WinningActivity.class);
                intent.putExtra("extra_initial_section", "GALI_DISAWAR_BID");
                context.startActivity(intent);
                return;
            case 7:
                Context starlineContext = (MainStarlineActivity) currentTarget;
                int starlineOffset = MainStarlineActivity.INITIAL_OFFSET;
                Intrinsics.checkNotNullParameter(starlineContext, "this$0");
                Intent starlineIntent = new Intent(starlineContext, WinningActivity.class);
                starlineIntent.putExtra("extra_initial_section", "STARLINE_WIN");
                starlineContext.startActivity(starlineIntent);
                return;
            case 8:
                MotorActivity motorActivity = (MotorActivity) currentTarget;
                int motorDefaultFlag = MotorActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(motorActivity, "this$0");
                // Kind 8 follows the same steps as kind 0 for the motor screen: forceOpenOnly
                // suppresses the menu, and PopupMenuItemHandler with selector 2 handles the pick.
                if (!motorActivity.forceOpenOnly) {
                    PopupMenu motorPopup = new PopupMenu(motorActivity, view);
                    MenuItem motorOpenItem = motorPopup.getMenu().add(0, 1, 0, "Open");
                    Intrinsics.checkNotNullExpressionValue(motorOpenItem, "popup.menu.add(0, 1, 0, \"Open\")");
                    MenuItem motorCloseItem = motorPopup.getMenu().add(0, 2, 0, "Close");
                    Intrinsics.checkNotNullExpressionValue(motorCloseItem, "popup.menu.add(0, 2, 0, \"Close\")");
                    motorOpenItem.setEnabled(motorActivity.openAvailable);
                    motorCloseItem.setEnabled(motorActivity.closeAvailable);
                    motorPopup.setOnMenuItemClickListener(new PopupMenuItemHandler(motorActivity, 2));
                    motorPopup.show();
                    return;
                }
                return;
            case 9:
                PannaActivity pannaActivity = (PannaActivity) currentTarget;
                Set<String> pannaSet = PannaActivity.DEFAULT_TYPE;
                Intrinsics.checkNotNullParameter(pannaActivity, "this$0");
                // Kind 9 passes forceOpenOnly to isSessionOpen. When that returns false, the click
                // ends with no toast at all.
                if (pannaActivity.isSessionOpen(pannaActivity.forceOpenOnly)) {
                    EditText panaInput = pannaActivity.etPana;
                    if (panaInput != null) {
                        String pana = TextExtensions.getText(panaInput);
                        EditText panaPointsInput = pannaActivity.etPoints;
                        if (panaPointsInput != null) {
                            String panaPoints = TextExtensions.getText(panaPointsInput);
                            boolean panaEmpty = pana.length() == 0;
                            if (panaEmpty) {
                                message = "Please enter Pana";
                            } else if (pana.length() != 3) {
                                message = "Please enter valid 3-digit Pana";
                            } else {
                                // Checks each character instead of parsing the text, so a
                                // three-character value must be all digits; for example, 1a3 fails
                                // with the 3-digit message.
                                boolean allDigits = true;
                                for (int index = 0; index < pana.length(); index++) {
                                    if (!Character.isDigit(pana.charAt(index))) {
                                        allDigits = false;
                                    }
                                }
                                if (!allDigits) {
                                    message = "Please enter valid 3-digit Pana";
                                } else {
                                    Set<String> validPanas = pannaActivity.validPanas;
                                    if (validPanas != null) {
                                        // validPanas is checked before the points, so an unknown
                                        // pana is reported even when the points are also invalid.
                                        if (!validPanas.contains(pana)) {
                                            // panaType 3, 4 and 5 give Single, Double and Triple
                                            // Pana in the message, and any other value gives just
                                            // Pana. Example: 112 with type 3 and not in the set
                                            // toasts '112' is not a valid Single Pana. Please
                                            // select from suggestions.
                                            int panaType = pannaActivity.panaType;
                                            String panaLabel;
                                            if (panaType == 3) {
                                                panaLabel = "Single Pana";
                                            } else if (panaType == 4) {
                                                panaLabel = "Double Pana";
                                            } else if (panaType != 5) {
                                                panaLabel = "Pana";
                                            } else {
                                                panaLabel = "Triple Pana";
                                            }
                                            message = "'" + pana + "' is not a valid " + panaLabel + ". Please select from suggestions.";
                                        } else if (panaPoints.length() == 0 || StringsKt.toIntOrNull(panaPoints) == null || Integer.parseInt(panaPoints) <= 0) {
                                            message = "Please enter valid points";
                                        } else {
                                            // The bid is handed to PannaAddBidCoroutine on a new
                                            // Main-dispatcher scope, and this path returns without
                                            // showing a toast itself.
                                            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PannaAddBidCoroutine(pannaActivity, Integer.parseInt(panaPoints), pana, null));
                                            return;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("validPanas");
                                        throw null;
                                    }
                                }
                            }
                            pannaActivity.showToast(message);
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("etPoints");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("etPana");
                    throw null;
                }
                return;
            case 10:
                PassbookActivity passbookActivity = (PassbookActivity) currentTarget;
                int passbookIndex = PassbookActivity.initialIndex;
                Intrinsics.checkNotNullParameter(passbookActivity, "this$0");
                // Kind 10 opens a date picker preset to the screen's calendar, and DateSetListener
                // with selector 0 receives the chosen date.
                DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(passbookActivity, 0);
                Calendar calendar = passbookActivity.calendar;
                // MONTH is 0-based, which is what DatePickerDialog expects.
                new DatePickerDialog(passbookActivity, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                return;
            case 11:
                ProfileActivity profileActivity = (ProfileActivity) currentTarget;
                int profileDefault = ProfileActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(profileActivity, "this$0");
                EditText nameInput = profileActivity.etProfileName;
                if (nameInput != null) {
                    // Kind 11 saves the profile. Text is trimmed, and null text becomes an empty
                    // string, so the later checks always get non-null values.
                    Editable nameText = nameInput.getText();
                    String name;
                    if (nameText != null) {
                        name = StringsKt.trim(nameText.toString()).toString();
                    } else {
                        name = null;
                    }
                    if (name == null) {
                        name = "";
                    }
                    EditText emailInput = profileActivity.etProfileEmail;
                    if (emailInput != null) {
                        Editable emailText = emailInput.getText();
                        String email;
                        if (emailText != null) {
                            email = StringsKt.trim(emailText.toString()).toString();
                        } else {
                            email = null;
                        }
                        if (email == null) {
                            email = "";
                        }
                        PrefManager prefManager = profileActivity.prefManager;
                        if (prefManager != null) {
                            String profileMobile = prefManager.getMobile();
                            // Without a stored mobile number, the click returns quietly before any
                            // validation message.
                            if (profileMobile != null) {
                                // The name needs at least two characters after trimming. The email
                                // may be empty; otherwise it must match the platform's
                                // EMAIL_ADDRESS pattern. Example: name Al with an empty email
                                // passes, while email abc fails with the email toast.
                                if (name.length() < 2) {
                                    profileActivity.showToast("Enter a valid name");
                                    return;
                                } else if (email.length() <= 0 || Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                                    View saveView = profileActivity.btnSaveProfile;
                                    if (saveView != null) {
                                        // The button is disabled and relabeled before the launch,
                                        // so further taps cannot start another save. The coroutine
                                        // runs on the activity's lifecycle scope with the IO
                                        // dispatcher and is cancelled when that lifecycle is
                                        // destroyed.
                                        saveView.setEnabled(false);
                                        TextView saveText = profileActivity.btnSaveProfile;
                                        if (saveText != null) {
                                            saveText.setText("Saving...");
                                            CoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(profileActivity);
                                            BuildersKt.launch(lifecycleScope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new SaveProfileCoroutine(profileMobile, name, email, profileActivity, null));
                                            return;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("btnSaveProfile");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("btnSaveProfile");
                                    throw null;
                                } else {
                                    profileActivity.showToast("Enter a valid email address");
                                    return;
                                }
                            } else {
                                return;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("prefManager");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("etProfileEmail");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("etProfileName");
                    throw null;
                }
            case 12:
                SPDPTPActivity spdptpActivity = (SPDPTPActivity) currentTarget;
                Map<Integer, List<String>> singleMap = SPDPTPActivity.SINGLE_PANA_MAP;
                Intrinsics.checkNotNullParameter(spdptpActivity, "this$0");
                // Kind 12 adds to the screen's list every pana of the checked types for one digit
                // from 0 to 9.
                EditText digitInput = spdptpActivity.digitInput;
                if (digitInput != null) {
                    String digitValue = TextExtensions.getText(digitInput);
                    if (digitValue.length() == 0) {
                        message = "Please enter a digit (0-9)";
                    } else {
                        Integer digit = StringsKt.toIntOrNull(digitValue);
                        // toIntOrNull plus the range check rejects input such as 12 or x with the
                        // valid-digit message.
                        if (digit != null && digit.intValue() >= 0 && digit.intValue() <= 9) {
                            CompoundButton singleCheck = spdptpActivity.singlePanaCheckBox;
                            if (singleCheck != null) {
                                // The nested checks fall through to the adding code as soon as any
                                // one box is checked; the toast-and-return runs only when all
                                // three are clear.
                                if (!singleCheck.isChecked()) {
                                    CompoundButton doubleCheck = spdptpActivity.doublePanaCheckBox;
                                    if (doubleCheck != null) {
                                        if (!doubleCheck.isChecked()) {
                                            CompoundButton tripleCheck = spdptpActivity.triplePanaCheckBox;
                                            if (tripleCheck != null) {
                                                if (!tripleCheck.isChecked()) {
                                                    message = "Please select at least one pana type (SP, DP, or TP)";
                                                    spdptpActivity.showToast(message);
                                                    return;
                                                }
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("cbTriplePana");
                                                throw null;
                                            }
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("cbDoublePana");
                                        throw null;
                                    }
                                }
                                CompoundButton singleCheckAgain = spdptpActivity.singlePanaCheckBox;
                                if (singleCheckAgain != null) {
                                    boolean isChecked = singleCheckAgain.isChecked();
                                    // Shared fallback for a digit with no map entry, so a missing
                                    // key adds nothing instead of failing.
                                    List<String> emptyPanas = CollectionsKt.emptyList();
                                    // Counts only newly added entries across all three types; the
                                    // count selects the result message below.
                                    int addedCount = 0;
                                    ArrayList<PanaWithType> panas = spdptpActivity.panas;
                                    if (isChecked) {
                                        List<String> singlePanas = SPDPTPActivity.SINGLE_PANA_MAP.get(digit);
                                        // Add only panas that are not in the list yet.
                                        for (String pana : singlePanas == null ? emptyPanas : singlePanas) {
                                            boolean alreadyAdded = false;
                                            // A linear scan by pana string, so a pana already
                                            // present under any type is skipped and keeps its
                                            // earlier type code.
                                            for (PanaWithType existing : panas) {
                                                if (Intrinsics.areEqual(existing.pana, pana)) {
                                                    alreadyAdded = true;
                                                    break;
                                                }
                                            }
                                            if (!alreadyAdded) {
                                                // Type codes 3, 4 and 5 mark single, double and
                                                // triple, the same codes kind 9 maps to its labels.
                                                panas.add(new PanaWithType(pana, 3));
                                                addedCount++;
                                            }
                                        }
                                    }
                                    CompoundButton doubleCheckAgain = spdptpActivity.doublePanaCheckBox;
                                    if (doubleCheckAgain != null) {
                                        if (doubleCheckAgain.isChecked()) {
                                            List<String> doublePanas = SPDPTPActivity.DOUBLE_PANA_MAP.get(digit);
                                            for (String pana : doublePanas == null ? emptyPanas : doublePanas) {
                                                boolean alreadyAdded = false;
                                                for (PanaWithType existing : panas) {
                                                    if (Intrinsics.areEqual(existing.pana, pana)) {
                                                        alreadyAdded = true;
                                                        break;
                                                    }
                                                }
                                                if (!alreadyAdded) {
                                                    panas.add(new PanaWithType(pana, 4));
                                                    addedCount++;
                                                }
                                            }
                                        }
                                        CompoundButton tripleCheckAgain = spdptpActivity.triplePanaCheckBox;
                                        if (tripleCheckAgain != null) {
                                            if (tripleCheckAgain.isChecked()) {
                                                List<String> triplePanas = SPDPTPActivity.TRIPLE_PANA_MAP.get(digit);
                                                for (String pana : triplePanas != null ? triplePanas : emptyPanas) {
                                                    boolean alreadyAdded = false;
                                                    for (PanaWithType existing : panas) {
                                                        if (Intrinsics.areEqual(existing.pana, pana)) {
                                                            alreadyAdded = true;
                                                            break;
                                                        }
                                                    }
                                                    if (!alreadyAdded) {
                                                        panas.add(new PanaWithType(pana, 5));
                                                        addedCount++;
                                                    }
                                                }
                                            }
                                            // Sorting runs once, after all additions, so the
                                            // adapter sees one ordered list; a list of zero or one
                                            // item is left as it is.
                                            if (panas.size() > 1) {
                                                CollectionsKt.sortWith(panas, new PanaWithTypeComparator<>());
                                            }
                                            RecyclerView.Adapter<?> panaAdapter = spdptpActivity.panaAdapter;
                                            if (panaAdapter != null) {
                                                panaAdapter.notifyDataSetChanged();
                                                EditText digitClear = spdptpActivity.digitInput;
                                                if (digitClear != null) {
                                                    digitClear.getText().clear();
                                                    spdptpActivity.updateSummary();
                                                    String resultMessage;
                                                    // Example: digit 5 with SP checked, where three of
                                                    // its panas are already listed and seven are not,
                                                    // toasts 7 panas added for digit 5. When nothing was
                                                    // new, the already-added message is shown instead.
                                                    if (addedCount > 0) {
                                                        resultMessage = "" + addedCount + " panas added for digit " + digit;
                                                    } else {
                                                        resultMessage = "All panas for digit " + digit + " are already added";
                                                    }
                                                    message = resultMessage;
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("etDigit");
                                                    throw null;
                                                }
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("panaAdapter");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("cbTriplePana");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("cbDoublePana");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("cbSinglePana");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("cbSinglePana");
                                throw null;
                            }
                        } else {
                            message = "Please enter a valid digit (0-9)";
                        }
                    }
                    spdptpActivity.showToast(message);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("etDigit");
                throw null;
            case 13:
                SignupActivity signupActivity = (SignupActivity) currentTarget;
                int signupDefault = SignupActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(signupActivity, "this$0");
                signupActivity.startActivity(new Intent(signupActivity, LoginActivity.class));
                signupActivity.finish();
                return;
            case 14:
                SingleDigitActivity singleDigitActivity = (SingleDigitActivity) currentTarget;
                int singleDigitIndex = SingleDigitActivity.FIRST_INDEX;
                Intrinsics.checkNotNullParameter(singleDigitActivity, "this$0");
                // Kind 14 builds one bid for each digit field from 0 to 9 whose trimmed amount
                // parses above zero; blank or unparsable fields count as 0 and are skipped.
                ArrayList<Bid> bids = new ArrayList<>();
                for (int digitIndex = 0; digitIndex < 10; digitIndex++) {
                    EditText[] amountInputs = singleDigitActivity.amountInputs;
                    if (amountInputs != null) {
                        // Indexes amountInputs 0 to 9 directly, so the array must hold at least
                        // ten fields.
                        Integer parsedAmount = StringsKt.toIntOrNull(StringsKt.trim(amountInputs[digitIndex].getText().toString()).toString());
                        int amount = parsedAmount != null ? parsedAmount.intValue() : 0;
                        if (amount > 0) {
                            // Each bid's id joins d, the digit and System.nanoTime, for example
                            // d-3-<nanos>. Its session fields take the current sessionStatus, once
                            // as stored and once lower-cased.
                            bids.add(new Bid(amount, "d-" + digitIndex + "-" + System.nanoTime(), String.valueOf(digitIndex), singleDigitActivity.sessionStatus, singleDigitActivity.sessionStatus.toLowerCase(Locale.getDefault())));
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("etAmounts");
                        throw null;
                    }
                }
                if (!bids.isEmpty()) {
                    Iterator<Bid> bidIterator = bids.iterator();
                    boolean sessionOpen;
                    // Every bid's session must still be open; once all pass, the bids are submitted.
                    do {
                        if (!bidIterator.hasNext()) {
                            // Reached only when the iterator is exhausted, meaning every bid
                            // passed the time checks.
                            PrefManager submitPrefs = singleDigitActivity.prefManager;
                            if (submitPrefs != null) {
                                String storedMobile = submitPrefs.getMobile();
                                String userMobile;
                                if (storedMobile != null) {
                                    userMobile = StringsKt.trim(storedMobile).toString();
                                } else {
                                    userMobile = null;
                                }
                                if (userMobile == null || userMobile.length() == 0) {
                                    message = "Missing user mobile, please re-login";
                                    singleDigitActivity.showToast(message);
                                    return;
                                }
                                // Points are summed as an int and then widened to double for the
                                // submit coroutine. Example: 10 on digit 2 and 20 on digit 7 give
                                // 30.0.
                                int total = 0;
                                for (Bid bid : bids) {
                                    total += bid.points;
                                }
                                double totalAmount = total;
                                View submitView = singleDigitActivity.btnSubmit;
                                if (submitView != null) {
                                    // The submit button is disabled and relabeled before the
                                    // launch, and the submission runs in a new IO scope created
                                    // here.
                                    submitView.setEnabled(false);
                                    TextView submitText = singleDigitActivity.btnSubmit;
                                    if (submitText != null) {
                                        submitText.setText("Submitting...");
                                        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SingleDigitSubmitBids(userMobile, totalAmount, bids, singleDigitActivity, null));
                                        return;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("btnSubmit");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("btnSubmit");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("prefManager");
                            throw null;
                        }
                        String session = bidIterator.next().type;
                        LocalTime now = LocalTime.now();
                        // Both times are parsed again for each bid. A null result skips that
                        // session's cutoff check, so an unparsable time never blocks a bid.
                        LocalTime openAt = singleDigitActivity.parseTime(singleDigitActivity.openTimeRaw);
                        LocalTime closeAt = singleDigitActivity.parseTime(singleDigitActivity.closeTimeRaw);
                        // An Open bid is refused once the clock reaches openTimeRaw, equality
                        // included. Example: with open at 11:00, any time from 11:00 on marks the
                        // open session inactive. If the close session is still active, the status
                        // switches to Close and the pill is redrawn again.
                        if (StringsKt.equals(session, "Open", true) && openAt != null && (now.isAfter(openAt) || Intrinsics.areEqual(now, openAt))) {
                            singleDigitActivity.showToast("Open session is closed! Closed at " + singleDigitActivity.openTimeRaw);
                            singleDigitActivity.openSessionActive = false;
                            singleDigitActivity.setupSessionPill();
                            if (singleDigitActivity.closeSessionActive) {
                                singleDigitActivity.sessionStatus = "Close";
                                singleDigitActivity.setupSessionPill();
                            }
                        } else if (!StringsKt.equals(session, "Close", true) || closeAt == null || (!now.isAfter(closeAt) && !Intrinsics.areEqual(now, closeAt))) {
                            if (singleDigitActivity.openSessionActive || singleDigitActivity.closeSessionActive) {
                                sessionOpen = true;
                                continue;
                            }
                            // With both flags false the screen finishes, but the loop still exits
                            // here and the session-closed toast below is shown too.
                            singleDigitActivity.showToast("Market is now fully closed!");
                            singleDigitActivity.finish();
                        } else {
                            // The Close cutoff is also inclusive. The close flag drops and the
                            // pill is redrawn, while sessionStatus stays unchanged.
                            singleDigitActivity.showToast("Close session is closed! Closed at " + singleDigitActivity.closeTimeRaw);
                            singleDigitActivity.closeSessionActive = false;
                            singleDigitActivity.setupSessionPill();
                        }
                        sessionOpen = false;
                    } while (sessionOpen);
                    // Every exit from the loop other than submission ends here.
                    message = "Session closed. Clear amounts and try again.";
                } else {
                    // No digit field held a positive amount, so no bid was built.
                    message = "Enter amount for at least one digit";
                }
                singleDigitActivity.showToast(message);
                return;
            case 15:
                // Kind 15 finishes the single digit bulk screen.
                Activity bulkActivity = (SingleDigitBulkActivity) currentTarget;
                int bulkDefault = SingleDigitBulkActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(bulkActivity, "this$0");
                bulkActivity.finish();
                return;
            default:
                // Every kind outside 0 to 15 ends here, so the target must be a
                // SinglePanaBulkActivity, or the cast throws ClassCastException; the click clears
                // its selection.
                SinglePanaBulkActivity singlePanaBulkActivity = (SinglePanaBulkActivity) currentTarget;
                Map<Integer, List<String>> panaGroups = SinglePanaBulkActivity.panaGroups;
                Intrinsics.checkNotNullParameter(singlePanaBulkActivity, "this$0");
                singlePanaBulkActivity.clearSelection();
                return;
        }
    }
}
