/*
 * An Android screen for placing one point amount on a set of digits from 0 to 9. onCreate reads
 * the market details from the intent and picks an Open or Close session from the flags and from
 * the current time against the parsed open and close times. It then binds the views, starts a
 * background balance fetch, wires the listeners and finally runs startCountdown and updateTotals.
 * The helpers share selectedDigits, sessionState and the two session-active flags, and they throw
 * if called before onCreate has bound the view fields they read.
 */
package com.bralelia.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bralelia.R;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import retrofit2.Response;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import app.ui.listeners.ClickHandler;

import app.update.PrefManager;

import app.tasks.BulkDigitTextWatcher;
import app.tasks.ClickDispatcher;
import app.tasks.SingleDigitBulkBalanceFetch;
import app.tasks.SelectionClickListener;
import app.tasks.WalletUi;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;

public final class SingleDigitBulkActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * The single live countdown: startCountdown cancels it before starting a new one, and
     * onDestroy cancels it.
     */
    public CountDownTimer timer;
    public TextView tvTimer;
    public ImageView btnBack;
    public TextView tvGameName;
    public TextView tvWalletBalance;

    public TextView tvDate;
    public LinearLayout sessionPillContainer;
    public TextView tvSessionPill;
    /**
     * The threshold updateTotals compares the total against; the constructor sets it to 0, so with
     * that value any positive total counts as above it.
     */
    public double pointsLimit;
    /**
     * Insertion-ordered and free of duplicates; its size is the bid count in updateTotals, and
     * membership decides each tile's background in refreshDigitButtons.
     */
    public final LinkedHashSet<Integer> selectedDigits;
    /**
     * Either "Open" or "Close" in the shown code; it picks the pill text and which time
     * startCountdown counts towards.
     */
    public String sessionState = "Open";
    public boolean forceOpenSessionOnly;
    public String gameName = "";
    public int gameType = 1;
    public String openTime = "";
    public String closeTime = "";
    /**
     * Both flags start true and turn false in onCreate once the current time has reached the
     * matching parsed time.
     */
    public boolean openSessionActive = true;
    public boolean closeSessionActive = true;
    public PrefManager prefManager;
    public EditText etPoints;
    public TextView tvTotalBids;
    public TextView tvTotalPoints;

    public Button btnSubmit;

    /**
     * Maps each digit to its tile; it stays null until onCreate builds it, and refreshDigitButtons
     * throws if called before that.
     */
    public Map<Integer, ? extends TextView> digitButtons;

    public SingleDigitBulkActivity() {
        this.selectedDigits = new LinkedHashSet<>();
        this.pointsLimit = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_digit_bulk);
        prefManager = new PrefManager(this);
        int gameId = getIntent().getIntExtra("game_id", 0);
        String closeTimeValue = "";
        String gameNameExtra = getIntent().getStringExtra("game_name");
        // A missing game_name falls back to "Market"; missing times fall back to "", which
        // parseTime turns into null, so no time check applies.
        if (gameNameExtra == null) {
            gameNameExtra = "Market";
        }
        gameName = gameNameExtra;
        getIntent().getStringExtra("game_type");
        gameType = getIntent().getIntExtra("gtype", 1);
        String openTimeExtra = getIntent().getStringExtra("open_time");
        if (openTimeExtra == null) {
            openTimeExtra = "";
        }
        openTime = openTimeExtra;
        String closeTimeExtra = getIntent().getStringExtra("close_time");
        if (closeTimeExtra != null) {
            closeTimeValue = closeTimeExtra;
        }
        closeTime = closeTimeValue;
        forceOpenSessionOnly = getIntent().getBooleanExtra("force_open_session_only", false);
        boolean closeSessionOnly = getIntent().getBooleanExtra("close_session_only", false);


        // Open is the default, and close_session_only switches to Close and ends the open session
        // only when the screen is not forced to Open.
        this.sessionState = "Open";
        if (closeSessionOnly && !this.forceOpenSessionOnly) {
            this.openSessionActive = false;
            this.sessionState = "Close";
        }

        // Reaching a time counts as passing it, because equality is checked too. Example: with
        // open "10:00 AM", close "12:00 PM" and the time 11:00, the open session ends, the close
        // one stays active and the state becomes Close.
        java.time.LocalTime now = java.time.LocalTime.now();
        java.time.LocalTime openAt = parseTime(this.openTime);
        java.time.LocalTime closeAt = parseTime(this.closeTime);
        if (openAt != null && (now.isAfter(openAt) || Intrinsics.areEqual(now, openAt))) {
            this.openSessionActive = false;
        }
        if (closeAt != null && (now.isAfter(closeAt) || Intrinsics.areEqual(now, closeAt))) {
            this.closeSessionActive = false;
        }
        // If both sessions are still active or both are over, neither branch runs and the earlier
        // state stands; at 13:00 in the example above the state stays Open unless
        // close_session_only was set.
        if (!this.openSessionActive && this.closeSessionActive) {
            this.sessionState = "Close";
        } else if (this.openSessionActive && !this.closeSessionActive) {
            this.sessionState = "Open";
        }


        // Applied last so it wins over the time-based choice, but it leaves openSessionActive as
        // computed, so the pill can still be dimmed.
        if (this.forceOpenSessionOnly) {
            this.sessionState = "Open";
        }


        View backItem = findViewById(R.id.btnBack);
        // Each lookup throws at once if the id is missing from the layout, instead of failing
        // later with a null view.
        Intrinsics.checkNotNullExpressionValue(backItem, "findViewById(R.id.btnBack)");
        this.btnBack = (ImageView) backItem;

        View gameNameItem = findViewById(R.id.tvGameName);
        Intrinsics.checkNotNullExpressionValue(gameNameItem, "findViewById(R.id.tvGameName)");
        this.tvGameName = (TextView) gameNameItem;

        View gameTypeItem = findViewById(R.id.tvGameType);
        Intrinsics.checkNotNullExpressionValue(gameTypeItem, "findViewById(R.id.tvGameType)");
        TextView tvGameType = (TextView) gameTypeItem;


        View timerItem = findViewById(R.id.tvTimer);
        Intrinsics.checkNotNullExpressionValue(timerItem, "findViewById(R.id.tvTimer)");
        this.tvTimer = (TextView) timerItem;
        View walletBalanceItem = findViewById(R.id.tvWalletBalance);
        Intrinsics.checkNotNullExpressionValue(walletBalanceItem, "findViewById(R.id.tvWalletBalance)");
        this.tvWalletBalance = (TextView) walletBalanceItem;
        View dateItem = findViewById(R.id.tvDate);
        Intrinsics.checkNotNullExpressionValue(dateItem, "findViewById(R.id.tvDate)");
        this.tvDate = (TextView) dateItem;
        View pillContainerItem = findViewById(R.id.sessionPillContainer);
        Intrinsics.checkNotNullExpressionValue(pillContainerItem, "findViewById(R.id.sessionPillContainer)");
        this.sessionPillContainer = (LinearLayout) pillContainerItem;
        View pillItem = findViewById(R.id.tvSessionPill);
        Intrinsics.checkNotNullExpressionValue(pillItem, "findViewById(R.id.tvSessionPill)");
        this.tvSessionPill = (TextView) pillItem;
        View pointsItem = findViewById(R.id.etPoints);
        Intrinsics.checkNotNullExpressionValue(pointsItem, "findViewById(R.id.etPoints)");
        this.etPoints = (EditText) pointsItem;
        View totalBidsItem = findViewById(R.id.tvTotalBids);
        Intrinsics.checkNotNullExpressionValue(totalBidsItem, "findViewById(R.id.tvTotalBids)");
        this.tvTotalBids = (TextView) totalBidsItem;
        View totalPointsItem = findViewById(R.id.tvTotalPoints);
        Intrinsics.checkNotNullExpressionValue(totalPointsItem, "findViewById(R.id.tvTotalPoints)");
        this.tvTotalPoints = (TextView) totalPointsItem;
        View submitItem = findViewById(R.id.btnSubmit);
        Intrinsics.checkNotNullExpressionValue(submitItem, "findViewById(R.id.btnSubmit)");
        this.btnSubmit = (Button) submitItem;
        // The balance is fetched only when a mobile is stored, and the mobile is first passed
        // through trim.
        String mobile = prefManager.getMobile();
        if (mobile != null) {
            String trimmedMobile = StringsKt.trim(mobile).toString();
            if (trimmedMobile != null) {
                // The fetch runs in a new scope on the IO dispatcher and gets the trimmed mobile
                // and this activity.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SingleDigitBulkBalanceFetch(trimmedMobile, this, null));
            }
        }

        TextView nameView = this.tvGameName;
        if (nameView != null) {
            String name = this.gameName;
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
            String upperName = name.toUpperCase(locale);
            Intrinsics.checkNotNullExpressionValue(upperName, "this as java.lang.String).toUpperCase(locale)");
            // For example, the default name gives "MARKET, SINGLE"; the upper-casing follows the
            // device locale.
            nameView.setText(upperName.concat(", SINGLE"));
            DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            TextView dateView = this.tvDate;
            if (dateView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvDate");
                throw null;
            }
            dateView.setText(dateFormat.format(new Date()));
            // Called only after sessionState and the session flags are final, since the pill reads
            // all three.
            updateSessionPill();
            WalletUi.setupUpiIcon(this);


            // Ten pairs, one per digit tile; the map keeps the pair order, so loops over it visit
            // 0 to 9.
            Pair[] digitPairs = new Pair[]{new Pair(0, findViewById(R.id.btnDigit0)), new Pair(1, findViewById(R.id.btnDigit1)), new Pair(2, findViewById(R.id.btnDigit2)), new Pair(3, findViewById(R.id.btnDigit3)), new Pair(4, findViewById(R.id.btnDigit4)), new Pair(5, findViewById(R.id.btnDigit5)), new Pair(6, findViewById(R.id.btnDigit6)), new Pair(7, findViewById(R.id.btnDigit7)), new Pair(8, findViewById(R.id.btnDigit8)), new Pair(9, findViewById(R.id.btnDigit9))};
            this.digitButtons = MapsKt.mapOf(digitPairs);

            for (Map.Entry entry : this.digitButtons.entrySet()) {
                int digit = ((Number) entry.getKey()).intValue();
                ((TextView) entry.getValue()).setOnClickListener(new SelectionClickListener(digit, 1, this));
            }

            ImageView backButton = this.btnBack;
            if (backButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnBack");
                throw null;
            } else {
                backButton.setOnClickListener(new ClickDispatcher(15, this));
                LinearLayout pillContainer = this.sessionPillContainer;
                if (pillContainer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sessionPillContainer");
                    throw null;
                } else {
                    pillContainer.setOnClickListener(new app.tasks.ScreenClickListener(18, this));
                    Button submitButton = this.btnSubmit;
                    if (submitButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnSubmit");
                        throw null;
                    } else {
                        submitButton.setOnClickListener(new ClickHandler(17, this));
                        EditText pointsInput = this.etPoints;
                        if (pointsInput == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("etPoints");
                            throw null;
                        } else {
                            pointsInput.addTextChangedListener(new BulkDigitTextWatcher(this));
                            // Both run last because they read tvTimer, etPoints and the totals
                            // views, which are bound by this point.
                            startCountdown();
                            updateTotals();
                            return;
                        }
                    }
                }
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tvGameName");
            throw null;
        }
    }

    public final void updateSessionPill() {
        TextView pillView = this.tvSessionPill;
        if (pillView != null) {
            // Any state other than "Open" shows CLOSE.
            pillView.setText(Intrinsics.areEqual(this.sessionState, "Open") ? "OPEN" : "CLOSE");
            LinearLayout pillContainer = this.sessionPillContainer;
            if (pillContainer != null) {
                // Full opacity is restored first, so a later call after the sessions change does
                // not keep an old dimmed look.
                pillContainer.setAlpha(1.0f);
                // Dim the pill once both sessions are over
                if (!this.openSessionActive && !this.closeSessionActive) {
                    LinearLayout dimmedPill = this.sessionPillContainer;
                    if (dimmedPill != null) {
                        dimmedPill.setAlpha(0.5f);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("sessionPillContainer");
                        throw null;
                    }
                }
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("sessionPillContainer");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tvSessionPill");
        throw null;
    }

    /**
     * Counts down to openTime in the Open state, otherwise to closeTime. Any running timer is
     * cancelled first, so a call from SingleDigitBulkTimer.onFinish never leaves two timers ticking.
     */
    public final void startCountdown() {
        CountDownTimer runningTimer = this.timer;
        if (runningTimer != null) {
            runningTimer.cancel();
        }
        java.time.LocalTime now = java.time.LocalTime.now();
        // Example: in the Close state with closeTime "3:30 PM", the target is 15:30.
        java.time.LocalTime target = parseTime(Intrinsics.areEqual(this.sessionState, "Open") ? this.openTime : this.closeTime);
        // The remaining time sits in a Ref.LongRef, which is passed to SingleDigitBulkTimer
        // together with this activity.
        Ref.LongRef remainingMillis = new Ref.LongRef();
        if (target != null && now.isBefore(target)) {
            // Whole seconds only: 90.7 seconds left gives 90, which is 90000 ms.
            long seconds = java.time.Duration.between(now, target).getSeconds();
            if (seconds > 0) {
                remainingMillis.element = seconds * 1000;
            }
        }
        // A past, equal or unparseable target, or less than one second left, shows "00:00:00" and
        // starts no timer, but the field still refers to the cancelled one.
        if (remainingMillis.element <= 0) {
            TextView timerView = this.tvTimer;
            if (timerView != null) {
                timerView.setText("00:00:00");
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
                throw null;
            }
        }
        this.timer = new SingleDigitBulkTimer(remainingMillis, this).start();
    }

    @Override
    public final void onBackPressed() {
        // Closes the screen directly instead of calling the superclass.
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a running countdown from ticking after the activity is destroyed.
        CountDownTimer runningTimer = this.timer;
        if (runningTimer != null) {
            runningTimer.cancel();
        }
    }

    /**
     * Tries four patterns in order and returns the first that parses. Example: "9:15 pm" is
     * upper-cased to "9:15 PM", fails "hh:mm a", which needs two hour digits, and matches "h:mm
     * a"; "21:15" matches "HH:mm"; "9:15PM" matches "h:mma". An empty or unmatched string, or any
     * exception, gives null.
     */
    public final java.time.LocalTime parseTime(String timeStr) {
        try {
            String trimmed = StringsKt.trim(timeStr).toString();
            Locale locale = Locale.ENGLISH;
            Intrinsics.checkNotNullExpressionValue(locale, "ENGLISH");
            // Upper-casing with the English locale makes lower-case am/pm match the "a" field,
            // which these formatters parse in English.
            String normalized = trimmed.toUpperCase(locale);
            Intrinsics.checkNotNullExpressionValue(normalized, "this as java.lang.String).toUpperCase(locale)");
            for (DateTimeFormatter formatter : CollectionsKt.listOf(new DateTimeFormatter[]{DateTimeFormatter.ofPattern("hh:mm a", locale), DateTimeFormatter.ofPattern("h:mm a", locale), DateTimeFormatter.ofPattern("HH:mm", locale), DateTimeFormatter.ofPattern("h:mma", locale)})) {
                try {
                    return LocalTime.parse(normalized, formatter);
                } catch (Exception ignored) {
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Repaints every tile from selectedDigits: selected tiles get the selected drawable and the
     * rest the normal one, and all text is set to white.
     */
    public final void refreshDigitButtons() {
        Map map = this.digitButtons;
        if (map != null) {
            for (Object item : map.entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                int digit = ((Number) entry.getKey()).intValue();
                TextView tile = (TextView) entry.getValue();
                boolean selected = this.selectedDigits.contains(Integer.valueOf(digit));
                int background = R.drawable.bulk_digit_tile_normal;
                if (selected) {
                    background = R.drawable.bulk_digit_tile_selected;
                }
                tile.setBackgroundResource(background);
                tile.setTextColor(Color.WHITE);
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("digitButtons");
        throw null;
    }

    public final void updateTotals() {
        EditText pointsInput = this.etPoints;
        if (pointsInput != null) {
            // Empty, non-numeric or out-of-range int input counts as 0 points.
            Integer points = StringsKt.toIntOrNull(pointsInput.getText().toString());
            int pointsValue = points != null ? points.intValue() : 0;
            int size = this.selectedDigits.size();
            // Widened to long before the multiplication: 500 points on 10 digits gives 5000, and
            // large inputs cannot overflow an int.
            long totalPoints = (long) pointsValue * size;
            TextView bidsView = this.tvTotalBids;
            if (bidsView != null) {
                bidsView.setText(String.valueOf(size));
                TextView pointsView = this.tvTotalPoints;
                if (pointsView != null) {
                    pointsView.setText(String.valueOf(totalPoints));
                    // The long total is compared as a double; above the limit the total gets the
                    // warning colour, otherwise black.
                    if (((double) totalPoints) > this.pointsLimit) {
                        TextView warningView = this.tvTotalPoints;
                        if (warningView != null) {
                            warningView.setTextColor(-769226);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("tvTotalPoints");
                            throw null;
                        }
                    } else {
                        TextView normalView = this.tvTotalPoints;
                        if (normalView != null) {
                            normalView.setTextColor(Color.BLACK);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("tvTotalPoints");
                            throw null;
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("tvTotalPoints");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("tvTotalBids");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("etPoints");
            throw null;
        }
    }

    // Reads "success" (default true) and "message" from a map body; a failed call yields false and its status text.
    public final Pair<Boolean, String> parseResponse(Response<?> response) {
        Pair<Boolean, String> result;
        // An unsuccessful HTTP call yields false and "Failed: " followed by the status message of
        // the raw response.
        if (!response.isSuccessful()) {
            Boolean success = Boolean.FALSE;
            String message = "Failed: " + response.raw().message();
            result = new Pair<>(success, message);
        } else {
            Object body = response.body();
            // A body that is not a Map gives success true and a null message.
            Map map = body instanceof Map ? (Map) body : null;
            Object successValue = map != null ? map.get("success") : null;
            Boolean successFlag = successValue instanceof Boolean ? (Boolean) successValue : null;
            // A missing or non-Boolean "success" value counts as true, and a non-String "message"
            // becomes null.
            boolean success = successFlag != null ? successFlag.booleanValue() : true;
            Object messageValue = map != null ? map.get("message") : null;
            String message = messageValue instanceof String ? (String) messageValue : null;
            result = new Pair<>(success, message);
        }
        return result;

    }
}
