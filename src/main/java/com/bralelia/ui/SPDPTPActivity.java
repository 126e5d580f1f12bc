/*
 * Drives a screen where the user builds a list of three-digit panas, each tagged with a type code,
 * and enters one points value to bid on all of them. onCreate reads game details from the
 * launching intent and uses the open and close times to work out which session is still open. It
 * then sets up views, the wallet lookup, the grid adapter, listeners and a countdown, in that
 * order. The panas list is one object shared with PanaAdapter, and updateSummary recomputes every
 * count and total from it on each call.
 */
package com.bralelia.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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
import app.tasks.ActionClickListener;
import app.tasks.BidTextWatcher;
import app.tasks.ClickDispatcher;
import app.tasks.FetchWalletBalance;
import app.tasks.PanaWithType;
import app.tasks.RemovePanaAction;
import app.tasks.SpdptpActionClickListener;
import app.tasks.SpdptpClickListener;
import app.tasks.WalletUi;
import app.update.PrefManager;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref.LongRef;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import com.bralelia.R;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

public final class SPDPTPActivity extends AppCompatActivity {
    public PrefManager prefManager;
    public ImageView backButton;
    public TextView gameNameText, gameTypeText, timerText, dateText;
    public LinearLayout sessionPillContainer;
    public TextView sessionPillText;
    
    // Pana type checkboxes
    public CheckBox singlePanaCheckBox, doublePanaCheckBox, triplePanaCheckBox;
    
    // Digit input and fetch button
    public EditText digitInput;
    public Button fetchPanasButton;
    public TextView clearAllButton;
    
    // Pana list
    public RecyclerView panaList;
    public TextView emptyPanasText, panaCountText, panaBreakdownText;
    
    // Bet inputs
    public EditText pointsInput;
    public TextView totalPreviewText, walletBalanceText, totalBidsText, totalPointsText;
    public Button submitButton;
    
    /**
     * These defaults hold only until onCreate, which replaces null intent extras with "Market",
     * "SP DP TP" or empty strings; an empty time string later parses to null.
     */
    public String gameName = "";
    public String gameType = "";
    /**
     * Holds "Open" or "Close" and is read by updateSessionPill and startCountdown, so it must be
     * final before either of them runs.
     */
    public String sessionStatus = "Open";
    public String openTime = "";
    public String closeTime = "";
    
    /**
     * Compared with the points total in updateSummary; while it keeps its starting 0.0, any
     * positive total counts as over the limit.
     */
    public double balanceLimit = 0.0;
    public boolean forceOpenSessionOnly = false;
    /**
     * Both flags start true and are cleared in onCreate once the matching time has passed or
     * close_session_only is set; when both are false the session pill is dimmed.
     */
    public boolean openSessionActive = true;
    public boolean closeSessionActive = true;
    
    public PanaAdapter panaAdapter;
    /**
     * The same list instance is handed to PanaAdapter, so whatever is stored here is what the grid
     * shows once the adapter is notified.
     */
    public final ArrayList<PanaWithType> panas = new ArrayList<>();
    
    /**
     * Kept in a field so startCountdown and onDestroy can cancel the timer that is running.
     */
    public CountDownTimer countdownTimer;
    
