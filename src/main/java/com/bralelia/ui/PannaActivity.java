/*
 * Builds a bid form for one market from the launching intent's extras and keeps three pieces of
 * state in step: the bids list behind BidsAdapter, the suggestions list behind SuggestionAdapter,
 * and the session state in sessionName, openEnabled and closeEnabled. onCreate first derives the
 * session state from the open and close times. After that, the countdown's onFinish and
 * isSessionOpen can only clear the enabled flags and move the choice from Open to Close. Each
 * change goes out through updateSessionPill, which restarts the countdown, and updateAddButton.
 * The pana sets are static and built once when the class loads.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import app.dispatch.ViewInflater;
import app.tasks.ActionClickListener;
import app.tasks.PannaBalanceFetch;
import app.tasks.BidRemovalCallback;
import app.tasks.ClickDispatcher;
import app.tasks.MarketTimes;
import app.tasks.MultiActionClickListener;
import app.tasks.PanaBid;
import app.tasks.PannaClickListener;
import app.tasks.PannaSelectCallback;
import app.tasks.PannaSuggestionWatcher;
import app.tasks.WalletUi;
import app.ui.listeners.ClickHandler;
import app.update.PrefManager;
import app.update.SettingsManager;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Screen for Single, Double and Triple Panna bids (gtype 3, 4 or 5): one pana and its points per
 * bid, chosen with suggestions from the valid panas of that kind, in the Open or Close session.
 * The bids are collected in a list and submitted together.
 */
public final class PannaActivity extends AppCompatActivity {

    /** The 120 single panas: three different digits. */
    public static final Set<String> SINGLE_PANNAS = panasWithDistinctDigits(3);
    /** The 90 double panas: exactly two equal digits. */
    public static final Set<String> DOUBLE_PANNAS = panasWithDistinctDigits(2);
    /** The 10 triple panas: 000 to 999. */
    public static final Set<String> TRIPLE_PANNAS = panasWithDistinctDigits(1);
    /** Gtype 3 is the default game, so its set is the default one. */
    public static final Set<String> DEFAULT_TYPE = SINGLE_PANNAS;
    public static final Set<String> panaSet = SINGLE_PANNAS;

    /**
     * Every pana is written with its digits rising and 0 counted as 10, as the bid tables of the
     * other screens write them (127, 190, 100, 550, 000).
     */
    private static Set<String> panasWithDistinctDigits(int distinct) {
        // i, j and k never decrease, so each digit multiset comes out once, written in the order
        // of this string with 0 last. Indexes 0, 1, 6 give 127, indexes 0, 8, 9 give 190, and 9,
        // 9, 9 give 000.
        String order = "1234567890";
        Set<String> panas = new LinkedHashSet<>();
        for (int i = 0; i < 10; i++) {
            for (int j = i; j < 10; j++) {
                for (int k = j; k < 10; k++) {
                    // Equal digits sit next to each other because the indexes never decrease, so
                    // counting the changes between neighbours counts the distinct digits. Indexes
                    // 0, 0, 9 (digits 1, 1, 0) count 2 and land in the double set.
                    int count = 1 + (j != i ? 1 : 0) + (k != j ? 1 : 0);
                    if (count == distinct) {
                        panas.add("" + order.charAt(i) + order.charAt(j) + order.charAt(k));
                    }
                }
            }
        }
        // The sets are static and shared by every instance, so they are wrapped read-only. The
        // LinkedHashSet keeps the generation order when iterated.
        return Collections.unmodifiableSet(panas);
    }

    /** The suggestions under the pana field; a tap puts the pana into the field. */
    public final class SuggestionAdapter extends RecyclerView.Adapter {
        /**
         * This holds the same ArrayList as the activity's suggestions field, as passed in
         * onCreate, so changes made there appear once the adapter is notified.
         */
        public final List<String> panas;
        public final Function1<String, Unit> panaClickListener;

        public SuggestionAdapter(ArrayList<String> panas, PannaSelectCallback panaClickListener) {
            super();
            this.panas = panas;
            this.panaClickListener = panaClickListener;
        }

        @Override
        public final int getItemCount() {
            return panas.size();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PanaViewHolder viewHolder = (PanaViewHolder) holder;
            String pana = panas.get(position);
            viewHolder.panaText.setText(pana);
            // A new listener is set on every bind, so a recycled row never carries the pana of its
            // earlier position.
            viewHolder.itemView.setOnClickListener(new ActionClickListener(this, 4, pana));
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = ViewInflater.inflate(parent, "parent", com.bralelia.R.layout.item_pana_suggestion, parent, false);
            return new PanaViewHolder(view);
        }

