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

    // manual and UPI deposits

    // gateway deposits (paymero): each value is encrypted on its own (plain where noted)

    @FormUrlEncoded
    @POST("getGatewayStatus")
    Call<String> getGatewayStatus(@Field("lat") String lat, @Field("lng") String lng);

    @FormUrlEncoded
    @POST("getDepositDetails")
    Call<String> getDepositDetails(@Field("dp_id") String empId);

    @FormUrlEncoded
    @POST("saveDepositDetails")
    Call<String> saveDepositDetails(@Field("dp_id") String empId, @Field("firstname") String firstName, @Field("lastname") String lastName,
            @Field("pincode") String zipCode, @Field("email") String email, @Field("address") String address,
            @Field("city") String city, @Field("state") String state, @Field("mobile") String mobile, @Field("update") String update);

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

    @FormUrlEncoded
    @POST("zenpayUpiDeposit")
    Call<String> zenpayUpiDeposit(@Field("dp_id") String empId, @Field("amount") String amount, @Field("address") String address,
            @Field("firstname") String firstName, @Field("lastname") String lastName, @Field("email") String email,
            @Field("mobile") String mobile, @Field("city") String city, @Field("pincode") String zipCode,
            @Field("upi") String upi, @Field("lat") String lat, @Field("lng") String lng, @Field("state") String state);

    @FormUrlEncoded
    @POST("payuDeposit")
    Call<String> payuDeposit(@Field("dp_id") String empId, @Field("amount") String amount, @Field("address") String address,
            @Field("firstname") String firstName, @Field("lastname") String lastName, @Field("email") String email,
            @Field("mobile") String mobile, @Field("city") String city, @Field("pincode") String zipCode,
            @Field("lat") String lat, @Field("lng") String lng, @Field("state") String state, @Field("upi") String upi, @Field("mode") String mode);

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

    @FormUrlEncoded
    @POST("rushpayDeposit")
    Call<String> rushpayDeposit(@Field("dp_id") String empId, @Field("amount") String amount, @Field("address") String address,
            @Field("firstname") String firstName, @Field("lastname") String lastName, @Field("email") String email,
            @Field("mobile") String mobile, @Field("city") String city, @Field("lat") String lat, @Field("lng") String lng,
            @Field("state") String state, @Field("pincode") String zipCode);

    @FormUrlEncoded
    @POST("jtDeposit")
    Call<String> jtDeposit(@Field("dp_id") String empId, @Field("amount") String amount, @Field("address") String address,
            @Field("firstname") String firstName, @Field("lastname") String lastName, @Field("email") String email,
            @Field("mobile") String mobile, @Field("city") String city, @Field("pincode") String zipCode,
            @Field("type") String type, @Field("lat") String lat, @Field("lng") String lng, @Field("product") String product,
            @Field("state") String state);

    @FormUrlEncoded
    @POST("jtrkDeposit")
    Call<String> jtrkDeposit(@Field("dp_id") String empId, @Field("amount") String amount, @Field("address") String address,
            @Field("firstname") String firstName, @Field("lastname") String lastName, @Field("email") String email,
            @Field("mobile") String mobile, @Field("city") String city, @Field("pincode") String zipCode,
            @Field("type") String type, @Field("lat") String lat, @Field("lng") String lng, @Field("product") String product,
            @Field("state") String state, @Field("upi") String upi);

    // push services
}
