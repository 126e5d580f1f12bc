/*
 * Runs a bulk Jodi bid screen where the user enters two-digit numbers from 00 to 99, each shown as
 * a chip in a five-column grid, with one points value applied to every chip. onCreate reads the
 * launch extras, binds the views, starts a wallet load on the IO dispatcher when a mobile number
 * is stored, attaches the listeners and starts a countdown to the parsed open time. The jodis list
 * is shared by reference between the activity and JodiAdapter. addJodi appends to it, notifies the
 * adapter and calls refreshSummary, which recomputes the counts, the points total and that total's
 * colour against balance. The countdown timer is kept in a field so it can be cancelled when
 * onCreate runs again and in onDestroy.
 */
package com.bralelia.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import com.bralelia.R;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import app.dispatch.ViewInflater;

import app.tasks.ClickDispatcher;
import app.tasks.JodiBulkClickListener;
import app.tasks.JodiBulkInputWatcher;
import app.tasks.JodiBulkRefreshWatcher;
import app.tasks.DialogActionClickListener;
import app.tasks.JodiRemovalCallback;
import app.tasks.JodiBulkCountdownTimer;
import app.tasks.WalletUi;
import app.tasks.LoadWalletRoutine;

import app.ui.listeners.ClickHandler;

import app.update.PrefManager;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.LongRef;

import retrofit2.Response;

/**
 * Hosts the whole flow in public fields and methods, so the listener and timer classes built in
 * onCreate receive this activity and can reach its state and methods such as addJodi and
 * refreshSummary.
 */
public final class JodiBulkActivity extends AppCompatActivity {
    public static final int DEFAULT_INT = 0;

   // region Views
    public ImageView backButton;
    /**
     * Every view field is null until onCreate binds it; the accessors below check each one and
     * throw UninitializedPropertyAccessException with the view id's name, so these must not be
     * touched before onCreate has run.
     */
    public TextView gameNameView,gameTypeView,tvTimer,dateView;
    public EditText jodiInput;
    public Button addJodiButton;
    public RecyclerView jodiRecyclerView;
    public TextView emptyJodisView,jodiCountView,clearAllButton;
    public EditText pointsInput;
    public TextView totalPreviewView,walletBalanceView,totalBidsView,totalPointsView;
    public Button btnSubmit;
    
   /**
    * Compared against the points total in refreshSummary; at its starting value of 0, any positive
    * total is shown in red.
    */
   public double balance = 0;
    public PrefManager prefManager;

    // Jodi State
    public final ArrayList<String> jodis = new ArrayList<>();
    /**
     * Built in onCreate over the same jodis list instance, so it sees every change to that list
     * but is only redrawn when it is notified.
     */
    public JodiAdapter jodiAdapter;

    // Timer
    public CountDownTimer countDownTimer;

    // Intent data
    public String gameName = "";
    public String gameType = "";
    /**
     * Falls back to 2 when the launching intent has no "gtype" extra.
     */
    public int gameTypeId = 2;
    /**
     * Parsed in onCreate as a time of day to drive the countdown; an empty string parses to
     * nothing and leaves the timer at zero.
     */
    public String openTime = "";

