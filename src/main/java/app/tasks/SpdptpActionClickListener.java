package app.tasks;

import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bralelia.ui.SPDPTPActivity;

import app.dispatch.CoroutineLauncher;
import app.update.PrefManager;
import forms.TextExtensions;

import java.time.LocalTime;
import java.util.ArrayList;

import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

/**
 * SP DP TP actions. Action 0 opens the session picker, and any other action validates and then
 * submits bids for every fetched pana.
 */
public final class SpdptpActionClickListener implements View.OnClickListener {
    public final SPDPTPActivity activity;
    public final int actionId;

    public SpdptpActionClickListener(SPDPTPActivity sPDPTPActivity, int i) {
        this.actionId = i;
        this.activity = sPDPTPActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.actionId;
        SPDPTPActivity this$0 = this.activity;
        switch (i) {
            case 0:
                // When only the open session is forced, no picker is shown. Each menu item is
                // enabled only while its session is active.
                if (!this$0.forceOpenSessionOnly) {
                    PopupMenu popupMenu = new PopupMenu(this$0, view);
                    MenuItem openItem = popupMenu.getMenu().add(0, 1, 0, "Open");
                    MenuItem closeItem = popupMenu.getMenu().add(0, 2, 0, "Close");
                    openItem.setEnabled(this$0.openSessionActive);
                    closeItem.setEnabled(this$0.closeSessionActive);
                    popupMenu.setOnMenuItemClickListener(new SessionMenuItemListener(this$0, 1));
                    popupMenu.show();
                    return;
                }
                return;
            default:
                ArrayList arrayList = this$0.panas;
                // There must be at least one fetched pana before points can be submitted.
                if (arrayList.isEmpty()) {
                    String message = "Please fetch panas first";
                    this$0.showToast(message);
                    return;
                }
                EditText editText = this$0.pointsInput;
                String points = TextExtensions.getText(editText);
                // Points must be non-empty, parse as a number, and be greater than zero.
                if (points.length() != 0 && StringsKt.toIntOrNull(points) != null && Integer.parseInt(points) > 0) {
                    String str = this$0.sessionStatus;
                    LocalTime localTime = LocalTime.now();
                    LocalTime parseTime = this$0.parseTime(this$0.openTime);
                    LocalTime parseTime2 = this$0.parseTime(this$0.closeTime);
                    boolean proceed = false;
                    // Once the open time has been reached, the Open session is marked inactive.
                    // The selection moves to Close if that session is still active, and this click
                    // does not submit.
                    if (StringsKt.equals(str, "Open", true) && parseTime != null && (localTime.isAfter(parseTime) || localTime.equals(parseTime))) {
                        String openClosedMessage = "Open session is closed! Closed at " + this$0.openTime;
                        this$0.showToast(openClosedMessage);
                        this$0.openSessionActive = false;
                        this$0.updateSessionPill();
                        if (this$0.closeSessionActive) {
                            this$0.sessionStatus = "Close";
                            this$0.updateSessionPill();
                        }
                    } else if (!StringsKt.equals(str, "Close", true) || parseTime2 == null || (!localTime.isAfter(parseTime2) && !localTime.equals(parseTime2))) {
                        if (this$0.openSessionActive || this$0.closeSessionActive) {
                            proceed = true;
                        } else {
                            String message2 = "Market is now fully closed!";
                            this$0.showToast(message2);
                            this$0.finish();
                        }
                    } else {
                        String closeClosedMessage = "Close session is closed! Closed at " + this$0.closeTime;
                        this$0.showToast(closeClosedMessage);
                        this$0.closeSessionActive = false;
                        this$0.updateSessionPill();
                    }
                    if (!proceed) {
                        return;
                    }
                    PrefManager prefManager = this$0.prefManager;
                    String userMobile = prefManager.getUserMobile();
                    String obj = userMobile != null ? StringsKt.trim(userMobile).toString() : null;
                    // A trimmed, non-empty mobile number is required before submitting.
                    if (obj == null || obj.length() == 0) {
                        String message3 = "Missing user mobile, please re-login";
                        this$0.showToast(message3);
                        return;
                    }
                    int parseInt = Integer.parseInt(points);
                    // The total is the pana count times the points, so 12 panas at 10 points gives
                    // 120.
                    int size = arrayList.size() * parseInt;
                    View view2 = this$0.submitButton;
                    // The button is disabled before the coroutine launches, which stops repeated
                    // taps from sending the bids twice.
                    view2.setEnabled(false);
                    TextView textView = this$0.submitButton;
                    textView.setText("Submitting...");
                    CoroutineLauncher.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), null, new SpdptpSubmitBids(obj, size, this$0, parseInt, null), 3);
                    return;
                }
                String message4 = "Please enter valid points";
                this$0.showToast(message4);
                return;
        }
    }
}
