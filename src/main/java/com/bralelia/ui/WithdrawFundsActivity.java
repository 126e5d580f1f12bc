package com.bralelia.ui;

import app.dispatch.DispatchRunnable;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import androidx.lifecycle.LifecycleOwnerKt;
import app.dispatch.UiRunnable;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import com.google.android.material.card.MaterialCardView;
import com.bralelia.R;

import app.tasks.BankDetailsFetch;
import app.tasks.DialogDismissClickListener;
import app.tasks.DpToPxCallback;
import app.tasks.FetchRandomNames;
import app.tasks.FetchSettings;
import app.tasks.MarketCardClickListener;
import app.tasks.MultiActionClickListener;
import app.tasks.PaymentOptionClickListener;
import app.tasks.UpiCardClickListener;
import app.tasks.WithdrawDelayedTask;
import app.tasks.WithdrawStatusCheck;

import app.update.PrefManager;
import app.update.SettingsManager;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;
import kotlin.ranges.IntRange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class WithdrawFundsActivity extends BasePageActivity {
    public static final int DEFAULT_VALUE = 0;
    public static final int initialValue = 0;
    public PrefManager prefManager;

    public SettingsManager settingsManager;
    public View rootView;
    public EditText paymentDetailsField;
    public TextView paymentLabel;
    public final String screenTitle = "Withdraw Funds";
    public final String screenSubtitle = "Enter amount and payout method";
    public final int selectedNavId = R.id.nav_funds;
    public final int defaultBottomItemId = R.id.bottom_wallet;
    public String selectedMethod = "upi";
    public String savedDetails = "";
    public boolean isWithdrawAvailable = true;
    public LinearLayout notificationsContainer;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public TextView liveCountView;
    public View liveDot;
    public int notifBatchCount = 0;
    public UiRunnable pendingNotifTask;
    public final ArrayList names = new ArrayList<>();
    public final List<IntRange> amountRanges =
            CollectionsKt.listOf(
                            new IntRange(500, 2000), new IntRange(1000, 5000), new IntRange(2000, 8000),
                            new IntRange(5000, 15000), new IntRange(1000, 3000), new IntRange(3000, 10000),
                            new IntRange(500, 1500), new IntRange(8000, 25000));
    public final List<String> notifMessages = CollectionsKt.listOf(
            "Withdrawal credited", "Sent to bank", "Amount transferred", "Withdrawal done",
            "Payout successful", "Funds sent", "Bank transfer complete", "Credited to account",
            "Withdrawal processed");
    public final List<String> notifTimes = CollectionsKt.listOf("just now", "1 min ago", "2 min ago", "3 min ago", "5 min ago", "just now", "just now", "1 min ago", "2 min ago");

    @Override
    public final String getPageTitle() {
        return screenTitle;
    }

    @Override
    public final String getSubtitle() {
        return screenSubtitle;
    }

    @Override
    public final int getSelectedNavId() {
        return selectedNavId;
    }

    @Override
    public final int getDefaultBottomItemId() {
        return defaultBottomItemId;
    }

    @Override
    public final Integer getBottomItemId() {
        return null;
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.prefManager = new PrefManager(this);
        this.settingsManager = new SettingsManager(this);

        CoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this);
        CoroutineDispatcher ioDispatcher = Dispatchers.getIO();
        BuildersKt.launch(scope, ioDispatcher, CoroutineStart.DEFAULT, new WithdrawStatusCheck(this, null));

        ViewGroup container = this.contentContainer;
        if (container != null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.activity_withdraw_funds, container, false);
            container.addView(view);
            this.rootView = view;

            EditText etWithdrawAmount = view.findViewById(R.id.etWithdrawAmount);

            View paymentDetailsView = view.findViewById(R.id.etPaymentDetails);
            this.paymentDetailsField = (EditText) paymentDetailsView;

            View paymentLabelView = view.findViewById(R.id.tvPaymentLabel);
            this.paymentLabel = (TextView) paymentLabelView;

            Button btnSubmitWithdraw = view.findViewById(R.id.btnSubmitWithdraw);

            MaterialCardView optionPhonepe = (MaterialCardView) view.findViewById(R.id.optionPhonepe);
            MaterialCardView optionPaytm = (MaterialCardView) view.findViewById(R.id.optionPaytm);
            MaterialCardView optionUpi = (MaterialCardView) view.findViewById(R.id.optionUpi);
            MaterialCardView optionBank = (MaterialCardView) view.findViewById(R.id.optionBank);

            List allOptions = CollectionsKt.listOf(optionPhonepe, optionPaytm, optionUpi, optionBank);

            // Set click listeners for payment options
            optionPhonepe.setOnClickListener(new PaymentOptionClickListener(this, optionPhonepe, allOptions, 0));

            optionPaytm.setOnClickListener(new MarketCardClickListener(this, optionPaytm, allOptions, 1));

            optionUpi.setOnClickListener(new UpiCardClickListener(this, optionUpi, allOptions));

            optionBank.setOnClickListener(new PaymentOptionClickListener(this, optionBank, allOptions, 1));

            // Select PhonePe by default
            selectPaymentOption(optionPhonepe, allOptions, "phonepe");

            btnSubmitWithdraw.setOnClickListener(new MultiActionClickListener(etWithdrawAmount, 5, this));
        }

        // Launched once rootView is set: a reply that comes back at once fills the limits in place.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FetchSettings(this, null));

        String mobile = prefManager.getMobile();
        if (mobile != null) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), ioDispatcher, CoroutineStart.DEFAULT, new BankDetailsFetch(mobile, this, null));
        }

        ViewGroup pageContainer = contentContainer;
        if (pageContainer != null) {
            View notificationsItem = pageContainer.findViewById(R.id.notificationsContainer);
            this.notificationsContainer = (LinearLayout) notificationsItem;
            View liveCountItem = pageContainer.findViewById(R.id.tvLiveCount);
            this.liveCountView = (TextView) liveCountItem;
            View liveDotView = pageContainer.findViewById(R.id.liveDot);
            this.liveDot = liveDotView;

            // Start live dot pulse animation
            Animation pulse = AnimationUtils.loadAnimation(this, com.bralelia.R.anim.pulse_live_dot);
            liveDot.startAnimation(pulse);

            updateLiveCount();

            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), ioDispatcher, CoroutineStart.DEFAULT, new FetchRandomNames(this, null));
        }
    }

    public final void selectPaymentOption(MaterialCardView selected, List<? extends MaterialCardView> allOptions, String method) {
        this.selectedMethod = method;

        for (MaterialCardView option : allOptions) {
            boolean isSelected = Intrinsics.areEqual(option, selected);
            if (isSelected) {
                option.setCardBackgroundColor(-1838339);
                option.setCardElevation(6.0F);
                float density = getResources().getDisplayMetrics().density;
                option.setStrokeWidth((int) (2 * density));
                option.setStrokeColor(-15058064);
                option.animate().scaleX(1.05F).scaleY(1.05F).setDuration(100L).withEndAction(new DispatchRunnable(16, option)).start();
            } else {
                option.setCardBackgroundColor(Color.WHITE);
                option.setCardElevation(0.0F);
                float density = getResources().getDisplayMetrics().density;
                option.setStrokeWidth((int) (1 * density));
                option.setStrokeColor(-1906448);
            }
        }

        TextView labelView;
        if (Intrinsics.areEqual(method, "bank")) {
            labelView = this.paymentLabel;
            labelView.setText("Bank Details");
            this.paymentDetailsField.setHint("Bank account details");
            this.paymentDetailsField.setText(this.savedDetails);
            this.paymentDetailsField.setEnabled(false);
            this.paymentDetailsField.setAlpha(0.7F);
        } else {
            labelView = this.paymentLabel;
            labelView.setText("Payment Details (UPI ID / Phone Number)");
            this.paymentDetailsField.setHint("Enter UPI ID or Phone Number");
            if (Intrinsics.areEqual(this.paymentDetailsField.getText().toString(), this.savedDetails)) {
                this.paymentDetailsField.setText("");
            }

            this.paymentDetailsField.setEnabled(true);
            this.paymentDetailsField.setAlpha(1.0F);
        }
    }

    public final void showResultDialog(String title, String message, String amount, boolean isSuccess) {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCancelable(false);

        DpToPxCallback dpToPx = new DpToPxCallback(this);

        FrameLayout overlay = new FrameLayout(this);
        overlay.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        overlay.setBackgroundColor(Color.parseColor("#99000000"));
        overlay.setClickable(true);


        GradientDrawable cardBg = new GradientDrawable();
        cardBg.setCornerRadius(((Number) dpToPx.convert(24)).intValue());
        cardBg.setColor(Color.WHITE);
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setBackground(cardBg);
        int cardPadding = ((Number) dpToPx.convert(28)).intValue();
        card.setPadding(cardPadding, ((Number) dpToPx.convert(32)).intValue(), cardPadding, cardPadding);
        card.setElevation(((Number) dpToPx.convert(16)).intValue());
        FrameLayout.LayoutParams cardLp = new FrameLayout.LayoutParams(((Number) dpToPx.convert(320)).intValue(), -2);
        cardLp.gravity = Gravity.CENTER;
        GradientDrawable iconBg = new GradientDrawable();
        iconBg.setShape(GradientDrawable.OVAL);
        iconBg.setColor(Color.parseColor(isSuccess ? "#E3F2FD" : "#FEE2E2"));
        FrameLayout iconContainer = new FrameLayout(this);
        iconContainer.setBackground(iconBg);
        int iconSize = ((Number) dpToPx.convert(72)).intValue();
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconLp.gravity = Gravity.CENTER_HORIZONTAL;
        iconLp.bottomMargin = ((Number) dpToPx.convert(16)).intValue();
        TextView iconText = new TextView(this);
        iconText.setText(isSuccess ? "✓" : "!");
        iconText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36.0f);
        iconText.setTextColor(isSuccess ? Color.parseColor("#1A3B70") : Color.parseColor("#B91C1C"));
        iconText.setGravity(Gravity.CENTER);
        iconText.setTypeface(Typeface.DEFAULT_BOLD);
        FrameLayout.LayoutParams iconTextLp = new FrameLayout.LayoutParams(-1, -1);
        iconText.setGravity(Gravity.CENTER);
        iconContainer.addView((View) iconText, (ViewGroup.LayoutParams) iconTextLp);
        TextView titleTv = new TextView(this);
        titleTv.setText(title);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
        titleTv.setTextColor(isSuccess ? Color.parseColor("#1A3B70") : Color.parseColor("#B91C1C"));
        titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        titleTv.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(-1, -2);
        titleLp.bottomMargin = ((Number) dpToPx.convert(8)).intValue();
        GradientDrawable amountBg = new GradientDrawable();
        amountBg.setCornerRadius(((Number) dpToPx.convert(12)).intValue());
        if (isSuccess) {
            amountBg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            amountBg.setColors(new int[]{Color.parseColor("#1A3B70"), Color.parseColor("#5B9BD5")});
        } else {
            amountBg.setColor(Color.parseColor("#FEF2F2"));
            amountBg.setStroke(((Number) dpToPx.convert(1)).intValue(), Color.parseColor("#FECACA"));
        }
        LinearLayout amountRow = new LinearLayout(this);
        amountRow.setOrientation(LinearLayout.HORIZONTAL);
        amountRow.setGravity(Gravity.CENTER);
        amountRow.setBackground(amountBg);
        int amountPaddingH = ((Number) dpToPx.convert(20)).intValue();
        int amountPaddingV = ((Number) dpToPx.convert(12)).intValue();
        amountRow.setPadding(amountPaddingH, amountPaddingV, amountPaddingH, amountPaddingV);
        LinearLayout.LayoutParams amountRowLp = new LinearLayout.LayoutParams(-2, -2);
        amountRowLp.gravity = Gravity.CENTER_HORIZONTAL;
        amountRowLp.topMargin = ((Number) dpToPx.convert(4)).intValue();
        amountRowLp.bottomMargin = ((Number) dpToPx.convert(14)).intValue();
        TextView rupeeTv = new TextView(this);
        rupeeTv.setText("₹");
        rupeeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0f);
        rupeeTv.setTextColor(isSuccess ? Color.WHITE : Color.parseColor("#B91C1C"));
        rupeeTv.setTypeface(Typeface.DEFAULT_BOLD);
        TextView amountTv = new TextView(this);
        amountTv.setText(amount);
        amountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28.0f);
        amountTv.setTextColor(isSuccess ? Color.WHITE : Color.parseColor("#B91C1C"));
        amountTv.setTypeface(Typeface.DEFAULT_BOLD);
        amountTv.setPadding(((Number) dpToPx.convert(6)).intValue(), 0, 0, 0);
        amountRow.addView((View) rupeeTv);
        amountRow.addView((View) amountTv);
        View divider = new View(this);
        divider.setBackgroundColor(Color.parseColor("#E5E7EB"));
        LinearLayout.LayoutParams divLp = new LinearLayout.LayoutParams(-1, ((Number) dpToPx.convert(1)).intValue());
        divLp.bottomMargin = ((Number) dpToPx.convert(14)).intValue();
        TextView messageTv = new TextView(this);
        messageTv.setText(message);
        messageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        messageTv.setTextColor(Color.parseColor("#4B5563"));
        messageTv.setGravity(Gravity.CENTER);
        messageTv.setLineSpacing(((Number) dpToPx.convert(3)).intValue(), 1.0f);
        LinearLayout.LayoutParams msgLp = new LinearLayout.LayoutParams(-1, -2);
        msgLp.bottomMargin = ((Number) dpToPx.convert(22)).intValue();
        GradientDrawable btnBg = new GradientDrawable();
        btnBg.setCornerRadius(((Number) dpToPx.convert(14)).intValue());
        if (isSuccess) {
            btnBg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            btnBg.setColors(new int[]{Color.parseColor("#142D52"), Color.parseColor("#1A3B70")});
        } else {
            btnBg.setColor(Color.parseColor("#1A3B70"));
        }
        TextView btnTv = new TextView(this);
        btnTv.setText(isSuccess ? "DONE" : "GOT IT");
        btnTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        btnTv.setTextColor(Color.WHITE);
        btnTv.setTypeface(Typeface.DEFAULT_BOLD);
        btnTv.setGravity(Gravity.CENTER);
        btnTv.setBackground(btnBg);
        int buttonPadding = ((Number) dpToPx.convert(14)).intValue();
        btnTv.setPadding(0, buttonPadding, 0, buttonPadding);
        btnTv.setClickable(true);
        btnTv.setFocusable(true);
        btnTv.setOnClickListener(new DialogDismissClickListener(dialog, isSuccess, this));
        LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(-1, -2);
        card.addView(iconContainer, (ViewGroup.LayoutParams) iconLp);
        card.addView((View) titleTv, (ViewGroup.LayoutParams) titleLp);
        card.addView((View) amountRow, (ViewGroup.LayoutParams) amountRowLp);
        card.addView(divider, (ViewGroup.LayoutParams) divLp);
        card.addView((View) messageTv, (ViewGroup.LayoutParams) msgLp);
        card.addView((View) btnTv, (ViewGroup.LayoutParams) btnLp);
        overlay.addView((View) card, (ViewGroup.LayoutParams) cardLp);
        dialog.setContentView(overlay);
        dialog.show();
        overlay.setAlpha(0.0f);
        ObjectAnimator overlayFade = ObjectAnimator.ofFloat(overlay, "alpha", new float[]{0.0f, 1.0f});
        overlayFade.setDuration(250L);
        overlayFade.start();
        card.setScaleX(0.7f);
        card.setScaleY(0.7f);
        card.setAlpha(0.0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(card, "scaleX", new float[]{0.7f, 1.0f});
        scaleX.setDuration(400L);
        scaleX.setInterpolator(new OvershootInterpolator(1.2f));
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(card, "scaleY", new float[]{0.7f, 1.0f});
        scaleY.setDuration(400L);
        scaleY.setInterpolator(new OvershootInterpolator(1.2f));
        ObjectAnimator cardFade = ObjectAnimator.ofFloat(card, "alpha", new float[]{0.0f, 1.0f});
        cardFade.setDuration(250L);
        AnimatorSet cardAnim = new AnimatorSet();
        cardAnim.playTogether(new android.animation.Animator[]{(android.animation.Animator) scaleX, (android.animation.Animator) scaleY, (android.animation.Animator) cardFade});
        cardAnim.start();
        iconContainer.setScaleX(0.0f);
        iconContainer.setScaleY(0.0f);
        ObjectAnimator iconScaleX = ObjectAnimator.ofFloat(iconContainer, "scaleX", new float[]{0.0f, 1.15f, 1.0f});
        iconScaleX.setDuration(500L);
        iconScaleX.setStartDelay(250L);
        iconScaleX.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator iconScaleY = ObjectAnimator.ofFloat(iconContainer, "scaleY", new float[]{0.0f, 1.15f, 1.0f});
        iconScaleY.setDuration(500L);
        iconScaleY.setStartDelay(250L);
        iconScaleY.setInterpolator(new DecelerateInterpolator());
        AnimatorSet iconAnim = new AnimatorSet();
        iconAnim.playTogether(new android.animation.Animator[]{(android.animation.Animator) iconScaleX, (android.animation.Animator) iconScaleY});
        iconAnim.start();
    }

    public final void updateLiveCount() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int base;
        if (hour < 10) {
            base = Random.Default.nextInt(1800, 3200);
        } else if (hour < 14) {
            base = Random.Default.nextInt(3800, 6500);
        } else if (hour < 18) {
            base = Random.Default.nextInt(5200, 8800);
        } else if (hour < 22) {
            base = Random.Default.nextInt(7500, 11500);
        } else {
            base = Random.Default.nextInt(2800, 5200);
        }
        int count = base + Random.Default.nextInt(-300, 300);
        TextView countView = this.liveCountView;
        String formattedCount = String.format("%,d", Arrays.copyOf(new Object[]{count}, 1));
        countView.setText(formattedCount.concat(" people withdrawing right now"));
        handler.postDelayed(new WithdrawDelayedTask(this, 0), Random.Default.nextLong(8000L, 14000L));
    }

    public final void addFakeNotifications() {
        if (!isFinishing() && !isDestroyed()) {
            int count = notifBatchCount + 1;
            notifBatchCount = count;
            int batchSize = count % 5 == 0 ? 2 : count % 3 == 0 ? 4 : 3;
            Set<String> usedNames = new LinkedHashSet<>();
            for (int i = 0; i < batchSize; i++) {
                String name;
                // Avoid repeating a name within one batch while unused names remain
                do {
                    name = (String) CollectionsKt.random(names, Random.Default);
                }

                while (usedNames.contains(name) && usedNames.size() < names.size());
                usedNames.add(name);
                IntRange range = CollectionsKt.random(amountRanges, Random.Default);
                int amount = Random.Default.nextInt(range.getFirst(), range.getLast() + 1);
                if (Random.Default.nextInt(10) < 6) {

                    int rounding;
                    if (amount > 2000) {
                        rounding = 100;
                    } else {
                        rounding = 50;
                    }
                    amount = ((amount + rounding / 2) / rounding) * rounding;
                }
                String message = CollectionsKt.random(notifMessages, Random.Default);
                String timeAgo = CollectionsKt.random(notifTimes, Random.Default);
                LayoutInflater inflater = LayoutInflater.from(this);
                ViewGroup parent = (ViewGroup) notificationsContainer;
                View view = inflater.inflate(R.layout.item_fake_withdraw_notif, parent, false);
                ((TextView) view.findViewById(R.id.tvNotifName)).setText(name);
                ((TextView) view.findViewById(R.id.tvNotifMessage)).setText(message);
                TextView amountView = view.findViewById(R.id.tvNotifAmount);
                String formattedAmount = String.format("%,d", Arrays.copyOf(new Object[]{amount}, 1));
                amountView.setText("₹".concat(formattedAmount));
                ((TextView) view.findViewById(R.id.tvNotifTime)).setText(timeAgo);
                view.setAlpha(0.0f);
                view.setTranslationY((int) (12 * getResources().getDisplayMetrics().density));
                notificationsContainer.addView(view);
                long delay = (long) (i * Random.Default.nextInt(120, 200));
                view.animate().alpha(1.0f).translationY(0.0f).setStartDelay(delay).setDuration(350L).setInterpolator(new DecelerateInterpolator()).start();
            }
            long nextDelay = Random.Default.nextLong(3500L, 7000L);
            pendingNotifTask = new UiRunnable(16, this);
            handler.postDelayed(pendingNotifTask, nextDelay);
        }
    }

    public final void dismissNotifications() {
        if (!isFinishing() && !isDestroyed() && !names.isEmpty()) {
            int childCount = notificationsContainer.getChildCount();
            if (childCount > 0) {
                for (int i = 0; i < childCount; i++) {
                    View child = notificationsContainer.getChildAt(i);
                    if (child != null) {
                        ViewPropertyAnimator animator = child.animate();
                        if (animator != null) {
                            ViewPropertyAnimator fading = animator.alpha(0.0f);
                            if (fading != null) {
                                ViewPropertyAnimator liftingFade = fading.translationY(-((int) (10 * getResources().getDisplayMetrics().density)));
                                if (liftingFade != null) {
                                    ViewPropertyAnimator timedFade = liftingFade.setDuration(250L);
                                    if (timedFade != null) {
                                        timedFade.start();
                                    }
                                }
                            }
                        }
                    }
                }
                handler.postDelayed(new WithdrawDelayedTask(this, 1), 300L);
            } else {
                addFakeNotifications();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Runnable pendingTask = pendingNotifTask;
        if (pendingTask != null) {
            handler.removeCallbacks(pendingTask);
        }
    }
}
