/*
 * Shows the hundred two-digit jodis "00" to "99" in a ten-column grid, lets the user enter one
 * points value per jodi, and shows the selection count and total stake. onCreate reads intent
 * extras with fallbacks, binds the views, and starts a background balance request when a mobile is
 * stored. It then wires the listeners and starts a countdown to the market's open time. The
 * adapter holds the same selectedJodis instance as the activity, so a rebind shows the current
 * selection, and updateSummary recomputes the totals from that set and the points field.
 * parseResponse turns a Retrofit response into a success flag and an optional message.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tasks.ActionClickListener;
import app.tasks.GroupBalanceCoroutine;
import callbacks.GroupJodiClickListener;
import app.tasks.GroupJodiCountdownTimer;
import app.tasks.JodiSelectionToggler;
import callbacks.PointsTextWatcher;
import app.tasks.WalletUi;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;

import app.tasks.CaseClickListener;
import com.bralelia.R;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import app.dispatch.ViewInflater;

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

import kotlin.jvm.internal.Ref;

import kotlin.Unit;
import kotlin.Pair;

import app.ui.listeners.ClickHandler;

import retrofit2.Response;

import app.update.PrefManager;

import kotlin.ranges.IntRange;

import kotlin.text.StringsKt;

public final class GroupJodiActivity extends AppCompatActivity {

    public GroupJodiActivity.JodiGridAdapter jodiGridAdapter;
    public PrefManager prefManager;

    public ImageView backButton;

    public TextView gameNameView;
    public TextView gameTypeView;
    public TextView timerView;
    public TextView dateView;
    public TextView selectedCountView;
    public TextView clearAllButton;
    public TextView selectAllButton;
    public RecyclerView jodiGrid;
    public TextView totalPreviewView;
    public EditText pointsInput;
    public TextView walletBalanceView;
    public TextView totalBidsView;
    public TextView totalPointsView;
    public Button btnSubmit;

    public CountDownTimer countDownTimer;
    /**
     * Bound that updateSummary compares the total against; it stays 0.0 until some code assigns
     * it.
     */
    public double pointsLimit;

    /**
     * Insertion-ordered and free of duplicates; this exact instance is handed to the adapter, so
     * both sides see the same selection.
     */
    public final LinkedHashSet<String> selectedJodis = new LinkedHashSet<>();
    /**
     * The list index equals the numeric value of its label, so grid position 7 shows "07" and
     * position 42 shows "42".
     */
    public final ArrayList<String> allJodis;
    public String gameName = "";
    public String gameType = "";
    public int gameTypeCode = 2;
    public String openTime = "";

    public GroupJodiActivity() {
        IntRange range = new IntRange(0, 99);
        ArrayList<String> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
        Iterator iterator = range.iterator();

        // Builds the two-digit jodi labels "00".."99".
        while (iterator.hasNext()) {
            int number = ((IntIterator) iterator).nextInt();
            // The "%02d" format zero-pads single digits, so 5 becomes "05" while 42 stays "42".
            String jodi = String.format("%02d", Arrays.copyOf(new Object[]{number}, 1));
            list.add(jodi);
        }

        this.allJodis = list;
    }

    /**
     * A non-2xx response yields false with "Failed: " plus the HTTP status message. A body that is
     * not a Map yields (true, null), and a "success" value that is not a Boolean is treated as
     * missing. The message is returned only when it is a String.
     */
    public final Pair<Boolean, String> parseResponse(Response<?> response) {
        if (!response.isSuccessful()) {
            return new Pair<>(Boolean.FALSE, "Failed: " + response.raw().message());
        } else {
            Object body = response.body();
            Map data = body instanceof Map ? (Map) body : null;
            Object success = data != null ? data.get("success") : null;
            Boolean successFlag = success instanceof Boolean ? (Boolean) success : null;
            // A missing success flag counts as success.
            boolean ok = successFlag != null ? successFlag.booleanValue() : true;
            Object message = data != null ? data.get("message") : null;
            return new Pair<>(ok, message instanceof String ? (String) message : null);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_group_jodi);
        this.prefManager = new PrefManager(this);
        this.getIntent().getIntExtra("game_id", 0);
        // Each string extra falls back to a default when absent: "Market", "Group Jodi", and an
        // empty open time.
        String extra = this.getIntent().getStringExtra("game_name");
        if (extra == null) {
            extra = "Market";
        }

        this.gameName = extra;
        extra = this.getIntent().getStringExtra("game_type");
        if (extra == null) {
            extra = "Group Jodi";
        }

        this.gameType = extra;
        // The gtype extra uses the same default, 2, as the field's initial value.
        this.gameTypeCode = this.getIntent().getIntExtra("gtype", 2);
        extra = this.getIntent().getStringExtra("open_time");
        if (extra == null) {
            extra = "";
        }

        this.openTime = extra;
        this.getIntent().getStringExtra("close_time");
        View view = this.findViewById(R.id.btnBack);
        this.backButton = (ImageView) view;
        view = this.findViewById(R.id.tvGameName);
        this.gameNameView = (TextView) view;
        view = this.findViewById(R.id.tvGameType);
        this.gameTypeView = (TextView) view;
        view = this.findViewById(R.id.tvTimer);
        this.timerView = (TextView) view;
        view = this.findViewById(R.id.tvDate);
        this.dateView = (TextView) view;
        view = this.findViewById(R.id.tvSelectedCount);
        this.selectedCountView = (TextView) view;
        view = this.findViewById(R.id.btnSelectAll);
        this.selectAllButton = (TextView) view;
        view = this.findViewById(R.id.btnClearAll);
        this.clearAllButton = (TextView) view;
        view = this.findViewById(R.id.rvJodiGrid);
        this.jodiGrid = (RecyclerView) view;
        view = this.findViewById(R.id.etPoints);
        this.pointsInput = (EditText) view;
        view = this.findViewById(R.id.tvTotalPreview);
        this.totalPreviewView = (TextView) view;
        view = this.findViewById(R.id.tvWalletBalance);
        this.walletBalanceView = (TextView) view;
        view = this.findViewById(R.id.tvTotalBids);
        this.totalBidsView = (TextView) view;
        view = this.findViewById(R.id.tvTotalPoints);
        this.totalPointsView = (TextView) view;
        view = this.findViewById(R.id.btnSubmit);
        this.btnSubmit = (Button) view;

        // The balance is requested on the IO dispatcher only when a mobile is stored, and
        // surrounding whitespace is trimmed first.
        String mobile = this.prefManager.getMobile();
        if (mobile != null) {
            String trimmedMobile = StringsKt.trim(mobile).toString();
            if (trimmedMobile != null) {
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new GroupBalanceCoroutine(trimmedMobile, this, null));
            }
        }

        // Trimming drops the trailing space when the game type is empty, so a name "Main" with
        // type "" shows "MAIN".
        this.gameNameView.setText(StringsKt.trim(this.gameName.toUpperCase(Locale.getDefault()) + " " + this.gameType.toUpperCase(Locale.getDefault())).toString());
        this.gameTypeView.setText("Tap jodis to select, then enter points");
        String today = (new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault())).format(new Date());
        this.dateView.setText(today);
        WalletUi.setupUpiIcon(this);
        this.jodiGridAdapter = new GroupJodiActivity.JodiGridAdapter(this.allJodis, this.selectedJodis, new JodiSelectionToggler(this));
        // With ten columns the 100 cells form ten rows, so the row is the tens digit and the
        // column is the units digit.
        this.jodiGrid.setLayoutManager(new GridLayoutManager(this, 10));
        this.jodiGrid.setAdapter(this.jodiGridAdapter);
        this.backButton.setOnClickListener(new GroupJodiClickListener(this, 0));
        this.selectAllButton.setOnClickListener(new CaseClickListener(9, this));
        this.clearAllButton.setOnClickListener(new ClickHandler(6, this));
        this.btnSubmit.setOnClickListener(new GroupJodiClickListener(this, 1));
        this.pointsInput.addTextChangedListener(new PointsTextWatcher(this));
        // Any earlier timer is cancelled before a new countdown is computed, so two timers never
        // update timerView at once.
        CountDownTimer timer = this.countDownTimer;
        if (timer != null) {
            timer.cancel();
        }

        LocalTime now = LocalTime.now();
        LocalTime openTimeLt;
        // Tries each supported time format; leaves null when none parses the open time.
        parseOpenTime: {
            try {
                String trimmedOpenTime = StringsKt.trim(this.openTime).toString();
                Locale locale = Locale.ENGLISH;
                // Uppercasing with the English locale lets lowercase "am"/"pm" match the "a"
                // pattern. For example, "9:30 pm" becomes "9:30 PM", fails "hh:mm a" because that
                // pattern needs a two-digit hour, and is then parsed by "h:mm a".
                String upperOpenTime = trimmedOpenTime.toUpperCase(locale);

                // Formats are tried in list order and the first successful parse wins; a parse
                // failure just moves on to the next format.
                for (DateTimeFormatter fmt : CollectionsKt.listOf(new DateTimeFormatter[]{DateTimeFormatter.ofPattern("hh:mm a", locale), DateTimeFormatter.ofPattern("h:mm a", locale), DateTimeFormatter.ofPattern("HH:mm", locale), DateTimeFormatter.ofPattern("h:mma", locale)})) {
                    try {
                        openTimeLt = LocalTime.parse(upperOpenTime, fmt);
                        // The labeled break leaves the block with the parsed time and skips the
                        // null assignment below.
                        break parseOpenTime;
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            }
            // Reached when no format matches or trimming and uppercasing throw.
            openTimeLt = null;
        }

        // The LongRef starts at 0 and is passed to the timer object, which shares the same holder.
        Ref.LongRef remainingMs = new Ref.LongRef();
        // Both times are compared within one day, so an open time at or before now is never rolled
        // over to the next day and the remaining time stays 0.
        if (openTimeLt != null && now.isBefore(openTimeLt)) {
            // For example, now 10:15:30 and open 11:00 give 2,670 seconds, stored as 2,670,000 ms;
            // getSeconds drops any fractional second.
            long secsLeft = Duration.between(now, openTimeLt).getSeconds();
            if (secsLeft > 0L) {
                remainingMs.element = secsLeft * 1000L;
            }
        }

        // When no time remains, the timer shows zeros in the error color and no countdown is
        // started.
        if (remainingMs.element <= 0L) {
            this.timerView.setText("00:00:00");
            this.timerView.setTextColor(ContextCompat.getColor(this, R.color.error));
        } else {
            this.countDownTimer = new GroupJodiCountdownTimer(remainingMs, this).start();
        }

        // With nothing selected yet, this shows "0 selected" and "0 Jodis x ₹0 = ₹0".
        this.updateSummary();
    }

    @Override
    public final void onBackPressed() {
        // The activity closes straight away rather than deferring to the superclass back handling.
        this.finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancelling here stops further ticks from reaching views of a destroyed activity.
        CountDownTimer timer = this.countDownTimer;
        if (timer != null) {
            timer.cancel();
        }

    }

    public final void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Total is the selection count times the entered points, computed in int arithmetic. Empty or
     * non-integer input counts as 0 points. For example, three jodis with "50" gives "3 Jodis x
     * ₹50 = ₹150".
     */
    public final void updateSummary() {
        int count = this.selectedJodis.size();
        this.selectedCountView.setText(count + " selected");
        this.totalBidsView.setText(String.valueOf(count));
        Integer parsedPoints = StringsKt.toIntOrNull(this.pointsInput.getText().toString());
        int points = parsedPoints != null ? parsedPoints : 0;
        int total = count * points;
        this.totalPreviewView.setText(count + " Jodis x ₹" + points + " = ₹" + total);
        this.totalPointsView.setText(String.valueOf(total));
        // Highlights the total in red when it exceeds the available amount.
        if ((double) total > this.pointsLimit) {
            this.totalPointsView.setTextColor(-769226);
        } else {
            this.totalPointsView.setTextColor(Color.BLACK);
        }
    }

    /**
     * Binds one grid cell per jodi label and reads the selection from the shared set on every
     * bind, so notifying a change after the set is edited redraws the cell colors.
     */
    public final class JodiGridAdapter extends RecyclerView.Adapter {
        public final List<String> jodis;
        public final Set<String> selectedSet;
        public final Function1<String, Unit> onToggle;

        public JodiGridAdapter(ArrayList<String> jodis, LinkedHashSet<String> selectedSet, JodiSelectionToggler onToggle) {
            super();
            this.jodis = jodis;
            this.selectedSet = selectedSet;
            this.onToggle = onToggle;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The cast holds because onCreateViewHolder only ever creates JodiViewHolder
            // instances.
            JodiViewHolder holder = (JodiViewHolder) viewHolder;
            String jodi = this.jodis.get(position);
            TextView numberView = holder.numberView;
            numberView.setText(jodi);
            int textColor;
            // Selected cells get the primary background with white text; others get the cell
            // drawable and a fixed dark text color.
            if (this.selectedSet.contains(jodi)) {
                GroupJodiActivity activity = GroupJodiActivity.this;
                numberView.setBackgroundColor(ContextCompat.getColor(activity, R.color.primary));
                textColor = ContextCompat.getColor(activity, R.color.white);
            } else {
                numberView.setBackgroundResource(R.drawable.jodi_grid_cell_bg);
                textColor = -13156015;
            }
            numberView.setTextColor(textColor);
            // A fresh listener is set on every bind so a recycled view's click carries the jodi it
            // currently shows, not the one it showed before.
            holder.itemView.setOnClickListener(new ActionClickListener(this, 2, jodi));
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = ViewInflater.inflate(parent, "parent", R.layout.item_jodi_grid_cell, parent, false);
            return new JodiViewHolder(view);
        }

        @Override
        public final int getItemCount() {
            // Backed by allJodis, so the grid has 100 items.
            return this.jodis.size();
        }

        public final class JodiViewHolder extends RecyclerView.ViewHolder {
            public static final int DEFAULT_FLAGS = 0;
            public final TextView numberView;

            public JodiViewHolder(View view) {
                super(view);
                // The number view is looked up once per holder and reused across rebinds.
                View found = view.findViewById(R.id.tvJodiNumber);
                this.numberView = (TextView) found;
            }
        }
    }

}
