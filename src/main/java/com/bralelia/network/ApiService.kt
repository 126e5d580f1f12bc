/*
 * Declares the backend's HTTP endpoints for Retrofit, and RetrofitClient builds the
 * implementation. Each method is a suspend call that returns the raw Response, so callers check
 * isSuccessful and the body's own success flag themselves. Most calls POST a JSON body that Gson
 * builds from a map or from LoginRequest. Only game-name.php and app_version.php use GET with
 * query parameters. Network failures throw from the suspend call and do not come back as a
 * Response.
 */
package com.bralelia.network

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {
    @POST("register.php")
    suspend fun register(@Body body: Map<String, @JvmSuppressWildcards Any>): Response<LoginResponse>

    @POST("login.php")
    suspend fun login(@Body body: LoginRequest): Response<LoginResponse>

    /**
     * String is final, so Kotlin adds no wildcard here and the annotation is not needed.
     */
    @POST("change_password.php")
    suspend fun changePassword(@Body body: Map<String, String>): Response<BasicResponse>

    /**
     * This uses the same URL as updateProfile, so only the map's contents tell the two requests
     * apart.
     */
    @POST("profile.php")
    suspend fun getProfile(@Body body: Map<String, @JvmSuppressWildcards Any>): Response<ProfileResponse>

    @POST("profile.php")
    suspend fun updateProfile(@Body body: Map<String, @JvmSuppressWildcards Any>): Response<ProfileResponse>

    @POST("get_results.php")
    suspend fun getResults(@Body body: Map<String, String>): Response<ResultsResponse>

    @POST("get_games.php")
    suspend fun getGames(@Body body: Map<String, String>): Response<GamesResponse>

    /**
     * segment goes into the query as s, so 3 gives game-name.php?s=3. The reply has the same shape
     * as get_games.php.
     */
    @GET("game-name.php")
    suspend fun getGameNameBySegment(@Query("s") segment: Int): Response<GamesResponse>

    @POST("wallet_balance.php")
    suspend fun getWalletBalance(@Body body: Map<String, String>): Response<WalletResponse>

    @POST("check_mobile.php")
    suspend fun checkMobile(@Body body: Map<String, @JvmSuppressWildcards Any>): Response<CheckMobileResponse>

    /**
     * This shares WalletHistoryResponse with withdrawal_history.php.
     */
    @POST("wallet_history.php")
    suspend fun getWalletHistory(@Body body: Map<String, @JvmSuppressWildcards Any>): Response<WalletHistoryResponse>

    /**
     * This uses the same URL as getBankDetails, so only the map's contents tell the two requests
     * apart.
     */
    @POST("bank_details.php")
    suspend fun saveBankDetails(@Body body: Map<String, @JvmSuppressWildcards Any>): Response<BankDetailsResponse>

    @POST("bank_details.php")
    suspend fun getBankDetails(@Body body: Map<String, @JvmSuppressWildcards Any>): Response<BankDetailsResponse>

    @POST("withdraw_request.php")
    suspend fun submitWithdraw(@Body body: Map<String, @JvmSuppressWildcards Any>): Response<BasicResponse>

    @POST("deposit_request.php")
    suspend fun submitDeposit(@Body body: Map<String, @JvmSuppressWildcards Any>): Response<BasicResponse>

    @POST("game_rates.php")
    suspend fun getGameRates(@Body body: Map<String, @JvmSuppressWildcards Any>): Response<GameRatesResponse>

    @POST("get_settings.php")
    suspend fun getSettings(@Body body: Map<String, String>): Response<SettingsResponse>

    /**
     * With Response<Any>, Gson has no target class, so the body comes back as its generic maps and
     * lists.
     */
    @POST("place_bid.php")
    suspend fun placeBid(@Body body: Map<String, @JvmSuppressWildcards Any>): Response<Any>

    @POST("place_bid_batch.php")
    suspend fun placeBidBatch(@Body body: Map<String, @JvmSuppressWildcards Any>): Response<Any>

    @POST("get_used_digits.php")
    suspend fun getUsedDigits(@Body body: Map<String, String>): Response<UsedDigitsResponse>

    @POST("create_deposit.php")
    suspend fun createDeposit(@Body body: Map<String, @JvmSuppressWildcards Any>): Response<BasicResponse>

    @POST("finalize_upi_deposit.php")
    suspend fun finalizeUpiDeposit(@Body body: Map<String, @JvmSuppressWildcards Any>): Response<BasicResponse>

    @POST("withdraw_status.php")
    suspend fun getWithdrawStatus(@Body body: Map<String, String>): Response<WithdrawStatusResponse>

    @POST("withdrawal_history.php")
    suspend fun getWithdrawalHistory(@Body body: Map<String, @JvmSuppressWildcards Any>): Response<WalletHistoryResponse>

    @POST("win_loss_history.php")
    suspend fun getWinLossHistory(@Body body: Map<String, @JvmSuppressWildcards Any>): Response<WinLossResponse>

    @POST("bid_history.php")
    suspend fun getBidHistory(@Body body: Map<String, @JvmSuppressWildcards Any>): Response<BidHistoryResponse>

    @POST("get_notifications.php")
    suspend fun getNotifications(@Body body: Map<String, String>): Response<NotificationsResponse>

    @POST("get_contact.php")
    suspend fun getContact(@Body body: Map<String, String>): Response<ContactResponse>

    /**
     * Both version values go into the query string, for example ?version_code=12&version_name=1.2.
     */
    @GET("app_version.php")
    suspend fun checkAppVersion(@Query("version_code") versionCode: Int, @Query("version_name") versionName: String): Response<AppVersionResponse>
}
