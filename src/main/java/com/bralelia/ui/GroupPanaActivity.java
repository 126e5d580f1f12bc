/*
 * Lets the user pick panas of one kind from a five-column grid and bid the same points on each of
 * them in one session. onCreate reads the market from intent extras and works out which sessions
 * are still open from the current time and the open and close times. It wires the buttons to
 * listener classes given this activity and starts the balance fetch on an IO coroutine. The shared
 * state is panas, selectedPanas and gameTypeCode. updateGrid keeps the first two in line with the
 * third, and updateSummary recomputes the totals from them and etPoints. startCountdown drives the
 * timer and moves open to close when the open time passes.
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
import androidx.recyclerview.widget.RecyclerView;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import app.dispatch.ViewInflater;
import app.tasks.DialogActionClickListener;
import app.tasks.GroupPanaBalanceFetch;
import app.tasks.GroupPanaActionClickListener;
import app.tasks.GroupPanaClickListener;
import app.tasks.GroupPanaSelectClickListener;
import app.tasks.GroupPanaTextWatcher;
import app.tasks.GroupPanaToggleCallback;
import app.tasks.MarketTimes;
import app.tasks.WalletUi;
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
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Screen for Group Pana bids: a grid of every Single, Double or Triple Pana (game type 3, 4 or 5),
 * tapped to select, with one points value bid on each selected pana in the open or close session.
 */
public final class GroupPanaActivity extends AppCompatActivity {

    public static final int DEFAULT_FLAG = 0;
    public static final int classInit = 0;

    /** The pana grid; a tap on a cell toggles its pana. */
    public final class PanaGridAdapter extends RecyclerView.Adapter {
        /**
         * The same list object as the activity's panas, so refilling it there changes what the
         * adapter shows once notifyDataSetChanged is called.
         */
        public final List<String> panas;
        /**
         * The activity's selectedPanas set itself; the adapter only reads it to colour the cells.
         */
        public final Set<String> selectedSet;
        public final Function1<String, Unit> onCellClick;

        public PanaGridAdapter(ArrayList<String> panas, LinkedHashSet<String> selectedSet, GroupPanaToggleCallback onCellClick) {
            super();
            this.panas = panas;
            this.selectedSet = selectedSet;
            this.onCellClick = onCellClick;
        }

        @Override
        public final int getItemCount() {
            return panas.size();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CellViewHolder viewHolder = (CellViewHolder) holder;
            String pana = panas.get(position);
            viewHolder.panaText.setText(pana);
            // A recycled cell keeps its old look, so both states are set.
            boolean selected = selectedSet.contains(pana);
            viewHolder.panaText.setBackgroundResource(selected ? com.bralelia.R.drawable.pana_cell_selected : com.bralelia.R.drawable.pana_cell_normal);
            viewHolder.panaText.setTextColor(selected ? Color.WHITE : -13156015);
            // A new listener is made on each bind and carries this cell's current pana, so a
            // recycled cell never reports the pana it showed before.
            viewHolder.itemView.setOnClickListener(new DialogActionClickListener(this, 0, pana));
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = ViewInflater.inflate(parent, "parent", com.bralelia.R.layout.item_group_pana_cell, parent, false);
            return new CellViewHolder(view);
        }

        public final class CellViewHolder extends RecyclerView.ViewHolder {
            public final TextView panaText;

            public CellViewHolder(View itemView) {
                super(itemView);
                this.panaText = itemView.findViewById(com.bralelia.R.id.tvPanaNumber);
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
    public TextView btnSinglePana;
    public TextView btnDoublePana;
    public TextView btnTriplePana;
    public TextView tvSelectedCount;
    public TextView btnSelectAll;
    public TextView btnClearAll;
    public RecyclerView rvPanaGrid;
    public EditText etPoints;
    public TextView tvTotalPreview;
    public TextView tvWalletBalance;
    public TextView tvTotalBids;
    public TextView tvTotalPoints;
    public Button btnSubmit;
    public PrefManager prefManager;
    public SettingsManager settingsManager;
    public final ArrayList<String> panas = new ArrayList<>();
    /** Insertion-ordered, so the bids go out in the order the panas were picked. */
    public final LinkedHashSet<String> selectedPanas = new LinkedHashSet<>();
    public PanaGridAdapter panaGridAdapter;
    public CountDownTimer countDownTimer;
    /** The game type sent with each bid: 3 single, 4 double, 5 triple; the grid shows that kind. */
    public int gameTypeCode = 3;
    /** The kind chosen with the Double and Triple buttons; loadPanas makes it the game type. */
    public int selectedOption = 3;
    public String gameName = "";
    public String gameLabel = "";
    /** "open" or "close", as the bids send it. */
    public String sessionMode = "open";
    public String openTime = "";
    public String closeTime = "";
    /**
     * The limit updateSummary compares the total with; at its default of 0 any positive total
     * counts as over it.
     */
    public double maxPoints;
    /**
     * Cleared when a session's time has passed, either at start or when the countdown ends; this
     * class never sets either flag back to true.
     */
    public boolean openSessionActive = true;
    public boolean closeSessionActive = true;
    /**
     * From the intent; when set, the session stays open even after the open time, and the
     * countdown never switches to close.
     */
    public boolean forceOpenOnly;
    /** Set when the market allows one session only; the session pill then offers no menu. */
    public boolean sessionLocked;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.bralelia.R.layout.activity_group_pana);

