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

    @POST("getAccountInfo")
    Call<String> getAccountInfo();

    @POST("getGatewayList")
    Call<String> getGatewayList();

    @POST("getTermsAndConditions")
    Call<String> getTermsAndConditions();

    @POST("fetchPaymentDetails")
    Call<String> fetchPaymentDetails();

    @POST("fetchStates")
    Call<String> fetchStates();

    @POST("fetchScannerConfig")
    Call<String> fetchScannerConfig();

    @POST("fetchEmployeeCode")
    Call<String> fetchEmployeeCode();

    @FormUrlEncoded
    @POST("fetchDepositLimits")
    Call<String> fetchDepositLimits(@Field("data") String data);

    @FormUrlEncoded
    @POST("updateLocation")
    Call<String> updateLocation(@Field("data") String data, @Header("Authorization") String bearer);

    @FormUrlEncoded
    @POST("createOrderId")
    Call<String> createOrderId(@Field("data") String data, @Header("Authorization") String bearer);

    @FormUrlEncoded
    @POST("fetchUpiDetails")
    Call<String> fetchUpiDetails(@Field("data") String data, @Header("Authorization") String bearer);

    @FormUrlEncoded
    @POST("fetchDepositQr")
    Call<String> fetchDepositQr(@Field("data") String data, @Header("Authorization") String bearer);

    @FormUrlEncoded
    @POST("generateDepositQr")
    Call<String> generateDepositQr(@Field("data") String data, @Header("Authorization") String bearer);

    @FormUrlEncoded
    @POST("fetchRequestDetails")
    Call<String> fetchRequestDetails(@Field("data") String data, @Header("Authorization") String bearer);

    @FormUrlEncoded
    @POST("submitScannerPayment")
    Call<String> submitScannerPayment(@Field("data") String data, @Header("Authorization") String bearer);

    // history screens

    // manual and UPI deposits

    // gateway deposits (paymero)

    // push services
}