        public final class PanaViewHolder extends RecyclerView.ViewHolder {
            public static final int viewType = 0;
            public final TextView panaText;

            public PanaViewHolder(View itemView) {
                super(itemView);
                this.panaText = itemView.findViewById(com.bralelia.R.id.tvSuggestion);
            }
        }
    }

    /** The added bids; each row's delete button removes its bid. */
    public final class BidsAdapter extends RecyclerView.Adapter {
        /**
         * This holds the activity's own bids list, so a bid added or removed there shows once the
         * adapter is notified, and updateSummary's totals count the same list.
         */
        public final List<PanaBid> bids;
        public final Function1<String, Unit> onDeleteClick;

        public BidsAdapter(ArrayList<PanaBid> bids, BidRemovalCallback onDeleteClick) {
            super();
            this.bids = bids;
            this.onDeleteClick = onDeleteClick;
        }

        @Override
        public final int getItemCount() {
            return bids.size();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BidViewHolder viewHolder = (BidViewHolder) holder;
            PanaBid bid = bids.get(position);
            viewHolder.sessionText.setText(bid.session);
            viewHolder.panaText.setText(bid.pana);
            // Points show after a rupee sign, so 50 shows as ₹50.
            viewHolder.pointsText.setText("₹" + bid.points);
            viewHolder.deleteButton.setOnClickListener(new MultiActionClickListener(this, 3, bid));
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = ViewInflater.inflate(parent, "parent", com.bralelia.R.layout.item_pana_bid, parent, false);
            return new BidViewHolder(view);
        }

        public final class BidViewHolder extends RecyclerView.ViewHolder {
            public final TextView sessionText;
            public final TextView panaText;
            public final TextView pointsText;
            public final ImageView deleteButton;

            public BidViewHolder(View itemView) {
                super(itemView);
                this.sessionText = itemView.findViewById(com.bralelia.R.id.tvSession);
                this.panaText = itemView.findViewById(com.bralelia.R.id.tvPana);
                this.pointsText = itemView.findViewById(com.bralelia.R.id.tvPoints);
                this.deleteButton = itemView.findViewById(com.bralelia.R.id.btnDelete);
            }
        }
    }

