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

    @FormUrlEncoded
    @POST("verifyReferralCode")
    Call<String> verifyReferralCode(@Field("data") String data);

    @FormUrlEncoded
    @POST("verifyEmployeeCode")
    Call<String> verifyEmployeeCode(@Field("data") String data);

    @FormUrlEncoded
    @POST("checkMobile")
    Call<String> checkMobile(@Field("data") String data);

    @FormUrlEncoded
    @POST("checkDevice")
    Call<String> checkDevice(@Field("data") String data);

    @FormUrlEncoded
    @POST("register")
    Call<String> register(@Field("data") String data);

    @FormUrlEncoded
    @POST("getAppDetails")
    Call<String> getAppDetails(@Field("data") String data);

    @FormUrlEncoded
    @POST("getAppSettings")
    Call<String> getAppSettings(@Field("data") String data);

    @FormUrlEncoded
    @POST("getSignUpBonus")
    Call<String> getSignUpBonus(@Field("data") String data);

    @FormUrlEncoded
    @POST("verifyBankAccount")
    Call<String> verifyBankAccount(@Field("data") String data);

    @POST("getTermsConditions")
    Call<String> getTermsConditions();

    // deposit screen (ActivityDepositWithdrawal and its fragments)

    // history screens

    // manual and UPI deposits

    // gateway deposits (paymero)

    // push services
}