    /**
     * Lists of single panas keyed by digit; under key 1, for example, 128 gives 1+2+8 = 11, whose
     * last digit is the key.
     */
    public static final Map<Integer, List<String>> SINGLE_PANA_MAP = MapsKt.mapOf(new Pair[]{
            new Pair<>(1, CollectionsKt.listOf(new String[]{"128", "137", "146", "236", "245", "290", "380", "470", "489", "560", "579", "678"})),
            new Pair<>(2, CollectionsKt.listOf(new String[]{"129", "138", "147", "156", "237", "246", "345", "390", "480", "570", "589", "679"})),
            new Pair<>(3, CollectionsKt.listOf(new String[]{"120", "139", "148", "157", "238", "247", "256", "346", "490", "580", "670", "689"})),
            new Pair<>(4, CollectionsKt.listOf(new String[]{"130", "149", "158", "167", "239", "248", "257", "347", "356", "590", "680", "789"})),
            new Pair<>(5, CollectionsKt.listOf(new String[]{"140", "159", "168", "230", "249", "258", "267", "348", "357", "456", "690", "780"})),
            new Pair<>(6, CollectionsKt.listOf(new String[]{"123", "150", "169", "178", "240", "259", "268", "349", "358", "367", "457", "790"})),
            new Pair<>(7, CollectionsKt.listOf(new String[]{"124", "160", "179", "250", "269", "278", "340", "359", "368", "458", "467", "890"})),
            new Pair<>(8, CollectionsKt.listOf(new String[]{"125", "134", "170", "189", "260", "279", "350", "369", "378", "459", "468", "567"})),
            new Pair<>(9, CollectionsKt.listOf(new String[]{"126", "135", "180", "234", "270", "289", "360", "379", "450", "469", "478", "568"})),
            new Pair<>(0, CollectionsKt.listOf(new String[]{"127", "136", "145", "190", "235", "280", "370", "389", "460", "479", "569", "578"}))
    });
    
    /**
     * Same layout for double panas: 100 sums to 1 and 119 to 11, and both sit under key 1.
     */
    public static final Map<Integer, List<String>> DOUBLE_PANA_MAP = MapsKt.mapOf(new Pair[]{
            new Pair<>(1, CollectionsKt.listOf(new String[]{"100", "119", "155", "227", "335", "344", "399", "588", "669"})),
            new Pair<>(2, CollectionsKt.listOf(new String[]{"110", "200", "228", "255", "336", "499", "660", "688", "778"})),
            new Pair<>(3, CollectionsKt.listOf(new String[]{"166", "229", "300", "337", "355", "445", "599", "779", "788"})),
            new Pair<>(4, CollectionsKt.listOf(new String[]{"112", "220", "266", "338", "400", "446", "455", "699", "770"})),
            new Pair<>(5, CollectionsKt.listOf(new String[]{"113", "122", "177", "339", "366", "447", "500", "799", "889"})),
            new Pair<>(6, CollectionsKt.listOf(new String[]{"114", "600", "277", "330", "448", "466", "556", "880", "899"})),
            new Pair<>(7, CollectionsKt.listOf(new String[]{"115", "133", "188", "223", "377", "449", "557", "566", "700"})),
            new Pair<>(8, CollectionsKt.listOf(new String[]{"116", "224", "233", "288", "440", "477", "558", "800", "990"})),
            new Pair<>(9, CollectionsKt.listOf(new String[]{"117", "144", "199", "225", "388", "559", "577", "667", "900"})),
            new Pair<>(0, CollectionsKt.listOf(new String[]{"118", "226", "244", "299", "334", "488", "550", "668", "677"}))
    });
    
