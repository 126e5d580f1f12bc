/*
 * Lets the user build a bulk bet from whole digit groups: tapping a digit tile is meant to add
 * that digit's nine entries from PANAS_BY_DIGIT to the shared panas list, shown as chips in a
 * six-column grid, and a points-per-pana field sets the total. onCreate reads intent extras, picks
 * the Open or Close session by comparing the current time with the parsed open and close times,
 * binds every view, starts a wallet balance fetch on the IO dispatcher, wires listeners that
 * receive this activity, then starts the countdown and draws the summary. The redraw methods all
 * read the same selectedDigits and panas collections and throw on any view field still unbound, so
 * they are only usable after onCreate has bound the views. parseResponse turns a Retrofit response
 * into a success flag and message.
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
import app.tasks.DoublePanaClickListener;
import app.tasks.DoublePanaPruner;
import app.tasks.DoublePanaToggleListener;
import app.tasks.DoublePanaWatcher;
import app.tasks.DoublePanaBulkBalanceFetch;
import app.tasks.WalletUi;

import app.update.PrefManager;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import app.tasks.ScreenClickListener;
import com.bralelia.R;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import kotlin.jvm.functions.Function1;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;

import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.LongRef;

import kotlin.text.StringsKt;

/**
 * Views are bound once in onCreate, and the update methods below depend on that: each checks its
 * view field and throws an uninitialized-property exception if binding has not happened yet.
 */
public final class DoublePanaBulkActivity extends AppCompatActivity {

    // Panas data for digits 0-9 (90 total Panas)
    public static final Map<Integer, List<String>> PANAS_BY_DIGIT = MapsKt.mapOf(new Pair[]{
            new Pair<>(1, Arrays.asList(new String[]{"100", "119", "155", "227", "335", "344", "399", "588", "669"})),
            new Pair<>(2, Arrays.asList(new String[]{"110", "200", "228", "255", "336", "499", "660", "688", "778"})),
            new Pair<>(3, Arrays.asList(new String[]{"166", "229", "300", "337", "355", "445", "599", "779", "788"})),
            new Pair<>(4, Arrays.asList(new String[]{"112", "220", "266", "338", "400", "446", "455", "699", "770"})),
            new Pair<>(5, Arrays.asList(new String[]{"113", "122", "177", "339", "366", "447", "500", "799", "889"})),
            new Pair<>(6, Arrays.asList(new String[]{"114", "600", "277", "330", "448", "466", "556", "880", "899"})),
            new Pair<>(7, Arrays.asList(new String[]{"115", "133", "188", "223", "377", "449", "557", "566", "700"})),
            new Pair<>(8, Arrays.asList(new String[]{"116", "224", "233", "288", "440", "477", "558", "800", "990"})),
            new Pair<>(9, Arrays.asList(new String[]{"117", "144", "199", "225", "388", "559", "577", "667", "900"})),
            new Pair<>(0, Arrays.asList(new String[]{"118", "226", "244", "299", "334", "488", "550", "668", "677"}))
    });

    public PrefManager prefManager;
    /**
     * Insertion-ordered, so the selected-digits label lists digits in the order they were picked
     * and a repeated digit is stored once. It holds boxed Integers, which refreshDigitButtons
     * relies on when it calls contains with an autoboxed int.
     */
    public final LinkedHashSet selectedDigits = new LinkedHashSet<>();
    /**
     * The same list instance is handed to PanaAdapter, so the grid shows whatever is in it once
     * the adapter is notified; its size is also the bid count in updateSummary.
     */
    public final ArrayList<String> panas = new ArrayList<>();
    public PanaAdapter panaAdapter;
    /**
     * Compared against the literal "Open"; any other value is treated as the close session by
     * startCountdown and updateSessionPill.
     */
    public String session = "Open";
    public String gameName = "";
    public String gameType = "";
    public int gameTypeId = 4;
    public String openTime = "";
    public String closeTime = "";
    /**
     * Both flags start true and onCreate clears each one once the current time has reached its
     * session time.
     */
    public boolean openAvailable = true;
    public boolean closeAvailable = true;
    /**
     * Stays 0.0 until something assigns it, and while it is 0.0 every positive total counts as
     * over the limit in updateSummary.
     */
    public double maxPoints;
    /**
     * Kept so startCountdown and onDestroy can cancel the running timer.
     */
    public CountDownTimer countDownTimer;
    /**
     * When set, this wins over close_session_only and over the time-based session choice.
     */
    public boolean forceOpenSessionOnly;

