/*
 * Runs a bid-entry screen built around a grid of three-digit panas, a points field that sets the
 * stake per pana, and a summary of count, total and whether the total exceeds a limit. onCreate
 * reads the market name, type and open/close times from the intent, picks the Open or Close
 * session from the current clock, binds every view, starts a wallet balance fetch off the main
 * thread and hands `this` to helper listener classes. selectedDigits and selectedPanas are the
 * shared state: the adapter renders selectedPanas directly, so any change must be followed by
 * notifying the adapter and calling updateSummary. A countdown runs toward the chosen session's
 * time; it is cancelled before each restart and when the screen is destroyed.
 */
package com.bralelia.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import app.dispatch.ViewInflater;
import app.tasks.ActionClickListener;
import app.tasks.ClickDispatcher;
import app.tasks.SinglePanaBulkBalanceFetch;
import app.tasks.SelectionClickListener;
import app.tasks.SinglePanaBulkClickListener;
import app.tasks.SinglePanaBulkTextWatcher;
import app.tasks.SinglePanaRemoveAction;
import app.tasks.WalletUi;
import app.ui.listeners.ClickHandler;
import app.update.PrefManager;

import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import com.bralelia.R;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.Pair;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.LongRef;

import retrofit2.Response;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Keeps all screen state in public fields so the listener and task classes it constructs with this
 * can read and change it; each view field is null until onCreate binds it, and every use checks it
 * and throws an uninitialized-property exception if touched earlier.
 */
public final class SinglePanaBulkActivity extends AppCompatActivity {

    /**
     * Digits picked on the tile grid; a LinkedHashSet keeps each digit once and lets
     * refreshSelectedDigits list them in the order they were added.
     */
    public final LinkedHashSet selectedDigits = new LinkedHashSet();
    /**
     * Pana strings shown in the grid; this same list object is handed to PanaAdapter, so the
     * adapter sees every add or clear without a copy but must still be notified to redraw.
     */
    public final ArrayList<String> selectedPanas = new ArrayList();
    /**
     * Digit 0 to 9 mapped to its tile view, filled in onCreate; updateDigitButtons throws if
     * called before then.
     */
    public Map<Integer, ? extends TextView> digitButtons;
    public PanaAdapter panaAdapter;

    public ImageView backButton;
    public TextView gameNameView;
    public TextView gameTypeView;
    public TextView timerView;
    public TextView dateView;
    public LinearLayout sessionPillContainer;
    public TextView sessionPillView;
    public TextView selectedDigitsView;
    public TextView clearSelectionButton;
    public RecyclerView panaRecyclerView;
    public TextView emptyPanasView;
    public TextView panaCountView;
    public EditText pointsInput;
    public TextView totalPreviewView;
    public TextView walletBalanceView;
    public TextView totalBidsView;
    public TextView totalPointsView;
    public Button submitButton;

    public PrefManager prefManager;
    /**
     * Ceiling compared with the bid total in updateSummary; it starts at 0.0 and is not assigned
     * in this class, so until another class sets it any positive total shows in the warning
     * colour.
     */
    public double maxTotalPoints;
    /**
     * Either "Open" or "Close"; it picks the pill label and which of openTime or closeTime the
     * countdown targets.
     */
    public String sessionName = "Open";
    public String gameName = "";
    public String gameType = "";
    /**
     * Defaults to 3 when the intent carries no "gtype" extra.
     */
    public int gameTypeId = 3;

