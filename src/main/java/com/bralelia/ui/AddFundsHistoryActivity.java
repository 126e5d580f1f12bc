package com.bralelia.ui;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.LifecycleOwnerKt;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.Dispatchers;

import com.bralelia.R;

import app.tasks.FetchDepositHistoryCoroutine;

public final class AddFundsHistoryActivity extends BasePageActivity {

    public final int navId = R.id.nav_funds;
    public final int walletNavId = R.id.bottom_wallet;

    public final String title = "Add Funds History";
    public final String subtitle = "Deposits you have made";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = this;
        SharedPreferences prefs = context.getSharedPreferences("janta555_prefs", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(prefs, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");

        String mobile = prefs.getString("user_mobile", null);
        if (mobile != null) {
            BuildersKt.launch(
                    LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getIO(),
                    CoroutineStart.DEFAULT, new FetchDepositHistoryCoroutine(mobile, this, null));
        }
    }

    @Override
    public int getEmptyStateTitleRes() {
        return R.string.empty_state_deposit_title;
    }

    @Override
    public int getEmptyStateSubtitleRes() {
        return R.string.empty_state_deposit_subtitle;
    }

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
