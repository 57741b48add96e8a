package api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The backend's endpoints. Each path is the method's name; the encrypted JSON goes as the form
 * field "data" and the bearer token as the Authorization header. Replies are encrypted strings,
 * except where noted.
 */
public interface ApiService {
    // account and support

    @FormUrlEncoded
    @POST("fetchProfile")
    Call<String> fetchProfile(@Field("data") String data, @Header("Authorization") String bearer);

    @FormUrlEncoded
    @POST("submitFeedback")
    Call<String> submitFeedback(@Field("data") String data, @Header("Authorization") String bearer);

    @FormUrlEncoded
    @POST("fetchWallet")
    Call<String> fetchWallet(@Field("data") String data, @Header("Authorization") String bearer);

    /** Plain request and plain JSON reply. */
    @FormUrlEncoded
    @POST("getContactDetails")
    Call<String> getContactDetails(@Field("app") String app);

    // dashboard (HomeFragment)

    @FormUrlEncoded
    @POST("getAppData")
    Call<String> getAppData(@Field("data") String data);

    @FormUrlEncoded
    @POST("updateEmail")
    Call<String> updateEmail(@Field("data") String data, @Header("Authorization") String bearer);

    @FormUrlEncoded
    @POST("validateSession")
    Call<String> validateSession(@Field("data") String data, @Header("Authorization") String bearer);

    /** Plain JSON reply. */
    @POST("getBanners")
    Call<String> getBanners();

    @FormUrlEncoded
    @POST("getAppSettings")
    Call<String> getAppSettings(@Field("data") String data);

    @FormUrlEncoded
    @POST("getAppConfig")
    Call<String> getAppConfig(@Field("data") String data);

    /** Plain JSON reply. */
    @POST("getGameList")
    Call<String> getGameList();

    @POST("getMatkaGames")
    Call<String> getMatkaGames();

    @FormUrlEncoded
    @POST("getPopupBanner")
    Call<String> getPopupBanner(@Field("data") String data);

    @FormUrlEncoded
    @POST("getReferralMessage")
    Call<String> getReferralMessage(@Field("data") String data);

    @FormUrlEncoded
    @POST("getUnreadMessages")
    Call<String> getUnreadMessages(@Field("data") String data, @Header("Authorization") String bearer);

    @FormUrlEncoded
    @POST("getAccountType")
    Call<String> getAccountType(@Field("data") String data, @Header("Authorization") String bearer);

    @FormUrlEncoded
    @POST("getAppMessage")
    Call<String> getAppMessage(@Field("data") String data);

    @FormUrlEncoded
    @POST("getMarketList")
    Call<String> getMarketList(@Field("data") String data);

    @FormUrlEncoded
    @POST("getContactInfo")
    Call<String> getContactInfo(@Field("data") String data);

    @FormUrlEncoded
    @POST("getKingStarBazar")
    Call<String> getKingStarBazar(@Field("data") String data);

    @FormUrlEncoded
    @POST("getWalletBalance")
    Call<String> getWalletBalance(@Field("data") String data, @Header("Authorization") String bearer);

    @FormUrlEncoded
    @POST("saveLocation")
    Call<String> saveLocation(@Field("data") String data);

    @FormUrlEncoded
    @POST("getDashboardInfo")
    Call<String> getDashboardInfo(@Field("data") String data);

    // dashboard actions

    @FormUrlEncoded
    @POST("transferWallet")
    Call<String> transferWallet(@Field("data") String data, @Header("Authorization") String bearer);

    @FormUrlEncoded
    @POST("switchWallet")
    Call<String> switchWallet(@Field("data") String data, @Header("Authorization") String bearer);

    // registration (Sign_Up)

    // deposit screen (ActivityDepositWithdrawal and its fragments)

    // history screens

    // manual and UPI deposits

    // gateway deposits (paymero)

    // push services
}
