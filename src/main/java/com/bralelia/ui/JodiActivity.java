/*
 * Runs a screen for placing Jodi bids on one market. onCreate reads the market name, type and open
 * time from the launching intent and refuses entry once the open time has passed. It then binds
 * the views, starts a balance fetch on a background coroutine, wires the buttons and starts a
 * countdown to the open time. Bids live in the activity's bids list; BidsAdapter shares that list
 * by reference to draw rows, and updateSummary recomputes the empty state, count and points total
 * from it. parseTime feeds the entry check, the countdown and isBettingOpen, and a null result
 * from it lifts the time restriction.
 */
package com.bralelia.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import app.dispatch.ViewInflater;
import app.tasks.BidDeleteHandler;
import app.tasks.ClickDispatcher;
import app.tasks.JodiBalanceCoroutine;
import app.tasks.JodiBid;
import app.tasks.JodiCountdownTimer;
import app.tasks.MultiActionClickListener;
import app.tasks.WalletUi;
import app.ui.listeners.ClickHandler;
import app.update.PrefManager;
import app.update.SettingsManager;

import androidx.appcompat.app.AppCompatActivity;

import app.tasks.ScreenClickListener;
import com.bralelia.R;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import retrofit2.Response;

import kotlin.collections.CollectionsKt;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class JodiActivity extends AppCompatActivity {
    public static final int DEFAULT_VIEW_TYPE = 0;
    public PrefManager prefManager;
    public SettingsManager settingsManager;

    /**
     * The one bid list for the screen: the same object is handed to BidsAdapter, so what the
     * activity puts here is what the adapter counts and binds, and what updateSummary totals.
     */
    public final ArrayList<JodiBid> bids = new ArrayList<>();
    public EditText jodiInput;
    public EditText pointsInput;
    public Button addButton;
    public Button btnSubmit;
    public TextView totalBidsView;
    public TextView totalPointsView;
    public RecyclerView bidsRecycler;
    public TextView emptyBidsView;
    public TextView gameNameView;
    public TextView timerView;
    public BidsAdapter bidsAdapter;
    public CountDownTimer countDownTimer;
    public TextView walletBalanceView;
    /**
     * Compared against the summed points in updateSummary; a total strictly above it is coloured
     * as over the limit, and a total equal to it counts as within.
     */
    public double pointsLimit;
    public ImageView backButton;
    public TextView dateView;
    public String gameName = "";
    /**
     * Starts at 2, the same fallback onCreate uses when the gtype extra is absent.
     */
    public int gameType = 2;
    /**
     * Stays empty when the intent has no open_time extra; parseTime then returns null, so neither
     * the entry check nor isBettingOpen blocks betting, and the timer shows zeros.
     */
    public String openTime = "";

    // Reads the success flag and message from a response body; a missing flag counts as success
    public static final Pair<Boolean, String> parseResponse(JodiActivity activity, Response<?> response) {
        Pair<Boolean, String> result;
        // A non-2xx response becomes (false, "Failed: " plus the HTTP reason phrase) without
        // looking at the body.
        if (!response.isSuccessful()) {
            result = new Pair<>(Boolean.FALSE, "Failed: " + response.raw().message());
        } else {
            Object body = response.body();
            // Only a Map body is inspected; any other body, including null, yields (true, null)
            // because both lookups fall back to null.
            Map map = body instanceof Map ? (Map) body : null;
            Object successValue = map != null ? map.get("success") : null;
            Boolean successFlag = successValue instanceof Boolean ? (Boolean) successValue : null;
            // A success value that is missing or not a Boolean is taken as true; only an explicit
            // false reports failure.
            boolean success = successFlag != null ? successFlag.booleanValue() : true;
            Object messageValue = map != null ? map.get("message") : null;
            String message = messageValue instanceof String ? (String) messageValue : null;
            result = new Pair<>(success, message);
        }
        return result;
    }

    /**
     * Draws one row per JodiBid from the list it was given, using the item_jodi_bid layout for
     * every row.
     */
    public final class BidsAdapter extends RecyclerView.Adapter {
        public final List<JodiBid> bids;
        public final Function1<String, Unit> deleteCallback;

        public final class BidViewHolder extends RecyclerView.ViewHolder {
            public final TextView jodiText;
            public final ImageView deleteButton;
            public final TextView gameTypeText;
            public final TextView pointsText;

            /**
             * Looks up the four row views once per holder so binding only sets their content; the
             * null checks throw if the layout lacks any of these ids.
             */
            public BidViewHolder(View itemView) {
                super(itemView);
                View jodiView = itemView.findViewById(R.id.tvJodi);
                Intrinsics.checkNotNullExpressionValue(jodiView, "itemView.findViewById(R.id.tvJodi)");
                this.jodiText = (TextView)jodiView;
                View pointsView = itemView.findViewById(R.id.tvPoints);
                Intrinsics.checkNotNullExpressionValue(pointsView, "itemView.findViewById(R.id.tvPoints)");
                this.pointsText = (TextView)pointsView;
                View gameTypeView = itemView.findViewById(R.id.tvGameTypeCell);
                Intrinsics.checkNotNullExpressionValue(gameTypeView, "itemView.findViewById(R.id.tvGameTypeCell)");
                this.gameTypeText = (TextView)gameTypeView;
                View deleteView = itemView.findViewById(R.id.btnDelete);
                Intrinsics.checkNotNullExpressionValue(deleteView, "itemView.findViewById(R.id.btnDelete)");
                this.deleteButton = (ImageView)deleteView;
            }
        }

        /**
         * The list is stored as given, not copied, and the BidDeleteHandler is kept as a
         * Function1<String, Unit>, which the assignment requires it to be.
         */
        public BidsAdapter(ArrayList<JodiBid> bids, BidDeleteHandler deleteCallback) {
            super();
            this.bids = bids;
            this.deleteCallback = deleteCallback;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is ignored, so every row is built from the same layout.
            View view = ViewInflater.inflate(parent, "parent", R.layout.item_jodi_bid, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "view");
            return new BidViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BidViewHolder bidViewHolder = (BidViewHolder)holder;
            JodiBid bid = this.bids.get(position);
            Intrinsics.checkNotNullParameter(bid, "bid");
            bidViewHolder.jodiText.setText(bid.jodi);
            bidViewHolder.pointsText.setText(String.valueOf(bid.points));
            bidViewHolder.gameTypeText.setText("JODI");
            // The listener is replaced on every bind because holders are recycled; setting it here
            // keeps the delete action tied to the bid now shown rather than the one the holder
            // showed before.
            bidViewHolder.deleteButton.setOnClickListener(new MultiActionClickListener(this, 2, bid));
        }

        @Override
        public int getItemCount() {
            // Reads the shared list live, so the count follows any change the activity makes to
            // bids.
            return this.bids.size();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below, and both managers are created
        // before the settings log and the balance fetch that use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jodi);
        this.prefManager = new PrefManager(this);
        this.settingsManager = new SettingsManager(this);

        Log.d("JodiActivity", "Using settings: minBid=" + this.settingsManager.getMinBid() + ", maxBid="
                + this.settingsManager.getMaxBid() );
        this.getIntent().getIntExtra("game_id", 0);
        String gameNameFromIntent = this.getIntent().getStringExtra("game_name");
        // A missing game_name falls back to "Market", which the title then shows as "MARKET,
        // JODI".
        this.gameName = gameNameFromIntent != null ? gameNameFromIntent : "Market";
        this.getIntent().getStringExtra("game_type");
        this.gameType = this.getIntent().getIntExtra("gtype", 2);
        String openTimeFromIntent = this.getIntent().getStringExtra("open_time");
        this.openTime = openTimeFromIntent != null ? openTimeFromIntent : "";
        this.getIntent().getStringExtra("close_time");

        // Only proceed if the Open session is still available
        LocalTime currentTime = LocalTime.now();
        LocalTime openTimeParsed = this.parseTime(this.openTime);
        // Entry is allowed only when the open time is unparsable or still ahead: with open time
        // "10:30 AM", 10:15 passes, while 10:30 or later fails.
        boolean isOpenTimeAllowed = openTimeParsed == null || !currentTime.isAfter(openTimeParsed) && !Intrinsics.areEqual(currentTime, openTimeParsed);

        // Returning right after finish skips all view binding, so no listeners, adapter or timer
        // exist; onDestroy copes because countDownTimer is still null.
        if (!isOpenTimeAllowed) {
            this.showToast("Jodi betting requires Open session. Market is closed.");
            this.finish();
            return;
        }

        // Bind views
        View backFound = this.findViewById(R.id.btnBack);
        Intrinsics.checkNotNullExpressionValue(backFound, "findViewById(R.id.btnBack)");
        this.backButton = (ImageView) backFound;
        View gameNameFound = this.findViewById(R.id.tvGameName);
        Intrinsics.checkNotNullExpressionValue(gameNameFound, "findViewById(R.id.tvGameName)");
        this.gameNameView = (TextView)gameNameFound;
        View timerFound = this.findViewById(R.id.tvTimer);
        Intrinsics.checkNotNullExpressionValue(timerFound, "findViewById(R.id.tvTimer)");
        this.timerView = (TextView)timerFound;
        View walletBalanceFound = this.findViewById(R.id.tvWalletBalance);
        Intrinsics.checkNotNullExpressionValue(walletBalanceFound, "findViewById(R.id.tvWalletBalance)");
        this.walletBalanceView = (TextView)walletBalanceFound;
        View dateFound = this.findViewById(R.id.tvDate);
        Intrinsics.checkNotNullExpressionValue(dateFound, "findViewById(R.id.tvDate)");
        this.dateView = (TextView)dateFound;
        View jodiFound = this.findViewById(R.id.etJodi);
        Intrinsics.checkNotNullExpressionValue(jodiFound, "findViewById(R.id.etJodi)");
        this.jodiInput = (EditText)jodiFound;
        View pointsFound = this.findViewById(R.id.etPoints);
        Intrinsics.checkNotNullExpressionValue(pointsFound, "findViewById(R.id.etPoints)");
        this.pointsInput = (EditText)pointsFound;
        View addFound = this.findViewById(R.id.btnAdd);
        Intrinsics.checkNotNullExpressionValue(addFound, "findViewById(R.id.btnAdd)");
        this.addButton = (Button)addFound;
        View bidsFound = this.findViewById(R.id.rvBids);
        Intrinsics.checkNotNullExpressionValue(bidsFound, "findViewById(R.id.rvBids)");
        this.bidsRecycler = (RecyclerView)bidsFound;
        View emptyBidsFound = this.findViewById(R.id.tvEmptyBids);
        Intrinsics.checkNotNullExpressionValue(emptyBidsFound, "findViewById(R.id.tvEmptyBids)");
        this.emptyBidsView = (TextView)emptyBidsFound;
        View totalBidsFound = this.findViewById(R.id.tvTotalBids);
        Intrinsics.checkNotNullExpressionValue(totalBidsFound, "findViewById(R.id.tvTotalBids)");
        this.totalBidsView = (TextView)totalBidsFound;
        View totalPointsFound = this.findViewById(R.id.tvTotalPoints);
        Intrinsics.checkNotNullExpressionValue(totalPointsFound, "findViewById(R.id.tvTotalPoints)");
        this.totalPointsView = (TextView)totalPointsFound;
        View submitFound = this.findViewById(R.id.btnSubmit);
        Intrinsics.checkNotNullExpressionValue(submitFound, "findViewById(R.id.btnSubmit)");
        this.btnSubmit = (Button)submitFound;

        // Set labels
        TextView tvGameName = this.gameNameView;
        // throwUninitializedPropertyAccessException always throws, so the null assignment after it
        // is never reached; the same pattern guards every view field read below.
        if (tvGameName == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvGameName");
            tvGameName = null;
        }
        String gameNameText = this.gameName;
        Locale locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
        // Uppercasing uses the device locale here, unlike parseTime, which forces English.
        String upperName = gameNameText.toUpperCase(locale);
        Intrinsics.checkNotNullExpressionValue(upperName, "this as java.lang.String).toUpperCase(locale)");
        tvGameName.setText(upperName.concat(", JODI"));

        // The date label is today's date as day, abbreviated month and four-digit year, with month
        // names in the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        TextView tvDate = this.dateView;
        if (tvDate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvDate");
            tvDate = null;
        }
        Date date = new Date();
        tvDate.setText(sdf.format(date));

        // Start the balance task with the saved mobile
        PrefManager preference = this.prefManager;
        String trimmedMobile = null;
        if (preference == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefManager");
            preference = null;
        }
        String mobile = preference.getMobile();
        // Only a null mobile skips the balance fetch; a blank mobile is trimmed to empty and still
        // passed on.
        trimmedMobile = (mobile != null) ? StringsKt.trim(mobile).toString() : null;
        if (trimmedMobile != null) {
            // The coroutine runs on a new scope over Dispatchers.IO, so it starts without blocking
            // onCreate and is given the trimmed mobile and this activity.
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()),
                    EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new JodiBalanceCoroutine(trimmedMobile, this, null));
        }

        WalletUi.setupUpiIcon(this);

        // Set Click Listeners
        ImageView backButtonView = this.backButton;
        if (backButtonView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnBack");
            backButtonView = null;
        }
        // Back, Add and Submit each get a shared listener class told apart by the number passed
        // with the activity.
        backButtonView.setOnClickListener(new ClickDispatcher(3, this));

        Button addButtonView = this.addButton;
        if (addButtonView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnAdd");
            addButtonView = null;
        }
        addButtonView.setOnClickListener(new ScreenClickListener(11, this));

        Button submitButtonView = this.btnSubmit;
        if (submitButtonView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnSubmit");
            submitButtonView = null;
        }
        submitButtonView.setOnClickListener(new ClickHandler(8, this));

        // Adapter & RecyclerView
        this.bidsAdapter = new BidsAdapter(this.bids, new  BidDeleteHandler(this));
        RecyclerView bidsRecyclerView = this.bidsRecycler;
        if (bidsRecyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvBids");
            bidsRecyclerView = null;
        }
        // The layout manager is attached before the adapter so the list can lay out rows as soon
        // as it has data.
        bidsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView adapterTarget = this.bidsRecycler;
        if (adapterTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvBids");
            adapterTarget = null;
        }

        adapterTarget.setAdapter(this.bidsAdapter);

        // Countdown timer
        LocalTime openTimeParsedForTimer = this.parseTime(this.openTime);
        LocalTime currentTimeForTimer = LocalTime.now();
        Ref.LongRef millis = new Ref.LongRef();
        // The countdown length is whole seconds until the open time: at 10:15:20.5 with open time
        // 10:30, Duration gives 879.5 s, getSeconds keeps 879, and millis becomes 879000.
        if (openTimeParsedForTimer != null && currentTimeForTimer.isBefore(openTimeParsedForTimer)) {
            long seconds = Duration.between(currentTimeForTimer, openTimeParsedForTimer).getSeconds();
            if (seconds > 0L) {
                millis.element = seconds * 1000L;
            }
        }

        // Covers an unparsable or passed open time and a gap under one second; the timer text is
        // fixed at zeros and no CountDownTimer is created.
        if (millis.element <= 0L) {
            TextView timerView = this.timerView;
            if (timerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
                timerView = null;
            }

            timerView.setText("00:00:00");
        } else {
            // The Ref.LongRef holder itself is passed, not its value, and the started timer is
            // kept so onDestroy can cancel it.
            this.countDownTimer = (new JodiCountdownTimer(millis, this)).start();
        }

        // Runs once with the list still empty, so the screen opens showing the empty-state text
        // and totals of 0.
        this.updateSummary();
    }


    public final void updateSummary() {
        // Exactly one of the empty-state text and the list is shown.
        if (bids.isEmpty()) {
            TextView emptyView = this.emptyBidsView;
            if (emptyView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvEmptyBids");
                emptyView = null;
            }

            emptyView.setVisibility(View.VISIBLE);
            RecyclerView recycler = this.bidsRecycler;
            if (recycler == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rvBids");
                recycler = null;
            }

            recycler.setVisibility(View.GONE);
        } else {
            TextView emptyView = this.emptyBidsView;
            if (emptyView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvEmptyBids");
                emptyView = null;
            }

            emptyView.setVisibility(View.GONE);
            RecyclerView recycler = this.bidsRecycler;
            if (recycler == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rvBids");
                recycler = null;
            }

            recycler.setVisibility(View.VISIBLE);
        }

        TextView bidsCountView = this.totalBidsView;
        TextView colorTarget = null;
        if (bidsCountView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTotalBids");
            bidsCountView = null;
        }

        // The count comes straight from the shared list size.
        bidsCountView.setText(String.valueOf(bids.size()));
        // The total is an int sum of each bid's points, so it wraps if the points add up past
        // Integer.MAX_VALUE.
        int sum = 0;
        for (Object element : bids) {
            sum += ((JodiBid)element).points;
        }

        TextView pointsSumView = this.totalPointsView;
        if (pointsSumView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTotalPoints");
            pointsSumView = null;
        }

        pointsSumView.setText(String.valueOf(sum));
        // The int sum is widened to double to compare with pointsLimit; this branch re-reads
        // totalPointsView, so the colour lands on the same view just updated.
        if ((double)sum > this.pointsLimit) {
            TextView overLimitView = this.totalPointsView;
            if (overLimitView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvTotalPoints");
            } else {
                colorTarget = overLimitView;
            }

            // This ARGB colour int marks the total as over the limit; black below is the normal
            // state.
            colorTarget.setTextColor(-769226);
        } else {
            TextView withinLimitView = this.totalPointsView;
            if (withinLimitView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvTotalPoints");
            } else {
                colorTarget = withinLimitView;
            }

            colorTarget.setTextColor(Color.BLACK);
        }

    }


    @Override
    public final void onBackPressed() {
        // Closes the screen directly instead of calling the superclass back handling.
        this.finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // countDownTimer is null when entry was refused or no countdown was needed, so cancel runs
        // only when a timer was started; cancelling stops its callbacks once the screen is gone.
        if (this.countDownTimer != null) {
            CountDownTimer timer = this.countDownTimer;
            timer.cancel();
        }

    }

    /**
     * Re-runs the entry rule at the moment of calling: true while the open time is unparsable or
     * still ahead; otherwise it shows a toast, finishes the activity and returns false.
     */
    public final boolean isBettingOpen() {
        LocalTime now = LocalTime.now();
        LocalTime openTimeParsed = this.parseTime(this.openTime);

        // isAfter or equal is the exact negation of the check in onCreate, so both places agree on
        // where the cutoff falls.
        if (openTimeParsed != null && (now.isAfter(openTimeParsed) || Intrinsics.areEqual(now, openTimeParsed))) {
            this.showToast("Open session is closed! Jodi betting requires Open session.");
            this.finish();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns null instead of throwing for text that none of the formats accept, and callers treat
     * null as no time limit.
     */
    public final LocalTime parseTime(String timeStr) {
        try {
            // Trim and convert to uppercase
            String trimmedTime = StringsKt.trim(timeStr).toString();
            Locale locale = Locale.ENGLISH;
            Intrinsics.checkNotNullExpressionValue(locale, "ENGLISH");

            // Uppercasing in English matters because these formatters match the AM/PM marker
            // case-sensitively; "9:05 pm" becomes "9:05 PM" before parsing.
            String cleanedTime = trimmedTime.toUpperCase(locale);
            Intrinsics.checkNotNullExpressionValue(cleanedTime, "this as java.lang.String).toUpperCase(locale)");

            // Various formatters to try
            DateTimeFormatter primaryFormatter = DateTimeFormatter.ofPattern("hh:mm a", locale);
            DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("h:mm a", locale);
            DateTimeFormatter fallbackFormatter = DateTimeFormatter.ofPattern("HH:mm", locale);
            DateTimeFormatter compactFormatter = DateTimeFormatter.ofPattern("h:mma", locale);

            // Try parsing with each formatter
            for (DateTimeFormatter formatter : CollectionsKt.listOf(new DateTimeFormatter[]{
                    primaryFormatter, timeFormatter, fallbackFormatter, compactFormatter})) {
                try {
                    // A parse failure is swallowed so the loop moves to the next pattern; only
                    // after all four fail does the method return null.
                    return LocalTime.parse(cleanedTime, formatter);
                } catch (Exception ignored) {
                }
            }
            return null;
        } catch (Exception e) {
            // Any other exception while preparing the text also ends in null rather than
            // propagating.
            return null;
        }
    }

    /**
     * Uses this activity as the context and always the short display length.
     */
    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


}
