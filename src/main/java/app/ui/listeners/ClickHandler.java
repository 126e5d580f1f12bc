/*
 * Routes clicks from many screens through one listener: each instance stores an action code and a
 * target object, and onClick casts the target to the class that code expects before acting on it.
 * Form cases read and trim the input, check the fields in a fixed order, report only the first
 * failure and stop. Only when every check passes do they put the screen into a loading or disabled
 * state and launch a coroutine task with the collected values and the activity. Other cases close
 * a screen or dialog, open an Open/Close session popup whose items are enabled from activity
 * flags, clear a selection, step a date back or start another screen. A clickAction that does not
 * match clickTarget's real class throws ClassCastException on click, not at construction.
 */
package app.ui.listeners;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import androidx.lifecycle.LifecycleOwnerKt;

import android.content.Intent;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import kotlin.collections.CollectionsKt;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.bralelia.ui.BankDetailsActivity;
import com.bralelia.ui.ChangePasswordActivity;
import com.bralelia.ui.FullSangamActivity;
import com.bralelia.ui.GroupJodiActivity;
import com.bralelia.ui.JodiActivity;
import com.bralelia.ui.JodiBulkActivity;
import com.bralelia.ui.LoginActivity;
import com.bralelia.ui.MainGaliDisawarActivity;
import com.bralelia.ui.MainStarlineActivity;
import com.bralelia.ui.PannaActivity;
import com.bralelia.ui.PassbookActivity;
import com.bralelia.ui.SignupActivity;
import com.bralelia.ui.SingleDigitActivity;
import com.bralelia.ui.SingleDigitBulkActivity;
import com.bralelia.ui.SinglePanaBulkActivity;
import com.bralelia.ui.WalletActivity;
import com.bralelia.ui.WinningActivity;

import app.tasks.Bid;
import app.tasks.CheckMobile;
import app.tasks.ChangePasswordTask;
import app.tasks.JodiBid;
import app.tasks.PannaPopupMenuListener;
import app.tasks.PerformLoginCoroutine;
import app.tasks.PopupMenuItemHandler;
import app.tasks.SaveBankDetails;
import app.tasks.SessionMenuItemListener;
import app.tasks.SignupRegisterCoroutine;
import app.tasks.SignupTask;
import app.tasks.JodiSubmitBids;
import app.tasks.SubmitBidsJob;

