/*
 * Screen where a user enters digits, picks the panas generated from them and adds one bid per
 * selected pana with a points amount, for either the Open or the Close session of a market.
 * onCreate reads the intent extras, uses parseTime on the open and close times to decide which
 * sessions are still available, binds the views, and starts the balance coroutine, the countdown
 * and the bid list. The bids list, selectedPanas, generatedPanas and the session fields are shared
 * state. DigitsTextWatcher fills the pana selection, addSelectedPanas turns it into MotorBid
 * entries, and updateBidList refreshes the totals after each change. checkSessionOpen rechecks the
 * clock before bids are added, and can switch the session or close the screen.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import app.dispatch.ViewInflater;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import retrofit2.Response;
import app.tasks.BidRemover;
import app.tasks.ClickDispatcher;
import app.tasks.DialogActionClickListener;
import app.tasks.DigitsTextWatcher;
import app.tasks.MotorBalanceCoroutine;
import app.tasks.MotorBid;
import app.tasks.MotorClickListener;
import app.tasks.WalletUi;
import app.update.PrefManager;

import com.google.android.material.chip.ChipGroup;
import app.tasks.ScreenClickListener;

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
import java.util.Set;

public final class MotorActivity extends AppCompatActivity {

    public static final int DEFAULT_FLAG = 0;
    public static final int initialValue = 0;

    /**
     * Adapter over the activity's own bids list, since onCreate passes that same ArrayList
     * instance, so whoever changes the list must call notifyDataSetChanged, as addSelectedPanas
     * does.
     */
    public final class BidsAdapter extends RecyclerView.Adapter {

        public final List<MotorBid> bids;
        /**
         * Function taking a String and returning Unit; onCreate passes a BidRemover built on this
         * activity.
         */
        public final Function1<String, Unit> onDelete;

        @Override
        public final int getItemCount() {
            return bids.size();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates BidViewHolder instances.
            BidViewHolder viewHolder = (BidViewHolder) holder;
            MotorBid bid = bids.get(position);
            viewHolder.sessionText.setText(bid.session);
            viewHolder.panaText.setText(bid.pana);
            // The label is the rupee sign followed by the points, e.g. 50 points show as "₹50".
            StringBuilder pointsLabel = new StringBuilder();
            pointsLabel.append("₹");
            pointsLabel.append(bid.points);
            viewHolder.pointsText.setText(pointsLabel.toString());
            // Each bind sets a new listener holding this adapter and the bid now at this position,
            // so a recycled row never keeps the listener of the bid it showed before.
            viewHolder.deleteButton.setOnClickListener(new DialogActionClickListener(this, 3, bid));
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attach set to false, because RecyclerView adds the row to its parent
            // itself.
            View view = ViewInflater.inflate(parent, "parent", com.bralelia.R.layout.item_pana_bid, parent, false);
            return new BidViewHolder(view);
        }

        public BidsAdapter(ArrayList bids, BidRemover onDelete) {
            super();
            this.bids = bids;
            this.onDelete = onDelete;
        }

        public final class BidViewHolder extends RecyclerView.ViewHolder {

            public final TextView sessionText;
            public final TextView panaText;
            public final TextView pointsText;
            public final ImageView deleteButton;

            public BidViewHolder(View itemView) {

                // The four row views are looked up once per holder, so binding only sets text and
                // a listener.
                super(itemView);
                View view = itemView.findViewById(com.bralelia.R.id.tvSession);
                this.sessionText = (TextView) view;
                view = itemView.findViewById(com.bralelia.R.id.tvPana);
                this.panaText = (TextView) view;
                view = itemView.findViewById(com.bralelia.R.id.tvPoints);
                this.pointsText = (TextView) view;
                view = itemView.findViewById(com.bralelia.R.id.btnDelete);
                this.deleteButton = (ImageView) view;
            }

            public static final int ITEM_TYPE = 0;
        }
    }

    public ImageView btnBack;
    public TextView tvGameName;
    public TextView tvGameType;
    public TextView tvTimer;
    public TextView tvDate;
    public PrefManager prefManager;
    public LinearLayout sessionPillContainer;
    public TextView tvSessionPill;
    public EditText etDigits;
    public TextView tvDigitsInfo;
    public TextView tvGeneratedLabel;
    public ChipGroup chipGroupPanas;
    public TextView tvNoPanas;
    public EditText etPoints;
    public Button btnAddAll;
    public RecyclerView rvBids;
    public TextView tvEmptyBids;
    public TextView tvWalletBalance;
    public TextView tvTotalBids;
    public TextView tvTotalPoints;
    public Button btnSubmit;
    public Set<String> pannaSet;
    /**
     * Bids added so far; the adapter shows this same instance, so every change here needs
     * notifyDataSetChanged and then updateBidList.
     */
    public final ArrayList<MotorBid> bids = new ArrayList<>();
    /**
     * Holds each pana at most once and keeps insertion order, which is the order addSelectedPanas
     * creates the bids in.
     */
    public final LinkedHashSet<String> selectedPanas = new LinkedHashSet<>();
    /**
     * The panas DigitsTextWatcher generates from the digits, one chip each; the checked ones are
     * in selectedPanas.
     */
    public final ArrayList<String> generatedPanas = new ArrayList<>();
    public CountDownTimer countDownTimer;
    /**
     * 3 selects the single panna set in onCreate; any other value selects the double set.
     */
    public int gameTypeId = 3;
    /**
     * Set only to "Open" or "Close" in this class; it chooses the countdown target and the session
     * of new bids.
     */
    public String sessionName = "Open";
    public String gameName = "";
    public String gameType = "";
    public String openTime = "";
    public String closeTime = "";
    /**
     * Threshold that updateBidList compares the total points against; it starts at 0.0.
     */
    public double pointsLimit;
    public boolean openAvailable = true;
    public boolean closeAvailable = true;
    /**
     * When true, onCreate sets the session to Open whatever the other flags say.
     */
    public boolean forceOpenOnly;
    public BidsAdapter bidsAdapter;

    /**
     * Shows either the empty message or the list, then sums the points of every bid. For example,
     * bids of 50 and 70 show a total of 120, and that total takes the warning colour when
     * pointsLimit is 100.
     */
    public final void updateBidList() {
        if (bids.isEmpty()) {
            tvEmptyBids.setVisibility(View.VISIBLE);
            rvBids.setVisibility(View.GONE);
        } else {
            tvEmptyBids.setVisibility(View.GONE);
            rvBids.setVisibility(View.VISIBLE);
        }

        tvTotalBids.setText(String.valueOf(bids.size()));
        Iterator iterator = bids.iterator();
        int totalPoints = 0;

        while (iterator.hasNext()) {
            totalPoints += ((MotorBid) iterator.next()).points;
        }
        tvTotalPoints.setText(String.valueOf(totalPoints));

        if (totalPoints > pointsLimit) {
            tvTotalPoints.setTextColor(-769226);
        } else {
            tvTotalPoints.setTextColor(Color.BLACK);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.bralelia.R.layout.activity_motor);

        prefManager = new PrefManager(this);

        getIntent().getIntExtra("game_id", 0);
        String gameNameExtra = getIntent().getStringExtra("game_name");
        gameName = (gameNameExtra != null) ? gameNameExtra : "Market";
        String gameTypeExtra = getIntent().getStringExtra("game_type");
        gameType = (gameTypeExtra != null) ? gameTypeExtra : "SP Motor";
        gameTypeId = getIntent().getIntExtra("gtype", 3);
        String openTimeExtra = getIntent().getStringExtra("open_time");
        openTime = (openTimeExtra != null) ? openTimeExtra : "";
        String closeTimeExtra = getIntent().getStringExtra("close_time");
        closeTime = (closeTimeExtra != null) ? closeTimeExtra : "";

        // A missing gtype defaults to 3 and so to the single panna set.
        pannaSet = (gameTypeId == 3) ? PannaActivity.SINGLE_PANNAS : PannaActivity.DOUBLE_PANNAS;

        forceOpenOnly = getIntent().getBooleanExtra("force_open_session_only", false);
        boolean closeSessionOnly = getIntent().getBooleanExtra("close_session_only", false);
        // close_session_only is ignored when force_open_session_only is also set.
        if (closeSessionOnly && !forceOpenOnly) {
            openAvailable = false;
            sessionName = "Close";
        }

        LocalTime now = LocalTime.now();
        LocalTime openAt = parseTime(openTime);
        LocalTime closeAt = parseTime(closeTime);

        // A time that fails to parse gives null and leaves that session available. A session
        // counts as closed from its time onward: with open_time "10:00 AM", both 10:00 and 10:01
        // mark Open unavailable.
        if (openAt != null && (now.isAfter(openAt) || now.equals(openAt))) {
            openAvailable = false;
        }
        if (closeAt != null && (now.isAfter(closeAt) || now.equals(closeAt))) {
            closeAvailable = false;
        }

        // Pick the session that is still accepting bids
        if (!openAvailable && closeAvailable) {
            sessionName = "Close";
        } else if (openAvailable && !closeAvailable) {
            // When both sessions are available or neither is, the name set earlier stays: Open, or
            // Close after close_session_only.
            sessionName = "Open";
        }

        // This overrides the time checks above, so Open is chosen even after its time has passed;
        // checkSessionOpen then still refuses bids for it.
        if (forceOpenOnly) sessionName = "Open";

        View view = findViewById(com.bralelia.R.id.btnBack);
        btnBack = (ImageView) view;

        view = findViewById(com.bralelia.R.id.tvGameName);
        tvGameName = (TextView) view;

        view = findViewById(com.bralelia.R.id.tvGameType);
        tvGameType = (TextView) view;

        view = findViewById(com.bralelia.R.id.tvTimer);
        tvTimer = (TextView) view;

        view = findViewById(com.bralelia.R.id.tvDate);
        tvDate = (TextView) view;

        view = findViewById(com.bralelia.R.id.sessionPillContainer);
        sessionPillContainer = (LinearLayout) view;

        view = findViewById(com.bralelia.R.id.tvSessionPill);
        tvSessionPill = (TextView) view;

        view = findViewById(com.bralelia.R.id.etDigits);
        etDigits = (EditText) view;

        view = findViewById(com.bralelia.R.id.tvDigitsInfo);
        tvDigitsInfo = (TextView) view;

        view = findViewById(com.bralelia.R.id.tvGeneratedLabel);
        tvGeneratedLabel = (TextView) view;

        view = findViewById(com.bralelia.R.id.chipGroupPanas);
        chipGroupPanas = (ChipGroup) view;

        view = findViewById(com.bralelia.R.id.tvNoPanas);
        tvNoPanas = (TextView) view;

        view = findViewById(com.bralelia.R.id.etPoints);
        etPoints = (EditText) view;

        view = findViewById(com.bralelia.R.id.btnAddAll);
        btnAddAll = (Button) view;

        view = findViewById(com.bralelia.R.id.rvBids);
        rvBids = (RecyclerView) view;

        view = findViewById(com.bralelia.R.id.tvEmptyBids);
        tvEmptyBids = (TextView) view;

        view = findViewById(com.bralelia.R.id.tvWalletBalance);
        tvWalletBalance = (TextView) view;

        view = findViewById(com.bralelia.R.id.tvTotalBids);
        tvTotalBids = (TextView) view;

        view = findViewById(com.bralelia.R.id.tvTotalPoints);
        tvTotalPoints = (TextView) view;

        view = findViewById(com.bralelia.R.id.btnSubmit);
        btnSubmit = (Button) view;

        // Trimming removes the joining space when one part is empty, e.g. gameName "" with
        // gameType "SP Motor" shows "SP MOTOR".
        tvGameName.setText(StringsKt.trim((gameName.toUpperCase(Locale.getDefault()) + " " + gameType.toUpperCase(Locale.getDefault()))).toString());

        String panaType = (gameTypeId == 3) ? "Single" : "Double";
        tvGameType.setText("Enter 4-6 digits to generate " + panaType + " Panas");

        tvDigitsInfo.setText("Enter 4-6 digits (e.g., 1234 or 123456)");

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        tvDate.setText(dateFormat.format(new Date()));
        // This needs the session chosen above and the pill views bound just before.
        updateSessionPill();

        String mobile = prefManager.getMobile();
        if (mobile != null) {
            String trimmedMobile = StringsKt.trim(mobile).toString();
            if (trimmedMobile != null) {
                // The balance is fetched on the IO dispatcher, and only when a mobile number is
                // stored; the coroutine gets the trimmed number and this activity.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MotorBalanceCoroutine(trimmedMobile, this, null));
            }
        }

        WalletUi.setupUpiIcon(this);

        btnBack.setOnClickListener(new MotorClickListener(this, 0));
        sessionPillContainer.setOnClickListener(new ClickDispatcher(8, this));
        btnAddAll.setOnClickListener(new ScreenClickListener(15, this));
        btnSubmit.setOnClickListener(new MotorClickListener(this, 1));

        // The adapter receives the bids list itself, so later additions appear after
        // notifyDataSetChanged.
        bidsAdapter = new BidsAdapter(bids, new BidRemover(this));
        rvBids.setLayoutManager(new LinearLayoutManager(this));
        rvBids.setAdapter(bidsAdapter);

        etDigits.addTextChangedListener(new DigitsTextWatcher(this));

        // The countdown needs sessionName and tvTimer, and updateBidList needs the bound views, so
        // both run last.
        startCountdown();
        updateBidList();
    }

    /**
     * The pill is reset to full alpha first, so each call reflects the current flags; it is dimmed
     * to half only when neither session is available.
     */
    public final void updateSessionPill() {
        tvSessionPill.setText("Open".equals(sessionName) ? "OPEN" : "CLOSE");

        sessionPillContainer.setAlpha(1.0F);

        if (!openAvailable && !closeAvailable) sessionPillContainer.setAlpha(0.5F);
    }

    /**
     * Cancels any running timer first, so a restart never leaves two timers running. Example: now
     * 09:59:30.5 and target 10:00 give 29 whole seconds, 29000 ms. Sub-second parts are dropped,
     * so less than one second left gives no timer. Times are LocalTime values with no date, so a
     * target earlier in the day than now counts as passed.
     */
    public final void startCountdown() {
        if (countDownTimer != null) countDownTimer.cancel();

        LocalTime now = LocalTime.now();
        LocalTime target = parseTime("Open".equals(sessionName) ? openTime : closeTime);

        long remaining = 0L;


        if (target != null && now.isBefore(target)) {
            long secs = Duration.between(now, target).getSeconds();
            if (secs > 0) remaining = secs * 1000;
        }

        // No timer runs when the time is missing, unparsable or past. In that case
        // MotorTimer.onFinish and its session switch never happen.
        if (remaining <= 0) {
            tvTimer.setText("00:00:00");
            tvTimer.setTextColor(-769226);
        } else {
            countDownTimer = new MotorTimer(remaining, this).start();
        }
    }


    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer's callbacks once the activity is destroyed.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * Rechecks the named session against the clock; the prefix match is case-sensitive. A passed
     * Open time marks Open unavailable and switches to Close if that is still available, but still
     * returns false, so the caller adds nothing on this call. A passed Close time marks Close
     * unavailable.
     */
    public final boolean checkSessionOpen(String session) {
        LocalTime now = LocalTime.now();

        LocalTime openAt = parseTime(openTime);

        LocalTime closeAt = parseTime(closeTime);

        if (StringsKt.startsWith(session, "Open", false) && openAt != null && (now.isAfter(openAt) || now.equals(openAt))) {

            StringBuilder openClosedMessage = new StringBuilder();

            openClosedMessage.append("Open session is closed! Closed at ");

            openClosedMessage.append(openTime);

            showToast(openClosedMessage.toString());

            openAvailable = false;

            updateSessionPill();

            if (closeAvailable) {
                sessionName = "Close";

                updateSessionPill();

            }
            return false;
        } else if (StringsKt.startsWith(session, "Close", false) && closeAt != null && (now.isAfter(closeAt) || now.equals(closeAt))) {

            StringBuilder closeClosedMessage = new StringBuilder();

            closeClosedMessage.append("Close session is closed! Closed at ");

            closeClosedMessage.append(closeTime);

            showToast(closeClosedMessage.toString());

            closeAvailable = false;

            updateSessionPill();

            return false;
        } else {

            // Reached when the named session's time has not passed or does not parse; the flags
            // set earlier can still show both sessions closed, and in that case the screen
            // finishes.
            if (!openAvailable && !closeAvailable) {

                showToast("Market is now fully closed!");

                finish();

                return false;

            }
            return true;
        }
    }

    /**
     * Tries four patterns in order on the trimmed, upper-cased text and returns the first match,
     * or null when none fits or any step throws. Upper-casing lets "pm" match the English AM/PM
     * marker. "09:05 pm" parses with hh:mm a as 21:05. "9:05 PM" fails the two-digit hh and
     * matches h:mm a. "21:05" matches HH:mm, "9:05PM" matches h:mma, and blank text gives null.
     */
    public final LocalTime parseTime(String timeStr) {
        try {
            String trimmed = StringsKt.trim(timeStr).toString();

            Locale locale = Locale.ENGLISH;

            String normalized = trimmed.toUpperCase(locale);

            DateTimeFormatter[] formats = new DateTimeFormatter[]{

                    DateTimeFormatter.ofPattern("hh:mm a", locale),

                    DateTimeFormatter.ofPattern("h:mm a", locale),

                    DateTimeFormatter.ofPattern("HH:mm", locale),

                    DateTimeFormatter.ofPattern("h:mma", locale)

            };

            List formatters = Arrays.asList(formats);

            Iterator iterator = formatters.iterator();

            // The first format that parses the text wins
            while (iterator.hasNext()) {

                DateTimeFormatter formatter = (DateTimeFormatter) iterator.next();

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
     * For example, three selected panas give "ADD 3 PANAS"; with none selected the button is
     * disabled.
     */
    public final void updateAddButton() {
        boolean enabled;
        if (selectedPanas.isEmpty()) {
            btnAddAll.setText("Select Panas");
            enabled = false;
        } else {
            Button addButton = btnAddAll;
            StringBuilder label = new StringBuilder();
            label.append("ADD ");
            label.append(selectedPanas.size());
            label.append(" PANAS");
            addButton.setText(label.toString());
            enabled = true;
        }

        btnAddAll.setEnabled(enabled);
    }

    /**
     * The add-all button: one bid of the entered points per selected pana, in the current session.
     * Nothing is added while the points are invalid or the session has closed.
     */
    public final void addSelectedPanas() {
        // The points field is trimmed and then parsed; blank or non-numeric text such as "5a"
        // gives null.
        Integer points = StringsKt.toIntOrNull(StringsKt.trim(etPoints.getText().toString()).toString());
        if (selectedPanas.isEmpty()) {
            showToast("Please select at least one pana");
            return;
        }
        if (points == null || points <= 0) {
            showToast("Please enter valid points");
            return;
        }
        // This runs only after the input checks. It may switch the session and still return false,
        // so the user taps again to add bids under the new session.
        if (!checkSessionOpen(sessionName)) return;

        for (String pana : selectedPanas) {
            // Ids follow the single digit screen's "d-<digit>-<nanoTime>" form.
            bids.add(new MotorBid(points, "m-" + pana + "-" + System.nanoTime(), pana, sessionName));
        }
        bidsAdapter.notifyDataSetChanged();
        updateBidList();
        // The toast counts the selection before the digits are cleared below, because clearing
        // them empties the selection.
        showToast(selectedPanas.size() + " bids added");

        // Clearing the digits makes DigitsTextWatcher drop the chips and the selection.
        etDigits.setText("");
        etPoints.setText("");
    }

    /**
     * Turns a Retrofit response into a pair of an ok flag and a message. A successful response
     * reads "success" and "message" from a Map body. A body that is not a Map, or a success value
     * that is not a Boolean, counts as ok with no message. An unsuccessful response gives false
     * and, for HTTP 500, "Failed: 500".
     */
    public final Pair<Boolean, String> parseApiResult(Response<Object> response) {

        Pair<Boolean, String> result;
        if (response.isSuccessful()) {

            Object body = response.body();

            Map map = body instanceof Map ? (Map) body : null;

            Object successValue = map != null ? map.get("success") : null;

            Boolean success = successValue instanceof Boolean ? (Boolean) successValue : null;

            // A missing "success" flag counts as success
            boolean ok = success != null ? success.booleanValue() : true;

            Object messageValue = map != null ? map.get("message") : null;

            String message = messageValue instanceof String ? (String) messageValue : null;

            result = new Pair<>(ok, message);

        } else {

            result = new Pair<>(Boolean.FALSE, "Failed: " + response.code());

        }

        return result;

    }
}
