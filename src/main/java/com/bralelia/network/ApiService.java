package com.bralelia.network;

import java.util.Map;

import kotlin.coroutines.Continuation;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Each method is a Kotlin suspend function as seen from Java: the trailing Continuation receives
 * the result, and the return value may be a suspension marker rather than a Response. Paths have
 * no leading slash, so they resolve under the base URL's last directory.
 */
public interface ApiService {

    @POST("register.php")
    Object register(
            @Body Map<String, Object> body,
            Continuation<? super Response<LoginResponse>> cont
    );

    @POST("login.php")
    Object login(
            @Body LoginRequest body,
            Continuation<? super Response<LoginResponse>> cont
    );

    @POST("change_password.php")
    Object changePassword(
            @Body Map<String, String> body,
            Continuation<? super Response<BasicResponse>> cont
    );
    /**
     * profile.php serves both reading and updating, so only the body contents tell the two calls
     * apart.
     */
    @POST("profile.php")
    Object getProfile(
            @Body Map<String, Object> body,
            Continuation<? super Response<ProfileResponse>> cont
    );

    @POST("profile.php")
    Object updateProfile(
            @Body Map<String, Object> body,
            Continuation<? super Response<ProfileResponse>> cont
    );


    @POST("get_results.php")
    Object getResults(
            @Body Map<String, String> body,
            Continuation<? super Response<ResultsResponse>> cont);

    @POST("get_games.php")
    Object getGames(@Body Map<String, String> body,
                    Continuation<? super Response<GamesResponse>> continuation);

    /**
     * This is a GET with the segment sent as query parameter s, so no body is sent.
     */
    @GET("game-name.php")
    Object getGameNameBySegment(@Query("s") int segment,
                                Continuation<? super Response<GamesResponse>> cont);


    @POST("wallet_balance.php")
    Object getWalletBalance(@Body Map<String, String> body, Continuation<? super Response<WalletResponse>> cont);


    @POST("check_mobile.php")
    Object checkMobile(
            @Body Map<String, Object> body,
            Continuation<? super Response<CheckMobileResponse>> cont);


    @POST("wallet_history.php")
    Object getWalletHistory(@Body Map<String, Object> body,
                            Continuation<? super Response<WalletHistoryResponse>> cont);


    /**
     * bank_details.php is shared with getBankDetails, so only the body fields separate a save from
     * a read.
     */
    @POST("bank_details.php")
    Object saveBankDetails(@Body Map<String, Object> body,
                           Continuation<? super Response<BankDetailsResponse>> cont);


    @POST("bank_details.php")
    Object getBankDetails(@Body Map<String, Object> body,
                          Continuation<? super Response<BankDetailsResponse>> cont);
    @POST("withdraw_request.php")
    Object submitWithdraw(
            @Body Map<String, Object> body,
            Continuation<? super Response<BasicResponse>> cont
    );

    @POST("deposit_request.php")
    Object submitDeposit(
            @Body Map<String, Object> body,
            Continuation<? super Response<BasicResponse>> cont
    );

    @POST("game_rates.php")
    Object getGameRates(
            @Body Map<String, Object> body,
            Continuation<? super Response<GameRatesResponse>> cont
    );

    @POST("get_settings.php")
    Object getSettings(
            @Body Map<String, String> body,
            Continuation<? super Response<SettingsResponse>> cont
    );

    /**
     * The reply body is typed as Object, so callers must inspect the decoded structure themselves.
     */
    @POST("place_bid.php")
    Object placeBid(
            @Body Map<String, Object> body,
            Continuation<? super Response<Object>> cont
    );


    @POST("place_bid_batch.php")
    Object placeBidBatch(
            @Body Map<String, Object> body,
            Continuation<? super Response<Object>> cont
    );

    @POST("get_used_digits.php")
    Object getUsedDigits(@Body Map<String, String> body, Continuation<? super Response<UsedDigitsResponse>> cont);



    @POST("create_deposit.php")
    Object createDeposit(
            @Body Map<String, Object> body,
            Continuation<? super Response<BasicResponse>> cont
    );


    @POST("finalize_upi_deposit.php")
    Object finalizeUpiDeposit(
            @Body Map<String, Object> body,
            Continuation<? super Response<BasicResponse>> cont
    );


    @POST("withdrawal_history.php")
    Object getWithdrawalHistory(@Body Map<String, Object> body,
                                Continuation<? super Response<WalletHistoryResponse>> cont);


    @POST("win_loss_history.php")
    Object getWinLossHistory(
            @Body Map<String, Object> body,
            Continuation<? super Response<WinLossResponse>> cont
    );


    @POST("bid_history.php")
    Object getBidHistory(@Body Map<String, Object> body, Continuation<? super Response<BidHistoryResponse>> cont);


    @POST("get_notifications.php")
    Object getNotifications(@Body Map<String, String> body,
                            Continuation<? super Response<NotificationsResponse>> cont);


    @POST("get_contact.php")
    Object getContact(@Body Map<String, String> body, Continuation<? super Response<ContactResponse>> cont);


    /**
     * Both version values travel as query parameters, so the name is URL-encoded into the query
     * string.
     */
    @GET("app_version.php")
    Object checkAppVersion(@Query("version_code") int versionCode, @Query("version_name") String versionName, Continuation<? super Response<AppVersionResponse>> cont);




}
