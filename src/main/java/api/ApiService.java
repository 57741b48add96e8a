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

    // dashboard actions

    // registration (Sign_Up)

    // deposit screen (ActivityDepositWithdrawal and its fragments)

    // history screens

    @FormUrlEncoded
    @POST("loadGameHistory")
    Call<String> loadGameHistory(@Field("data") String data, @Header("Authorization") String bearer);

    @FormUrlEncoded
    @POST("getPendingOrders")
    Call<String> getPendingOrders(@Field("data") String data, @Header("Authorization") String bearer);

    @FormUrlEncoded
    @POST("getFundRequests")
    Call<String> getFundRequests(@Field("data") String data, @Header("Authorization") String bearer);

    /** Plain JSON reply. */
    @POST("fetchWinners")
    Call<String> fetchWinners();

    // manual and UPI deposits

    // gateway deposits (paymero)

    // push services
}
