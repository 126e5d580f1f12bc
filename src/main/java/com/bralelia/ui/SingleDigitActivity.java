/*
 * Runs a single-digit bid screen: onCreate reads the game and its open and close times from the
 * launching intent, works out which session (Open or Close) applies from flags and the current
 * time, binds ten amount fields for digits 0 to 9 and starts a background wallet balance fetch.
 * Every edit to an amount field goes through one shared watcher into updateTotals, which recounts
 * bids and points. startTimer counts down to the open or close time chosen by sessionStatus, keeps
 * at most one CountDownTimer in countDownTimer, and onDestroy cancels it. parseBidResponse turns a
 * Retrofit response into a success flag and message pair.
 */
package com.bralelia.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Response;

import kotlin.collections.CollectionsKt;

import app.tasks.IndexedClickListener;
import com.bralelia.R;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import app.ui.listeners.ClickHandler;

import app.update.PrefManager;

import kotlin.jvm.internal.Ref;

import app.tasks.ClickDispatcher;
import app.tasks.SingleDigitBalanceFetch;
import app.tasks.WalletUi;

import kotlin.text.StringsKt;

import kotlin.Pair;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public final class SingleDigitActivity extends AppCompatActivity {
    public static final int FIRST_INDEX = 0;
    public android.widget.ImageView backButton;
    public android.widget.TextView gameNameView;
    public android.widget.TextView timerView;
    public android.widget.TextView walletBalanceView;
    public android.widget.TextView tvDate;
    public android.widget.LinearLayout sessionPillContainer;
    public android.widget.TextView sessionPillView;
    public android.widget.EditText[] amountInputs;
    public android.widget.TextView totalBidsView;
    public android.widget.TextView totalPointsView;
    public android.widget.Button btnSubmit;
    /**
     * Points total above this value is highlighted in updateTotals; as a double field it starts at
     * 0.0 until assigned.
     */
    public double pointsLimit;
    public app.update.PrefManager prefManager;
    /**
     * Either "Open" or "Close"; picks the pill label and which raw time startTimer counts down to.
     */
    public java.lang.String sessionStatus = "Open";
    public java.lang.String gameName = "";
    public java.lang.String gameType = "";
    public int gameTypeId = 1;
    /**
     * Force flags are applied after the time checks in onCreate, so they override whatever status
     * the clock produced.
     */
    public boolean forceOpenOnly;
    public boolean forceCloseOnly;
    /**
     * Replaced on each startTimer call after the previous one is cancelled, and cancelled again in
     * onDestroy.
     */
    public android.os.CountDownTimer countDownTimer;
    public java.lang.String openTimeRaw = "";
    public java.lang.String closeTimeRaw = "";
    /**
     * Both sessions start active and are switched off in onCreate once their time has passed; when
     * both are off the pill is dimmed.
     */
    public boolean openSessionActive = true;
    public boolean closeSessionActive = true;
    /**
     * One watcher instance is shared by all ten amount fields, so any edit recomputes totals over
     * every field.
     */
    public final android.text.TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public final void afterTextChanged(Editable editable) {
            updateTotals();
        }

        @Override
        public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

        @Override
        public final void onTextChanged(CharSequence sequence, int start, int before, int count) {}
    };
    
    public SingleDigitActivity() {
        super();
    }
    
    /**
     * A non-2xx response yields false with "Failed: " plus the HTTP status message; otherwise the
     * body is read as a Map, where a non-Boolean "success" counts as true and a non-String
     * "message" becomes null. Example: a body of success false with message "Closed" gives (false,
     * "Closed"), while a body that is not a Map gives (true, null).
     */
    public final Pair<Boolean, String> parseBidResponse(Response<?> response) {
        Pair<Boolean, String> result;
        if (!response.isSuccessful()) {
            result = new Pair<>(Boolean.FALSE, "Failed: " + response.raw().message());
        } else {
            Object body = response.body();
            Map map = body instanceof Map ? (Map) body : null;
            Object success = map != null ? map.get("success") : null;
            Boolean successFlag = success instanceof Boolean ? (Boolean) success : null;
            // A missing "success" flag counts as success
            boolean ok = successFlag != null ? successFlag.booleanValue() : true;
            Object message = map != null ? map.get("message") : null;
            String text = message instanceof String ? (String) message : null;
            result = new Pair<>(ok, text);
        }
        return result;
    }
    
    @java.lang.Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_digit);
        prefManager = new PrefManager(this);
        Intent intent = getIntent();
        intent.getIntExtra("game_id", 0);
        String name = getIntent().getStringExtra("game_name");
        // Missing name or type extras fall back to "Market" and "Single Digit" for the header.
        gameName = name == null ? "Market" : name;
        String type = getIntent().getStringExtra("game_type");
        gameType = type == null ? "Single Digit" : type;
        gameTypeId = getIntent().getIntExtra("gtype", 1);
        String openTime = getIntent().getStringExtra("open_time");
        openTimeRaw = openTime == null ? "" : openTime;
        String closeTime = getIntent().getStringExtra("close_time");
        closeTimeRaw = closeTime != null ? closeTime : "";
        forceOpenOnly = getIntent().getBooleanExtra("force_open_session_only", false);
        forceCloseOnly = getIntent().getBooleanExtra("force_close_session_only", false);
        // close_session_only is honoured only when neither force flag is set; it marks the open
        // session inactive and selects Close.
        if (getIntent().getBooleanExtra("close_session_only", false) && !forceOpenOnly && !forceCloseOnly) {
            openSessionActive = false;
            sessionStatus = "Close";
        }
        // A session is over once its time has been reached
        LocalTime now = LocalTime.now();
        LocalTime openAt = parseTime(openTimeRaw);
        LocalTime closeAt = parseTime(closeTimeRaw);
        // Reaching the exact time also ends the session, so with an open time of 10:00 and a
        // current time of 10:00 the open session is inactive; an unparseable or missing time
        // leaves its session active.
        if (openAt != null && (now.isAfter(openAt) || now.equals(openAt))) {
            openSessionActive = false;
        }
        if (closeAt != null && (now.isAfter(closeAt) || now.equals(closeAt))) {
            closeSessionActive = false;
        }
        // Status changes only when exactly one session is still active; with both active or both
        // over, the status set earlier is kept.
        boolean openActive = openSessionActive;
        if (openActive || closeSessionActive) {
            if (!openActive && closeSessionActive) {
                sessionStatus = "Close";
            } else if (openActive && !closeSessionActive) {
                sessionStatus = "Open";
            }
        }
        // forceOpenOnly is checked first, so if both force flags are set the status ends up Open.
        if (forceOpenOnly) {
            sessionStatus = "Open";
        } else if (forceCloseOnly) {
            sessionStatus = "Close";
        }
        backButton = findViewById(R.id.btnBack);
        gameNameView = findViewById(R.id.tvGameName);
        TextView gameTypeView = findViewById(R.id.tvGameType);
        timerView = findViewById(R.id.tvTimer);
        walletBalanceView = findViewById(R.id.tvWalletBalance);
        tvDate = findViewById(R.id.tvDate);
        sessionPillContainer = findViewById(R.id.sessionPillContainer);
        sessionPillView = findViewById(R.id.tvSessionPill);
        // Array index equals the digit the amount is placed on; updateTotals walks exactly these
        // ten entries.
        EditText[] inputs = new EditText[10];
        inputs[0] = findViewById(R.id.etAmount0);
        inputs[1] = findViewById(R.id.etAmount1);
        inputs[2] = findViewById(R.id.etAmount2);
        inputs[3] = findViewById(R.id.etAmount3);
        inputs[4] = findViewById(R.id.etAmount4);
        inputs[5] = findViewById(R.id.etAmount5);
        inputs[6] = findViewById(R.id.etAmount6);
        inputs[7] = findViewById(R.id.etAmount7);
        inputs[8] = findViewById(R.id.etAmount8);
        inputs[9] = findViewById(R.id.etAmount9);
        amountInputs = inputs;
        for (int i = 0; i < 10; i++) {
            inputs[i].addTextChangedListener(amountWatcher);
        }
        totalBidsView = findViewById(R.id.tvTotalBids);
        totalPointsView = findViewById(R.id.tvTotalPoints);
        btnSubmit = findViewById(R.id.btnSubmit);
        String mobile = prefManager.getMobile();
        // The balance is fetched only when a mobile is stored, and the mobile is trimmed before use.
        if (mobile != null) {
            String trimmedMobile = StringsKt.trim(mobile).toString();
            // The balance fetch runs on the IO dispatcher in a newly created scope, and onDestroy
            // does not cancel it.
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SingleDigitBalanceFetch(trimmedMobile, this, null));
        }
        String upperName = gameName.toUpperCase(Locale.getDefault());
        String upperType = gameType.toUpperCase(Locale.getDefault());
        // Trimming drops the trailing space when the type is empty, e.g. "MARKET SINGLE DIGIT" for
        // the defaults.
        gameNameView.setText(StringsKt.trim(upperName + " " + upperType).toString());
        DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        tvDate.setText(dateFormat.format(new Date()));
        setupSessionPill();
        WalletUi.setupUpiIcon(this);
        backButton.setOnClickListener(new IndexedClickListener(17, this));
        sessionPillContainer.setOnClickListener(new ClickHandler(16, this));
        btnSubmit.setOnClickListener(new ClickDispatcher(14, this));
        // Started only after all views are bound; the first updateTotals call sets both total
        // labels to 0.
        startTimer();
        updateTotals();
    }
    
    public final void setupSessionPill() {
        // Any status other than exactly "Open" is shown as CLOSE.
        sessionPillView.setText("Open".equals(sessionStatus) ? "OPEN" : "CLOSE");
        // Opacity is reset first so that calling this again after a session change restores full
        // opacity.
        sessionPillContainer.setAlpha(1.0F);
        // Dim the pill when both sessions are over
        if (!openSessionActive && !closeSessionActive) {
            sessionPillContainer.setAlpha(0.5F);
        }
    }
    
    /**
     * Blank, non-numeric, zero and negative entries are skipped, and toIntOrNull returns null for
     * values outside int range, so those count as zero too. Example: fields "50", "", "abc" and "
     * 20 " give 2 bids and 70 points.
     */
    public final void updateTotals() {
        int bidCount = 0;
        int totalPoints = 0;
        for (int i = 0; i < 10; i++) {
            Integer amount = StringsKt.toIntOrNull(StringsKt.trim(amountInputs[i].getText().toString()).toString());
            int value = amount != null ? amount : 0;
            if (value > 0) {
                bidCount++;
                totalPoints += value;
            }
        }
        totalBidsView.setText(String.valueOf(bidCount));
        totalPointsView.setText(String.valueOf(totalPoints));
        // Red when the total exceeds the limit, black otherwise
        totalPointsView.setTextColor(totalPoints > pointsLimit ? -769226 : Color.BLACK);
    }
    
    /**
     * Remaining time is taken in whole seconds, dropping fractions: at 09:58:30.4 with a 10:00
     * target, Duration gives 89 seconds and the timer runs 89000 ms. A passed, equal or
     * unparseable target shows "00:00:00" and starts no new timer.
     */
    public final void startTimer() {
        CountDownTimer timer = countDownTimer;
        if (timer != null) {
            timer.cancel();
        }
        LocalTime now = LocalTime.now();
        LocalTime target = parseTime("Open".equals(sessionStatus) ? openTimeRaw : closeTimeRaw);
        // Milliseconds are held in a LongRef so the same mutable holder can be handed to the
        // timer.
        Ref.LongRef remainingMillis = new Ref.LongRef();
        if (target != null && now.isBefore(target)) {
            long seconds = Duration.between(now, target).getSeconds();
            if (seconds > 0L) {
                remainingMillis.element = seconds * 1000;
            }
        }
        if (remainingMillis.element <= 0L) {
            timerView.setText("00:00:00");
            return;
        }
        countDownTimer = new SingleDigitTimer(remainingMillis, this).start();
    }
    
    /**
     * Input is trimmed and upper-cased with the English locale so lower-case am/pm markers match,
     * then four patterns are tried in order and the first that parses wins. Example: "9:05 pm"
     * fails "hh:mm a", which needs two hour digits, then parses with "h:mm a" to 21:05, and
     * "14:30" parses with "HH:mm". When every pattern fails, or any other exception is thrown, the
     * result is null.
     */
    public final java.time.LocalTime parseTime(java.lang.String time) {
        try {
            Locale locale = Locale.ENGLISH;
            String normalized = StringsKt.trim(time).toString().toUpperCase(locale);
            for (DateTimeFormatter formatter : CollectionsKt.listOf(new DateTimeFormatter[]{DateTimeFormatter.ofPattern("hh:mm a", locale),
                    DateTimeFormatter.ofPattern("h:mm a", locale), DateTimeFormatter.ofPattern("HH:mm", locale), DateTimeFormatter.ofPattern("h:mma", locale)})) {
                try {
                    return LocalTime.parse(normalized, formatter);
                } catch (Exception e) {
                    // try the next format
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
    
    @java.lang.Override
    public final void onBackPressed() {
        finish();
    }
    
    @java.lang.Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown from firing callbacks after the activity is destroyed.
        CountDownTimer timer = countDownTimer;
        if (timer != null) {
            timer.cancel();
        }
    }
    
    public final void showToast(java.lang.String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