        prefManager = new PrefManager(this);
        settingsManager = new SettingsManager(this);

        getIntent().getIntExtra("game_id", 0);
        String nameExtra = getIntent().getStringExtra("game_name");
        gameName = (nameExtra != null) ? nameExtra : "Market";
        String typeExtra = getIntent().getStringExtra("game_type");
        gameLabel = (typeExtra != null) ? typeExtra : "Group Pana";
        // Defaults to single pana (3) when the extra is missing; updateTypeButtons later copies it
        // into selectedOption.
        gameTypeCode = getIntent().getIntExtra("gtype", 3);
        String openExtra = getIntent().getStringExtra("open_time");
        openTime = (openExtra != null) ? openExtra : "";
        String closeExtra = getIntent().getStringExtra("close_time");
        closeTime = (closeExtra != null) ? closeExtra : "";

        forceOpenOnly = getIntent().getBooleanExtra("force_open_session_only", false);
        boolean closeSessionOnly = getIntent().getBooleanExtra("close_session_only", false);
        // force_open_session_only wins over close_session_only, so with both set the open session
        // stays.
        if (closeSessionOnly && !forceOpenOnly) {
            openSessionActive = false;
            sessionMode = "close";
        }
        // Either flag locks the session, whichever one it locks to.
        sessionLocked = forceOpenOnly || closeSessionOnly;

        // As on the motor screen, a session ends at its listed time, and a time that fails to
        // parse leaves its session available.
        LocalTime now = LocalTime.now();
        // Either time may be null, and a null time leaves its session active.
        LocalTime openAt = parseTime(openTime);
        LocalTime closeAt = parseTime(closeTime);
        // At exactly the open time the session already counts as over, since only a time strictly
        // before it passes the check.
        if (openAt != null && !now.isBefore(openAt)) {
            openSessionActive = false;
        }
        if (closeAt != null && !now.isBefore(closeAt)) {
            closeSessionActive = false;
        }
        // When both sessions are active or both are over, sessionMode keeps its value: open, or
        // close from close_session_only.
        if (!openSessionActive && closeSessionActive) {
            sessionMode = "close";
        } else if (openSessionActive && !closeSessionActive) {
            sessionMode = "open";
        }
        // Applied last so it overrides the time checks; openSessionActive can still be false,
        // which only dims the pill once close has also passed.
        if (forceOpenOnly) sessionMode = "open";

        btnBack = findViewById(com.bralelia.R.id.btnBack);
        tvGameName = findViewById(com.bralelia.R.id.tvGameName);
        tvGameType = findViewById(com.bralelia.R.id.tvGameType);
        tvTimer = findViewById(com.bralelia.R.id.tvTimer);
        tvDate = findViewById(com.bralelia.R.id.tvDate);
        sessionPillContainer = findViewById(com.bralelia.R.id.sessionPillContainer);
        tvSessionPill = findViewById(com.bralelia.R.id.tvSessionPill);
        btnSinglePana = findViewById(com.bralelia.R.id.btnSinglePana);
        btnDoublePana = findViewById(com.bralelia.R.id.btnDoublePana);
        btnTriplePana = findViewById(com.bralelia.R.id.btnTriplePana);
        tvSelectedCount = findViewById(com.bralelia.R.id.tvSelectedCount);
        btnSelectAll = findViewById(com.bralelia.R.id.btnSelectAll);
        btnClearAll = findViewById(com.bralelia.R.id.btnClearAll);
        rvPanaGrid = findViewById(com.bralelia.R.id.rvPanaGrid);
        etPoints = findViewById(com.bralelia.R.id.etPoints);
        tvTotalPreview = findViewById(com.bralelia.R.id.tvTotalPreview);
        tvWalletBalance = findViewById(com.bralelia.R.id.tvWalletBalance);
        tvTotalBids = findViewById(com.bralelia.R.id.tvTotalBids);
        tvTotalPoints = findViewById(com.bralelia.R.id.tvTotalPoints);
        btnSubmit = findViewById(com.bralelia.R.id.btnSubmit);

