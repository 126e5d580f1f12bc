package com.bralelia.ui;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import androidx.lifecycle.LifecycleOwnerKt;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

import kotlinx.coroutines.Dispatchers;

import com.google.android.material.card.MaterialCardView;
import com.bralelia.R;

import app.dispatch.UiRunnable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.update.PrefManager;
import app.update.SettingsManager;

import app.tasks.ActionClickListener;
import app.tasks.AddFundsRunnable;
import app.tasks.BottomNavHandler;
import app.tasks.FetchContactInfo;
import app.tasks.FetchAddFundsRandomNames;
import app.tasks.FetchUpiIdCoroutine;
import app.tasks.QuickChipClickListener;
import app.tasks.UpiOptionClickListener;
import app.tasks.UpiResponseHandlerCoroutine;

public final class AddFundsActivity extends BasePageActivity {

    public static final int DEFAULT_VALUE = 0;
    public static final int defaultCount = 0;

    public final int navId = R.id.nav_funds;
    public final int walletNavId = R.id.bottom_wallet;

    public final String title = "Add Funds";
    public final String subtitle = "Pick an amount and UPI app";

    public final List<String> quickAmounts = CollectionsKt.listOf(
            "300", "500", "800", "1000",
            "2000", "5000", "10000", "20000"
    );

    public PrefManager prefManager;
    public SettingsManager settingsManager;
    public String upiReceiverId = "";

    public final String payeeName = "janta555";

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Fake live notifications
    public LinearLayout notificationsContainer;
    public TextView tvLiveCount;
    public View liveDot;
    public UiRunnable fakeNotifTask;
    public int notifRound = 0;

    public final ArrayList notifNames = new ArrayList();
    public String supportPhone = "";
    public String pendingAmount = "";
    public String pendingTxnId;
    public String selectedUpiApp;

    public final List<String> notifMessages = CollectionsKt.listOf(
            "Deposited via UPI",
            "Added to wallet",
            "Fund added successfully",
            "Deposit credited",
            "UPI deposit done",
            "Instant deposit",
            "Wallet topped up",
            "Funds received",
            "Payment successful");

    public final List<String> notifTimes = CollectionsKt.listOf(
            "just now", "1 min ago", "2 min ago", "3 min ago", "5 min ago",
            "just now", "just now", "1 min ago", "2 min ago");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefManager = new PrefManager(this);
        settingsManager = new SettingsManager(this);