import forms.TextExtensions;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Fixed at construction, so an instance runs the same branch on every click.
     */
    public final int clickAction;
    /**
     * Held as Object and cast inside the branch that clickAction selects, so its runtime class
     * must be the one that branch casts to.
     */
    public final Object clickTarget;

    /**
     * clickAction picks the case in onClick. Codes 3 to 18 have their own branches, and any other
     * value falls to the default branch, which expects a WalletActivity.
     */
    public ClickHandler(int clickAction, Object clickTarget) {
        this.clickAction = clickAction;
        this.clickTarget = clickTarget;
    }

    @Override
    public final void onClick(View v) {
        switch (clickAction) {
            case 3: {
                BankDetailsActivity activity = (BankDetailsActivity) clickTarget;
                // With no stored mobile the branch does nothing at all: no field error, no toast,
                // no save.
                final String mobile = activity.prefManager.getMobile();
                if (mobile != null) {
                    Editable holderText = activity.etHolder.getText();
                    String holderName = (holderText != null) ? holderText.toString() : null;
                    // A null Editable becomes an empty string here and in the fields below, so the
                    // length checks that follow never see null.
                    holderName = holderName != null ? StringsKt.trim(holderName).toString() : "";
                    Editable accountText = activity.etAccount.getText();
                    String accountNumber = (accountText != null) ? accountText.toString() : null;
                    accountNumber = accountNumber != null ? StringsKt.trim(accountNumber).toString() : "";
                    Editable ifscText = activity.etIfsc.getText();
                    String ifsc = (ifscText != null) ? ifscText.toString() : null;
                    ifsc = ifsc != null ? StringsKt.trim(ifsc).toString() : "";
                    // Upper-casing with Locale.ROOT gives the same result on any device locale, so
                    // "abcd0123456" always becomes "ABCD0123456".
                    ifsc = ifsc.toUpperCase(Locale.ROOT);
                    Editable bankText = activity.etBank.getText();
                    String bankName = (bankText != null) ? bankText.toString() : null;
                    bankName = bankName != null ? StringsKt.trim(bankName).toString() : "";
                    Editable branchText = activity.etBranch.getText();
                    String branchName = (branchText != null) ? branchText.toString() : null;
                    branchName = branchName != null ? StringsKt.trim(branchName).toString() : "";
                    // Checks run in field order and only the first empty field gets an error and
                    // focus. Bank and branch names are not checked, so they may be sent empty.
                    if (holderName.length() == 0) {
                        activity.etHolder.setError("Account holder name is required");
                        activity.etHolder.requestFocus();
                    } else if (accountNumber.length() == 0) {
                        activity.etAccount.setError("Account number is required");
                        activity.etAccount.requestFocus();
                    } else if (ifsc.length() == 0) {
                        activity.etIfsc.setError("IFSC code is required");
                        activity.etIfsc.requestFocus();
                    } else if (ifsc.length() == 11) {
                        // Loading and the disabled Save button are set before the launch; nothing
                        // in this branch turns them back.
                        activity.setLoading(true);
                        activity.btnSave.setEnabled(false);
                        // The task runs in a new CoroutineScope on the IO dispatcher, not in the
                        // activity's lifecycle scope, so destroying the activity does not cancel
                        // it. It still holds the activity.
                        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()),
                                EmptyCoroutineContext.INSTANCE,
                                CoroutineStart.DEFAULT,
                                new SaveBankDetails(
                                        mobile,
                                        holderName,
                                        accountNumber,
                                        ifsc,
                                        bankName,
                                        branchName,
                                        activity,
                                        null));
                    } else {
                        activity.etIfsc.setError("IFSC code must be 11 characters");
                        activity.etIfsc.requestFocus();
                    }
                }
                break;
            }
            case 4: {
                ChangePasswordActivity activity = (ChangePasswordActivity) clickTarget;
                final String currentPassword = TextExtensions.getText(activity.etCurrentPassword);
                final String newPassword = TextExtensions.getText(activity.etNewPassword);
                final String confirmPassword = TextExtensions.getText(activity.etConfirmPassword);
                // Order matters: with new password "abc" the user sees the 4-character rule before
                // confirmation is checked, and the "same as current" rule is applied only after
                // both new fields match.
                if (currentPassword.length() == 0) {
                    activity.showToast("Please enter current password");
                    activity.etCurrentPassword.requestFocus();
                } else if (newPassword.length() == 0) {
                    activity.showToast("Please enter new password");
                    activity.etNewPassword.requestFocus();
                } else if (newPassword.length() < 4) {
                    activity.showToast("New password must be at least 4 characters");
                    activity.etNewPassword.requestFocus();
                } else if (confirmPassword.length() == 0) {
                    activity.showToast("Please confirm new password");
                    activity.etConfirmPassword.requestFocus();
                } else if (!Intrinsics.areEqual(newPassword, confirmPassword)) {
                    activity.showToast("Passwords do not match");
                    activity.etConfirmPassword.requestFocus();
                } else if (Intrinsics.areEqual(currentPassword, newPassword)) {
                    activity.showToast("New password must be different from current password");
                    activity.etNewPassword.requestFocus();
                } else {
                    activity.progressBar.setVisibility(View.VISIBLE);
                    activity.btnChangePassword.setEnabled(false);
                    // Unlike the other branches, this task is launched in the activity's lifecycle
                    // scope with IO as its context, so it is cancelled if the activity is
                    // destroyed first.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity),
                            Dispatchers.getIO(),
                            CoroutineStart.DEFAULT,
                            new ChangePasswordTask(
                                    activity,
                                    currentPassword,
                                    newPassword,
                                    null));
                }
                break;
            }
            case 5: {
                FullSangamActivity activity = (FullSangamActivity) clickTarget;
                activity.finish();
                break;
            }
            case 6: {
                GroupJodiActivity activity = (GroupJodiActivity) clickTarget;
                // The set is cleared before the adapter is notified so the grid redraws every cell
                // as unselected, and updateSummary runs last so it reflects the empty selection.
                activity.selectedJodis.clear();
                activity.jodiGridAdapter.notifyDataSetChanged();
                activity.updateSummary();
                break;
            }
            case 7: {
                BottomSheetDialog dialog = (BottomSheetDialog) clickTarget;
                dialog.dismiss();
                break;
            }
            case 8: {
                JodiActivity activity = (JodiActivity) clickTarget;
                // An empty bid list is rejected before the betting window or mobile is checked.
                if (activity.bids.isEmpty()) {
                    activity.showToast("Please add at least one bid");
                    return;
                }
                // When betting is closed this branch returns without a toast of its own.
                if (!activity.isBettingOpen()) {
                    return;
                }

                String mobileRaw = activity.prefManager.getMobile();
                // Trimming first means a mobile of only spaces counts as missing, the same as
                // null.
                String mobile = mobileRaw != null ? StringsKt.trim(mobileRaw).toString() : null;
                boolean isMobileEmpty = (mobile == null || mobile.length() == 0);
                if (isMobileEmpty) {
                    activity.showToast("Missing user mobile, please re-login");
                    return;
                }

                // Points are summed as an int and then widened, so bids of 10, 20 and 5 give 35
                // and then 35.0.
                int totalPoints = 0;
                for (JodiBid bid : activity.bids) {
                    totalPoints += bid.points;
                }
                final double totalAmount = (double) totalPoints;

                // UI feedback
                activity.btnSubmit.setEnabled(false);
                // The button stays disabled with this text after the launch; this branch never
                // restores it.
                activity.btnSubmit.setText("Submitting...");

                // Only the mobile and the total go to the task as values; the bids are not passed
                // separately, only the activity that holds them.
                BuildersKt.launch(
                        CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()),
                        EmptyCoroutineContext.INSTANCE,
                        CoroutineStart.DEFAULT,
                        new JodiSubmitBids(
                                mobile,
                                totalAmount,
                                activity,
                                null));
                break;
            }
            case 9: {
                JodiBulkActivity activity = (JodiBulkActivity) clickTarget;
                String inputText = TextExtensions.getText(activity.jodiInput);
                boolean isValid = inputText.length() > 0;
                if (isValid) {
                    String jodi;
                    // A single character is left-padded: "7" becomes "07", "42" is used as is, and
                    // input of three or more characters returns with no message. The characters
                    // are not checked to be digits here.
                    if (inputText.length() == 1) {
                        jodi = "0" + inputText;
                    } else if (inputText.length() == 2) {
                        jodi = inputText;
                    } else {
                        return;
                    }
                    activity.addJodi(jodi);
                } else {
                    activity.showToast("Please enter a Jodi number");
                }
                break;
            }
            case 10: {
                LoginActivity activity = (LoginActivity) clickTarget;
                // mode is treated as 1-based: mode 1 checks whether the mobile exists, mode 2 logs
                // in with a password, mode 3 signs up with a PIN, and any other mode does nothing.
                int modeIndex = activity.mode - 1;
                if (modeIndex == 0) {
                    String mobile = TextExtensions.getText(activity.etMobile);
                    // If isValidMobile fails, this branch shows nothing and launches nothing.
                    if (activity.isValidMobile(mobile)) {
                        activity.setLoading(true);
                        BuildersKt.launch(
                                CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()),
                                EmptyCoroutineContext.INSTANCE, 
                                CoroutineStart.DEFAULT, 
                                new CheckMobile(mobile, activity, null));
                    }
                } else if (modeIndex == 1) {
                    String mobile = TextExtensions.getText(activity.etMobile);
                    String password = TextExtensions.getText(activity.etPassword);
                    if (activity.isValidMobile(mobile)) {
                        // The password length is checked only after the mobile passes, so "abc"
                        // with a bad mobile gives no password message.
                        if (password.length() < 4) {
                            activity.showToast("Password must be at least 4 characters");
                        } else {
                            activity.setLoading(true);
                            BuildersKt.launch(
                                    CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()),
                                    EmptyCoroutineContext.INSTANCE, 
                                    CoroutineStart.DEFAULT,
                                    new PerformLoginCoroutine(
                                            mobile,
                                            password, 
                                            activity, 
                                            null));
                        }
                    }
                } else if (modeIndex == 2) {
                    String name = TextExtensions.getText(activity.etName);
                    String mobile = TextExtensions.getText(activity.etMobile);
                    String pin = TextExtensions.getText(activity.etPin);
                    if (activity.isValidMobile(mobile)) {
                        // Name needs at least 2 characters ("Al" passes, "A" fails), then the PIN
                        // at least 4; each failure shows one toast and stops.
                        boolean isNameValid = name.length() >= 2;
                        if (!isNameValid) {
                            activity.showToast("Enter valid name");
                        } else {
                            boolean isPinValid = pin.length() >= 4;
                            if (!isPinValid) {
                                activity.showToast("PIN must be at least 4 digits");
                            } else {
                                activity.setLoading(true);
                                BuildersKt.launch(
                                        CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()),
                                        EmptyCoroutineContext.INSTANCE, 
                                        CoroutineStart.DEFAULT, 
                                        new SignupTask(name, mobile, pin, activity, null));
                            }
                        }
                    }
                }
                break;
            }
            case 11: {
                MainGaliDisawarActivity activity = (MainGaliDisawarActivity) clickTarget;
                // The extra tells WinningActivity which section to open first.
                Intent intent = new Intent(activity, WinningActivity.class);
                intent.putExtra("extra_initial_section", "GALI_DISAWAR_WIN");
                activity.startActivity(intent);
                break;
            }
            case 12: {
                MainStarlineActivity activity = (MainStarlineActivity) clickTarget;
                // The reload is delegated entirely to the activity's loader.
                activity.getLoader().load();
                break;
            }
            case 13: {
                PannaActivity activity = (PannaActivity) clickTarget;
                // With a single session allowed, no session menu is offered.
                if (activity.singleSessionOnly) {
                    return;
                }

                // The popup is anchored to the clicked view. Both items, with ids 1 and 2, are
                // always added; a disabled item is shown but cannot be selected.
                PopupMenu popup = new PopupMenu(activity, v);
                
                MenuItem openItem = popup.getMenu().add(0, 1, 0, "Open");
                
                MenuItem closeItem = popup.getMenu().add(0, 2, 0, "Close");
                
                openItem.setEnabled(activity.openEnabled);
                closeItem.setEnabled(activity.closeEnabled);
                
                // The chosen session is handled by the listener, not here.
                popup.setOnMenuItemClickListener(new PannaPopupMenuListener(activity));
                popup.show();
                break;
            }
            case 14: {
                PassbookActivity activity = (PassbookActivity) clickTarget;
                // Calendar.add rolls across month and year boundaries, so the first of a month
                // becomes the last day of the previous month. The label is refreshed afterwards so
                // it shows the new date.
                activity.calendar.add(Calendar.DAY_OF_MONTH, -1);
                activity.refreshDateLabel();
                break;
            }
            case 15: {
                SignupActivity activity = (SignupActivity) clickTarget;
                final String name = TextExtensions.getText(activity.etName);
                final String mobile = TextExtensions.getText(activity.etMobile);
                final String pin = TextExtensions.getText(activity.etPin);
                // This screen requires a mobile of exactly 10 characters instead of using
                // isValidMobile, and the checks stop at the first failure.
                boolean isValid = false;

                if (name.length() < 2) {
                    activity.showToast("Enter valid name");
                } else if (mobile.length() != 10) {
                    activity.showToast("Mobile must be 10 digits");
                } else if (pin.length() < 4) {
                    activity.showToast("PIN must be at least 4 characters");
                } else {
                    isValid = true;
                }

                if (isValid) {
                    activity.setLoading(true);

                    // The stored push token is read straight from preferences; if it was never
                    // saved it is null and passed on as null.
                    String savedToken = activity.prefManager.preferences.getString("firebase_token", null);

                    BuildersKt.launch(
                            CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()),
                            EmptyCoroutineContext.INSTANCE,
                            CoroutineStart.DEFAULT,
                            new SignupRegisterCoroutine(
                                    name,
                                    mobile,
                                    pin,
                                    savedToken,
                                    activity,
                                    null));
                }
                break;
            }
            case 16: {
                SingleDigitActivity activity = (SingleDigitActivity) clickTarget;
                // Either forced session suppresses the menu, since the user has no choice to make.
                if (activity.forceOpenOnly || activity.forceCloseOnly) return;

                PopupMenu popup = new PopupMenu(activity, v);
                MenuItem openItem = popup.getMenu().add(0, 1, 0, "Open");
                MenuItem closeItem = popup.getMenu().add(0, 2, 0, "Close");

                openItem.setEnabled(activity.openSessionActive);
                closeItem.setEnabled(activity.closeSessionActive);

                // The selected item is handled by PopupMenuItemHandler with this activity.
                popup.setOnMenuItemClickListener(new PopupMenuItemHandler(activity, 3));
                popup.show();
                break;
            }
            case 17: {
                SingleDigitBulkActivity activity = (SingleDigitBulkActivity) clickTarget;
                String currentSession = activity.sessionState;
                LocalTime now = LocalTime.now();
                // parseTime can return null; a null time skips the closing check for that session.
                LocalTime openTime = activity.parseTime(activity.openTime);
                LocalTime closeTime = activity.parseTime(activity.closeTime);

                boolean isValidTime = true;

                // A session whose closing time has been reached no longer accepts bids
                if (StringsKt.startsWith(currentSession, "Open", false) && openTime != null
                        && (now.isAfter(openTime) || Intrinsics.areEqual(now, openTime))) {
                    // A time equal to the opening time already counts as closed. The open session
                    // is marked inactive, and if the close session is still active the state moves
                    // to "Close" so the next click is checked against the close time.
                    activity.showToast("Open session is closed! Closed at " + activity.openTime);
                    activity.openSessionActive = false;
                    activity.updateSessionPill();
                    if (activity.closeSessionActive) {
                        activity.sessionState = "Close";
                        activity.updateSessionPill();
                    }
                    isValidTime = false;
                } else if (StringsKt.startsWith(currentSession, "Close", false) && closeTime != null
                        && (now.isAfter(closeTime) || Intrinsics.areEqual(now, closeTime))) {
                    activity.showToast("Close session is closed! Closed at " + activity.closeTime);
                    activity.closeSessionActive = false;
                    activity.updateSessionPill();
                    isValidTime = false;
                } else if (!activity.openSessionActive && !activity.closeSessionActive) {
                    activity.showToast("Market is now fully closed!");
                    activity.finish();
                    isValidTime = false;
                }

                if (isValidTime) {
                    Set<Integer> digits = activity.selectedDigits;
                    if (digits.isEmpty()) {
                        activity.showToast("Please select at least one digit");
                    } else {
                        String pointsText = TextExtensions.getText(activity.etPoints);
                        // Short-circuit order guarantees parseInt runs only on text toIntOrNull
                        // accepted, so "abc" or "" never throws; "0" and "-5" are rejected by the
                        // last test.
                        if (pointsText.length() == 0 || StringsKt.toIntOrNull(pointsText) == null 
                                || Integer.parseInt(pointsText) <= 0) {
                            activity.showToast("Please enter valid points");
                        } else {
                            // The field is read again and trimmed before parsing; if that parse
                            // fails, points fall back to 0.
                            Integer parsedPoints = StringsKt.toIntOrNull(StringsKt.trim(activity.etPoints.getText().toString()).toString());
                            int points = parsedPoints != null ? parsedPoints.intValue() : 0;
                            ArrayList<Bid> bids = new ArrayList<>();
                            List<Integer> digitList = CollectionsKt.toList(digits);
                            // Every selected digit gets the same points. The id joins the current
                            // milliseconds with the digit, so ids in one click stay distinct by
                            // digit even when the clock has not advanced.
                            for (int digit : digitList) {
                                String bidId = System.currentTimeMillis() + "_" + digit;
                                String number = String.valueOf(digit);
                                String session = activity.sessionState;
                                // The session type is the lowercased session, so "Open" gives
                                // "open", using the device's default locale.
                                String sessionType = session.toLowerCase(Locale.getDefault());
                                bids.add(new Bid(points, bidId, number, session, sessionType));
                            }

                            // The mobile is checked only after the bid list is built; a missing
                            // mobile discards the list and nothing is submitted.
                            String mobile = activity.prefManager.getMobile();
                            mobile = mobile != null ? StringsKt.trim(mobile).toString() : null;
                            boolean mobileEmpty = (mobile == null || mobile.length() == 0);
                            
                            if (mobileEmpty) {
                                activity.showToast("Missing user mobile, please re-login");
                            } else {
                                // The total is points times the number of digits: three digits at
                                // 50 points give 150 and then 150.0.
                                int total = 0;
                                for (Bid bid : bids) {
                                    total += bid.points;
                                }
                                final double totalPoints = total;

                                activity.btnSubmit.setEnabled(false);
                                activity.btnSubmit.setText("Submitting...");

                                BuildersKt.launch(
                                        CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()),
                                        EmptyCoroutineContext.INSTANCE, 
                                        CoroutineStart.DEFAULT, 
                                        new SubmitBidsJob(mobile, totalPoints, bids, activity, null));
                            }
                        }
                    }
                }
                break;
            }
            case 18: {
                SinglePanaBulkActivity activity = (SinglePanaBulkActivity) clickTarget;
                // Only the forced-open flag suppresses this menu; there is no forced-close check
                // here.
                if (activity.forceOpenOnly) return;

                PopupMenu popup = new PopupMenu(activity, v);
                MenuItem openItem = popup.getMenu().add(0, 1, 0, "Open");
                MenuItem closeItem = popup.getMenu().add(0, 2, 0, "Close");

                openItem.setEnabled(activity.openSessionAvailable);
                closeItem.setEnabled(activity.closeSessionAvailable);

                // The chosen item is handled by SessionMenuItemListener with this activity.
                popup.setOnMenuItemClickListener(new SessionMenuItemListener(activity, 3));
                popup.show();
                break;
            }
            default: {
                // Every code not listed above lands here and must carry a WalletActivity, or the
                // cast throws.
                WalletActivity activity = (WalletActivity) clickTarget;
                activity.finish();
                break;
            }
        }
    }
}
