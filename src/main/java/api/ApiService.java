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

    // manual and UPI deposits (OurUpiActivity: encrypted JSON in "data", encrypted replies)

    @FormUrlEncoded
    @POST("getUserDetails")
    Call<String> getUserDetails(@Field("data") String data, @Header("Authorization") String bearer);

    @FormUrlEncoded
    @POST("saveUserDetails")
    Call<String> saveUserDetails(@Field("data") String data, @Header("Authorization") String bearer);

    @FormUrlEncoded
    @POST("createPayment")
    Call<String> createPayment(@Field("pToken") String pToken, @Field("data") String data, @Header("Authorization") String bearer);

    /** Code 200 with the payment token that createPayment was sent, as "data". */
    @FormUrlEncoded
    @POST("getPaymentToken")
    Call<String> getPaymentToken(@Field("data") String data, @Header("Authorization") String bearer);

    @FormUrlEncoded
    @POST("updatePaymentStatus")
    Call<String> updatePaymentStatus(@Field("token") String token, @Field("data") String data, @Header("Authorization") String bearer);

    // manual deposits (ManualDeposit*: each field encrypted on its own; plain JSON replies, except getUserDetails)

    @FormUrlEncoded
    @POST("getUserDetails")
    Call<String> getUserDetails(@Field("emp_id") String empId);

    @FormUrlEncoded
    @POST("walletBalance")
    Call<String> getWalletBalance(@Field("emp_id") String empId);

    @POST("getDepositDetails")
    Call<String> getDepositDetails();

    @FormUrlEncoded
    @POST("getDepositDetails")
    Call<String> getDepositDetails(@Field("emp_id") String empId);

    @FormUrlEncoded
    @POST("addUserDetails")
    Call<String> addUserDetails(@Field("emp_id") String empId, @Field("amount") String amount, @Field("utr") String utr,
            @Field("firstname") String firstName, @Field("name") String name, @Field("mobile") String mobile,
            @Field("type") String type, @Field("address") String address, @Field("city") String city,
            @Field("state") String state, @Field("postcode") String postcode, @Field("email") String email);

    @FormUrlEncoded
    @POST("addManualDeposit")
    Call<String> addManualDeposit(@Field("utr") String utr, @Field("emp_id") String empId, @Field("amount") String amount,
            @Field("name") String name, @Field("city") String city, @Field("postcode") String postcode);

    @FormUrlEncoded
    @POST("saveDepositDetails")
    Call<String> saveDepositDetails(@Field("emp_id") String empId, @Field("firstname") String firstName,
            @Field("lastname") String lastName, @Field("postcode") String postcode, @Field("email") String email,
            @Field("address") String address, @Field("city") String city, @Field("state") String state,
            @Field("mobile") String mobile, @Field("update") String update);

    @POST("getDepositUpi")
    Call<String> getDepositUpi();

    @FormUrlEncoded
    @POST("manualDeposit")
    Call<String> manualDeposit(@Field("emp_id") String empId, @Field("amount") String amount, @Field("address") String address,
            @Field("city") String city, @Field("postcode") String postcode, @Field("firstname") String firstName,
            @Field("lastname") String lastName, @Field("email") String email, @Field("mobile") String mobile,
            @Field("state") String state);

    @FormUrlEncoded
    @POST("rushpayDeposit")
    Call<String> rushpayDeposit(@Field("emp_id") String empId, @Field("amount") String amount, @Field("firstname") String firstName,
            @Field("lastname") String lastName, @Field("city") String city, @Field("state") String state,
            @Field("postcode") String postcode, @Field("email") String email, @Field("mobile") String mobile,
            @Field("lat") String lat, @Field("lng") String lng, @Field("address") String address);

    // gateway deposits (paymero)

    // push services
}
