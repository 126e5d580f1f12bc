package com.bralelia.ui;

import app.dispatch.c0_2;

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

import b6.o;

import c6.g0_2;

import com.google.android.material.card.MaterialCardView;
import com.bralelia.R;

import app.dispatch.UiRunnable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import m5.n_2;
import m5.q_2;

import app.update.PrefManager;
import app.update.SettingsManager;

import app.tasks.ActionClickListener;
import app.tasks.AddFundsRunnable;
import app.tasks.BottomNavHandler;
import app.tasks.FetchContactInfo;
import app.tasks.FetchRandomNames2;
import app.tasks.FetchUpiIdCoroutine;
import tasks.FetchWalletCoroutine;
import app.tasks.QuickChipClickListener;
import app.tasks.UpiOptionClickListener;
import app.tasks.UpiResponseHandlerCoroutine;

public final class AddFundsActivity extends BasePageActivity {

    public final int navId = R.id.nav_funds;
    public final int walletNavId = R.id.bottom_wallet;

    public final String title = "Add Funds";
    public final String subtitle = "Pick an amount and UPI app";

    public final List<String> quickAmounts = q2.a_2.y(
            "300", "500", "800", "1000",
            "2000", "5000", "10000", "20000"
    );

    public PrefManager prefManager;
    public SettingsManager appPrefs;
    public String pendingMobile = "";

    public final String prefsName = "janta555";

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Fake live notifications
    public LinearLayout notificationsContainer;
    public TextView tvLiveCount;
    public View liveDot;
    public UiRunnable fakeNotifTask;
    public int notifRound = 0;

    public final ArrayList notifNames = new ArrayList();
    public String supportPhone = "";
    public String pendingNote = "";
    public String pendingStatus;
    public String lastCallbackText;

    public final List<String> notifMessages = q2.a_2.y(
            "Deposited via UPI",
            "Added to wallet",
            "Fund added successfully",
            "Deposit credited",
            "UPI deposit done",
            "Instant deposit",
            "Wallet topped up",
            "Funds received",
            "Payment successful");

    public final List<String> notifTimes = q2.a_2.y(
            "just now", "1 min ago", "2 min ago", "3 min ago", "5 min ago",
            "just now", "just now", "1 min ago", "2 min ago");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefManager = new PrefManager(this);
        appPrefs = new SettingsManager(this);

        c0_2.x(
                c0_2.t(this), null, new FetchWalletCoroutine(this, null), 3);
        c0_2.x(
                c0_2.t(this), g0_2.b, new FetchUpiIdCoroutine(this, null), 2);
        c0_2.x(
                c0_2.t(this), g0_2.b, new FetchContactInfo(this, null), 2);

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

            btnWhatsApp.setOnClickListener(new com.google.android.material.datepicker.q_2(2, this));
            View notifContainer = view.findViewById(R.id.notificationsContainer);
            v5.i_2.e(notifContainer, "view.findViewById(R.id.notificationsContainer)");
            notificationsContainer = (LinearLayout) notifContainer;

            View tvLiveCountView = view.findViewById(R.id.tvLiveCount);
            v5.i_2.e(tvLiveCountView, "view.findViewById(R.id.tvLiveCount)");
            tvLiveCount = (TextView) tvLiveCountView;

            View liveDotView = view.findViewById(R.id.liveDot);
            v5.i_2.e(liveDotView, "view.findViewById(R.id.liveDot)");
            liveDot = liveDotView;