   // Turns an API response into a (success, message) pair
   public final Pair<Boolean, String> parseResponse(Response<?> response) {
      Pair<Boolean, String> result;
      // A non-2xx HTTP response fails at once with the HTTP reason phrase, and the body is not
      // read.
      if (!response.isSuccessful()) {
         result = new Pair<>(Boolean.FALSE, "Failed: " + response.raw().message());
      } else {
         Object body = response.body();
         // The body is only inspected when it is a Map; any other body type, or a null body, gives
         // (true, null).
         Map map = body instanceof Map ? (Map) body : null;
         Object successValue = map != null ? map.get("success") : null;
         Boolean successFlag = successValue instanceof Boolean ? (Boolean) successValue : null;
         // A missing or non-Boolean "success" entry counts as success, so {"message":"ok"} yields
         // (true, "ok") and {"success":false,"message":"Closed"} yields (false, "Closed").
         boolean success = successFlag != null ? successFlag.booleanValue() : true;
         Object messageValue = map != null ? map.get("message") : null;
         // A missing or non-String "message" becomes null, so callers must handle a null second
         // value.
         String message = messageValue instanceof String ? (String) messageValue : null;
         result = new Pair<>(success, message);
      }
      return result;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The layout must be set before any findViewById call below, or every lookup returns null.
      this.setContentView(R.layout.activity_jodi_bulk);
      this.prefManager = new PrefManager(this);
      this.getIntent().getIntExtra("game_id", 0);
      // Missing extras get display defaults, "Market" for the name and "Jodi Bulk" for the type,
      // so the title is never built from null.
      CharSequence extra = this.getIntent().getStringExtra("game_name");
      if (extra == null) {
         extra = "Market";
      }

      String text = extra.toString();
      this.gameName = text;
      extra = this.getIntent().getStringExtra("game_type");
      if (extra == null) {
         extra = "Jodi Bulk";
      }

      text = extra.toString();
      this.gameType = text;
      this.gameTypeId = this.getIntent().getIntExtra("gtype", 2);
      String openTimeExtra = this.getIntent().getStringExtra("open_time");
      // A missing open time becomes an empty string, which none of the time formats below can
      // parse.
      this.openTime = openTimeExtra == null ? "" : openTimeExtra;
      this.getIntent().getStringExtra("close_time");

      // Each lookup is checked for null right away, so a layout without one of these ids fails
      // here with that id in the message instead of failing later in a listener.
      ImageView imageView = this.findViewById(R.id.btnBack);
      Intrinsics.checkNotNullExpressionValue(imageView, "findViewById(R.id.btnBack)");
      this.backButton = imageView;
      TextView textView = this.findViewById(R.id.tvGameName);
      Intrinsics.checkNotNullExpressionValue(textView, "findViewById(R.id.tvGameName)");
      this.gameNameView = textView;
      textView = this.findViewById(R.id.tvGameType);
      Intrinsics.checkNotNullExpressionValue(textView, "findViewById(R.id.tvGameType)");
      this.gameTypeView = textView;
      textView = this.findViewById(R.id.tvTimer);
      Intrinsics.checkNotNullExpressionValue(textView, "findViewById(R.id.tvTimer)");
      this.tvTimer = textView;
      textView = this.findViewById(R.id.tvDate);
      Intrinsics.checkNotNullExpressionValue(textView, "findViewById(R.id.tvDate)");
      this.dateView = textView;
      EditText editText = this.findViewById(R.id.etJodi);
      Intrinsics.checkNotNullExpressionValue(editText, "findViewById(R.id.etJodi)");
      this.jodiInput = editText;
      Button button = this.findViewById(R.id.btnAddJodi);
      Intrinsics.checkNotNullExpressionValue(button, "findViewById(R.id.btnAddJodi)");
      this.addJodiButton = button;
      RecyclerView recyclerView = this.findViewById(R.id.rvJodis);
      Intrinsics.checkNotNullExpressionValue(recyclerView, "findViewById(R.id.rvJodis)");
      this.jodiRecyclerView = recyclerView;
      TextView labelView = this.findViewById(R.id.tvEmptyJodis);
      Intrinsics.checkNotNullExpressionValue(labelView, "findViewById(R.id.tvEmptyJodis)");
      this.emptyJodisView = labelView;
      labelView = this.findViewById(R.id.tvJodiCount);
      Intrinsics.checkNotNullExpressionValue(labelView, "findViewById(R.id.tvJodiCount)");
      this.jodiCountView = labelView;
      labelView = this.findViewById(R.id.btnClearAll);
      Intrinsics.checkNotNullExpressionValue(labelView, "findViewById(R.id.btnClearAll)");
      this.clearAllButton = labelView;
      editText = this.findViewById(R.id.etPoints);
      Intrinsics.checkNotNullExpressionValue(editText, "findViewById(R.id.etPoints)");
      this.pointsInput = editText;
      labelView = this.findViewById(R.id.tvTotalPreview);
      Intrinsics.checkNotNullExpressionValue(labelView, "findViewById(R.id.tvTotalPreview)");
      this.totalPreviewView = labelView;
      labelView = this.findViewById(R.id.tvWalletBalance);
      Intrinsics.checkNotNullExpressionValue(labelView, "findViewById(R.id.tvWalletBalance)");
      this.walletBalanceView = labelView;
      labelView = this.findViewById(R.id.tvTotalBids);
      Intrinsics.checkNotNullExpressionValue(labelView, "findViewById(R.id.tvTotalBids)");
      this.totalBidsView = labelView;
      labelView = this.findViewById(R.id.tvTotalPoints);
      Intrinsics.checkNotNullExpressionValue(labelView, "findViewById(R.id.tvTotalPoints)");
      this.totalPointsView = labelView;
      button = this.findViewById(R.id.btnSubmit);
      Intrinsics.checkNotNullExpressionValue(button, "findViewById(R.id.btnSubmit)");
      this.btnSubmit = button;

      // The wallet is only loaded when a mobile is stored. The mobile is trimmed and the load runs
      // on the IO dispatcher.
      PrefManager manager = this.prefManager;
      if (manager != null) {
         String mobile = manager.getMobile();
         if (mobile != null) {
            String trimmedMobile = StringsKt.trim(mobile).toString();
            if (trimmedMobile != null) {
               // The routine receives the trimmed mobile and this activity; it runs on a new scope
               // of its own rather than on the activity's lifecycle.
               BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadWalletRoutine(trimmedMobile, this, null));
            }
         }

         textView = this.gameNameView;
         if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvGameName");
            throw null;
         }