        refreshBalance();
        BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new FetchUpiIdCoroutine(this, null));
        BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new FetchContactInfo(this, null));

        ViewGroup container = contentContainer;

        if (container != null) {
            container.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.activity_add_funds, container, false);
            container.addView(view);

            EditText etAmount = view.findViewById(R.id.etAmount);
            GridLayout gridQuick = view.findViewById(R.id.gridQuickAmounts);
            Button btnSubmit = view.findViewById(R.id.btnSubmitAddFunds);

            MaterialCardView upiPhonePe = view.findViewById(R.id.upiPhonePe);
            MaterialCardView upiPaytm = view.findViewById(R.id.upiPaytm);
            MaterialCardView upiGpay = view.findViewById(R.id.upiGpay);

            LinearLayout btnWhatsApp = view.findViewById(R.id.btnWalletWhatsapp);

            btnWhatsApp.setOnClickListener(new app.tasks.ScreenClickListener(2, this));
            View notifContainer = view.findViewById(R.id.notificationsContainer);
            Intrinsics.checkNotNullExpressionValue(notifContainer, "view.findViewById(R.id.notificationsContainer)");
            notificationsContainer = (LinearLayout) notifContainer;

            View tvLiveCountView = view.findViewById(R.id.tvLiveCount);
            Intrinsics.checkNotNullExpressionValue(tvLiveCountView, "view.findViewById(R.id.tvLiveCount)");
            tvLiveCount = (TextView) tvLiveCountView;

            View liveDotView = view.findViewById(R.id.liveDot);
            Intrinsics.checkNotNullExpressionValue(liveDotView, "view.findViewById(R.id.liveDot)");
            liveDot = liveDotView;

            android.view.animation.Animation pulseAnim = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.pulse_live_dot);
            liveDot.startAnimation(pulseAnim);

            updateLiveCount();
            BuildersKt.launch(
                    LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new FetchAddFundsRandomNames(this, null));

            List<Pair<MaterialCardView, String>> upiOptions = CollectionsKt.listOf(
                    new Pair<>(upiPhonePe, "phonepe"),
                    new Pair<>(upiPaytm, "paytm"),
                    new Pair<>(upiGpay, "gpay")
            );

            ArrayList<Button> chips = new ArrayList<>();

            int index = 0;
            for (String amount : quickAmounts) {
                int position = index++;
                Button chip = new Button(this);
                chip.setText("₹" + amount);
                chip.setTextColor(0xFF1A3B70);
                chip.setTextSize(13f);
                chip.setAllCaps(false);
                chip.setPadding(4, 0, 4, 0);
                chip.setMinHeight(0);
                chip.setMinimumHeight(0);
                chip.setBackgroundResource(R.drawable.add_funds_quick_chip_bg);
                chip.setTypeface(null, Typeface.BOLD);

                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                int row = position / 4;
                int col = position % 4;
                params.rowSpec = GridLayout.spec(row);
                params.columnSpec = GridLayout.spec(col, 1f);
                params.width = 0;
                params.height = (int) (40 * getResources().getDisplayMetrics().density);
                params.setMargins(4, 6, 4, 6);
                gridQuick.addView(chip, params);

                chips.add(chip);

                chip.setOnClickListener(new QuickChipClickListener(etAmount, amount, chips, chip));
            }

            for (Pair<MaterialCardView, String> pair : upiOptions) {
                MaterialCardView card = pair.getFirst();
                String key = pair.getSecond();
                card.setOnClickListener(new UpiOptionClickListener(this, key, upiOptions, card));
            }

            btnSubmit.setOnClickListener(new ActionClickListener(etAmount, 0, this));
        }

        getBottomNavigation().setOnItemSelectedListener(new BottomNavHandler(this));
        getBottomNavigation().setSelectedItemId(R.id.bottom_wallet);
    }

    private final void openWhatsAppSupport() {
        if (StringsKt.isBlank(supportPhone)) {
            showToast("WhatsApp support not available");
            return;
        }

        try {
            PrefManager namePrefs = prefManager;
            if (namePrefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefManager");
                throw null;
            }
            String userName = namePrefs.preferences.getString("user_name", null);
            if (userName == null) userName = "User";

            PrefManager mobilePrefs = prefManager;
            if (mobilePrefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefManager");
                throw null;
            }
            String mobile = mobilePrefs.getMobile();
            if (mobile == null) mobile = "";

            String message = StringsKt.trimIndent(
                    "\nHi, I need help with deposit.\n" +
                            "\n" +
                            "Name: " + userName + "\n" +
                            "Mobile: " + mobile + "\n" +
                            "\n" +
                            "I am having problem with deposit.\n" +
                            "            "
            );

            String digits = supportPhone.replaceAll("[^0-9]", "");
            String url = "https://wa.me/" + digits + "?text=" + Uri.encode(message);

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            showToast("Could not open WhatsApp");
        }
    }

    // Click handler of the WhatsApp support button
    public static void onWhatsAppClick(AddFundsActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.openWhatsAppSupport();
    }

    public static final void launchWhatsAppFromActivity(AddFundsActivity activity) {
        activity.openWhatsAppSupport();
    }

    public final void showFakeNotifications() {
        if (isFinishing() || isDestroyed()) return;
        notifRound++;
        int batchSize = (notifRound % 5 == 0) ? 2 : (notifRound % 3 == 0) ? 4 : 3;
        Set usedNames = new LinkedHashSet();

        for (int i = 0; i < batchSize; i++) {
            String name;
            do {
                name = (String) CollectionsKt.random(notifNames, Random.Default);
            } while (usedNames.contains(name) && usedNames.size() < notifNames.size());
            usedNames.add(name);

            IntRange range = CollectionsKt.random(amountRanges, Random.Default);
            int raw = Random.Default.nextInt(range.getFirst(), range.getLast() + 1);
            int amount;

            if (Random.Default.nextInt(10) < 6) {
                int roundTo = (raw > 2000) ? 100 : 50;
                int half = roundTo / 2;
                amount = ((raw + half) / roundTo) * roundTo;
            } else {
                amount = raw;
            }

            String msg = CollectionsKt.random(notifMessages, Random.Default);
            String time = CollectionsKt.random(notifTimes, Random.Default);

            LayoutInflater inflater = LayoutInflater.from(this);
            LinearLayout container = notificationsContainer;
            if (container == null) {
                Intrinsics.throwUninitializedPropertyAccessException("notificationsContainer");
                throw null;
            }
            View notifView = inflater.inflate(R.layout.item_fake_deposit_notif, container, false);

            ((TextView) notifView.findViewById(R.id.tvNotifName)).setText(name);
            ((TextView) notifView.findViewById(R.id.tvNotifMessage)).setText(msg);

            TextView tvAmount = notifView.findViewById(R.id.tvNotifAmount);
            String formatted = String.format("%,d", Arrays.copyOf(new Object[]{Integer.valueOf(amount)}, 1));
            Intrinsics.checkNotNullExpressionValue(formatted, "format(format, *args)");
            tvAmount.setText("+₹" + formatted);

            ((TextView) notifView.findViewById(R.id.tvNotifTime)).setText(time);

            notifView.setAlpha(0f);
            notifView.setTranslationY((int) (12 * getResources().getDisplayMetrics().density));

            ViewGroup target = notificationsContainer;
            if (target == null) {
                Intrinsics.throwUninitializedPropertyAccessException("notificationsContainer");
                throw null;
            }
            target.addView(notifView);

            long delay = Random.Default.nextInt(120, 200) * i;
            notifView.animate()
                    .alpha(1f).translationY(0f)
                    .setStartDelay(delay)
                    .setDuration(350)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        }

        long delay = Random.Default.nextLong(3500L, 7000L);
        fakeNotifTask = new UiRunnable(8, this);
        mainHandler.postDelayed(fakeNotifTask, delay);
    }

    public final void clearFakeNotifications() {
        if (isFinishing() || isDestroyed()) return;
        if (notifNames.isEmpty()) return;

        ViewGroup container = notificationsContainer;
        if (container == null) {
            Intrinsics.throwUninitializedPropertyAccessException("notificationsContainer");
            throw null;
        }
        int count = container.getChildCount();
        if (count <= 0) {
            showFakeNotifications();
            return;
        }

        // Animate all out
        for (int i = 0; i < count; i++) {
            ViewGroup target = notificationsContainer;
            if (target == null) {
                Intrinsics.throwUninitializedPropertyAccessException("notificationsContainer");
                throw null;
            }
            View child = target.getChildAt(i);
            if (child == null) continue;
            ViewPropertyAnimator animator = child.animate();
            if (animator == null) continue;
            ViewPropertyAnimator alphaAnim = animator.alpha(0f);
            if (alphaAnim == null) continue;
            ViewPropertyAnimator transAnim = alphaAnim.translationY(-(int) (10 * getResources().getDisplayMetrics().density));
            if (transAnim == null) continue;
            ViewPropertyAnimator durAnim = transAnim.setDuration(250);
            if (durAnim == null) continue;
            durAnim.start();
        }

        mainHandler.postDelayed(new AddFundsRunnable(this, 0), 300);
    }

    public final String findPackageForApp(Intent intent, String appName) {
        PackageManager pm = getPackageManager();
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, 0);
        Intrinsics.checkNotNullExpressionValue(resolveInfoList, "packageManager.queryIntentActivities(intent, 0)");

        if (resolveInfoList.isEmpty()) {
            return null;
        }

        List packageNames = new ArrayList(resolveInfoList.size());
        for (ResolveInfo ri : resolveInfoList) {
            packageNames.add(ri.activityInfo.packageName);
        }

        List lowerPackageNames = new ArrayList(packageNames.size());
        for (String pn : (List<String>) packageNames) {
            Intrinsics.checkNotNullExpressionValue(pn, "it");
            String lower = pn.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lower, "this as java.lang.String).toLowerCase(Locale.ROOT)");
            lowerPackageNames.add(lower);
        }

        String lowerAppName = appName.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerAppName, "this as java.lang.String).toLowerCase(Locale.ROOT)");

        List possiblePackages;
        switch (lowerAppName) {
            case "phonepe":
                possiblePackages = CollectionsKt.listOf("com.phonepe.app", "com.phonepe.app.business", "com.phonepe.app.consumer");
                break;
            case "gpay":
                possiblePackages = CollectionsKt.listOf("com.google.android.apps.nbu.paisa.user");
                break;
            case "googlepay":
                possiblePackages = CollectionsKt.listOf("com.google.android.apps.nbu.paisa.user");
                break;
            case "paytm":
                possiblePackages = CollectionsKt.listOf("net.one97.paytm", "com.paytm.app");
                break;
            case "google pay":
                possiblePackages = CollectionsKt.listOf("com.google.android.apps.nbu.paisa.user");
                break;
            default:
                possiblePackages = Collections.emptyList();
                break;
        }

        for (String pkg : (List<String>) possiblePackages) {
            String lowPkg = pkg.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowPkg, "this as java.lang.String).toLowerCase(Locale.ROOT)");
            if (lowerPackageNames.contains(lowPkg)) return pkg;
        }

        String keyword = "";
        String lowAppNameKey = appName.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowAppNameKey, "this as java.lang.String).toLowerCase(Locale.ROOT)");
        switch (lowAppNameKey) {
            case "phonepe":
                keyword = "phonepe";
                break;
            case "gpay":
                keyword = "gpay";
                break;
            case "googlepay":
                keyword = "gpay";
                break;
            case "paytm":
                keyword = "paytm";
                break;
            case "google pay":
                keyword = "gpay";
                break;
            default:
                keyword = "";
                break;
        }

        if (!StringsKt.isBlank(keyword)) {
            for (ResolveInfo ri : resolveInfoList) {
                String pkg = ri.activityInfo.packageName;
                CharSequence label = ri.loadLabel(getPackageManager());
                if (label != null) label = label.toString();
                else label = "";

                if (StringsKt.contains(pkg, keyword, true) ||
                        StringsKt.contains(label, keyword, true)) {
                    return ri.activityInfo.packageName;
                }
            }
        }

        return null;
    }

    public final void updateLiveCount() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int base;
        if (hour < 10) {
            base = Random.Default.nextInt(2100, 3400);
        } else if (hour < 14) {
            base = Random.Default.nextInt(4500, 7200);
        } else if (hour < 18) {
            base = Random.Default.nextInt(5800, 9400);
        } else if (hour < 22) {
            base = Random.Default.nextInt(8200, 12600);
        } else {
            base = Random.Default.nextInt(3200, 5800);
        }

        int jitter = Random.Default.nextInt(-200, 200);
        int count = base + jitter;
        String formatted = String.format("%,d", Arrays.copyOf(new Object[]{Integer.valueOf(count)}, 1));
        Intrinsics.checkNotNullExpressionValue(formatted, "format(format, *args)");
        TextView textView = tvLiveCount;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvLiveCount");
            throw null;
        }
        textView.setText(formatted + " people depositing right now");
        long delay = Random.Default.nextLong(8000L, 14000L);
        mainHandler.postDelayed(new AddFundsRunnable(this, 1), delay);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            String responseString = "";

            if (data != null && (responseString = data.getStringExtra("response")) != null) {
                // the "response" extra is used as it is
            } else if (data != null) {
                responseString = data.getDataString();
                if (responseString == null) responseString = "";
            }

            Map responseMap = Collections.emptyMap();
            if (!StringsKt.isBlank(responseString)) {
                Iterable pairs = StringsKt.split(responseString, new String[]{"&"}, false, 0);
                List parsedList = new ArrayList();

                for (Object part : pairs) {
                    String partStr = (String) part;
                    List keyValue = StringsKt.split(partStr, new String[]{"="}, false, 0);
                    if (keyValue.size() >= 2) {
                        String key = ((String) keyValue.get(0)).toLowerCase(Locale.ROOT);
                        Intrinsics.checkNotNullExpressionValue(key, "this as java.lang.String).toLowerCase(Locale.ROOT)");
                        String value = Uri.decode(CollectionsKt.joinToString(keyValue.subList(1, keyValue.size()), "=", "", "", -1, "...", null));
                        parsedList.add(new Pair(key, value));
                    }
                }

                responseMap = MapsKt.toMap(parsedList);
            }

            String status = (String) responseMap.get("status");
            if (status != null) status = status.toLowerCase(Locale.ROOT);
            else status = "";

            String txnId = (String) responseMap.get("txnid");
            if (txnId == null) {
                txnId = (String) responseMap.get("txn_id");
                if (txnId == null) txnId = "";
            }

            String responseCode = (String) responseMap.get("responsecode");
            if (responseCode == null) {
                responseCode = (String) responseMap.get("response_code");
                if (responseCode == null) responseCode = "";
            }

            boolean isSuccess = StringsKt.contains(status, "success", false);
            boolean forceOneGateway = StringsKt.equals(responseCode, "u69", true);
            boolean isFailure = StringsKt.contains(status, "cancel", false) ||
                    (StringsKt.contains(status, "failure", false) && !forceOneGateway) ||
                    StringsKt.isBlank(status);

            String resultStatus;
            if (isSuccess) {
                resultStatus = "success";
            } else if (!forceOneGateway && isFailure) {
                resultStatus = "cancelled";
            } else {
                resultStatus = "pending";
            }

            BuildersKt.launch(
                    LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT, new UpiResponseHandlerCoroutine(this, resultStatus, txnId, null));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fakeNotifTask != null) {
            mainHandler.removeCallbacks(fakeNotifTask);
        }
    }

    public final List<IntRange> amountRanges = CollectionsKt.listOf(
            new IntRange(100, 500),
            new IntRange(500, 1000),
            new IntRange(1000, 2500),
            new IntRange(2500, 5000),
            new IntRange(5000, 10000),
            new IntRange(10000, 25000),
            new IntRange(500, 3000),
            new IntRange(200, 800)
    );

    @Override
    public Integer getBottomItemId() {
        return null;
    }

    @Override
    public int getDefaultBottomItemId() {
        return walletNavId;
    }

    @Override
    public int getSelectedNavId() {
        return navId;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public String getPageTitle() {
        return title;
    }
}