    public String openTime = "";
    public String closeTime = "";
    /**
     * Cleared in onCreate once the session's time has passed or a close-only request applies; the
     * two flags together decide the session and whether the pill is dimmed.
     */
    public boolean openSessionAvailable = true;
    public boolean closeSessionAvailable = true;
    public CountDownTimer countDownTimer;
    /**
     * When set, overrides every other rule and pins the session to Open.
     */
    public boolean forceOpenOnly;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_pana_bulk);

        prefManager = new PrefManager(this);

        getIntent().getIntExtra("game_id", 0);
        String gameNameExtra = getIntent().getStringExtra("game_name");
        // Missing extras fall back to fixed labels so the title is never built from null.
        gameName = gameNameExtra == null ? "Market" : gameNameExtra;
        String gameTypeExtra = getIntent().getStringExtra("game_type");
        gameType = gameTypeExtra == null ? "Single Pana Bulk" : gameTypeExtra;
        gameTypeId = getIntent().getIntExtra("gtype", 3);

        String openTimeExtra = getIntent().getStringExtra("open_time");
        openTime = openTimeExtra == null ? "" : openTimeExtra;
        String closeTimeExtra = getIntent().getStringExtra("close_time");
        closeTime = closeTimeExtra != null ? closeTimeExtra : "";
        forceOpenOnly = getIntent().getBooleanExtra("force_open_session_only", false);
        boolean isCloseOnly = getIntent().getBooleanExtra("close_session_only", false);

        // A close-only request is ignored when force-open is also set, because force-open wins at
        // the end anyway.
        if (isCloseOnly && !forceOpenOnly) {
            openSessionAvailable = false;
            sessionName = "Close";
        }

        // An empty or unparseable time gives null and leaves that session available.
        LocalTime now = LocalTime.now();
        LocalTime openAt = parseTime(openTime);
        LocalTime closeAt = parseTime(closeTime);

        // A session counts as gone from its exact start time onward; isAfter alone would leave the
        // equal case open.
        if (openAt != null && (now.isAfter(openAt) || Intrinsics.areEqual(now, openAt))) {
            openSessionAvailable = false;
        }
        if (closeAt != null && (now.isAfter(closeAt) || Intrinsics.areEqual(now, closeAt))) {
            closeSessionAvailable = false;
        }

        // Only the one-sided cases change sessionName: open available with close gone gives Open,
        // open gone with close available gives Close; if both or neither remain, the earlier value
        // stays. Example: open 10:00 AM, close 12:00 PM and now 11:00 leaves only close available,
        // so Close.
        if (openSessionAvailable || closeSessionAvailable) {
            if (openSessionAvailable || !closeSessionAvailable) {
                if (openSessionAvailable && !closeSessionAvailable) {
                    sessionName = "Open";
                }
            } else {
                sessionName = "Close";
            }
        }

        // Applied last so it overrides both the close-only flag and the clock check.
        if (forceOpenOnly) {
            sessionName = "Open";
        }

        // Each lookup is checked for null and cast to its widget type, so a missing id fails here
        // at startup rather than on first use.
        View backItem = findViewById(R.id.btnBack);
        Intrinsics.checkNotNullExpressionValue(backItem, "findViewById(R.id.btnBack)");
        backButton = (ImageView) backItem;
        View gameNameItem = findViewById(R.id.tvGameName);
        Intrinsics.checkNotNullExpressionValue(gameNameItem, "findViewById(R.id.tvGameName)");
        gameNameView = (TextView) gameNameItem;
        View gameTypeItem = findViewById(R.id.tvGameType);
        Intrinsics.checkNotNullExpressionValue(gameTypeItem, "findViewById(R.id.tvGameType)");
        gameTypeView = (TextView) gameTypeItem;
        View timerItem = findViewById(R.id.tvTimer);
        Intrinsics.checkNotNullExpressionValue(timerItem, "findViewById(R.id.tvTimer)");
        timerView = (TextView) timerItem;
        View dateItem = findViewById(R.id.tvDate);
        Intrinsics.checkNotNullExpressionValue(dateItem, "findViewById(R.id.tvDate)");
        dateView = (TextView) dateItem;
        View pillContainerItem = findViewById(R.id.sessionPillContainer);
        Intrinsics.checkNotNullExpressionValue(pillContainerItem, "findViewById(R.id.sessionPillContainer)");
        sessionPillContainer = (LinearLayout) pillContainerItem;
        View pillItem = findViewById(R.id.tvSessionPill);
        Intrinsics.checkNotNullExpressionValue(pillItem, "findViewById(R.id.tvSessionPill)");
        sessionPillView = (TextView) pillItem;
        View selectedDigitsItem = findViewById(R.id.tvSelectedDigits);
        Intrinsics.checkNotNullExpressionValue(selectedDigitsItem, "findViewById(R.id.tvSelectedDigits)");
        selectedDigitsView = (TextView) selectedDigitsItem;
        View clearSelectionItem = findViewById(R.id.btnClearSelection);
        Intrinsics.checkNotNullExpressionValue(clearSelectionItem, "findViewById(R.id.btnClearSelection)");
        clearSelectionButton = (TextView) clearSelectionItem;
        View panasItem = findViewById(R.id.rvPanas);
        Intrinsics.checkNotNullExpressionValue(panasItem, "findViewById(R.id.rvPanas)");
        panaRecyclerView = (RecyclerView) panasItem;
        View emptyPanasItem = findViewById(R.id.tvEmptyPanas);
        Intrinsics.checkNotNullExpressionValue(emptyPanasItem, "findViewById(R.id.tvEmptyPanas)");
        emptyPanasView = (TextView) emptyPanasItem;
        View panaCountItem = findViewById(R.id.tvPanaCount);
        Intrinsics.checkNotNullExpressionValue(panaCountItem, "findViewById(R.id.tvPanaCount)");
        panaCountView = (TextView) panaCountItem;
        View pointsItem = findViewById(R.id.etPoints);
        Intrinsics.checkNotNullExpressionValue(pointsItem, "findViewById(R.id.etPoints)");
        pointsInput = (EditText) pointsItem;
        View totalPreviewItem = findViewById(R.id.tvTotalPreview);
        Intrinsics.checkNotNullExpressionValue(totalPreviewItem, "findViewById(R.id.tvTotalPreview)");
        totalPreviewView = (TextView) totalPreviewItem;
        View walletBalanceItem = findViewById(R.id.tvWalletBalance);
        Intrinsics.checkNotNullExpressionValue(walletBalanceItem, "findViewById(R.id.tvWalletBalance)");
        walletBalanceView = (TextView) walletBalanceItem;
        View totalBidsItem = findViewById(R.id.tvTotalBids);
        Intrinsics.checkNotNullExpressionValue(totalBidsItem, "findViewById(R.id.tvTotalBids)");
        totalBidsView = (TextView) totalBidsItem;
        View totalPointsItem = findViewById(R.id.tvTotalPoints);
        Intrinsics.checkNotNullExpressionValue(totalPointsItem, "findViewById(R.id.tvTotalPoints)");
        totalPointsView = (TextView) totalPointsItem;
        View submitItem = findViewById(R.id.btnSubmit);
        Intrinsics.checkNotNullExpressionValue(submitItem, "findViewById(R.id.btnSubmit)");
        submitButton = (Button) submitItem;

        PrefManager manager = prefManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefManager");
            throw null;
        }
        // The balance fetch is launched only when a mobile number is stored; it runs on the IO
        // dispatcher with the trimmed number and this activity, so onCreate does not wait for it.
        String mobile = manager.getMobile();
        if (mobile != null) {
            String trimmedMobile = StringsKt.trim(mobile).toString();
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT, new SinglePanaBulkBalanceFetch(trimmedMobile, this, null));
        }

        TextView nameView = gameNameView;
        if (nameView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvGameName");
            throw null;
        }
        Locale locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
        // Both parts are upper-cased in the device locale and joined with a space; the final trim
        // drops that space when the type is empty, so "Market" and "" give "MARKET".
        String upperName = gameName.toUpperCase(locale);
        Intrinsics.checkNotNullExpressionValue(upperName, "this as java.lang.String).toUpperCase(locale)");
        Locale typeLocale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(typeLocale, "getDefault()");
        String upperType = gameType.toUpperCase(typeLocale);
        Intrinsics.checkNotNullExpressionValue(upperType, "this as java.lang.String).toUpperCase(locale)");
        nameView.setText(StringsKt.trim(upperName + " " + upperType).toString());

        TextView typeView = gameTypeView;
        if (typeView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvGameType");
            throw null;
        }
        typeView.setText("Select digit to add all its Panas");

        // Today's date as two-digit day, short month name and four-digit year, with month text in
        // the device locale.
        DateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        TextView todayView = dateView;
        if (todayView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvDate");
            throw null;
        }
        todayView.setText(format.format(new Date()));

        // The pill is labelled before listeners are attached so it reflects the session chosen
        // above.
        updateSessionPill();
        WalletUi.setupUpiIcon(this);

        // Tiles are looked up by id; each gets a SelectionClickListener built with its digit, the
        // constant 2 and this activity.
        digitButtons = MapsKt.toMap(new Pair[]{
                new Pair(0, findViewById(R.id.btnDigit0)),
                new Pair(1, findViewById(R.id.btnDigit1)),
                new Pair(2, findViewById(R.id.btnDigit2)),
                new Pair(3, findViewById(R.id.btnDigit3)),
                new Pair(4, findViewById(R.id.btnDigit4)),
                new Pair(5, findViewById(R.id.btnDigit5)),
                new Pair(6, findViewById(R.id.btnDigit6)),
                new Pair(7, findViewById(R.id.btnDigit7)),
                new Pair(8, findViewById(R.id.btnDigit8)),
                new Pair(9, findViewById(R.id.btnDigit9))
        });
        for (Map.Entry entry : digitButtons.entrySet()) {
            int digit = ((Number) entry.getKey()).intValue();
            ((TextView) entry.getValue()).setOnClickListener(new SelectionClickListener(digit, 2, this));
        }

        // The adapter receives selectedPanas itself plus a SinglePanaRemoveAction bound to this
        // activity; the grid lays chips out six per row.
        panaAdapter = new PanaAdapter(selectedPanas, new SinglePanaRemoveAction(this));
        RecyclerView recyclerView = panaRecyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvPanas");
            throw null;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(this, 6));
        RecyclerView adapterTarget = panaRecyclerView;
        if (adapterTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvPanas");
            throw null;
        }
        PanaAdapter adapter = panaAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("panaAdapter");
            throw null;
        }
        adapterTarget.setAdapter(adapter);

        View back = backButton;
        if (back == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnBack");
            throw null;
        }
        // Back and submit share SinglePanaBulkClickListener and are told apart by the second
        // argument, 0 or 1.
        back.setOnClickListener(new SinglePanaBulkClickListener(this, 0));
        View pillContainer = sessionPillContainer;
        if (pillContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sessionPillContainer");
            throw null;
        }
        pillContainer.setOnClickListener(new ClickHandler(18, this));
        View clearButton = clearSelectionButton;
        if (clearButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnClearSelection");
            throw null;
        }
        clearButton.setOnClickListener(new ClickDispatcher(16, this));
        View submit = submitButton;
        if (submit == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnSubmit");
            throw null;
        }
        submit.setOnClickListener(new SinglePanaBulkClickListener(this, 1));
        TextView points = pointsInput;
        if (points == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etPoints");
            throw null;
        }
        // Each edit of the points field is passed to SinglePanaBulkTextWatcher with this activity.
        points.addTextChangedListener(new SinglePanaBulkTextWatcher(this));

        // Countdown and summary run last, after every view they touch is bound; calling them
        // earlier would hit the null checks and throw.
        startCountdown();
        updateSummary();
    }

    /**
     * Recomputes the pana count, bid count, stake preview and total from selectedPanas and the
     * points field; call it after any change to either. Example: 12 panas with "10" typed give "12
     * Panas x ₹10 = ₹120" and a total of 120.
     */
    public final void updateSummary() {
        ArrayList panas = selectedPanas;
        int size = panas.size();
        View emptyView = emptyPanasView;
        int points = 0;
        // An empty list swaps the grid for the empty-state text; a non-empty one swaps back.
        if (size == 0) {
            if (emptyView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvEmptyPanas");
                throw null;
            }
            emptyView.setVisibility(View.VISIBLE);
            View listView = panaRecyclerView;
            if (listView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rvPanas");
                throw null;
            }
            listView.setVisibility(View.GONE);
        } else {
            if (emptyView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvEmptyPanas");
                throw null;
            }
            emptyView.setVisibility(View.GONE);
            View listView = panaRecyclerView;
            if (listView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rvPanas");
                throw null;
            }
            listView.setVisibility(View.VISIBLE);
        }
        TextView countView = panaCountView;
        if (countView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvPanaCount");
            throw null;
        }
        // The count label and the bids field show the same size, one with a suffix and one as a
        // bare number.
        countView.setText(size + " Panas");
        TextView bidsView = totalBidsView;
        if (bidsView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTotalBids");
            throw null;
        }
        bidsView.setText(String.valueOf(panas.size()));
        EditText input = pointsInput;
        if (input == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etPoints");
            throw null;
        }
        // Empty, non-numeric or out-of-int-range input parses to null and leaves points at 0, so
        // the preview and total show 0 instead of failing.
        Integer parsedPoints = StringsKt.toIntOrNull(input.getText().toString());
        if (parsedPoints != null) {
            points = parsedPoints;
        }
        int total = size * points;
        TextView previewView = totalPreviewView;
        if (previewView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTotalPreview");
            throw null;
        }
        previewView.setText(size + " Panas x \u20b9" + points + " = \u20b9" + total);
        TextView pointsView = totalPointsView;
        if (pointsView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTotalPoints");
            throw null;
        }
        pointsView.setText(String.valueOf(total));
        TextView colorView = totalPointsView;
        int color;
        // The total is widened to double for the comparison; a total exactly at the limit stays
        // black, and only one above it takes the warning colour, the same value the timer uses
        // once a session has passed.
        if ((double) total > maxTotalPoints) {
            if (colorView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvTotalPoints");
                throw null;
            }
            color = -769226;
        } else {
            if (colorView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvTotalPoints");
                throw null;
            }
            color = Color.BLACK;
        }
        colorView.setTextColor(color);
    }

    /**
     * Shows "None" for an empty set, otherwise the digits in selection order joined by ", ", so
     * picking 7 then 3 shows "7, 3"; a limit of -1 means no truncation, so the "..." marker is
     * never added.
     */
    public final void refreshSelectedDigits() {
        Set digits = selectedDigits;
        if (digits.isEmpty()) {
            TextView textView = selectedDigitsView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvSelectedDigits");
                throw null;
            }
            textView.setText("None");
            return;
        }
        TextView digitsView = selectedDigitsView;
        if (digitsView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvSelectedDigits");
            throw null;
        }
        digitsView.setText(CollectionsKt.joinToString(CollectionsKt.toList(digits), ", ", "", "", -1, "...", null));
    }

    /**
     * Any sessionName other than "Open" is labelled CLOSE.
     */
    public final void updateSessionPill() {
        TextView textView = sessionPillView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvSessionPill");
            throw null;
        }
        textView.setText(Intrinsics.areEqual(sessionName, "Open") ? "OPEN" : "CLOSE");
        LinearLayout pill = sessionPillContainer;
        if (pill == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sessionPillContainer");
            throw null;
        }
        // Alpha is reset first so an earlier dim does not stick; the pill is dimmed to half only
        // when neither session is still available.
        pill.setAlpha(1.0f);
        if (!openSessionAvailable) {
            if (closeSessionAvailable) {
                return;
            }
            LinearLayout dimmedPill = sessionPillContainer;
            if (dimmedPill != null) {
                dimmedPill.setAlpha(0.5f);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("sessionPillContainer");
                throw null;
            }
        }
    }

    /**
     * Cancels any running timer before building a new one, so at most one countdown is alive
     * however often this is called.
     */
    public final void startCountdown() {
        String targetText;
        CountDownTimer runningTimer = this.countDownTimer;
        if (runningTimer != null) {
            runningTimer.cancel();
        }
        LocalTime now = LocalTime.now();
        if (Intrinsics.areEqual(sessionName, "Open")) {
            targetText = openTime;
        } else {
            targetText = closeTime;
        }
        LocalTime targetTime = parseTime(targetText);
        LongRef remainingMillis = new LongRef();
        // Only a parsed time still ahead of now gives a positive wait, rounded down to whole
        // seconds before conversion. Example: 10:15:30.5 to 11:00 is 44 min 29.5 s, so 2669 s and
        // 2,669,000 ms.
        if (targetTime != null && now.isBefore(targetTime)) {
            long secondsDiff = Duration.between(now, targetTime).getSeconds();
            if (secondsDiff > 0) {
                remainingMillis.element = secondsDiff * 1000;
            }
        }
        // A past, equal or unparseable target shows 00:00:00 in the warning colour and starts no
        // timer; countDownTimer then still holds the cancelled instance, if any.
        if (remainingMillis.element <= 0) {
            TextView textView = timerView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
                throw null;
            }
            textView.setText("00:00:00");
            TextView colorView = timerView;
            if (colorView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
                throw null;
            }
            colorView.setTextColor(-769226);
            return;
        }
        // The timer gets the LongRef holder and this activity; the started instance is stored so
        // later calls and onDestroy can cancel it.
        this.countDownTimer = new SinglePanaBulkTimer(remainingMillis, this).start();
    }

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final void onDestroy() {
        // Cancelling stops further ticks from reaching the views of a destroyed screen.
        super.onDestroy();
        CountDownTimer runningTimer = this.countDownTimer;
        if (runningTimer != null) {
            runningTimer.cancel();
        }
    }

    /**
     * Empties both selections, then repaints tiles, the digits label, the grid and the summary;
     * the sets are cleared first because every later step reads them.
     */
    public final void clearSelection() {
        selectedDigits.clear();
        selectedPanas.clear();
        updateDigitButtons();
        refreshSelectedDigits();
        RecyclerView.Adapter adapter = panaAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("panaAdapter");
            throw null;
        }
        adapter.notifyDataSetChanged();
        updateSummary();
    }

    /**
     * Turns a market time string into a LocalTime, or null if no pattern fits. The text is trimmed
     * and upper-cased in English so "pm" matches the AM/PM field; patterns are tried in order and
     * the first success wins. Example: "9:30 pm" becomes "9:30 PM", fails the two-digit-hour
     * pattern and parses with "h:mm a" as 21:30; "21:30" falls through to "HH:mm".
     */
    public final LocalTime parseTime(String timeStr) {
        try {
            Locale locale = Locale.ENGLISH;
            Intrinsics.checkNotNullExpressionValue(locale, "ENGLISH");
            String trimmed = StringsKt.trim(timeStr).toString().toUpperCase(locale);
            Intrinsics.checkNotNullExpressionValue(trimmed, "this as java.lang.String).toUpperCase(locale)");

            List<DateTimeFormatter> formatters = Arrays.asList(
                    DateTimeFormatter.ofPattern("hh:mm a", locale),
                    DateTimeFormatter.ofPattern("h:mm a", locale),
                    DateTimeFormatter.ofPattern("HH:mm", locale),
                    DateTimeFormatter.ofPattern("h:mma", locale)
            );

            // A failed pattern throws, which is swallowed so the next pattern is tried.
            for (DateTimeFormatter formatter : formatters) {
                try {
                    return LocalTime.parse(trimmed, formatter);
                } catch (Exception ignored) {
                }
            }
        } catch (Exception e) {
            // Ignore
        }
        // Reached when every pattern fails or the outer block throws, as with an empty string.
        return null;
    }

    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Renders each pana string as a removable chip; it keeps the list reference it is given, so
     * its count and contents follow selectedPanas directly.
     */
    public final class PanaAdapter extends RecyclerView.Adapter {
        public final List<String> panas;
        public final Function1<String, Unit> onRemoveListener;

        public PanaAdapter(ArrayList panas, SinglePanaRemoveAction onRemoveListener) {
            super();
            Intrinsics.checkNotNullParameter(panas, "panas");
            this.panas = panas;
            this.onRemoveListener = onRemoveListener;
        }

        @Override
        public final int getItemCount() {
            return this.panas.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every item uses the same chip layout, inflated without attaching to the parent as
            // RecyclerView requires.
            View view = ViewInflater.inflate(parent, "parent", R.layout.item_pana_chip, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "view");
            return new PanaViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PanaViewHolder viewHolder = (PanaViewHolder) holder;
            String pana = panas.get(position);
            Intrinsics.checkNotNullParameter(pana, "pana");
            viewHolder.panaText.setText(pana);

            ActionClickListener removeListener = new ActionClickListener(this, 6, pana);
            viewHolder.removeButton.setOnClickListener(removeListener);
        }

        /**
         * Caches the chip's number text and remove icon so binding does not repeat findViewById.
         */
        public final class PanaViewHolder extends RecyclerView.ViewHolder {
            public static final int viewType = 0;
            public final TextView panaText;
            public final ImageView removeButton;

            public PanaViewHolder(View itemView) {
                super(itemView);
                View panaTextView = itemView.findViewById(R.id.tvPanaNumber);
                Intrinsics.checkNotNullExpressionValue(panaTextView, "itemView.findViewById(R.id.tvPanaNumber)");
                this.panaText = (TextView) panaTextView;

                View removeButtonView = itemView.findViewById(R.id.btnRemove);
                Intrinsics.checkNotNullExpressionValue(removeButtonView, "itemView.findViewById(R.id.btnRemove)");
                this.removeButton = (ImageView) removeButtonView;
            }
        }
    }

    /**
     * Repaints all ten tiles: selected digits get the selected background and the rest the normal
     * one, and every tile is reset to white text, full opacity and enabled so no earlier styling
     * lingers.
     */
    public final void updateDigitButtons() {
        Map<Integer, ? extends TextView> buttons = digitButtons;
        if (buttons == null) {
            Intrinsics.throwUninitializedPropertyAccessException("digitButtons");
            throw null;
        }
        for (Map.Entry<Integer, ? extends TextView> entry : buttons.entrySet()) {
            int digit = ((Number) entry.getKey()).intValue();
            TextView view = entry.getValue();
            view.setBackgroundResource(selectedDigits.contains(Integer.valueOf(digit))
                    ? R.drawable.bulk_digit_tile_selected
                    : R.drawable.bulk_digit_tile_normal);
            view.setTextColor(Color.WHITE);
            view.setAlpha(1.0f);
            view.setEnabled(true);
        }
    }

    // Single panas keyed by the last digit of their digit sum.
    public static final Map<Integer, List<String>> panaGroups;

    static {
        // Ten keys, 0 through 9, each mapping to twelve three-digit strings with no digit repeated
        // inside a string. Example: "137" sums to 11, whose last digit is 1, so it sits under key
        // 1; "127" sums to 10 and sits under key 0.
        Map map = MapsKt.toMap(new Pair[]{
                new Pair(1, Arrays.asList("128", "137", "146", "236", "245", "290", "380", "470", "489", "560", "579", "678")),
                new Pair(2, Arrays.asList("129", "138", "147", "156", "237", "246", "345", "390", "480", "570", "589", "679")),
                new Pair(3, Arrays.asList("120", "139", "148", "157", "238", "247", "256", "346", "490", "580", "670", "689")),
                new Pair(4, Arrays.asList("130", "149", "158", "167", "239", "248", "257", "347", "356", "590", "680", "789")),
                new Pair(5, Arrays.asList("140", "159", "168", "230", "249", "258", "267", "348", "357", "456", "690", "780")),
                new Pair(6, Arrays.asList("123", "150", "169", "178", "240", "259", "268", "349", "358", "367", "457", "790")),
                new Pair(7, Arrays.asList("124", "160", "179", "250", "269", "278", "340", "359", "368", "458", "467", "890")),
                new Pair(8, Arrays.asList("125", "134", "170", "189", "260", "279", "350", "369", "378", "459", "468", "567")),
                new Pair(9, Arrays.asList("126", "135", "180", "234", "270", "289", "360", "379", "450", "469", "478", "568")),
                new Pair(0, Arrays.asList("127", "136", "145", "190", "235", "280", "370", "389", "460", "479", "569", "578"))
        });
        panaGroups = map;
    }

    /**
     * Turns a Retrofit response into a (success, message) pair. A non-2xx status gives false and
     * "Failed: " plus the HTTP reason phrase. Otherwise the body is read as a map: a Boolean
     * "success" is used as is, and anything else, including a missing key or a non-map body,
     * counts as true; "message" is kept only if it is a String, else null. Example: {"success":
     * false, "message": "Closed"} gives (false, "Closed").
     */
    public static final Pair<Boolean, String> parseResponse(SinglePanaBulkActivity activity, Response<Object> response) {
        if (!response.isSuccessful()) {
            String failure = "Failed: " + response.raw().message();
            return new Pair(Boolean.FALSE, failure);
        }

        Object body = response.body();
        Map bodyMap = body instanceof Map ? (Map) body : null;
        Object success = bodyMap != null ? bodyMap.get("success") : null;
        boolean isSuccess = success instanceof Boolean ? (Boolean) success : true;

        Map messageMap = body instanceof Map ? (Map) body : null;
        Object message = messageMap != null ? messageMap.get("message") : null;
        String backendMsg = message instanceof String ? (String) message : null;

        return new Pair(isSuccess, backendMsg);
    }
}
