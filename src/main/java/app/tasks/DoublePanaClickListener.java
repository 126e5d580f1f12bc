package app.tasks;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.dispatch.CoroutineLauncher;
import app.update.PrefManager;
import forms.TextExtensions;
import com.bralelia.ui.DoublePanaBulkActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import java.time.LocalTime;
import java.util.Set;
import java.util.List;
import java.util.Map;

/**
 * Click handler for the double-pana bulk screen. kind 0 only closes the activity; any other kind
 * runs the bid submission flow.
 */
public final class DoublePanaClickListener implements View.OnClickListener {
    public final int kind;
    public final DoublePanaBulkActivity activity;

    public DoublePanaClickListener(DoublePanaBulkActivity doublePanaBulkActivity, int i) {
        this.kind = i;
        this.activity = doublePanaBulkActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                DoublePanaBulkActivity this$0 = this.activity;
                Map<Integer, List<String>> map = DoublePanaBulkActivity.PANAS_BY_DIGIT;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.finish();
                return;
            default:
                DoublePanaBulkActivity this$02 = this.activity;
                Map<Integer, List<String>> map2 = DoublePanaBulkActivity.PANAS_BY_DIGIT;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                Set<Integer> arrayList = this$02.selectedDigits;
                String message;
                // Checks run in a fixed order: a digit is selected, then points are valid, then
                // the session is still open, then a mobile number exists. Only the first failing
                // check shows its message.
                if (arrayList.isEmpty()) {
                    message = "Please select at least one digit to add Double Panas";
                } else {
                    EditText editText = this$02.etPoints;
                    if (editText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etPoints");
                        throw null;
                    }
                    String str = TextExtensions.getText(editText);
                    // toIntOrNull is checked first so that parseInt cannot throw. Zero and
                    // negative points are rejected.
                    if (str.length() != 0 && StringsKt.toIntOrNull(str) != null && Integer.parseInt(str) > 0) {
                        String session = this$02.session;
                        LocalTime now = LocalTime.now();
                        // A null time from parseTime skips the time check for that session, so the
                        // bet is not blocked on that account.
                        LocalTime openClosesAt = this$02.parseTime(this$02.openTime);
                        LocalTime closeClosesAt = this$02.parseTime(this$02.closeTime);
                        boolean allowed;
                        // Reject bets placed after the selected session has closed
                        if (StringsKt.equals(session, "Open", true) && openClosesAt != null
                                && (now.isAfter(openClosesAt) || Intrinsics.areEqual(now, openClosesAt))) {
                            // The close time itself counts as closed (now >= close). If Close is
                            // still active the session switches to it, but this tap is still
                            // refused and the user must submit again.
                            this$02.showToast("Open session is closed! Closed at " + this$02.openTime);
                            this$02.openAvailable = false;
                            this$02.updateSessionPill();
                            if (this$02.closeAvailable) {
                                this$02.session = "Close";
                                this$02.updateSessionPill();
                            }
                            allowed = false;
                        } else if (!StringsKt.equals(session, "Close", true) || closeClosesAt == null
                                || !now.isAfter(closeClosesAt) && !Intrinsics.areEqual(now, closeClosesAt)) {
                            // Both sessions are inactive, so the market is fully closed and the
                            // screen is closed too.
                            if (!this$02.openAvailable && !this$02.closeAvailable) {
                                this$02.showToast("Market is now fully closed!");
                                this$02.finish();
                                allowed = false;
                            } else {
                                allowed = true;
                            }
                        } else {
                            this$02.showToast("Close session is closed! Closed at " + this$02.closeTime);
                            this$02.closeAvailable = false;
                            this$02.updateSessionPill();
                            allowed = false;
                        }
                        if (!allowed) {
                            return;
                        }
                        PrefManager prefManager = this$02.prefManager;
                        if (prefManager == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("prefManager");
                            throw null;
                        }
                        String mobile = prefManager.getMobile();
                        String trim;
                        if (mobile != null) {
                            trim = StringsKt.trim((CharSequence) mobile).toString();
                        } else {
                            trim = null;
                        }
                        // A mobile number that is null, empty or only whitespace counts as
                        // missing.
                        if (trim != null && trim.length() != 0) {
                            int parseInt = Integer.parseInt(str);
                            // The total is the pana count times the points per pana. For
                            // example, 3 digits of 9 panas at 10 points gives 270.
                            int size = this$02.panas.size() * parseInt;
                            View view2 = this$02.btnSubmit;
                            if (view2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("btnSubmit");
                                throw null;
                            }
                            // The button is disabled before the coroutine starts, so a second tap
                            // cannot launch another submission while the first one runs.
                            view2.setEnabled(false);
                            TextView textView = this$02.btnSubmit;
                            if (textView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("btnSubmit");
                                throw null;
                            }
                            textView.setText("Submitting...");
                            CoroutineLauncher.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), null, new DoublePanaBulkSubmitBids(trim, size, this$02, parseInt, null), 3);
                            return;
                        }
                        message = "Missing user mobile, please re-login";
                    } else {
                        message = "Please enter valid points";
                    }
                }
                this$02.showToast(message);
                return;
        }
    }
}