            android.view.animation.Animation pulseAnim = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.pulse_live_dot);
            liveDot.startAnimation(pulseAnim);

            updateLiveCount();
            c0_2.x(
                    c0_2.t(this), g0_2.b, new FetchRandomNames2(this, null), 2);

            List<l5.d_2<MaterialCardView, String>> upiOptions = q2.a_2.y(
                    new l5.d_2<>(upiPhonePe, "phonepe"),
                    new l5.d_2<>(upiPaytm, "paytm"),
                    new l5.d_2<>(upiGpay, "gpay")
            );

            List<Button> chips = new ArrayList<>();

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

            for (l5.d_2<MaterialCardView, String> pair : upiOptions) {
                MaterialCardView card = pair.b;
                String key = pair.c;
                card.setOnClickListener(new UpiOptionClickListener(this, key, upiOptions, card));
            }

            btnSubmit.setOnClickListener(new ActionClickListener(etAmount, 0, this));
        }

        getBottomNavigation().setOnItemSelectedListener(new BottomNavHandler(this));
        getBottomNavigation().setSelectedItemId(R.id.bottom_wallet);
    }

    private final void openWhatsAppSupport() {
        if (b6.k_2.Z(supportPhone)) {
            showToast("WhatsApp support not available");
            return;
        }

        try {
            PrefManager prefs = prefManager;
            if (prefs == null) {
                v5.i_2.l("prefManager");
                throw null;
            }
            String userName = prefs.preferences.getString("user_name", null);
            if (userName == null) userName = "User";

            PrefManager prefs1 = prefManager;
            if (prefs1 == null) {
                v5.i_2.l("prefManager");
                throw null;
            }
            String mobile = prefs1.getMobile();
            if (mobile == null) mobile = "";

            String message = b6.g_2.S(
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
        v5.i_2.f(activity, "this$0");
        activity.openWhatsAppSupport();
    }

    public static final void startWhatsAppSupport(AddFundsActivity activity) {
        activity.openWhatsAppSupport();
    }

    public final void showFakeNotifications() {
        if (isFinishing() || isDestroyed()) return;
        notifRound++;
        int batchSize = (notifRound % 5 == 0) ? 2 : (notifRound % 3 == 0) ? 4 : 3;
        Set usedIndexes = new LinkedHashSet();

        for (int i = 0; i < batchSize; i++) {
            String name;
            do {
                name = (String) m5.k_2.l0(notifNames, w5.c_2.b);
            } while (usedIndexes.contains(name) && usedIndexes.size() < notifNames.size());
            usedIndexes.add(name);

            y5.c_2 range = (y5.c_2) m5.k_2.l0(amountRanges, w5.c_2.b);
            int raw = w5.c_2.b.e(range.b, range.c + 1);
            int amount;

            if (w5.c_2.b.d(10) < 6) {
                int roundTo = (raw > 2000) ? 100 : 50;
                int half = roundTo / 2;
                amount = ((raw + half) / roundTo) * roundTo;
            } else {
                amount = raw;
            }

            String msg = (String) m5.k_2.l0(notifMessages, w5.c_2.b);
            String time = (String) m5.k_2.l0(notifTimes, w5.c_2.b);

            LayoutInflater inflater = LayoutInflater.from(this);
            LinearLayout container = notificationsContainer;
            if (container == null) {
                v5.i_2.l("notificationsContainer");
                throw null;
            }
            View notifView = inflater.inflate(R.layout.item_fake_deposit_notif, container, false);

            ((TextView) notifView.findViewById(R.id.tvNotifName)).setText(name);
            ((TextView) notifView.findViewById(R.id.tvNotifMessage)).setText(msg);

            TextView tvAmount = (TextView) notifView.findViewById(R.id.tvNotifAmount);
            String formatted = String.format("%,d", Arrays.copyOf(new Object[]{Integer.valueOf(amount)}, 1));
            v5.i_2.e(formatted, "format(format, *args)");
            tvAmount.setText("+₹" + formatted);

            ((TextView) notifView.findViewById(R.id.tvNotifTime)).setText(time);

            notifView.setAlpha(0f);
            notifView.setTranslationY((int) (12 * getResources().getDisplayMetrics().density));

            ViewGroup target = notificationsContainer;
            if (target == null) {
                v5.i_2.l("notificationsContainer");
                throw null;
            }
            target.addView(notifView);

            long delay = w5.c_2.b.e(120, 200) * i;
            notifView.animate()
                    .alpha(1f).translationY(0f)
                    .setStartDelay(delay)
                    .setDuration(350)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        }

        long delay = w5.c_2.b.g(3500L, 7000L);
        fakeNotifTask = new UiRunnable(8, this);
        mainHandler.postDelayed(fakeNotifTask, delay);
    }

    public final void clearFakeNotifications() {
        if (isFinishing() || isDestroyed()) return;
        if (notifNames.isEmpty()) return;

        ViewGroup container = notificationsContainer;
        if (container == null) {
            v5.i_2.l("notificationsContainer");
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
                v5.i_2.l("notificationsContainer");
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
        v5.i_2.e(resolveInfoList, "packageManager.queryIntentActivities(intent, 0)");

        if (resolveInfoList.isEmpty()) {
            return null;
        }

        List packageNames = new ArrayList(m5.f_2.e0(resolveInfoList));
        for (ResolveInfo ri : resolveInfoList) {
            packageNames.add(ri.activityInfo.packageName);
        }

        List lowerPackageNames = new ArrayList(m5.f_2.e0(packageNames));
        for (String pn : (List<String>) packageNames) {
            v5.i_2.e(pn, "it");
            String lower = pn.toLowerCase(Locale.ROOT);
            v5.i_2.e(lower, "this as java.lang.String).toLowerCase(Locale.ROOT)");
            lowerPackageNames.add(lower);
        }

        String lowerAppName = appName.toLowerCase(Locale.ROOT);
        v5.i_2.e(lowerAppName, "this as java.lang.String).toLowerCase(Locale.ROOT)");

        List possiblePackages;
        switch (lowerAppName) {
            case "phonepe":
                possiblePackages = q2.a_2.y("com.phonepe.app", "com.phonepe.app.business", "com.phonepe.app.consumer");
                break;
            case "gpay":
                possiblePackages = q2.a_2.x("com.google.android.apps.nbu.paisa.user");
                break;
            case "googlepay":
                possiblePackages = q2.a_2.x("com.google.android.apps.nbu.paisa.user");
                break;
            case "paytm":
                possiblePackages = q2.a_2.y("net.one97.paytm", "com.paytm.app");
                break;
            case "google pay":
                possiblePackages = q2.a_2.x("com.google.android.apps.nbu.paisa.user");
                break;
            default:
                possiblePackages = m5.m_2.b;
                break;
        }

        for (String pkg : (List<String>) possiblePackages) {
            String lowPkg = pkg.toLowerCase(Locale.ROOT);
            v5.i_2.e(lowPkg, "this as java.lang.String).toLowerCase(Locale.ROOT)");
            if (lowerPackageNames.contains(lowPkg)) return pkg;
        }

        String keyword = "";
        String lowAppNameKey = appName.toLowerCase(Locale.ROOT);
        v5.i_2.e(lowAppNameKey, "this as java.lang.String).toLowerCase(Locale.ROOT)");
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

        if (!b6.k_2.Z(keyword)) {
            for (ResolveInfo ri : resolveInfoList) {
                String pkg = ri.activityInfo.packageName;
                CharSequence label = ri.loadLabel(getPackageManager());
                if (label != null) label = label.toString();
                else label = "";

                if (o.f0(pkg, keyword, true) ||
                        o.f0(label, keyword, true)) {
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
            base = w5.c_2.b.e(2100, 3400);
        } else if (hour < 14) {
            base = w5.c_2.b.e(4500, 7200);
        } else if (hour < 18) {
            base = w5.c_2.b.e(5800, 9400);
        } else if (hour < 22) {
            base = w5.c_2.b.e(8200, 12600);
        } else {
            base = w5.c_2.b.e(3200, 5800);
        }

        int jitter = w5.c_2.b.e(-200, 200);
        int count = base + jitter;
        String formatted = String.format("%,d", Arrays.copyOf(new Object[]{Integer.valueOf(count)}, 1));
        v5.i_2.e(formatted, "format(format, *args)");
        TextView textView = tvLiveCount;
        if (textView == null) {
            v5.i_2.l("tvLiveCount");
            throw null;
        }
        textView.setText(formatted + " people depositing right now");
        long delay = w5.c_2.b.g(8000L, 14000L);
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

            Map responseMap = n_2.b;
            if (!b6.k_2.Z(responseString)) {
                Iterable pairs = o.u0(responseString, new String[]{"&"});
                List parsedList = new ArrayList();

                for (Object part : pairs) {
                    String partStr = (String) part;
                    List keyValue = o.u0(partStr, new String[]{"="});
                    if (keyValue.size() >= 2) {
                        String key = ((String) keyValue.get(0)).toLowerCase(Locale.ROOT);
                        v5.i_2.e(key, "this as java.lang.String).toLowerCase(Locale.ROOT)");
                        String value = Uri.decode(m5.k_2.k0(keyValue.subList(1, keyValue.size()), "=", null, null, null, 62));
                        parsedList.add(new l5.d_2(key, value));
                    }
                }

                responseMap = q_2.g0(parsedList);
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

            boolean isSuccess = o.f0(status, "success", false);
            boolean forceOneGateway = b6.k_2.Y(responseCode, "u69");
            boolean isFailure = o.f0(status, "cancel", false) ||
                    (o.f0(status, "failure", false) && !forceOneGateway) ||
                    b6.k_2.Z(status);

            String resultStatus;
            if (isSuccess) {
                resultStatus = "success";
            } else if (!forceOneGateway && isFailure) {
                resultStatus = "cancelled";
            } else {
                resultStatus = "pending";
            }

            c0_2.x(
                    c0_2.t(this), null,
                    new UpiResponseHandlerCoroutine(this, resultStatus, txnId, null), 3);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fakeNotifTask != null) {
            mainHandler.removeCallbacks(fakeNotifTask);
        }
    }

    public final List<y5.c_2> amountRanges = q2.a_2.y(
            new y5.c_2(100, 500),
            new y5.c_2(500, 1000),
            new y5.c_2(1000, 2500),
            new y5.c_2(2500, 5000),
            new y5.c_2(5000, 10000),
            new y5.c_2(10000, 25000),
            new y5.c_2(500, 3000),
            new y5.c_2(200, 800)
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