    public ImageView btnBack;
    public TextView tvGameName;
    public TextView tvGameType;
    public TextView tvTimer;
    public TextView tvDate;
    public LinearLayout sessionPillContainer;
    public TextView tvSessionPill;
    /**
     * Digit to tile, built in onCreate from the ten btnDigit views.
     */
    public Map<Integer, ? extends TextView> digitButtons;
    public TextView tvSelectedDigits;
    public TextView btnClearSelection;
    public RecyclerView rvPanas;
    public TextView tvEmptyPanas;
    public TextView tvPanaCount;
    public EditText etPoints;
    public TextView tvTotalPreview;
    public TextView tvWalletBalance;
    public TextView tvTotalBids;
    public TextView tvTotalPoints;
    public Button btnSubmit;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_double_pana_bulk);
        this.prefManager = new PrefManager(this);
        this.getIntent().getIntExtra("game_id", 0);
        this.gameName = this.getIntent().getStringExtra("game_name");
        if (this.gameName == null) {
            this.gameName = "Market";
        }

        this.gameType = this.getIntent().getStringExtra("game_type");
        if (this.gameType == null) {
            this.gameType = "Double Pana Bulk";
        }

        this.gameTypeId = this.getIntent().getIntExtra("gtype", 4);
        this.openTime = this.getIntent().getStringExtra("open_time");
        if (this.openTime == null) {
            this.openTime = "";
        }

        this.closeTime = this.getIntent().getStringExtra("close_time");
        if (this.closeTime == null) {
            this.closeTime = "";
        }

        this.forceOpenSessionOnly = this.getIntent().getBooleanExtra("force_open_session_only", false);
        boolean closeSessionOnly = this.getIntent().getBooleanExtra("close_session_only", false);
        // close_session_only takes effect only when the force-open flag is off; otherwise the
        // later force-open step would reset the session anyway.
        if (closeSessionOnly && !this.forceOpenSessionOnly) {
            this.openAvailable = false;
            this.session = "Close";
        }

        // A time counts as passed at the exact minute too: with open time "10:00 AM" and now
        // 10:00:00, areEqual is true and openAvailable becomes false. If a time fails to parse,
        // its flag is left true.
        LocalTime now = LocalTime.now();
        LocalTime openTimeObj = this.parseTime(this.openTime);
        LocalTime closeTimeObj = this.parseTime(this.closeTime);
        if (openTimeObj != null && (now.isAfter(openTimeObj) || Intrinsics.areEqual(now, openTimeObj))) {
            this.openAvailable = false;
        }

        if (closeTimeObj != null && (now.isAfter(closeTimeObj) || Intrinsics.areEqual(now, closeTimeObj))) {
            this.closeAvailable = false;
        }

        // Only a single remaining session changes the choice; when both or neither are still
        // available, session keeps its earlier value ("Open" by default or "Close" from the
        // intent).
        if (this.openAvailable || this.closeAvailable) {
            if (!this.openAvailable && this.closeAvailable) {
                this.session = "Close";
            } else if (this.openAvailable && !this.closeAvailable) {
                this.session = "Open";
            }
        }

        // Applied last so it overrides every choice above, even when the open time has already
        // passed.
        if (this.forceOpenSessionOnly) {
            this.session = "Open";
        }

        // Each lookup is checked for null and fails with a message naming the id, so a layout
        // missing one of these ids stops onCreate here.
        View view = this.findViewById(R.id.btnBack);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.btnBack)");
        this.btnBack = (ImageView)view;
        view = this.findViewById(R.id.tvGameName);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tvGameName)");
        this.tvGameName = (TextView)view;
        view = this.findViewById(R.id.tvGameType);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tvGameType)");
        this.tvGameType = (TextView)view;
        view = this.findViewById(R.id.tvTimer);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tvTimer)");
        this.tvTimer = (TextView)view;
        view = this.findViewById(R.id.tvDate);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tvDate)");
        this.tvDate = (TextView)view;
        view = this.findViewById(R.id.sessionPillContainer);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.sessionPillContainer)");
        this.sessionPillContainer = (LinearLayout)view;
        view = this.findViewById(R.id.tvSessionPill);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tvSessionPill)");
        this.tvSessionPill = (TextView)view;
        view = this.findViewById(R.id.tvSelectedDigits);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tvSelectedDigits)");
        this.tvSelectedDigits = (TextView)view;
        view = this.findViewById(R.id.btnClearSelection);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.btnClearSelection)");
        this.btnClearSelection = (TextView)view;
        view = this.findViewById(R.id.rvPanas);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.rvPanas)");
        this.rvPanas = (RecyclerView)view;
        view = this.findViewById(R.id.tvEmptyPanas);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tvEmptyPanas)");
        this.tvEmptyPanas = (TextView)view;
        view = this.findViewById(R.id.tvPanaCount);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tvPanaCount)");
        this.tvPanaCount = (TextView)view;
        view = this.findViewById(R.id.etPoints);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.etPoints)");
        this.etPoints = (EditText)view;
        view = this.findViewById(R.id.tvTotalPreview);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tvTotalPreview)");
        this.tvTotalPreview = (TextView)view;
        view = this.findViewById(R.id.tvWalletBalance);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tvWalletBalance)");
        this.tvWalletBalance = (TextView)view;
        view = this.findViewById(R.id.tvTotalBids);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tvTotalBids)");
        this.tvTotalBids = (TextView)view;
        view = this.findViewById(R.id.tvTotalPoints);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tvTotalPoints)");
        this.tvTotalPoints = (TextView)view;
        view = this.findViewById(R.id.btnSubmit);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.btnSubmit)");
        this.btnSubmit = (Button)view;

        if (this.prefManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefManager");
        }

        PrefManager prefs = this.prefManager;
        String mobile = prefs.getMobile();
        // The balance fetch runs on the IO dispatcher only when a mobile is stored, and it gets the
        // trimmed mobile.
        if (mobile != null) {
            String trimmedMobile = StringsKt.trim((CharSequence)mobile).toString();
            if (trimmedMobile != null) {
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DoublePanaBulkBalanceFetch(trimmedMobile, this, null));
            }
        }

        // Upper-cased in the default locale and trimmed, so with the defaults the title is "MARKET
        // DOUBLE PANA BULK", and an empty game type leaves no trailing space.
        TextView gameNameView = this.tvGameName;
        if (this.tvGameName == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvGameName");
        }

        String nameStr = this.gameName;
        Locale nameLocale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(nameLocale, "getDefault()");
        String upperName = nameStr.toUpperCase(nameLocale);
        Intrinsics.checkNotNullExpressionValue(upperName, "this as java.lang.String).toUpperCase(locale)");
        String typeStr = this.gameType;
        Locale typeLocale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(typeLocale, "getDefault()");
        String upperType = typeStr.toUpperCase(typeLocale);
        Intrinsics.checkNotNullExpressionValue(upperType, "this as java.lang.String).toUpperCase(locale)");
        String title = StringsKt.trim((CharSequence)(upperName + " " + upperType)).toString();
        gameNameView.setText(title);
        TextView gameTypeView = this.tvGameType;
        if (this.tvGameType == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvGameType");
        }

        gameTypeView.setText("Select digit to add all its Double Panas");
        // Day, abbreviated month name and four-digit year in the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        TextView dateView = this.tvDate;
        String today = sdf.format(new Date());
        dateView.setText(today);
        // Must run after binding, since it writes to tvSessionPill and sessionPillContainer.
        this.updateSessionPill();
        WalletUi.setupUpiIcon(this);
        // Kotlin's mapOf keeps insertion order, so tiles are iterated 0 to 9; each tile gets its
        // own toggle listener carrying its digit.
        Pair[] digitPairs = new Pair[]{new Pair<>(0, this.findViewById(R.id.btnDigit0)), new Pair<>(1, this.findViewById(R.id.btnDigit1)), new Pair<>(2, this.findViewById(R.id.btnDigit2)), new Pair<>(3, this.findViewById(R.id.btnDigit3)), new Pair<>(4, this.findViewById(R.id.btnDigit4)), new Pair<>(5, this.findViewById(R.id.btnDigit5)), new Pair<>(6, this.findViewById(R.id.btnDigit6)), new Pair<>(7, this.findViewById(R.id.btnDigit7)), new Pair<>(8, this.findViewById(R.id.btnDigit8)), new Pair<>(9, this.findViewById(R.id.btnDigit9))};
        this.digitButtons = MapsKt.mapOf(digitPairs);
        Iterator iterator = this.digitButtons.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            int digit = ((Number)entry.getKey()).intValue();
            ((TextView)entry.getValue())
                    .setOnClickListener(new DoublePanaToggleListener(this, digit));
        }

        // The adapter shares the activity's panas list, and its remove callback is a
        // DoublePanaPruner that receives this activity.
        this.panaAdapter = new PanaAdapter(this.panas, new DoublePanaPruner(this));
        RecyclerView recyclerView = this.rvPanas;
        if (this.rvPanas == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvPanas");
        }

        // Six columns, so one digit's nine panas fill one full row and three cells of the next.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 6));
        recyclerView = this.rvPanas;
        if (this.rvPanas == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvPanas");
        }

        PanaAdapter adapter = this.panaAdapter;
        if (this.panaAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("panaAdapter");
        }

        recyclerView.setAdapter(adapter);
        ImageView backButton = this.btnBack;
        if (this.btnBack == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnBack");
        }

        // The same listener class serves back (0) and submit (1), told apart by its second
        // argument.
        backButton.setOnClickListener(new DoublePanaClickListener(this, 0));
        LinearLayout pillContainer = this.sessionPillContainer;
        if (this.sessionPillContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sessionPillContainer");
        }

        pillContainer.setOnClickListener(new ClickDispatcher(0, this));
        TextView clearButton = this.btnClearSelection;
        if (this.btnClearSelection == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnClearSelection");
        }

        clearButton.setOnClickListener(new ScreenClickListener(7, this));
        Button submitButton = this.btnSubmit;
        if (this.btnSubmit == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnSubmit");
        }

        submitButton.setOnClickListener(new DoublePanaClickListener(this, 1));
        EditText pointsInput = this.etPoints;
        if (this.etPoints == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etPoints");
        }

        // The watcher receives this activity and is attached after all views are bound, so any
        // redraw it triggers can touch every field.
        pointsInput.addTextChangedListener(new DoublePanaWatcher(this));
        // The countdown starts only after session is final, because it picks the open or close
        // time from session; updateSummary runs last to draw the initial empty state.
        this.startCountdown();
        this.updateSummary();
    }

    public final void startCountdown() {
        // Cancels any earlier timer so only one timer writes to tvTimer after a session change.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }

        LocalTime currentTime = LocalTime.now();
        String targetTimeStr = Intrinsics.areEqual(this.session, "Open") ? this.openTime : this.closeTime;
        LocalTime targetTime = this.parseTime(targetTimeStr);
        // Wrapped in LongRef because DoublePanaBulkTimer reads the start value from its element.
        LongRef millisUntilFinished = new LongRef();
        millisUntilFinished.element = 0L;
        // Only a future, parsable target gives a positive duration: now 14:30:15 with target 15:00
        // gives 1785 s, so 1,785,000 ms. A past, equal or unparsable target leaves 0.
        if (targetTime != null && currentTime.isBefore(targetTime)) {
            long diff = Duration.between(currentTime, targetTime).getSeconds();
            if (diff > 0L) {
                millisUntilFinished.element = diff * 1000L;
            }
        }

        // With no time left, the timer is not started; the label is set to zero and recoloured,
        // and countDownTimer still holds any earlier, already cancelled, timer.
        if (millisUntilFinished.element <= 0L) {
            this.tvTimer.setText("00:00:00");
            this.tvTimer.setTextColor(-769226);
        } else {
            this.countDownTimer = new DoublePanaBulkTimer(millisUntilFinished, this).start();
        }

    }

    public final void updateSessionPill() {
        TextView pillText = this.tvSessionPill;
        if (this.tvSessionPill == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvSessionPill");
        }

        // Label follows session even when that session has already closed.
        pillText.setText(Intrinsics.areEqual(this.session, "Open") ? "OPEN" : "CLOSE");
        LinearLayout container = this.sessionPillContainer;
        if (this.sessionPillContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sessionPillContainer");
        }

        // Reset to full opacity first so a repeated call after a session change does not leave the
        // pill dimmed; it is dimmed only when both sessions have passed.
        container.setAlpha(1.0F);
        if (!this.openAvailable && !this.closeAvailable) {
            container = this.sessionPillContainer;
            if (this.sessionPillContainer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sessionPillContainer");
            }

            container.setAlpha(0.5F);
        }

    }

    /**
     * Data is cleared before the tiles, the label and the adapter are redrawn, so each reads the
     * empty collections; updateSummary then switches to the empty view.
     */
    public final void clearSelection() {
        this.selectedDigits.clear();
        this.panas.clear();
        this.refreshDigitButtons();
        this.updateSelectedDigits();
        PanaAdapter adapter = this.panaAdapter;
        if (this.panaAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("panaAdapter");
        }

        adapter.notifyDataSetChanged();
        this.updateSummary();
    }

    public final void updateSelectedDigits() {
        if (this.selectedDigits.isEmpty()) {
            TextView selectedView = this.tvSelectedDigits;
            if (this.tvSelectedDigits == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvSelectedDigits");
            }

            selectedView.setText("None");
        } else {
            TextView selectedView = this.tvSelectedDigits;
            if (this.tvSelectedDigits == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvSelectedDigits");
            }

            // Joined with ", " and no prefix, postfix or limit (-1), so picking 3 and then 1 shows
            // "3, 1".
            selectedView.setText(CollectionsKt.joinToString(CollectionsKt.toList(this.selectedDigits), ", ", "", "", -1, "...", null));
        }

    }

    public final void updateSummary() {
        int panasCount = this.panas.size();
        // Empty or non-numeric input parses to null and counts as 0 points.
        Integer pointsPerPana = StringsKt.toIntOrNull(this.etPoints.getText().toString());
        if (pointsPerPana == null) {
            pointsPerPana = 0;
        }

        // For example, two digits selected give 18 panas, and "10" in the points field gives 180.
        int totalPoints = panasCount * pointsPerPana;
        // The grid and the empty-state text are toggled together, so exactly one of them is
        // visible.
        if (this.panas.size() == 0) {
            TextView emptyView = this.tvEmptyPanas;
            if (this.tvEmptyPanas == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvEmptyPanas");
            }

            emptyView.setVisibility(View.VISIBLE);
            RecyclerView listView = this.rvPanas;
            if (this.rvPanas == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rvPanas");
            }

            listView.setVisibility(View.GONE);
        } else {
            TextView emptyView = this.tvEmptyPanas;
            if (this.tvEmptyPanas == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvEmptyPanas");
            }

            emptyView.setVisibility(View.GONE);
            RecyclerView listView = this.rvPanas;
            if (this.rvPanas == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rvPanas");
            }

            listView.setVisibility(View.VISIBLE);
        }

        TextView countView = this.tvPanaCount;
        if (this.tvPanaCount == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvPanaCount");
        }

        String currentSession = this.session;
        // Shows the count with the current session, for example "9 (Open)".
        countView.setText(this.panas.size() + " (" + currentSession + ")");
        countView = this.tvTotalBids;
        if (this.tvTotalBids == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTotalBids");
        }

        countView.setText(String.valueOf(panasCount));
        TextView summaryView = this.tvTotalPreview;
        if (this.tvTotalPreview == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTotalPreview");
        }

        // With the numbers above this reads "18 Panas x ₹10 = ₹180".
        summaryView.setText(panasCount + " Panas x ₹" + pointsPerPana + " = ₹" + totalPoints);
        summaryView = this.tvTotalPoints;
        if (this.tvTotalPoints == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTotalPoints");
        }

        summaryView.setText(String.valueOf(totalPoints));
        double total = (double)totalPoints;
        // Uses the same colour value as the expired timer when the total exceeds maxPoints and
        // black otherwise; a zero total is never above the default 0.0 limit, so it stays black.
        if (total > this.maxPoints) {
            summaryView = this.tvTotalPoints;
            if (this.tvTotalPoints == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvTotalPoints");
            }

            summaryView.setTextColor(-769226);
        } else {
            summaryView = this.tvTotalPoints;
            if (this.tvTotalPoints == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvTotalPoints");
            }

            summaryView.setTextColor(Color.BLACK);
        }

    }

    // Tries each supported time pattern in turn; null when none of them matches
    public final LocalTime parseTime(String timeStr) {
        try {
            // Trimming and upper-casing with Locale.ENGLISH turn " 9:05 pm" into "9:05 PM",
            // matching the "a" marker of the English formatters.
            String trimmed = StringsKt.trim((CharSequence)timeStr).toString();
            Locale locale = Locale.ENGLISH;
            Intrinsics.checkNotNullExpressionValue(locale, "ENGLISH");
            String upper = trimmed.toUpperCase(locale);
            Intrinsics.checkNotNullExpressionValue(upper, "this as java.lang.String).toUpperCase(locale)");
            // The order matters for the first match: "09:05 AM" fits "hh:mm a", "9:05 AM" fails it
            // and fits "h:mm a", "21:30" fits "HH:mm" and "9:05PM" fits "h:mma". An empty string
            // fails all four and gives null.
            for (DateTimeFormatter formatter : Arrays.asList(new DateTimeFormatter[]{DateTimeFormatter.ofPattern("hh:mm a", locale), DateTimeFormatter.ofPattern("h:mm a", locale), DateTimeFormatter.ofPattern("HH:mm", locale), DateTimeFormatter.ofPattern("h:mma", locale)})) {
                try {
                    return LocalTime.parse(upper, formatter);
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
        }

        return null;
    }


    public final void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public final void refreshDigitButtons() {
        // Requires onCreate to have built digitButtons.
        Iterator iterator = digitButtons.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            int digit = ((Number)entry.getKey()).intValue();
            TextView tile = (TextView)entry.getValue();

            // Every tile is reset to full opacity, white text and enabled on each pass, so only
            // the background shows whether the digit is selected.
            boolean isSelected = selectedDigits.contains(digit);
            int background = isSelected ? R.drawable.bulk_digit_tile_selected : R.drawable.bulk_digit_tile_normal;
            tile.setBackgroundResource(background);
            tile.setTextColor(Color.WHITE);
            tile.setAlpha(1.0F);
            tile.setEnabled(true);
        }
    }

    // ---- MARK: Data & Adapter for Panas ----
    public final class PanaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The activity's own panas list, so getItemCount and binding reflect its changes once a
         * notify call is made.
         */
        public final List<String> panas;
        /**
         * Called with the pana string to remove; the activity passes a DoublePanaPruner.
         */
        public final Function1<String, Unit> onRemove;

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = ViewInflater.inflate(parent, "parent", R.layout.item_pana_chip, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "view");
            return new PanaViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PanaViewHolder holder = (PanaViewHolder) viewHolder;
            String pana = panas.get(position);
            Intrinsics.checkNotNullParameter(pana, "pana");

            holder.numberText.setText(pana);
            // The listener is set again on every bind with the pana at this position, so a
            // recycled holder acts on the pana it now shows rather than the one it showed before.
            holder.removeButton.setOnClickListener(new ActionClickListener(PanaAdapter.this, 1, pana));
        }

        @Override
        public final int getItemCount() {
            return this.panas.size();
        }

        public final class PanaViewHolder extends RecyclerView.ViewHolder {
            public static final int VIEW_TYPE_PANA = 0;

            public final TextView numberText;
            public final ImageView removeButton;

            /**
             * Views are looked up once per holder, so binding only sets text and the listener.
             */
            public PanaViewHolder(View view) {
                super(view);
                View found = view.findViewById(R.id.tvPanaNumber);
                Intrinsics.checkNotNullExpressionValue(found, "itemView.findViewById(R.id.tvPanaNumber)");
                numberText = (TextView) found;
                found = view.findViewById(R.id.btnRemove);
                Intrinsics.checkNotNullExpressionValue(found, "itemView.findViewById(R.id.btnRemove)");
                removeButton = (ImageView) found;
            }
        }

        public PanaAdapter(ArrayList panas, DoublePanaPruner onRemove) {
            this.panas = panas;
            this.onRemove = onRemove;
        }
    }

    @Override
    public final void onDestroy() {
        // Cancelling stops the timer from updating tvTimer after the activity is gone.
        super.onDestroy();
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
    }

    @Override
    public final void onBackPressed() {
        // Finishes the screen directly, with nothing else done first.
        this.finish();
    }

    // Reads the success flag (true when absent) and the message from a map body
    public static final Pair<Boolean, String> parseResponse(DoublePanaBulkActivity activity, Response<Object> response) {
        Pair result;
        // An HTTP failure gives false and "Failed: " plus the status message of the raw response.
        if (!response.isSuccessful()) {
            result = new Pair(false, "Failed: " + response.raw().message());
        } else {
            // For a map body, {"success": false, "message": "Low balance"} gives (false, "Low
            // balance"); a body that is not a map, or a success value that is not a Boolean,
            // counts as success, and a missing or non-string message gives null.
            Object body = response.body();
            boolean isMap = body instanceof Map;
            Map successMap = isMap ? (Map) body : null;
            Object successValue = successMap != null ? successMap.get("success") : null;
            Boolean successFlag = successValue instanceof Boolean ? (Boolean) successValue : null;
            boolean success = successFlag != null ? successFlag : true;
            Map messageMap = isMap ? (Map) body : null;
            Object messageValue = messageMap != null ? messageMap.get("message") : null;
            String message = messageValue instanceof String ? (String) messageValue : null;
            result = new Pair(success, message);
        }

        return result;
    }
}