        // Name and label are upper-cased in the default locale and trimmed, so an empty label
        // leaves no trailing space: "abc" with "" gives "ABC".
        tvGameName.setText(StringsKt.trim(gameName.toUpperCase(Locale.getDefault()) + " " + gameLabel.toUpperCase(Locale.getDefault())).toString());
        tvGameType.setText("Tap panas to select them; the points apply to each");
        tvDate.setText(new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(new Date()));

        // With no saved mobile number no balance fetch runs.
        String mobile = prefManager.getMobile();
        if (mobile != null) {
            String trimmedMobile = StringsKt.trim(mobile).toString();
            // Launched in a new scope on the IO dispatcher, with the trimmed number and this
            // activity.
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new GroupPanaBalanceFetch(trimmedMobile, this, null));
        }

        WalletUi.setupUpiIcon(this);

        btnBack.setOnClickListener(new GroupPanaClickListener(this, 0));
        sessionPillContainer.setOnClickListener(new GroupPanaActionClickListener(this, 0));
        btnSinglePana.setOnClickListener(new GroupPanaSelectClickListener(this, 0));
        btnDoublePana.setOnClickListener(new GroupPanaClickListener(this, 1));
        btnTriplePana.setOnClickListener(new GroupPanaActionClickListener(this, 1));
        btnSelectAll.setOnClickListener(new GroupPanaSelectClickListener(this, 1));
        btnClearAll.setOnClickListener(new GroupPanaClickListener(this, 2));
        btnSubmit.setOnClickListener(new GroupPanaActionClickListener(this, 2));
        etPoints.addTextChangedListener(new GroupPanaTextWatcher(this));

        // The adapter shares panas and selectedPanas with the activity, so updateGrid can change
        // them in place and only notify.
        panaGridAdapter = new PanaGridAdapter(panas, selectedPanas, new GroupPanaToggleCallback(this));
        rvPanaGrid.setLayoutManager(new GridLayoutManager(this, 5));
        rvPanaGrid.setAdapter(panaGridAdapter);

        // Order matters: updateGrid calls notifyDataSetChanged on panaGridAdapter, so it must run
        // after the adapter is created above.
        updateTypeButtons();
        updateGrid();
        updateSessionViews();
    }

    /** Marks the button of the chosen kind. */
    public final void updateOptionButtons() {
        TextView[] buttons = {btnSinglePana, btnDoublePana, btnTriplePana};
        for (int i = 0; i < buttons.length; i++) {
            // Button i stands for game type 3 + i: single 3, double 4, triple 5.
            boolean chosen = selectedOption == 3 + i;
            buttons[i].setBackgroundResource(chosen ? com.bralelia.R.drawable.pana_type_selected : com.bralelia.R.drawable.pana_type_normal);
            buttons[i].setTextColor(chosen ? Color.WHITE : -13156015);
        }
    }

    /** The kind chosen with an option button becomes the game type, and the grid shows it. */
    public final void loadPanas() {
        // Until this runs, selectedOption and gameTypeCode can differ: the buttons show the
        // choice, while the grid and the bids still use gameTypeCode.
        gameTypeCode = selectedOption;
        updateGrid();
    }

    public final void updateTypeButtons() {
        // The reverse sync: the buttons are set back to the type in use.
        selectedOption = gameTypeCode;
        updateOptionButtons();
    }

    /** Fills the grid with the panas of gameTypeCode; a selection of another kind is dropped. */
    public final void updateGrid() {
        // Any code other than 4 or 5 gives single panas, so an unknown gtype extra still fills the
        // grid.
        Set<String> kind = (gameTypeCode == 4) ? PannaActivity.DOUBLE_PANNAS : (gameTypeCode == 5) ? PannaActivity.TRIPLE_PANNAS : PannaActivity.SINGLE_PANNAS;
        panas.clear();
        panas.addAll(kind);
        // Picks that are not in the new kind are removed, so the count and bids never include
        // panas the grid doesn't show.
        selectedPanas.retainAll(kind);
        panaGridAdapter.notifyDataSetChanged();
        updateSummary();
    }