    /**
     * One triple pana per key; 777 sums to 21 and sits under key 1, and 444 sums to 12 under key
     * 2.
     */
    public static final Map<Integer, List<String>> TRIPLE_PANA_MAP = MapsKt.mapOf(new Pair[]{
            new Pair<>(0, CollectionsKt.listOf("000")),
            new Pair<>(1, CollectionsKt.listOf("777")),
            new Pair<>(2, CollectionsKt.listOf("444")),
            new Pair<>(3, CollectionsKt.listOf("111")),
            new Pair<>(4, CollectionsKt.listOf("888")),
            new Pair<>(5, CollectionsKt.listOf("555")),
            new Pair<>(6, CollectionsKt.listOf("222")),
            new Pair<>(7, CollectionsKt.listOf("999")),
            new Pair<>(8, CollectionsKt.listOf("666")),
            new Pair<>(9, CollectionsKt.listOf("333"))
    });
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_dp_tp);
        
        prefManager = new PrefManager(this);
        
        getIntent().getIntExtra("game_id", 0);
        // Missing extras fall back to the defaults below, so later string calls such as
        // toUpperCase never see null.
        gameName = getIntent().getStringExtra("game_name");
        if (gameName == null) gameName = "Market";
        
        gameType = getIntent().getStringExtra("game_type");
        if (gameType == null) gameType = "SP DP TP";
        
        openTime = getIntent().getStringExtra("open_time");
        if (openTime == null) openTime = "";
        closeTime = getIntent().getStringExtra("close_time");
        if (closeTime == null) closeTime = "";
        forceOpenSessionOnly = getIntent().getBooleanExtra("force_open_session_only", false);
        boolean closeSessionOnly = getIntent().getBooleanExtra("close_session_only", false);
        
        // close_session_only starts the screen in the close session with the open session marked
        // as over, unless force_open_session_only is also set, which wins.
        if (closeSessionOnly && !forceOpenSessionOnly) {
            openSessionActive = false;
            sessionStatus = "Close";
        }
        
        // Times are compared as clock times with no date, so a close time after midnight, such as
        // 12:30 AM, already counts as reached at 11:00 PM; a null parse leaves that session
        // active.
        LocalTime now = LocalTime.now();
        LocalTime openAt = parseTime(openTime);
        LocalTime closeAt = parseTime(closeTime);
        
        // A session is over once its time has been reached
        if (openAt != null && (!now.isBefore(openAt))) {
            openSessionActive = false;
        }
        if (closeAt != null && (!now.isBefore(closeAt))) {
            closeSessionActive = false;
        }
        
        // With only the close session left, the status becomes "Close". If neither session is
        // active, the status keeps its earlier value: "Open" by default, or "Close" from
        // close_session_only.
        if (openSessionActive || closeSessionActive) {
            if (openSessionActive && closeSessionActive) {
                sessionStatus = "Open";
            } else if (!openSessionActive && closeSessionActive) {
                sessionStatus = "Close";
            } else if (openSessionActive && !closeSessionActive) {
                sessionStatus = "Open";
            }
        }

        // Applied last, so it overrides every earlier choice, even when the open time has already
        // passed.
        if (forceOpenSessionOnly) {
            sessionStatus = "Open";
        }
        
        initViews();
        
        // The wallet lookup runs only when a saved number exists; FetchWalletBalance is launched
        // on the IO dispatcher in a new scope with the trimmed number and this activity, so
        // onCreate does not wait for it.
        String savedNumber = prefManager.getSavedNumber();
        if (savedNumber != null) {
            String cleanNumber = StringsKt.trim(savedNumber).toString();
            if (cleanNumber != null) {
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE,
                           CoroutineStart.DEFAULT, new FetchWalletBalance(cleanNumber, this, null));
            }
        }
        
        // For example, gameName "Market" with the default type gives "MARKET SP DP TP"; the trim
        // removes the joining space when either part is empty.
        gameNameText.setText(StringsKt.trim((gameName.toUpperCase(Locale.getDefault()) + " " + gameType.toUpperCase(Locale.getDefault()))).toString());
        gameTypeText.setText("Select pana types and enter digit");
        
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        dateText.setText(dateFormat.format(new Date()));
        
        updateSessionPill();
        WalletUi.setupUpiIcon(this);
        
        // The adapter receives the activity's own panas list plus a RemovePanaAction bound to this
        // activity; the grid lays the chips out six per row.
        panaAdapter = new PanaAdapter(panas, new RemovePanaAction(this));
        panaList.setLayoutManager(new GridLayoutManager(this, 6));
        panaList.setAdapter(panaAdapter);
        
        setupListeners();
        // The countdown starts only after sessionStatus is settled, because it reads that field to
        // pick its target time; updateSummary then shows the empty-list text and zero totals for
        // the still-empty list.
        startCountdown();
        updateSummary();
    }
    
    /**
     * Every view reference is looked up here, and all later methods assume these fields are set,
     * so this must run before anything that touches a view.
     */
    private void initViews() {
        backButton = findViewById(R.id.btnBack);
        gameNameText = findViewById(R.id.tvGameName);
        gameTypeText = findViewById(R.id.tvGameType);
        timerText = findViewById(R.id.tvTimer);
        dateText = findViewById(R.id.tvDate);
        sessionPillContainer = findViewById(R.id.sessionPillContainer);
        sessionPillText = findViewById(R.id.tvSessionPill);
        
        singlePanaCheckBox = findViewById(R.id.cbSinglePana);
        doublePanaCheckBox = findViewById(R.id.cbDoublePana);
        triplePanaCheckBox = findViewById(R.id.cbTriplePana);
        
        digitInput = findViewById(R.id.etDigit);
        fetchPanasButton = findViewById(R.id.btnFetchPanas);
        clearAllButton = findViewById(R.id.btnClearAll);
        
        panaList = findViewById(R.id.rvPanas);
        emptyPanasText = findViewById(R.id.tvEmptyPanas);
        panaCountText = findViewById(R.id.tvPanaCount);
        panaBreakdownText = findViewById(R.id.tvPanaBreakdown);
        
        pointsInput = findViewById(R.id.etPoints);
        totalPreviewText = findViewById(R.id.tvTotalPreview);
        walletBalanceText = findViewById(R.id.tvWalletBalance);
        totalBidsText = findViewById(R.id.tvTotalBids);
        totalPointsText = findViewById(R.id.tvTotalPoints);
        submitButton = findViewById(R.id.btnSubmit);
    }
    
    /**
     * Back and clear-all both use SpdptpClickListener, and the pill and submit both use
     * SpdptpActionClickListener, each built with this activity and a different integer argument;
     * the points watcher is attached to every edit of the points field.
     */
    private void setupListeners() {
        backButton.setOnClickListener(new SpdptpClickListener(this, 0));
        
        sessionPillContainer.setOnClickListener(new SpdptpActionClickListener(this, 0));
        
        fetchPanasButton.setOnClickListener(new ClickDispatcher(12, this));
        clearAllButton.setOnClickListener(new SpdptpClickListener(this, 1));
        
        submitButton.setOnClickListener(new SpdptpActionClickListener(this, 1));
        
        pointsInput.addTextChangedListener(new BidTextWatcher(this));
    }
    
    /**
     * Alpha is reset to full first, so a later call can undo an earlier dimming. The label reads
     * "OPEN" only for a status of exactly "Open"; any other value shows "CLOSE".
     */
    public final void updateSessionPill() {
        sessionPillText.setText(sessionStatus.equals("Open") ? "OPEN" : "CLOSE");
        sessionPillContainer.setAlpha(1.0f);
        boolean isDisabled = false;
        
        if (!openSessionActive && !closeSessionActive) {
            isDisabled = true;
        }
        
        if (isDisabled) {
            sessionPillContainer.setAlpha(0.5f);
        }
    }
    
    /**
     * A previous timer is cancelled first, so repeated calls never leave two timers writing to
     * timerText.
     */
    public final void startCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        
        LocalTime now = LocalTime.now();
        // Targets the open time during the open session and the close time otherwise.
        String targetTimeStr = sessionStatus.equals("Open") ? openTime : closeTime;
        LocalTime endTime = parseTime(targetTimeStr);
        
        // Wrapped in a LongRef so one mutable value object can be handed to SpdptpTimer together
        // with the activity.
        LongRef remainingMillis = new LongRef();
        
        if (endTime != null && now.isBefore(endTime)) {
            // Counts only whole seconds: at 10:00:30.4 with an end of 10:05 the Duration is 269.6
            // s, getSeconds gives 269, and the timer gets 269000 ms.
            long secondsLeft = Duration.between(now, endTime).getSeconds();
            if (secondsLeft > 0) {
                remainingMillis.element = secondsLeft * 1000;
            }
        }
        
        if (remainingMillis.element > 0) {
            countdownTimer = new SpdptpTimer(remainingMillis, this).start();
        } else {
            timerText.setText("00:00:00");
            timerText.setTextColor(0xFFF44336);
        }
    }
    
    public final void updateSummary() {
        // Each entry counts as one bid, so the bid count equals the list size.
        int uniquePanas = panas.size();
        
        if (uniquePanas == 0) {
            emptyPanasText.setVisibility(View.VISIBLE);
            panaList.setVisibility(View.GONE);
        } else {
            emptyPanasText.setVisibility(View.GONE);
            panaList.setVisibility(View.VISIBLE);
        }
        
        // Type codes 3, 4 and 5 are the ones onBindViewHolder labels SP, DP and TP; an entry with
        // any other code adds to the total but to none of these three counts.
        int singleCount = 0;
        for (PanaWithType p : panas) {
            if (p.type == 3) singleCount++;
        }
        
        int doubleCount = 0;
        for (PanaWithType p : panas) {
            if (p.type == 4) doubleCount++;
        }
        
        int tripleCount = 0;
        for (PanaWithType p : panas) {
            if (p.type == 5) tripleCount++;
        }
        
        panaCountText.setText(uniquePanas + " Panas");
        panaBreakdownText.setText("SP: " + singleCount + " | DP: " + doubleCount + " | TP: " + tripleCount);
        
        int totalBids = uniquePanas;
        totalBidsText.setText(String.valueOf(totalBids));
        
        // Empty or non-numeric points text counts as 0, so the preview reads "4 Panas x ₹0 = ₹0";
        // with 4 panas and "25" entered it shows ₹100.
        Integer points = StringsKt.toIntOrNull(pointsInput.getText().toString());
        if (points == null) points = 0;
        
        int totalPoints = totalBids * points;
        totalPreviewText.setText(uniquePanas + " Panas x ₹" + points + " = ₹" + totalPoints);
        totalPointsText.setText(String.valueOf(totalPoints));
        
        // A total exactly equal to the limit is not over it; only a strictly larger total switches
        // colour.
        boolean overLimit = totalPoints > balanceLimit;
        totalPointsText.setTextColor(overLimit ? 0xFFF44336 : Color.BLACK);
    }
    
    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Returns null for null input or for text no pattern accepts, including an empty string; in
     * onCreate a null leaves the session active, and in startCountdown it gives a zeroed timer.
     */
    public final LocalTime parseTime(String timeStr) {
        if (timeStr == null) return null;
        // Uppercasing lets a lower-case "pm" match the AM/PM field, which these English patterns
        // read only as "AM" or "PM".
        timeStr = StringsKt.trim(timeStr).toString().toUpperCase(Locale.ENGLISH);
        
        List<DateTimeFormatter> formatters = CollectionsKt.listOf(new DateTimeFormatter[]{
            DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH),
            DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH),
            DateTimeFormatter.ofPattern("HH:mm", Locale.ENGLISH),
            DateTimeFormatter.ofPattern("h:mma", Locale.ENGLISH)
        });

        // The first formatter that accepts the text wins
        for (DateTimeFormatter formatter : formatters) {
            // For example, "09:30 PM" fits the first pattern. "9:30 PM" fails it, because hh needs
            // two digits, and is accepted by "h:mm a". "21:30" is accepted by "HH:mm", and
            // "9:30PM" fits only the last pattern.
            try {
                return LocalTime.parse(timeStr, formatter);
            } catch (Exception ignored) {
            }
        }
        return null;
    }
    
    @Override
    public final void onBackPressed() {
        // Closes the screen straight away instead of passing the event to the superclass.
        finish();
    }
    
    @Override
    public final void onDestroy() {
        // The countdown is cancelled so it does not keep ticking against the views of a destroyed
        // screen.
        super.onDestroy();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }
    
    /**
     * Shows each pana as a chip with a type label and a remove button; it reads straight from the
     * list reference it was given and keeps no copy.
     */
    public final class PanaAdapter extends RecyclerView.Adapter<PanaAdapter.PanaViewHolder> {
        public final List<PanaWithType> panas;
        /**
         * Stored from the constructor; the remove button in onBindViewHolder gets its own
         * ActionClickListener, built from this adapter.
         */
        public final Function1<PanaWithType, Unit> panaClickListener;
        
        public PanaAdapter(ArrayList panas, RemovePanaAction panaClickListener) {
            this.panas = panas;
            this.panaClickListener = panaClickListener;
        }
        
        @Override
        public final int getItemCount() {
            return panas.size();
        }
        
        @Override
        public final PanaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view is inflated without attaching it to parent, because RecyclerView adds item
            // views itself.
            View view = ViewInflater.inflate(parent, "parent", R.layout.item_sp_dp_tp_chip, parent, false);
            return new PanaViewHolder(view);
        }
        
        @Override
        public final void onBindViewHolder(PanaViewHolder holder, int position) {
            PanaWithType panaWithType = panas.get(position);
            holder.panaNumberText.setText(panaWithType.pana);
            
            // Starting values for a type code outside 3 to 5: such a chip gets no label and this
            // default tint.
            String typeLabel = "";
            int color = -10066330;

            int type = panaWithType.type;
            if (type != 3) {
                if (type != 4) {
                    if (type == 5) {
                        typeLabel = "TP";
                        color = -11751600;
                    }
                } else {
                    typeLabel = "DP";
                    color = -14575885;
                }
            } else {
                typeLabel = "SP";
                color = -26624;
            }

            holder.panaTypeText.setText(typeLabel);
            // Tints the chip's background drawable directly, so this relies on the item layout
            // having a background.
            holder.itemView.getBackground().setTint(color);
            // A new listener is set on each bind, because holders are recycled for other positions
            // and must not keep the previous pana.
            ActionClickListener listener = new ActionClickListener(this, 5, panaWithType);
            holder.removeButton.setOnClickListener(listener);
        }
        
        public final class PanaViewHolder extends RecyclerView.ViewHolder {
            public static final int serialVersionUid = 0;
            public final TextView panaNumberText, panaTypeText;
            public final ImageView removeButton;

            /**
             * Looks up the three child views once per holder, so binding does not search the
             * layout again.
             */
            public PanaViewHolder(View itemView) {
                super(itemView);
                View view = itemView.findViewById(R.id.tvPanaNumber);
                this.panaNumberText = (TextView) view;
                view = itemView.findViewById(R.id.tvPanaType);
                this.panaTypeText = (TextView) view;
                view = itemView.findViewById(R.id.btnRemove);
                this.removeButton = (ImageView) view;
            }
        }
    }
    
    // Reads the "success" flag (true when absent) and "message" from a response body map
    public static final Pair<Boolean, String> parseApiResult(SPDPTPActivity activity, Response<Object> response) {
        // For example, an unsuccessful HTTP response gives (false, "Failed: " plus its status
        // message), and a body {success=false, message="Closed"} gives (false, "Closed"). A body
        // that is not a Map, or that lacks both keys, gives (true, null).
        Boolean status;
        String message;
        if (!response.isSuccessful()) {
            status = false;
            message = "Failed: " + response.raw().message();
        } else {
            Object body = response.body();
                Map map = body instanceof Map ? (Map) body : null;
                Object successValue = map != null ? map.get("success") : null;
                Boolean successFlag = successValue instanceof Boolean ? (Boolean) successValue : null;
            status = successFlag != null ? successFlag : true;
            map = body instanceof Map ? (Map) body : null;
            Object messageValue = map != null ? map.get("message") : null;
            message = messageValue instanceof String ? (String) messageValue : null;
        }
        return new Pair<>(status, message);
    }
}
