/*
 * Declares the app's Retrofit endpoints as POST calls whose replies arrive as raw Strings, which
 * callers decrypt or parse themselves. Most calls send one form field, "data", that holds an
 * encrypted JSON payload. Account-bound calls also send the Authorization header, while the
 * gateway deposit methods post each value as its own named field. Methods with no form field use a
 * plain @POST with an empty body, because Retrofit rejects @FormUrlEncoded without any @Field.
 * Several names are overloaded, and some overloads post to a different path or field set.
 */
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

    /**
     * Same shape as fetchProfile. The header value is sent verbatim, so any scheme prefix the
     * server expects must already be part of the bearer string.
     */
    @FormUrlEncoded
    @POST("submitFeedback")
    Call<String> submitFeedback(@Field("data") String data, @Header("Authorization") String bearer);

    /**
     * This is one of three wallet reads here, next to getWalletBalance with a token and the
     * one-argument overload that posts to walletBalance. Each caller must use the endpoint whose
     * reply format it parses.
     */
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

    /**
     * There is no separate email field, so the new address can only travel inside the encrypted
     * data payload.
     */
    @FormUrlEncoded
    @POST("updateEmail")
    Call<String> updateEmail(@Field("data") String data, @Header("Authorization") String bearer);

    /**
     * The token goes in the header next to the payload. The reply comes back as an undecoded
     * String, like the others, for the caller to interpret.
     */
    @FormUrlEncoded
    @POST("validateSession")
    Call<String> validateSession(@Field("data") String data, @Header("Authorization") String bearer);

    /** Plain JSON reply. */
    @POST("getBanners")
    Call<String> getBanners();

    /**
     * getAppSettings and getAppConfig send no Authorization header, so they can be called before
     * any token exists.
     */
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

    /**
     * getUnreadMessages and getAccountType are the only dashboard reads in this group that carry
     * the bearer token, apart from getWalletBalance.
     */
    @FormUrlEncoded
    @POST("getUnreadMessages")
    Call<String> getUnreadMessages(@Field("data") String data, @Header("Authorization") String bearer);

    @FormUrlEncoded
    @POST("getAccountType")
    Call<String> getAccountType(@Field("data") String data, @Header("Authorization") String bearer);

    @FormUrlEncoded
    @POST("getAppMessage")
    Call<String> getAppMessage(@Field("data") String data);

    /**
     * getMarketList and getKingStarBazar take only the data field, so any selection they need must
     * be inside the encrypted payload.
     */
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

    /**
     * saveLocation posts without a token, whereas updateLocation in the deposit group also sends
     * the bearer header.
     */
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

    /**
     * transferWallet and switchWallet both take the bearer header alongside the encrypted data.
     */
    @FormUrlEncoded
    @POST("switchWallet")
    Call<String> switchWallet(@Field("data") String data, @Header("Authorization") String bearer);

    // registration (Sign_Up)

    @FormUrlEncoded
    @POST("verifyReferralCode")
    Call<String> verifyReferralCode(@Field("data") String data);

    @FormUrlEncoded
    @POST("verifyEmployeeCode")
    Call<String> verifyEmployeeCode(@Field("data") String data);

    /**
     * The sign-up checks carry no token. Each one takes only the encrypted data field.
     */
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
    @POST("getSignUpBonus")
    Call<String> getSignUpBonus(@Field("data") String data);

    @FormUrlEncoded
    @POST("verifyBankAccount")
    Call<String> verifyBankAccount(@Field("data") String data);

    /**
     * getTermsConditions and getTermsAndConditions, further down, are distinct paths despite their
     * similar names. Both post an empty body.
     */
    @POST("getTermsConditions")
    Call<String> getTermsConditions();

    // deposit screen (ActivityDepositWithdrawal and its fragments)

    @POST("getAccountInfo")
    Call<String> getAccountInfo();

    /**
     * These deposit-screen reads send neither fields nor a header, so nothing in the request
     * itself identifies the user.
     */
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

    /**
     * fetchDepositLimits takes encrypted data but no token, unlike the deposit calls that follow
     * it.
     */
    @FormUrlEncoded
    @POST("fetchDepositLimits")
    Call<String> fetchDepositLimits(@Field("data") String data);

    @FormUrlEncoded
    @POST("updateLocation")
    Call<String> updateLocation(@Field("data") String data, @Header("Authorization") String bearer);

    /**
     * createOrderId through submitScannerPayment all send the encrypted data plus the bearer
     * token.
     */
    @FormUrlEncoded
    @POST("createOrderId")
    Call<String> createOrderId(@Field("data") String data, @Header("Authorization") String bearer);

    @FormUrlEncoded
    @POST("fetchUpiDetails")
    Call<String> fetchUpiDetails(@Field("data") String data, @Header("Authorization") String bearer);

    @FormUrlEncoded
    @POST("fetchDepositQr")
    Call<String> fetchDepositQr(@Field("data") String data, @Header("Authorization") String bearer);

    /**
     * generateDepositQr and fetchDepositQr take identical parameters, so only the path tells the
     * server which one was meant.
     */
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

    /**
     * getPendingOrders and getFundRequests follow the same data-plus-token pattern as
     * loadGameHistory.
     */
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

    /**
     * pToken is posted as its own form field next to data rather than inside this method's header.
     */
    @FormUrlEncoded
    @POST("createPayment")
    Call<String> createPayment(@Field("pToken") String pToken, @Field("data") String data, @Header("Authorization") String bearer);

    /** Code 200 with the payment token that createPayment was sent, as "data". */
    @FormUrlEncoded
    @POST("getPaymentToken")
    Call<String> getPaymentToken(@Field("data") String data, @Header("Authorization") String bearer);

    /**
     * Form fields go out in parameter order, token first and then data; the field names come from
     * the annotations, not from the parameter names.
     */
    @FormUrlEncoded
    @POST("updatePaymentStatus")
    Call<String> updatePaymentStatus(@Field("token") String token, @Field("data") String data, @Header("Authorization") String bearer);

    // manual deposits (ManualDeposit*: each field encrypted on its own; plain JSON replies, except getUserDetails)

    @FormUrlEncoded
    @POST("getUserDetails")
    Call<String> getUserDetails(@Field("emp_id") String empId);

    /**
     * This overloads getWalletBalance by arity but posts to walletBalance, so a one-argument call
     * reaches a different path than the two-argument one.
     */
    @FormUrlEncoded
    @POST("walletBalance")
    Call<String> getWalletBalance(@Field("emp_id") String empId);

    /**
     * This getDepositDetails posts an empty body, while the overload taking dp_id further down
     * posts that field to the same path.
     */
    @POST("getDepositDetails")
    Call<String> getDepositDetails();

    /**
     * This sends both firstname and name. Every parameter is a String, so swapped arguments still
     * compile and put values under the wrong field names.
     */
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

    @POST("getDepositUpi")
    Call<String> getDepositUpi();

    /**
     * manualDeposit takes lastname and state but no utr, while addManualDeposit takes utr and a
     * single name.
     */
    @FormUrlEncoded
    @POST("manualDeposit")
    Call<String> manualDeposit(@Field("emp_id") String empId, @Field("amount") String amount, @Field("address") String address,
            @Field("city") String city, @Field("postcode") String postcode, @Field("firstname") String firstName,
            @Field("lastname") String lastName, @Field("email") String email, @Field("mobile") String mobile,
            @Field("state") String state);

    /**
     * rushpayDeposit adds lat and lng to the manual deposit fields. Both are Strings, so the
     * caller decides their text format.
     */
    @FormUrlEncoded
    @POST("rushpayDeposit")
    Call<String> rushpayDeposit(@Field("emp_id") String empId, @Field("amount") String amount, @Field("firstname") String firstName,
            @Field("lastname") String lastName, @Field("city") String city, @Field("state") String state,
            @Field("postcode") String postcode, @Field("email") String email, @Field("mobile") String mobile,
            @Field("lat") String lat, @Field("lng") String lng, @Field("address") String address);

    // gateway deposits (paymero): each value is encrypted on its own (plain where noted)

    @FormUrlEncoded
    @POST("getGatewayStatus")
    Call<String> getGatewayStatus(@Field("lat") String lat, @Field("lng") String lng);

    /**
     * The parameter is named empId but is posted as dp_id. Every gateway method below does the
     * same.
     */
    @FormUrlEncoded
    @POST("getDepositDetails")
    Call<String> getDepositDetails(@Field("dp_id") String empId);

    /**
     * zipCode is posted as pincode, and update is a plain field whose value the caller chooses.
     */
    @FormUrlEncoded
    @POST("saveDepositDetails")
    Call<String> saveDepositDetails(@Field("dp_id") String empId, @Field("firstname") String firstName, @Field("lastname") String lastName,
            @Field("pincode") String zipCode, @Field("email") String email, @Field("address") String address,
            @Field("city") String city, @Field("state") String state, @Field("mobile") String mobile, @Field("update") String update);

    /**
     * razorpayDeposit through zaakpayDeposit post the same twelve fields in the same order and
     * differ only in path.
     */
    @FormUrlEncoded
    @POST("razorpayDeposit")
    Call<String> razorpayDeposit(@Field("dp_id") String empId, @Field("amount") String amount, @Field("address") String address,
            @Field("firstname") String firstName, @Field("lastname") String lastName, @Field("email") String email,
            @Field("mobile") String mobile, @Field("city") String city, @Field("pincode") String zipCode,
            @Field("lat") String lat, @Field("lng") String lng, @Field("state") String state);

    @FormUrlEncoded
    @POST("atompayDeposit")
    Call<String> atompayDeposit(@Field("dp_id") String empId, @Field("amount") String amount, @Field("address") String address,
            @Field("firstname") String firstName, @Field("lastname") String lastName, @Field("email") String email,
            @Field("mobile") String mobile, @Field("city") String city, @Field("pincode") String zipCode,
            @Field("lat") String lat, @Field("lng") String lng, @Field("state") String state);

    @FormUrlEncoded
    @POST("zenpayNetBankingDeposit")
    Call<String> zenpayNetBankingDeposit(@Field("dp_id") String empId, @Field("amount") String amount, @Field("address") String address,
            @Field("firstname") String firstName, @Field("lastname") String lastName, @Field("email") String email,
            @Field("mobile") String mobile, @Field("city") String city, @Field("pincode") String zipCode,
            @Field("lat") String lat, @Field("lng") String lng, @Field("state") String state);

    @FormUrlEncoded
    @POST("phonepayDeposit")
    Call<String> phonepayDeposit(@Field("dp_id") String empId, @Field("amount") String amount, @Field("address") String address,
            @Field("firstname") String firstName, @Field("lastname") String lastName, @Field("email") String email,
            @Field("mobile") String mobile, @Field("city") String city, @Field("pincode") String zipCode,
            @Field("lat") String lat, @Field("lng") String lng, @Field("state") String state);

    @FormUrlEncoded
    @POST("reconpay999Deposit")
    Call<String> reconpay999Deposit(@Field("dp_id") String empId, @Field("amount") String amount, @Field("address") String address,
            @Field("firstname") String firstName, @Field("lastname") String lastName, @Field("email") String email,
            @Field("mobile") String mobile, @Field("city") String city, @Field("pincode") String zipCode,
            @Field("lat") String lat, @Field("lng") String lng, @Field("state") String state);

    @FormUrlEncoded
    @POST("reconpayDeposit")
    Call<String> reconpayDeposit(@Field("dp_id") String empId, @Field("amount") String amount, @Field("address") String address,
            @Field("firstname") String firstName, @Field("lastname") String lastName, @Field("email") String email,
            @Field("mobile") String mobile, @Field("city") String city, @Field("pincode") String zipCode,
            @Field("lat") String lat, @Field("lng") String lng, @Field("state") String state);

    @FormUrlEncoded
    @POST("zaakpayDeposit")
    Call<String> zaakpayDeposit(@Field("dp_id") String empId, @Field("amount") String amount, @Field("address") String address,
            @Field("firstname") String firstName, @Field("lastname") String lastName, @Field("email") String email,
            @Field("mobile") String mobile, @Field("city") String city, @Field("pincode") String zipCode,
            @Field("lat") String lat, @Field("lng") String lng, @Field("state") String state);

    /**
     * zenpayUpiDeposit is the same twelve-field set with upi inserted before lat, 13 fields in
     * all.
     */
    @FormUrlEncoded
    @POST("zenpayUpiDeposit")
    Call<String> zenpayUpiDeposit(@Field("dp_id") String empId, @Field("amount") String amount, @Field("address") String address,
            @Field("firstname") String firstName, @Field("lastname") String lastName, @Field("email") String email,
            @Field("mobile") String mobile, @Field("city") String city, @Field("pincode") String zipCode,
            @Field("upi") String upi, @Field("lat") String lat, @Field("lng") String lng, @Field("state") String state);

    /**
     * payuDeposit appends upi and mode after state, giving 14 fields.
     */
    @FormUrlEncoded
    @POST("payuDeposit")
    Call<String> payuDeposit(@Field("dp_id") String empId, @Field("amount") String amount, @Field("address") String address,
            @Field("firstname") String firstName, @Field("lastname") String lastName, @Field("email") String email,
            @Field("mobile") String mobile, @Field("city") String city, @Field("pincode") String zipCode,
            @Field("lat") String lat, @Field("lng") String lng, @Field("state") String state, @Field("upi") String upi, @Field("mode") String mode);

    /**
     * cashfreeDeposit takes the same 14 fields as payuDeposit but in another order, with mode and
     * upi before state. Positional callers must follow this signature, not payu's.
     */
    @FormUrlEncoded
    @POST("cashfreeDeposit")
    Call<String> cashfreeDeposit(@Field("dp_id") String empId, @Field("amount") String amount, @Field("address") String address,
            @Field("firstname") String firstName, @Field("lastname") String lastName, @Field("email") String email,
            @Field("mobile") String mobile, @Field("city") String city, @Field("pincode") String zipCode,
            @Field("lat") String lat, @Field("lng") String lng,
            @Field("mode") String mode, @Field("upi") String upi, @Field("state") String state);

    /** Plain values. */
    @FormUrlEncoded
    @POST("sabpaisaNetBankingDeposit")
    Call<String> sabpaisaNetBankingDeposit(@Field("dp_id") String empId, @Field("amount") String amount, @Field("city") String city,
            @Field("address") String address, @Field("firstname") String firstName, @Field("lastname") String lastName,
            @Field("email") String email, @Field("mobile") String mobile, @Field("lat") String lat, @Field("lng") String lng,
            @Field("state") String state, @Field("pincode") String zipCode);

    /** Plain values. */
    @FormUrlEncoded
    @POST("sabpaisaUpiDeposit")
    Call<String> sabpaisaUpiDeposit(@Field("dp_id") String empId, @Field("amount") String amount, @Field("city") String city,
            @Field("address") String address, @Field("firstname") String firstName, @Field("lastname") String lastName,
            @Field("email") String email, @Field("mobile") String mobile, @Field("pincode") String zipCode,
            @Field("upi") String upi, @Field("lat") String lat, @Field("lng") String lng, @Field("state") String state);

    /**
     * These are the same twelve fields as razorpayDeposit, but pincode comes last.
     */
    @FormUrlEncoded
    @POST("rushpayGatewayDeposit")
    Call<String> rushpayGatewayDeposit(@Field("dp_id") String empId, @Field("amount") String amount, @Field("address") String address,
            @Field("firstname") String firstName, @Field("lastname") String lastName, @Field("email") String email,
            @Field("mobile") String mobile, @Field("city") String city, @Field("lat") String lat, @Field("lng") String lng,
            @Field("state") String state, @Field("pincode") String zipCode);

    /**
     * jtDeposit adds type and product to the twelve common fields, 14 in all.
     */
    @FormUrlEncoded
    @POST("jtDeposit")
    Call<String> jtDeposit(@Field("dp_id") String empId, @Field("amount") String amount, @Field("address") String address,
            @Field("firstname") String firstName, @Field("lastname") String lastName, @Field("email") String email,
            @Field("mobile") String mobile, @Field("city") String city, @Field("pincode") String zipCode,
            @Field("type") String type, @Field("lat") String lat, @Field("lng") String lng, @Field("product") String product,
            @Field("state") String state);

    /**
     * jtrkDeposit is jtDeposit's field set plus upi at the end, 15 fields.
     */
    @FormUrlEncoded
    @POST("jtrkDeposit")
    Call<String> jtrkDeposit(@Field("dp_id") String empId, @Field("amount") String amount, @Field("address") String address,
            @Field("firstname") String firstName, @Field("lastname") String lastName, @Field("email") String email,
            @Field("mobile") String mobile, @Field("city") String city, @Field("pincode") String zipCode,
            @Field("type") String type, @Field("lat") String lat, @Field("lng") String lng, @Field("product") String product,
            @Field("state") String state, @Field("upi") String upi);

    // push services
}