    public ImageView btnBack;
    public TextView tvGameName;
    public TextView tvGameType;
    public TextView tvTimer;
    public TextView tvDate;
    public LinearLayout sessionPillContainer;
    public TextView tvSessionPill;
    public EditText etPana;
    public TextView tvSuggestionsLabel;
    public RecyclerView rvSuggestions;
    public EditText etPoints;
    public Button btnAdd;
    public RecyclerView rvBids;
    public TextView tvEmptyBids;
    public TextView tvWalletBalance;
    public TextView tvTotalBids;
    public TextView tvTotalPoints;
    public Button btnSubmit;
    public PrefManager prefManager;
    public SettingsManager settingsManager;
    public final ArrayList<PanaBid> bids = new ArrayList<>();
    public final ArrayList<String> suggestions = new ArrayList<>();
    public BidsAdapter bidsAdapter;
    public SuggestionAdapter suggestionAdapter;
    public Set<String> validPanas;
    /**
     * At most one timer runs at a time: startCountdown cancels the current one before replacing
     * it, and onDestroy cancels it.
     */
    public CountDownTimer countDownTimer;
    /** The gtype: 3 single, 4 double, 5 triple; it is also the game_type sent with each bid. */
    public int panaType = 3;
    public int gameType = 3;
    public String gameName = "";
    public String gameLabel = "";
    /**
     * Only "Open" and "Close" are ever assigned here, and most checks compare with "Open" alone.
     */
    public String sessionName = "Open";
    public String openTime = "";
    public String closeTime = "";
    public double walletBalance;
    /**
     * Both flags start true and are only ever cleared, by the time checks in onCreate, the timer's
     * onFinish and isSessionOpen. Nothing here sets them back to true.
     */
    public boolean openEnabled = true;
    public boolean closeEnabled = true;
    public boolean forceOpenOnly;
    /** Set when the market allows one session only; the session pill then offers no menu. */
    public boolean singleSessionOnly;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.bralelia.R.layout.activity_panna);

        prefManager = new PrefManager(this);
        settingsManager = new SettingsManager(this);

        getIntent().getIntExtra("game_id", 0);
        String gameNameExtra = getIntent().getStringExtra("game_name");
        gameName = (gameNameExtra != null) ? gameNameExtra : "Market";
        String gameTypeExtra = getIntent().getStringExtra("game_type");
        gameLabel = (gameTypeExtra != null) ? gameTypeExtra : "Single Panna";
        // Any gtype other than 4 or 5 falls to the single set and the Single label. An absent
        // extra gives 3, and a gtype of 7 gets the same set and label as 3.
        panaType = getIntent().getIntExtra("gtype", 3);
        gameType = panaType;
        String openTimeExtra = getIntent().getStringExtra("open_time");
        openTime = (openTimeExtra != null) ? openTimeExtra : "";
        String closeTimeExtra = getIntent().getStringExtra("close_time");
        closeTime = (closeTimeExtra != null) ? closeTimeExtra : "";

        validPanas = (panaType == 4) ? DOUBLE_PANNAS : (panaType == 5) ? TRIPLE_PANNAS : SINGLE_PANNAS;

        forceOpenOnly = getIntent().getBooleanExtra("force_open_session_only", false);
        boolean closeSessionOnly = getIntent().getBooleanExtra("close_session_only", false);
        // When both flags are set, force_open_session_only wins and Open stays enabled. Either
        // flag alone makes the market single-session.
        if (closeSessionOnly && !forceOpenOnly) {
            openEnabled = false;
            sessionName = "Close";
        }
        singleSessionOnly = forceOpenOnly || closeSessionOnly;

        // As on the motor screen, a session ends at its listed time, and a time that fails to
        // parse leaves its session available.
        LocalTime now = LocalTime.now();
        LocalTime openAt = parseTime(openTime);
        LocalTime closeAt = parseTime(closeTime);
        // A session counts as closed from its exact time on: with an open time parsed as 10:00, a
        // screen opened at 10:00:00 already has Open disabled.
        if (openAt != null && !now.isBefore(openAt)) {
            openEnabled = false;
        }
        if (closeAt != null && !now.isBefore(closeAt)) {
            closeEnabled = false;
        }
        // The choice moves to whichever session is still open. With both closed it stays as set,
        // and updateAddButton then shows SESSION CLOSED.
        if (!openEnabled && closeEnabled) {
            sessionName = "Close";
        } else if (openEnabled && !closeEnabled) {
            sessionName = "Open";
        }
        // This overrides the lines above even after the open time has passed. Open is then chosen
        // but disabled, so the add button reads SESSION CLOSED.
        if (forceOpenOnly) sessionName = "Open";

        btnBack = findViewById(com.bralelia.R.id.btnBack);
        tvGameName = findViewById(com.bralelia.R.id.tvGameName);
        tvGameType = findViewById(com.bralelia.R.id.tvGameType);
        tvTimer = findViewById(com.bralelia.R.id.tvTimer);
        tvDate = findViewById(com.bralelia.R.id.tvDate);
        sessionPillContainer = findViewById(com.bralelia.R.id.sessionPillContainer);
        tvSessionPill = findViewById(com.bralelia.R.id.tvSessionPill);
        etPana = findViewById(com.bralelia.R.id.etPana);
        tvSuggestionsLabel = findViewById(com.bralelia.R.id.tvSuggestionsLabel);
        rvSuggestions = findViewById(com.bralelia.R.id.rvSuggestions);
        etPoints = findViewById(com.bralelia.R.id.etPoints);
        btnAdd = findViewById(com.bralelia.R.id.btnAdd);
        rvBids = findViewById(com.bralelia.R.id.rvBids);
        tvEmptyBids = findViewById(com.bralelia.R.id.tvEmptyBids);
        tvWalletBalance = findViewById(com.bralelia.R.id.tvWalletBalance);
        tvTotalBids = findViewById(com.bralelia.R.id.tvTotalBids);
        tvTotalPoints = findViewById(com.bralelia.R.id.tvTotalPoints);
        btnSubmit = findViewById(com.bralelia.R.id.btnSubmit);

        // trim drops the joining space when the label is empty: the name "kalyan" with the label
        // "" shows KALYAN.
        tvGameName.setText(StringsKt.trim(gameName.toUpperCase(Locale.getDefault()) + " " + gameLabel.toUpperCase(Locale.getDefault())).toString());
        String panaLabel = (panaType == 4) ? "Double" : (panaType == 5) ? "Triple" : "Single";
        tvGameType.setText("Enter a 3-digit " + panaLabel + " Pana");
        tvDate.setText(new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(new Date()));

        // The balance is fetched only when a mobile number is stored, on a new IO scope of its
        // own. While walletBalance is still 0.0, updateSummary colors any positive total as above
        // it.
        String mobile = prefManager.getMobile();
        if (mobile != null) {
            String trimmedMobile = StringsKt.trim(mobile).toString();
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PannaBalanceFetch(trimmedMobile, this, null));
        }

        WalletUi.setupUpiIcon(this);

        btnBack.setOnClickListener(new PannaClickListener(this, 0));
        sessionPillContainer.setOnClickListener(new ClickHandler(13, this));
        btnAdd.setOnClickListener(new ClickDispatcher(9, this));
        btnSubmit.setOnClickListener(new PannaClickListener(this, 1));

        suggestionAdapter = new SuggestionAdapter(suggestions, new PannaSelectCallback(this));
        rvSuggestions.setLayoutManager(new GridLayoutManager(this, 5));
        rvSuggestions.setAdapter(suggestionAdapter);
        etPana.addTextChangedListener(new PannaSuggestionWatcher(this));

        bidsAdapter = new BidsAdapter(bids, new BidRemovalCallback(this));
        rvBids.setLayoutManager(new LinearLayoutManager(this));
        rvBids.setAdapter(bidsAdapter);

        // These calls need every view and both adapters bound above, and updateSessionPill also
        // starts the first countdown.
        updateSessionPill();
        updateAddButton();
        updateSummary();
    }

    /** Redraws every bid row (after a session change) and the totals. */
    public final void updateBidList() {
        // Every row is rebound, since the rows that changed are not tracked.
        bidsAdapter.notifyDataSetChanged();
        updateSummary();
    }

    /** The empty placeholder, bid count and points total; red when the total exceeds the balance. */
    public final void updateSummary() {
        tvEmptyBids.setVisibility(bids.isEmpty() ? View.VISIBLE : View.GONE);
        rvBids.setVisibility(bids.isEmpty() ? View.GONE : View.VISIBLE);
        // Points are summed as an int and compared with the double balance. Bids of 100 and 50
        // against a balance of 120.0 give 150 in color -769226, while a total equal to the balance
        // stays black.
        int totalPoints = 0;
        for (PanaBid bid : bids) {
            totalPoints += bid.points;
        }
        tvTotalBids.setText(String.valueOf(bids.size()));
        tvTotalPoints.setText(String.valueOf(totalPoints));
        tvTotalPoints.setTextColor(totalPoints > walletBalance ? -769226 : Color.BLACK);
    }

    /** Bids are added to the chosen session, so the button names it and is off once it closed. */
    public final void updateAddButton() {
        // With sessionName "Close" and closeEnabled false, the button is disabled and reads
        // SESSION CLOSED, while an enabled Open session reads ADD OPEN BID.
        boolean available = "Open".equals(sessionName) ? openEnabled : closeEnabled;
        btnAdd.setEnabled(available);
        btnAdd.setText(available ? "ADD " + sessionName.toUpperCase(Locale.ROOT) + " BID" : "SESSION CLOSED");
    }

    /** Shows the chosen session on the pill and counts down to its time. */
    public final void updateSessionPill() {
        tvSessionPill.setText("Open".equals(sessionName) ? "OPEN" : "CLOSE");
        // The pill is dimmed only when both sessions are closed.
        sessionPillContainer.setAlpha(!openEnabled && !closeEnabled ? 0.5F : 1.0F);
        // Every pill change also restarts the countdown for the newly chosen session.
        startCountdown();
    }

    /** Counts down to the chosen session's time; at zero Open moves to Close, or the screen ends. */
    public final void startCountdown() {
        if (countDownTimer != null) countDownTimer.cancel();

        LocalTime now = LocalTime.now();
        LocalTime target = parseTime("Open".equals(sessionName) ? openTime : closeTime);
        long remaining = 0L;
        // Only whole seconds count: from 09:58:30.4 to a 10:00 target, Duration gives 89.6 s,
        // getSeconds keeps 89, and the timer runs for 89000 ms.
        if (target != null && now.isBefore(target)) {
            remaining = Duration.between(now, target).getSeconds() * 1000;
        }
        // A past or unparsable time shows zeros and starts no timer, so onFinish never runs for it
        // and the screen neither switches session nor finishes. An unparsable time still leaves
        // its session open for bids.
        if (remaining <= 0) {
            tvTimer.setText("00:00:00");
            tvTimer.setTextColor(-769226);
            return;
        }
        countDownTimer = new CountDownTimer(remaining, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                long secs = millisUntilFinished / 1000;
                // This uses the same HH:MM:SS split and 300-second color switch as the motor
                // screen's timer, and Locale.ROOT keeps the digits ASCII under every device
                // locale.
                tvTimer.setText(String.format(Locale.ROOT, "%02d:%02d:%02d", secs / 3600, secs % 3600 / 60, secs % 60));
                tvTimer.setTextColor(secs < 300L ? -769226 : -5317);
            }

            @Override
            public void onFinish() {
                tvTimer.setText("00:00:00");
                tvTimer.setTextColor(-769226);
                if ("Open".equals(sessionName)) {
                    openEnabled = false;
                    // With forceOpenOnly set, the end of Open finishes the screen even when Close
                    // is still enabled.
                    if (closeEnabled && !forceOpenOnly) {
                        sessionName = "Close";
                        // updateSessionPill calls startCountdown, which cancels this finished
                        // timer and starts one for the close time.
                        updateSessionPill();
                        updateAddButton();
                        showToast("Open session closed! Switched to Close session.");
                        return;
                    }
                } else {
                    // Any ending while Close is the chosen session falls through to the fully
                    // closed toast and finishes the screen.
                    closeEnabled = false;
                }
                showToast("Market is now fully closed!");
                finish();
            }
        }.start();
    }

    /**
     * True while the given session ("Open" or "Close") still takes bids. A session found closed is
     * marked so, with a toast; when Open closes the screen moves to Close.
     */
    public final boolean isSessionOpen(String session) {
        LocalTime now = LocalTime.now();
        LocalTime openAt = parseTime(openTime);
        LocalTime closeAt = parseTime(closeTime);
        // A flag that is already cleared counts as closed even before its time. Because && binds
        // tighter than ||, the time test applies only when openAt was parsed.
        if ("Open".equals(session) && (!openEnabled || openAt != null && !now.isBefore(openAt))) {
            showToast("Open session is closed! Closed at " + openTime);
            openEnabled = false;
            // The choice moves to Close only when Close is still enabled. Otherwise it stays on
            // Open and the button shows SESSION CLOSED.
            if (closeEnabled) sessionName = "Close";
            updateSessionPill();
            updateAddButton();
            return false;
        }
        if ("Close".equals(session) && (!closeEnabled || closeAt != null && !now.isBefore(closeAt))) {
            showToast("Close session is closed! Closed at " + closeTime);
            closeEnabled = false;
            updateSessionPill();
            updateAddButton();
            return false;
        }
        // This is reached for a session that is still open, and for any session string other than
        // "Open" or "Close".
        return true;
    }

    /** The add button's check: the Open session when only Open is allowed, else the chosen one. */
    public final boolean isSessionOpen(boolean forceOpen) {
        // When forceOpen is true, Open is checked whatever session is chosen.
        return isSessionOpen(forceOpen ? "Open" : sessionName);
    }

    /** Null when the text is empty or in no known format; the session then has no cutoff. */
    public final LocalTime parseTime(String timeStr) {
        // The parsed time is anchored to today's date and then reduced to the time alone, so every
        // comparison here is by time of day only.
        LocalDateTime time = MarketTimes.parseTimeOn(timeStr, LocalDate.now());
        return time != null ? time.toLocalTime() : null;
    }

    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** Results of adding and submitting, which can be long (server messages), stay longer. */
    public final void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Turns a place_bid reply into (ok, message). A body that is not a Map, or has no Boolean
     * "success", counts as success.
     */
    public final Pair<Boolean, String> handleResponse(Response<Object> response) {
        if (!response.isSuccessful()) {
            // A 500 reply with the reason phrase Internal Server Error gives "Failed: Internal
            // Server Error".
            return new Pair<>(Boolean.FALSE, "Failed: " + response.message());
        }
        Object body = response.body();
        Map map = body instanceof Map ? (Map) body : null;
        Object success = map != null ? map.get("success") : null;
        Object message = map != null ? map.get("message") : null;
        // A body of {success: false, message: "Low balance"} gives (false, "Low balance"), while a
        // message that is not a String gives a null message.
        return new Pair<>(success instanceof Boolean ? (Boolean) success : Boolean.TRUE,
                message instanceof String ? (String) message : null);
    }

    @Override
    public final void onBackPressed() {
        // Back finishes the screen, and onDestroy then cancels the timer.
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks and keeps onFinish from showing a toast or calling finish
        // after the screen is gone.
        if (countDownTimer != null) countDownTimer.cancel();
    }
}