         Locale locale = Locale.getDefault();
         Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
         // Name and type are upper-cased in the device locale and joined by a space, so "Market"
         // and "Jodi Bulk" give "MARKET JODI BULK"; the trim drops the trailing space when the
         // type is empty.
         String upperName = this.gameName.toUpperCase(locale);
         Intrinsics.checkNotNullExpressionValue(upperName, "this as java.lang.String).toUpperCase(locale)");
         locale = Locale.getDefault();
         Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
         String upperType = this.gameType.toUpperCase(locale);
         Intrinsics.checkNotNullExpressionValue(upperType, "this as java.lang.String).toUpperCase(locale)");
         textView.setText(StringsKt.trim(upperName + " " + upperType).toString());
         textView = this.gameTypeView;
         if (textView != null) {
            textView.setText("Enter Jodi numbers to place bulk bid");
            // Shows today's date in the device locale, for example 05-Mar-2024, formatted once
            // when the screen is created.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            textView = this.dateView;
            if (textView != null) {
               textView.setText(dateFormat.format(new Date()));
               WalletUi.setupUpiIcon(this);
               // The adapter must exist before it is attached to the list below, and its removal
               // callback gets this activity.
               this.jodiAdapter = new JodiAdapter(this.jodis, new JodiRemovalCallback(this));
               RecyclerView jodiList = this.jodiRecyclerView;
               if (jodiList != null) {
                  // Five chips per row.
                  jodiList.setLayoutManager(new GridLayoutManager(this, 5));
                  jodiList = this.jodiRecyclerView;
                  if (jodiList != null) {
                     JodiAdapter adapter = this.jodiAdapter;
                     if (adapter != null) {
                        jodiList.setAdapter(adapter);
                        imageView = this.backButton;
                        if (imageView != null) {
                           // The same listener class serves both back and submit, told apart by
                           // the second argument, 0 here and 1 for submit.
                           imageView.setOnClickListener(new JodiBulkClickListener(this, 0));
                           button = this.addJodiButton;
                           if (button != null) {
                              button.setOnClickListener(new ClickHandler(9, this));
                              labelView = this.clearAllButton;
                              if (labelView != null) {
                                 labelView.setOnClickListener(new ClickDispatcher(4, this));
                                 button = this.btnSubmit;
                                 if (button != null) {
                                    button.setOnClickListener(new JodiBulkClickListener(this, 1));
                                    editText = this.jodiInput;
                                    if (editText != null) {
                                       // The jodi field and the points field get separate
                                       // watchers, and the points watcher refreshes the summary as
                                       // the points change.
                                       editText.addTextChangedListener(new JodiBulkInputWatcher(this));
                                       editText = this.pointsInput;
                                       if (editText != null) {
                                          editText.addTextChangedListener(new JodiBulkRefreshWatcher(this));
                                          // Cancels any timer left from an earlier onCreate so two
                                          // countdowns never write to tvTimer at once.
                                          CountDownTimer previousTimer = this.countDownTimer;
                                          if (previousTimer != null) {
                                             previousTimer.cancel();
                                          }

                                          LocalTime now = LocalTime.now();
                                          LocalTime openAt = null;
                                          try {
                                             String trimmedOpenTime = StringsKt.trim(this.openTime).toString();
                                             Locale english = Locale.ENGLISH;
                                             Intrinsics.checkNotNullExpressionValue(english, "ENGLISH");
                                             // Upper-casing in the English locale lets lower-case
                                             // markers such as "am" match the "a" pattern letter.
                                             String normalizedOpenTime = trimmedOpenTime.toUpperCase(english);
                                             Intrinsics.checkNotNullExpressionValue(normalizedOpenTime, "this as java.lang.String).toUpperCase(locale)");
                                             // Try each known time format until one parses
                                             for (DateTimeFormatter formatter : CollectionsKt.listOf(new DateTimeFormatter[]{DateTimeFormatter.ofPattern("hh:mm a", english), DateTimeFormatter.ofPattern("h:mm a", english), DateTimeFormatter.ofPattern("HH:mm", english), DateTimeFormatter.ofPattern("h:mma", english)})) {
                                                try {
                                                   // The patterns are tried in order and the first one
                                                   // that parses wins: "09:05 PM" matches "hh:mm a",
                                                   // "9:05 PM" fails the two-digit hour and then
                                                   // matches "h:mm a", "21:05" matches "HH:mm", and
                                                   // "9:05PM" matches "h:mma".
                                                   openAt = LocalTime.parse(normalizedOpenTime, formatter);
                                                   break;
                                                } catch (Exception ignored) {
                                                }
                                             }
                                          } catch (Exception ignored) {
                                             // A parse failure outside the inner loop also leaves
                                             // no open time, which gets the same treatment as an
                                             // unparseable value.
                                             openAt = null;
                                          }

                                          // Holds the milliseconds left until the open time; it
                                          // stays 0 when the time did not parse or has already
                                          // passed today.
                                          LongRef remaining = new LongRef();
                                          if (openAt != null && now.isBefore(openAt)) {
                                             // Only whole seconds are kept, so 90.7 s remaining
                                             // becomes 90 s, or 90000 ms; a gap under one second
                                             // counts as closed.
                                             long seconds = Duration.between(now, openAt).getSeconds();
                                             if (seconds > 0L) {
                                                remaining.element = seconds * 1000L;
                                             }
                                          }

                                          // A closed or unknown open time shows a zeroed timer in
                                          // a fixed colour, and no countdown is started.
                                          if (remaining.element <= 0L) {
                                             TextView timerText = this.tvTimer;
                                             if (timerText != null) {
                                                timerText.setText("00:00:00");
                                                timerText = this.tvTimer;
                                                if (timerText != null) {
                                                   timerText.setTextColor(-769226);
                                                   this.refreshSummary();
                                                   // The early return only skips the else branch;
                                                   // refreshSummary has already run, so both branches
                                                   // leave the summary drawn once.
                                                   return;
                                                }

                                                Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
                                                throw null;
                                             }

                                             Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
                                             throw null;
                                          } else {
                                             // The started timer is stored so that onDestroy and a
                                             // later onCreate can cancel it.
                                             this.countDownTimer = new JodiBulkCountdownTimer(remaining, this).start();
                                             this.refreshSummary();
                                          }
                                       } else {
                                          Intrinsics.throwUninitializedPropertyAccessException("etPoints");
                                          throw null;
                                       }
                                    } else {
                                       Intrinsics.throwUninitializedPropertyAccessException("etJodi");
                                       throw null;
                                    }
                                 } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("btnSubmit");
                                    throw null;
                                 }
                              } else {
                                 Intrinsics.throwUninitializedPropertyAccessException("btnClearAll");
                                 throw null;
                              }
                           } else {
                              Intrinsics.throwUninitializedPropertyAccessException("btnAddJodi");
                              throw null;
                           }
                        } else {
                           Intrinsics.throwUninitializedPropertyAccessException("btnBack");
                           throw null;
                        }
                     } else {
                        Intrinsics.throwUninitializedPropertyAccessException("jodiAdapter");
                        throw null;
                     }
                  } else {
                     Intrinsics.throwUninitializedPropertyAccessException("rvJodis");
                     throw null;
                  }
               } else {
                  Intrinsics.throwUninitializedPropertyAccessException("rvJodis");
                  throw null;
               }
            } else {
               Intrinsics.throwUninitializedPropertyAccessException("tvDate");
               throw null;
            }
         } else {
            Intrinsics.throwUninitializedPropertyAccessException("tvGameType");
            throw null;
         }
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("prefManager");
         throw null;
      }
   }

   // Jodi Actions
   public final void addJodi(String input) {
      // Any non-integer input, such as empty text or "ab", becomes null and is rejected together
      // with values outside 0 to 99, such as "-1" or "100".
      Integer jodiNumber = StringsKt.toIntOrNull(input);
      if (jodiNumber == null || jodiNumber < 0 || jodiNumber > 99) {
         this.showToast("Invalid Jodi. Enter 00-99");
         EditText editText = this.jodiInput;
         if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etJodi");
            throw null;
         }
         // The field is cleared on every path, whether the entry was invalid, a duplicate or
         // accepted, so the next entry starts empty.
         editText.getText().clear();
         return;
      }

      // Pads to two digits, so "5" and "05" both become "05" and the duplicate check below treats
      // them as the same jodi.
      String jodi = String.format("%02d", Arrays.copyOf(new Object[]{jodiNumber}, 1));
      Intrinsics.checkNotNullExpressionValue(jodi, "format(format, *args)");

      // Duplicates are refused, so each jodi appears at most once and the bid count equals the
      // list size.
      if (jodis.contains(jodi)) {
         this.showToast("Jodi " + jodi + " already added");
         EditText editText = this.jodiInput;
         if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etJodi");
            throw null;
         }
         editText.getText().clear();
      } else {
         jodis.add(jodi);
         JodiAdapter adapter = this.jodiAdapter;
         if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("jodiAdapter");
            throw null;
         }
         // The new jodi is always appended, so its index is the last one; notifying only that
         // insertion keeps the existing chips in place.
         int index = jodis.size() - 1;
         adapter.notifyItemInserted(index);
         EditText editText = this.jodiInput;
         if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etJodi");
            throw null;
         }
         editText.getText().clear();
         this.refreshSummary();
         this.showToast("Jodi " + jodi + " added");
      }
   }

   public final void refreshSummary() {
      // Every figure below is derived from the list size and the points field, so the method can
      // be called any number of times with the same result.
      int count = this.jodis.size();

      // Toggle empty view
      if (count == 0) {
         View emptyView = this.emptyJodisView;
         if (emptyView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvEmptyJodis");
            throw null;
         }
         emptyView.setVisibility(View.VISIBLE);

         RecyclerView recycler = this.jodiRecyclerView;
         if (recycler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvJodis");
            throw null;
         }
         recycler.setVisibility(View.GONE);
      } else {
         View emptyView = this.emptyJodisView;
         if (emptyView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvEmptyJodis");
            throw null;
         }
         emptyView.setVisibility(View.GONE);

         RecyclerView recycler = this.jodiRecyclerView;
         if (recycler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvJodis");
            throw null;
         }
         recycler.setVisibility(View.VISIBLE);
      }

      // Jodi count
      TextView jodiCount = this.jodiCountView;
      if (jodiCount == null) {
         Intrinsics.throwUninitializedPropertyAccessException("tvJodiCount");
         throw null;
      }
      jodiCount.setText(count + " Jodis");

      // Total bids = number of jodis
      TextView totalBids = this.totalBidsView;
      if (totalBids == null) {
         Intrinsics.throwUninitializedPropertyAccessException("tvTotalBids");
         throw null;
      }
      totalBids.setText(String.valueOf(count));

      // Get points
      EditText pointsInputField = this.pointsInput;
      if (pointsInputField == null) {
         Intrinsics.throwUninitializedPropertyAccessException("etPoints");
         throw null;
      }
      // Empty or non-numeric points count as 0, so the totals read 0 until a valid number is
      // typed.
      Integer pts = StringsKt.toIntOrNull(pointsInputField.getText().toString());
      int points = (pts != null) ? pts : 0;

      // Total = jodis * points
      int total = count * points;

      // Points preview
      TextView preview = this.totalPreviewView;
      if (preview == null) {
         Intrinsics.throwUninitializedPropertyAccessException("tvTotalPreview");
         throw null;
      }
      // With 3 jodis and 10 points this reads "3 Jodis x ₹10 = ₹30".
      preview.setText(count + " Jodis x ₹" + points + " = ₹" + total);

      // Total points
      EditText pointsField = this.pointsInput;
      if (pointsField == null) {
         Intrinsics.throwUninitializedPropertyAccessException("etPoints");
         throw null;
      }
      // Parses the same field again, so pointsForTotal always equals points and finalTotal equals
      // the preview total.
      Integer parsedPointsForTotal = StringsKt.toIntOrNull(pointsField.getText().toString());
      int pointsForTotal = (parsedPointsForTotal != null) ? parsedPointsForTotal : 0;

      int finalTotal = count * pointsForTotal;

      TextView totalPoints = this.totalPointsView;
      if (totalPoints == null) {
         Intrinsics.throwUninitializedPropertyAccessException("tvTotalPoints");
         throw null;
      }
      totalPoints.setText(String.valueOf(finalTotal));

      // Highlight red if exceeding balance
      TextView highlightView = this.totalPointsView;
      if (highlightView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("tvTotalPoints");
         throw null;
      }

      // Only a total strictly above the balance turns red: with a balance of 50, a total of 60 is
      // red and a total of 50 stays black.
      if (finalTotal > this.balance) {
         highlightView.setTextColor(0xFFF44336); // RED
      } else {
         highlightView.setTextColor(0xFF000000); // BLACK
      }
   }

   public final void showToast(String message) {
      // Uses the short duration, and each call shows a new toast.
      Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
   }

   @Override
   public void onBackPressed() {
      // Closes the screen directly with finish, without calling the default back handling.
      finish();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // The timer is cancelled so its ticks stop once the activity is destroyed; the check covers
      // the case where no countdown was ever started.
      if (countDownTimer != null) {
         countDownTimer.cancel();
      }
   }

   // region: Jodi Adapter
   public final class JodiAdapter extends RecyclerView.Adapter {
      /**
       * The same list instance as the activity's jodis, not a copy, so getItemCount and binding
       * always reflect the current entries.
       */
      public final List<String> jodis;
      /**
       * Stored for the removal path; the listener built in onBindViewHolder receives this adapter
       * and can reach it from there.
       */
      public final Function1<String, Unit> onRemoveClick;

      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         // Inflates one chip without attaching it to the parent, since RecyclerView attaches the
         // returned view itself.
         View view = ViewInflater.inflate(parent, "parent", R.layout.item_jodi_chip, parent, false);
         Intrinsics.checkNotNullExpressionValue(view, "view");
         return new JodiViewHolder(view);
      }

      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         // Every holder comes from onCreateViewHolder, so this cast always holds for this adapter.
         JodiViewHolder viewHolder = (JodiViewHolder) holder;
         String jodi = this.jodis.get(position);
         Intrinsics.checkNotNullParameter(jodi, "jodi");
         viewHolder.jodiText.setText(jodi);

         // The listener captures the jodi string rather than the position, so it still names the
         // right chip after earlier chips are removed and positions shift.
         View.OnClickListener removeListener = new DialogActionClickListener(this, 1, jodi);
         viewHolder.removeButton.setOnClickListener(removeListener);
      }

      @Override
      public int getItemCount() {
         // Counts the shared list directly, so it changes as soon as the activity edits jodis,
         // ahead of any notify call.
         return this.jodis.size();
      }

      public final class JodiViewHolder extends RecyclerView.ViewHolder {
         public static final int COLORS = 0;
         /**
          * Both child views are found once per holder and then reused on every bind, rather than
          * looked up again each time.
          */
         public final TextView jodiText;
         public final ImageView removeButton;

         public JodiViewHolder(View itemView) {
            super(itemView);

            View child = itemView.findViewById(R.id.tvJodiNumber);
            Intrinsics.checkNotNullExpressionValue(child, "itemView.findViewById(R.id.tvJodiNumber)");
            this.jodiText = (TextView)child;

            child = itemView.findViewById(R.id.btnRemove);
            Intrinsics.checkNotNullExpressionValue(child, "itemView.findViewById(R.id.btnRemove)");
            this.removeButton = (ImageView)child;
         }
      }

      /**
       * Takes the activity's list and a JodiRemovalCallback, stored as a Function1 that receives a
       * jodi string.
       */
      public JodiAdapter(
              ArrayList<String> jodis,
              JodiRemovalCallback onRemoveClick) {
         super();
         this.jodis = jodis;
         this.onRemoveClick = onRemoveClick;
      }
   }
   // endregion

}