    /** Selected count, points × count, and the total, red when it exceeds the balance. */
    public final void updateSummary() {
        // Blank, non-numeric or too-large points all count as 0; 3 panas at 10 points show "3 × 10
        // = 30".
        Integer parsed = StringsKt.toIntOrNull(StringsKt.trim(etPoints.getText().toString()).toString());
        int points = parsed != null ? parsed : 0;
        int count = selectedPanas.size();
        int total = count * points;
        tvSelectedCount.setText(count + " selected");
        tvTotalPreview.setText(count + " × " + points + " = " + total);
        tvTotalBids.setText(String.valueOf(count));
        tvTotalPoints.setText(String.valueOf(total));
        // Marked in the alert colour only when the total is strictly greater than maxPoints.
        tvTotalPoints.setTextColor(total > maxPoints ? -769226 : Color.BLACK);
    }

    public final void updateSessionPill() {
        tvSessionPill.setText("open".equals(sessionMode) ? "OPEN" : "CLOSE");
        // Dimmed when both sessions are over.
        sessionPillContainer.setAlpha(!openSessionActive && !closeSessionActive ? 0.5F : 1.0F);
    }

    /** The pill and the countdown, which runs to the chosen session's time. */
    public final void updateSessionViews() {
        updateSessionPill();
        startCountdown();
    }

    /** Counts down to the chosen session's time; at zero open moves to close, or the screen ends. */
    public final void startCountdown() {
        // The earlier timer is cancelled first, so repeated calls during a session switch leave
        // only one timer running.
        if (countDownTimer != null) countDownTimer.cancel();

        LocalTime now = LocalTime.now();
        LocalTime target = parseTime("open".equals(sessionMode) ? openTime : closeTime);
        long remaining = 0L;
        // No time, a time that fails to parse, or a time already passed all leave remaining at 0.
        if (target != null && now.isBefore(target)) {
            // Whole seconds only, so 90.7 s left becomes 90000 ms.
            remaining = Duration.between(now, target).getSeconds() * 1000;
        }
        // With nothing to count, the timer shows zero and no CountDownTimer starts, so onFinish
        // never runs and the session is not switched here.
        if (remaining <= 0) {
            tvTimer.setText("00:00:00");
            tvTimer.setTextColor(-769226);
            return;
        }
        countDownTimer = new CountDownTimer(remaining, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                long secs = millisUntilFinished / 1000;
                // Locale.ROOT keeps plain ASCII digits whatever the device locale; 3725 s shows as
                // 01:02:05.
                tvTimer.setText(String.format(Locale.ROOT, "%02d:%02d:%02d", secs / 3600, secs % 3600 / 60, secs % 60));
                tvTimer.setTextColor(secs < 300L ? -769226 : -5317);
            }

            @Override
            public void onFinish() {
                tvTimer.setText("00:00:00");
                tvTimer.setTextColor(-769226);
                // When open ends with close still available and open not forced, the session
                // switches to close and the countdown restarts through updateSessionViews; the
                // return skips the closing toast and finish.
                if ("open".equals(sessionMode)) {
                    openSessionActive = false;
                    if (closeSessionActive && !forceOpenOnly) {
                        sessionMode = "close";
                        updateSessionViews();
                        showToast("Open session closed! Switched to Close session.");
                        return;
                    }
                } else {
                    // Close ending always leads to the closing toast and finish below.
                    closeSessionActive = false;
                }
                showToast("Market is now fully closed!");
                finish();
            }
        }.start();
    }

    /** Null when the text is empty or in no known format; the session then has no cutoff. */
    public final LocalTime parseTime(String timeStr) {
        // Called with today's date; only the time of day is kept.
        LocalDateTime time = MarketTimes.parseTimeOn(timeStr, LocalDate.now());
        return time != null ? time.toLocalTime() : null;
    }

    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Turns a place_bid reply into (ok, message). A body that is not a Map, or has no Boolean
     * "success", counts as success.
     */
    public final Pair<Boolean, String> parseResponse(Response<Object> response) {
        // A non-2xx HTTP status fails with the status message.
        if (!response.isSuccessful()) {
            return new Pair<>(Boolean.FALSE, "Failed: " + response.message());
        }
        Object body = response.body();
        Map map = body instanceof Map ? (Map) body : null;
        Object success = map != null ? map.get("success") : null;
        Object message = map != null ? map.get("message") : null;
        // A "success" that is not Boolean is taken as true, and a "message" that is not a String
        // becomes null.
        return new Pair<>(success instanceof Boolean ? (Boolean) success : Boolean.TRUE,
                message instanceof String ? (String) message : null);
    }

    @Override
    public final void onBackPressed() {
        // Back only finishes this screen, with no confirmation.
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancelled so the timer's onFinish cannot show a toast or call finish after the activity
        // is destroyed.
        if (countDownTimer != null) countDownTimer.cancel();
    }
}
