package com.bralelia.network;

import java.util.List;
import java.util.Map;

import kotlin.Pair;

import kotlin.coroutines.Continuation;

import m5.q_2;

import retrofit2.Response;

public final class BidBatchApi {

    public static final BidBatchApi INSTANCE = new BidBatchApi();

    private BidBatchApi() {}

    /**
     * The whole bid list goes in one request under the key bids, next to mobile and game_name.
     */
    public final Object post(String mobile, String gameName, List<? extends Map<String, ? extends Object>> bids, Continuation<? super Response<Object>> continuation) {
        Map<String, Object> body = q_2.e0(new Pair("mobile", mobile), new Pair("game_name", gameName), new Pair("bids", bids));
        return RetrofitClient.INSTANCE.getApiService().placeBidBatch(body, continuation);
    }
}
