package com.pritador.project.ks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.pritador.game.three.R;

import dev.shreyaspatil.easyupipayment.EasyUpiPayment;
import dev.shreyaspatil.easyupipayment.listener.PaymentStatusListener;
import dev.shreyaspatil.easyupipayment.model.PaymentApp;
import dev.shreyaspatil.easyupipayment.model.TransactionDetails;
import dev.shreyaspatil.easyupipayment.model.TransactionStatus;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import api.ApiService;
import app.deposit.Crypto;
import app.deposit.DeviceMismatchEvent;
import app.deposit.LoaderDialog;
import deposit.PaymentTokenCallback;
import deposit.SaveDetailsCallback;
import deposit.UserDetailsCallback;
import network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util.AppUtils;

public class OurUpiActivity extends BaseActivity implements PaymentStatusListener, LocationListener {
    private static final String TAG = "OurUpiActivity";
    public static final int DEFAULT_CODE = 0;
    public ApiService apiService;
    public TextInputEditText firstNameField;
    public TextInputEditText lastNameField;
    public TextInputEditText cityField;
    public TextInputEditText stateField;
    public TextInputEditText addressField;
    public TextInputEditText postcodeField;
    public TextInputEditText emailField;
    public TextInputEditText mobileField;
    public TextInputEditText employeeCodeField;
    public double latitude;
    public double longitude;
    public String geoCity;
    public String geoState;
    public String geoCountry;
    public String geoPincode;
    public LocationManager locationManager;
    public boolean gpsEnabled = false;
    public boolean networkEnabled = false;
    public LoaderDialog loaderDialog;
    public String amount = "";
    public String userId = "";
    public String transactionId = "";
    public String pToken = "";
    public LinearLayout depositMoneyLayout;
    public Location location;
    public LocationRequest locationRequest;

    public static void onUserDetailsLoaded(final OurUpiActivity ourUpiActivity, String str) {
        Objects.requireNonNull(ourUpiActivity);
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (!jSONObject.optString("macid").equalsIgnoreCase(AppUtils.getMacId(ourUpiActivity))) {
                EventBus.getDefault().post(new DeviceMismatchEvent());
            }
            ourUpiActivity.firstNameField.setText(jSONObject.getString("firstname"));
            ourUpiActivity.lastNameField.setText(jSONObject.getString("lastname"));
            ourUpiActivity.addressField.setText(jSONObject.getString("address"));
            ourUpiActivity.stateField.setText(jSONObject.getString("state"));
            ourUpiActivity.cityField.setText(jSONObject.getString("city"));
            ourUpiActivity.postcodeField.setText(jSONObject.getString("pincode"));
            ourUpiActivity.mobileField.setText(jSONObject.getString("mobile"));
            ourUpiActivity.employeeCodeField.setText(jSONObject.getString("empcode"));
            ourUpiActivity.emailField.setText(jSONObject.getString("email"));

            // Empty fields are filled from the stored profile; filled fields are locked
            SharedPreferences preferences2 = AppUtils.getPrefs(ourUpiActivity);
            if (!AppUtils.isNotEmpty(ourUpiActivity.firstNameField.getText().toString())) {
                String string = preferences2.getString("sp_emp_name", null);
                if (string != null) {
                    ourUpiActivity.firstNameField.setText(string);
                    ourUpiActivity.firstNameField.setEnabled(false);
                }
            } else {
                ourUpiActivity.firstNameField.setEnabled(false);
            }
            if (!AppUtils.isNotEmpty(ourUpiActivity.lastNameField.getText().toString())) {
                String string2 = preferences2.getString("sp_emp_last_name", null);
                if (string2 != null) {
                    ourUpiActivity.lastNameField.setText(string2);
                    ourUpiActivity.lastNameField.setEnabled(false);
                }
            } else {
                ourUpiActivity.lastNameField.setEnabled(false);
            }
            String obj = ourUpiActivity.addressField.getText().toString();
            if (!AppUtils.isNotEmpty(obj)) {
                obj = preferences2.getString("sp_address", null);
                if (obj != null) {
                    ourUpiActivity.addressField.setText(obj);
                    ourUpiActivity.addressField.setEnabled(false);
                }
            } else {
                ourUpiActivity.addressField.setEnabled(false);
            }
            if (!AppUtils.isNotEmpty(ourUpiActivity.cityField.getText().toString())) {
                String string4 = preferences2.getString("sp_emp_city", null);
                if (string4 != null) {
                    ourUpiActivity.cityField.setText(string4);
                    ourUpiActivity.cityField.setEnabled(false);
                }
            } else {
                ourUpiActivity.cityField.setEnabled(false);
            }
            if (!AppUtils.isNotEmpty(ourUpiActivity.stateField.getText().toString())) {
                String string5 = preferences2.getString("sp_emp_state", null);
                if (string5 != null) {
                    ourUpiActivity.stateField.setText(string5);
                    ourUpiActivity.stateField.setEnabled(false);
                }
            } else {
                ourUpiActivity.stateField.setEnabled(false);
            }
            if (!AppUtils.isNotEmpty(ourUpiActivity.mobileField.getText().toString())) {
                String string6 = preferences2.getString("sp_emp_contact", null);
                if (string6 != null) {
                    ourUpiActivity.mobileField.setText(string6);
                    ourUpiActivity.mobileField.setEnabled(false);
                }
            } else {
                ourUpiActivity.mobileField.setEnabled(false);
            }
            if (!AppUtils.isNotEmpty(ourUpiActivity.postcodeField.getText().toString())) {
                String string7 = preferences2.getString("sp_postcode", null);
                if (string7 != null) {
                    ourUpiActivity.postcodeField.setText(string7);
                    ourUpiActivity.postcodeField.setEnabled(false);
                }
            } else {
                ourUpiActivity.postcodeField.setEnabled(false);
            }
            if (!AppUtils.isNotEmpty(ourUpiActivity.emailField.getText().toString())) {
                String str2 = preferences2.getString("sp_email_google", null);
                if (str2 == null) {
                    return;
                }
                ourUpiActivity.emailField.setText(str2);
            }
            ourUpiActivity.emailField.setEnabled(false);
        } catch (Exception e8) {
            e8.printStackTrace();
        }
    }

    public static void onPaymentTokenVerified(final OurUpiActivity ourUpiActivity, final String str, final String str2, final String str3, final String str4, final String str5) {
        Objects.requireNonNull(ourUpiActivity);
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.getInt("Code") == 200) {
                final String string = jSONObject.getString("data");
                if (string.equals(ourUpiActivity.pToken)) {
                    ourUpiActivity.verifyTransaction(string, str2, str3, str4, str5);

                } else {

                    MaterialAlertDialogBuilder materialAlertBuilder = new MaterialAlertDialogBuilder(ourUpiActivity, R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background);
                    materialAlertBuilder.setCancelable(false);

                    final Drawable drawable = ourUpiActivity.getResources().getDrawable(R.drawable.ic_warning_20);
                    materialAlertBuilder.setIcon(drawable);
                    materialAlertBuilder.setTitle("Deposit");
                    materialAlertBuilder.setMessage("Your transaction is failed");
                    materialAlertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ourUpiActivity.finish();
                            Intent intent = new Intent(ourUpiActivity, ActivityDashboard.class);
                            intent.addFlags(67108864);
                            ourUpiActivity.startActivity(intent);
                        }
                    });
                    materialAlertBuilder.create().show();


                }
            } else if (jSONObject.getInt("Code") == 401) {
                AppUtils.showToast(ourUpiActivity, jSONObject.getString("message"), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openRatingPage(OurUpiActivity ourUpiActivity, String str) {
        Objects.requireNonNull(ourUpiActivity);
        String str2 = "html_data";
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.getInt("Code") == 200) {
                String string = jSONObject.getString("html");
                Intent intent = new Intent(ourUpiActivity, RatingWebViewActivity.class);
                intent.putExtra(str2, string);
                ourUpiActivity.startActivity(intent);
                return;
            }
            Intent intent2 = new Intent(ourUpiActivity, ActivityDashboard.class);
            intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ourUpiActivity.startActivity(intent2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkLocationSettings() {
        this.locationRequest = LocationRequest.create();
        this.locationRequest.setPriority(100);
        this.locationRequest.setInterval(5000);
        this.locationRequest.setFastestInterval(2000);
        ArrayList arrayList = new ArrayList();
        LocationRequest locationRequest = this.locationRequest;
        if (locationRequest != null) {
            arrayList.add(locationRequest);
        }
        Task<LocationSettingsResponse> settingsTask = LocationServices.getSettingsClient(this).checkLocationSettings(new LocationSettingsRequest.Builder().addAllLocationRequests(arrayList).setAlwaysShow(true).setNeedBle(false).build());

        settingsTask.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(Task<LocationSettingsResponse> task) {
                try {
                    LocationSettingsResponse locationSettingsResponse = (LocationSettingsResponse) task.getResult(ApiException.class);
                } catch (ApiException apiException) {
                    if (apiException.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                        try {
                            ResolvableApiException resolvable = (ResolvableApiException) apiException;
                            OurUpiActivity.this.startIntentSenderForResult(resolvable.getResolution().getIntentSender(), 10001, null, 0, 0, 0, null);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    public void fetchLocationAndProceed() {
        MaterialAlertDialogBuilder materialAlertBuilder;
        Drawable drawable;
        try {
            this.locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            this.gpsEnabled = this.locationManager.isProviderEnabled("gps");
            this.networkEnabled = this.locationManager.isProviderEnabled("network");
            if (!this.gpsEnabled && !this.networkEnabled) {
                checkLocationSettings();
            } else {
                if (this.networkEnabled) {
                    try {
                        this.locationManager.requestLocationUpdates("network", 60000, 10.0f, this);
                        LocationManager locationManager2 = this.locationManager;
                        if (locationManager2 != null) {
                            Location lastKnownLocation = locationManager2.getLastKnownLocation("network");
                            this.location = lastKnownLocation;
                            if (lastKnownLocation != null) {
                                this.latitude = lastKnownLocation.getLatitude();
                                this.longitude = this.location.getLongitude();
                                String str = this.latitude + "," + this.longitude;
                                SharedPreferences.Editor preferencesEditor2 = AppUtils.getPrefs(this).edit();
                                preferencesEditor2.putString("sp_location", str);
                                preferencesEditor2.apply();
                            }
                        }
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }
                if (this.gpsEnabled && this.location == null) {
                    try {
                        this.locationManager.requestLocationUpdates("gps", 60000, 10.0f, this);
                        LocationManager locationManager3 = this.locationManager;
                        if (locationManager3 != null) {
                            Location lastKnownLocation2 = locationManager3.getLastKnownLocation("gps");
                            this.location = lastKnownLocation2;
                            if (lastKnownLocation2 != null) {
                                this.latitude = lastKnownLocation2.getLatitude();
                                this.longitude = this.location.getLongitude();
                                String str2 = this.latitude + "," + this.longitude;
                                SharedPreferences.Editor preferencesEditor2 = AppUtils.getPrefs(this).edit();
                                preferencesEditor2.putString("sp_location", str2);
                                preferencesEditor2.apply();
                            }
                        }
                    } catch (SecurityException e2) {
                        e2.printStackTrace();
                    }
                }
                if (AppUtils.isMockLocation(this.location)) {
                    materialAlertBuilder = new MaterialAlertDialogBuilder(this, R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background);
                    materialAlertBuilder.setCancelable(false);

                    drawable = getResources().getDrawable(R.drawable.ic_warning_20);
                    materialAlertBuilder.setIcon(drawable);
                    materialAlertBuilder.setTitle("App Exit");
                    String str3 = "Mock location is enabled in your device. Please turn it off to use this app.";
                    materialAlertBuilder.setMessage(str3);
                    materialAlertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    });
                    materialAlertBuilder.create().show();
                    return;
                }
                List fromLocation = null;
                try {
                    fromLocation = new Geocoder(this, Locale.US).getFromLocation(this.latitude, this.longitude, 1);
                } catch (IOException e) {
                    // the geocoder can't be reached: the payment goes on without the address, as when none is found
                    e.printStackTrace();
                }
                if (fromLocation != null && fromLocation.size() > 0) {
                    Address address = (Address) fromLocation.get(0);
                    this.geoCity = address.getLocality();
                    this.geoState = address.getAdminArea();
                    this.geoCountry = address.getCountryName();
                    this.geoPincode = address.getPostalCode();
                    // Locations outside India, or with no country, are sent with placeholder city and state
                    if (!"India".equalsIgnoreCase(this.geoCountry)) {
                        this.geoCity = "XyzAbc";
                        this.geoState = "XyzAbc";
                    }
                }
                PaymentPayload();
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    public final void PaymentPayload() {
        OurUpiActivity ourUpiActivity = this;
        try {
            ourUpiActivity.loaderDialog.dialog.show();
            // Falls back to the last stored location when no fix is available
            if (ourUpiActivity.latitude == 0.0 || ourUpiActivity.longitude == 0.0) {
                String[] split = (AppUtils.getPrefs(ourUpiActivity)).getString("sp_location", "").split(",");
                if (split.length >= 2) {
                    String trim = split[0].trim();
                    String trim2 = split[1].trim();
                    ourUpiActivity.latitude = Double.parseDouble(trim);
                    ourUpiActivity.longitude = Double.parseDouble(trim2);
                }
            }

            Log.d(TAG, "user_id: " + ourUpiActivity.userId);

            String obj = ourUpiActivity.firstNameField.getText().toString();
            String obj2 = ourUpiActivity.lastNameField.getText().toString();
            String obj3 = ourUpiActivity.emailField.getText().toString();
            String obj4 = ourUpiActivity.mobileField.getText().toString();
            String obj5 = ourUpiActivity.cityField.getText().toString();
            String obj6 = ourUpiActivity.postcodeField.getText().toString();
            String obj7 = ourUpiActivity.addressField.getText().toString();
            String obj8 = ourUpiActivity.stateField.getText().toString();
            String format = new SimpleDateFormat("HHmmssyyyyMMdd", Locale.US).format(new Date());
            ourUpiActivity.pToken = AppUtils.hash("PToken_" + format);
            final Crypto crypto = new Crypto(ourUpiActivity);
            String string = (AppUtils.getPrefs(ourUpiActivity)).getString("sp_bearer_token", null);
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("dp_id", ourUpiActivity.userId);
            jSONObject.put("amount", ourUpiActivity.amount);
            jSONObject.put("address", obj7);
            jSONObject.put("city", obj5);
            jSONObject.put("postcode", obj6);
            jSONObject.put("firstname", obj);
            jSONObject.put("lastname", obj2);
            jSONObject.put("email", obj3);
            jSONObject.put("mobile", obj4);
            jSONObject.put("state", obj8);
            jSONObject.put("lat", ourUpiActivity.latitude);
            jSONObject.put("lng", ourUpiActivity.longitude);
            jSONObject.put("geocity", ourUpiActivity.geoCity);
            jSONObject.put("geostate", ourUpiActivity.geoState);
            jSONObject.put("geocountry", ourUpiActivity.geoCountry);
            jSONObject.put("geopincode", ourUpiActivity.geoPincode);
            String trim3 = ourUpiActivity.employeeCodeField.getText().toString().trim();
            jSONObject.put("empcode", trim3.isEmpty() ? "036" : trim3);
            ourUpiActivity.apiService.createPayment(ourUpiActivity.pToken, Crypto.encode(crypto.encrypt(jSONObject.toString())).trim(),

                    AppUtils.bearerHeader(string))
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            Intent intent;
                            PaymentApp upiApp;
                            ourUpiActivity.loaderDialog.dismiss();
                            if (!(!response.isSuccessful() || response.body() == null)) {
                                try {
                                    intent = OurUpiActivity.this.getIntent();
                                    String stringExtra = intent.getStringExtra("UPI_NAME");
                                    String stringExtra2 = intent.getStringExtra("UPI_ID").trim();
                                    String stringExtra3 = intent.getStringExtra("MERCHANT_CODE");
                                    String stringExtra4 = intent.getStringExtra("NAME");
                                    intent.getStringExtra("NOTE");
                                    JSONObject jSONObject = new JSONObject(new String(crypto.decrypt(response.body())).trim());
                                    if (!jSONObject.optString("macid").equalsIgnoreCase(AppUtils.getMacId(OurUpiActivity.this))) {
                                        EventBus.getDefault().post(new DeviceMismatchEvent());
                                    }
                                    OurUpiActivity.this.transactionId = jSONObject.getString("transaction_id");
                                    upiApp = PaymentApp.ALL;
                                    if ("PhonePe".equalsIgnoreCase(stringExtra)) {
                                        upiApp = PaymentApp.PHONE_PE;
                                    } else if ("Paytm".equalsIgnoreCase(stringExtra)) {
                                        upiApp = PaymentApp.PAYTM;
                                    } else if ("GooglePay".equalsIgnoreCase(stringExtra)) {
                                        upiApp = PaymentApp.GOOGLE_PAY;
                                    } else if ("AmazonPay".equalsIgnoreCase(stringExtra)) {
                                        upiApp = PaymentApp.AMAZON_PAY;
                                    } else if ("Bhim".equalsIgnoreCase(stringExtra)) {
                                        upiApp = PaymentApp.BHIM_UPI;
                                    }
                                    EasyUpiPayment.Builder builder = new EasyUpiPayment.Builder(OurUpiActivity.this);
                                    builder.with(upiApp);
                                    builder.setPayeeVpa(stringExtra2);
                                    builder.setPayeeName(stringExtra4);
                                    String str = OurUpiActivity.this.transactionId;
                                    builder.setTransactionId(str);
                                    String str2 = OurUpiActivity.this.transactionId;
                                    builder.setTransactionRefId(str2);
                                    builder.setPayeeMerchantCode(stringExtra3);
                                    String str3 = OurUpiActivity.this.transactionId;
                                    builder.setDescription(str3);
                                    str = OurUpiActivity.this.amount + ".00";
                                    builder.setAmount(str);
                                    EasyUpiPayment payment = builder.build();
                                    OurUpiActivity activity = OurUpiActivity.this;
                                    payment.setPaymentStatusListener(activity);
                                    payment.startPayment();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable th) {
                            ourUpiActivity.loaderDialog.dismiss();
                            AppUtils.showNetworkError(ourUpiActivity);
                        }
                    });
            return;
        } catch (Exception unused) {
            ourUpiActivity.loaderDialog.dismiss();
        }
    }

    public final void verifyTransaction(String str, final String str2, String str3, String str4, String str5) {
        try {
            this.loaderDialog.dialog.show();
            final Crypto crypto = new Crypto(this);
            String string = (AppUtils.getPrefs(this)).getString("sp_bearer_token", (String) null);
            JSONObject jSONObject = new JSONObject();
            String str6 = "responseCode";
            jSONObject.put("transactionStatus", str2);
            jSONObject.put("amount", this.amount);
            jSONObject.put("orderId", str3);
            jSONObject.put("transactionId", str4);
            jSONObject.put("currency", "INR");
            jSONObject.put(str6, str5);
            jSONObject.put("dp_id", this.userId);
            String encryptedToken = Crypto.encode(crypto.encrypt(str));
            this.apiService.updatePaymentStatus(encryptedToken.trim(), Crypto.encode(crypto.encrypt(jSONObject.toString())).trim(), AppUtils.bearerHeader(string))
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            OurUpiActivity.this.loaderDialog.dismiss();
                            if (!(!response.isSuccessful() || response.body() == null)) {
                                try {
                                    JSONObject jSONObject = new JSONObject(new String(crypto.decrypt(response.body())).trim());
                                    if (!jSONObject.optString("macid").equalsIgnoreCase(AppUtils.getMacId(OurUpiActivity.this))) {
                                        EventBus.getDefault().post(new DeviceMismatchEvent());
                                    }
                                    String message = "Transaction status";
                                    if (str2.equals(TransactionStatus.SUCCESS.name())) {
                                        message = "Your transaction is successful";
                                    } else if (str2.equals(TransactionStatus.FAILURE.name())) {
                                        message = "Your transaction is failed";
                                    } else if (str2.equals(TransactionStatus.SUBMITTED.name())) {
                                        message = "Your transaction is pending";
                                    } else {
                                        String str3 = "Cancel";
                                        if (str2.equals(str3)) {
                                            message = "Your transaction is cancelled";
                                        }
                                    }

                                    MaterialAlertDialogBuilder materialAlertBuilder = new MaterialAlertDialogBuilder(OurUpiActivity.this, R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background);
                                    materialAlertBuilder.setCancelable(false);

                                    final Drawable drawable = OurUpiActivity.this.getResources().getDrawable(R.drawable.ic_warning_20);
                                    materialAlertBuilder.setIcon(drawable);
                                    materialAlertBuilder.setTitle("Deposit");
                                    materialAlertBuilder.setMessage(message);
                                    materialAlertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            Intent intent = new Intent(OurUpiActivity.this, ActivityDashboard.class);
                                            intent.addFlags(67108864);
                                            OurUpiActivity.this.startActivity(intent);
                                        }
                                    });

                                    materialAlertBuilder.create().show();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable th) {
                            OurUpiActivity.this.loaderDialog.dismiss();
                            AppUtils.showNetworkError(OurUpiActivity.this);
                        }
                    });
            return;
        } catch (Exception unused) {
            this.loaderDialog.dismiss();
        }
    }

    public final void validateAndProceed() {
        String obj = this.firstNameField.getText().toString();
        String obj2 = this.lastNameField.getText().toString();
        String obj3 = this.emailField.getText().toString();
        String obj4 = this.mobileField.getText().toString();
        String obj5 = this.cityField.getText().toString();
        String obj6 = this.postcodeField.getText().toString();
        String obj7 = this.stateField.getText().toString();
        String obj8 = this.addressField.getText().toString();
        String str = "Please input all data correctly!";
        if (!obj.equals("") && !obj2.equals("") && !obj3.equals("") && !obj4.equals("") && !obj5.equals("") && !obj6.equals("") && !obj7.equals("") && !obj8.equals("")) {
            Pattern compile = Pattern.compile("[6-9][0-9]{9}");
            if (!Patterns.EMAIL_ADDRESS.matcher(obj3).matches()) {
                str = "Please enter valid email";
            } else if (!compile.matcher(obj4).matches()) {
                str = "Please enter valid mobile no.";
            } else if (obj6.length() == 6) {
                if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                    fetchLocationAndProceed();
                    return;
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1221);
                    return;
                }
            } else {
                str = "Please enter valid postcode";
            }
        }
        Toast.makeText(this, str, 0).show();
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i == 10001 && i2 == -1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    OurUpiActivity.this.fetchLocationAndProceed();
                }
            }, 3000);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_paymero_user_details);


        this.amount = getIntent().getStringExtra("AMOUNT");
        getSupportActionBar().setTitle("Deposit");
        SpannableString spannableString = new SpannableString(getSupportActionBar().getTitle());
        spannableString.setSpan(new ForegroundColorSpan(-1), 0, spannableString.length(), 18);
        getSupportActionBar().setTitle(spannableString);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);

        this.firstNameField = (TextInputEditText) findViewById(R.id.firstname);
        this.lastNameField = (TextInputEditText) findViewById(R.id.lastname);
        this.cityField = (TextInputEditText) findViewById(R.id.city);
        this.stateField = (TextInputEditText) findViewById(R.id.state);
        this.addressField = (TextInputEditText) findViewById(R.id.address);
        this.postcodeField = (TextInputEditText) findViewById(R.id.postcode);
        this.emailField = (TextInputEditText) findViewById(R.id.email);
        this.mobileField = (TextInputEditText) findViewById(R.id.mobile);
        this.employeeCodeField = (TextInputEditText) findViewById(R.id.etEmployeeCode);
        this.depositMoneyLayout = (LinearLayout) findViewById(R.id.deposit_money);
        this.loaderDialog = new LoaderDialog(this);

        this.apiService = ApiClient.getClient(this).create(ApiService.class);
        this.userId = (AppUtils.getPrefs(this)).getString("sp_emp_id", null);

        this.depositMoneyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str = "sp_save_deposit";
                String str2 = "Please input all data correctly!";
                String obj = OurUpiActivity.this.firstNameField.getText().toString();
                String obj2 = OurUpiActivity.this.lastNameField.getText().toString();
                String obj3 = OurUpiActivity.this.emailField.getText().toString();
                String obj4 = OurUpiActivity.this.mobileField.getText().toString();
                String obj5 = OurUpiActivity.this.cityField.getText().toString();
                String obj6 = OurUpiActivity.this.postcodeField.getText().toString();
                String obj7 = OurUpiActivity.this.stateField.getText().toString();
                String obj8 = OurUpiActivity.this.addressField.getText().toString();
                if (!obj.equals("") && !obj2.equals("") && !obj3.equals("") && !obj4.equals("") && !obj5.equals("") && !obj6.equals("") && !obj8.equals("") && !obj7.equals("")) {
                    SharedPreferences prefs = AppUtils.getPrefs(OurUpiActivity.this);
                    // The first deposit saves the entered details to the server
                    if (!prefs.getBoolean(str, false)) {

                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putBoolean(str, true);
                        edit.apply();

                        OurUpiActivity dpPaymentUserDetailsActivity = OurUpiActivity.this;

                        Objects.requireNonNull(dpPaymentUserDetailsActivity);
                        try {
                            dpPaymentUserDetailsActivity.loaderDialog.dialog.show();
                            Crypto crypto = new Crypto(dpPaymentUserDetailsActivity);
                            String obj9 = dpPaymentUserDetailsActivity.firstNameField.getText().toString();
                            String obj10 = dpPaymentUserDetailsActivity.lastNameField.getText().toString();
                            String obj11 = dpPaymentUserDetailsActivity.emailField.getText().toString();
                            String obj12 = dpPaymentUserDetailsActivity.mobileField.getText().toString();
                            String obj13 = dpPaymentUserDetailsActivity.cityField.getText().toString();
                            String obj14 = dpPaymentUserDetailsActivity.postcodeField.getText().toString();
                            String obj15 = dpPaymentUserDetailsActivity.stateField.getText().toString();
                            String obj16 = dpPaymentUserDetailsActivity.addressField.getText().toString();

                            String string = (AppUtils.getPrefs(dpPaymentUserDetailsActivity)).getString("sp_bearer_token", (String) null);
                            JSONObject jSONObject = new JSONObject();
                            jSONObject.put("dp_id", dpPaymentUserDetailsActivity.userId);
                            jSONObject.put("name", obj9);
                            jSONObject.put("last_name", obj10);
                            jSONObject.put("pincode", obj14);
                            jSONObject.put("email", obj11);
                            jSONObject.put("address", obj16);
                            jSONObject.put("city", obj13);
                            jSONObject.put("state", obj15);
                            jSONObject.put("mobile", obj12);
                            jSONObject.put("update", "1");
                            dpPaymentUserDetailsActivity.apiService.saveUserDetails(Crypto.encode(crypto.encrypt(jSONObject.toString())).trim(), AppUtils.bearerHeader(string)).enqueue(new SaveDetailsCallback(dpPaymentUserDetailsActivity, crypto));
                        } catch (Exception unused) {
                            dpPaymentUserDetailsActivity.loaderDialog.dismiss();
                        }

                    } else {
                        OurUpiActivity.this.validateAndProceed();
                    }
                } else {
                    Toast.makeText(OurUpiActivity.this, str2, 0).show();
                }
            }
        });

        try {
            this.loaderDialog.dialog.show();
            String string = (AppUtils.getPrefs(this)).getString("sp_bearer_token", (String) null);
            Crypto crypto = new Crypto(this);
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("dp_id", this.userId);
            this.apiService.getUserDetails(Crypto.encode(crypto.encrypt(jSONObject.toString())).trim(), AppUtils.bearerHeader(string)).enqueue(new UserDetailsCallback(this, crypto));
        } catch (Exception unused) {
            this.loaderDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // fetchLocationAndProceed registers this screen for location updates
        if (this.locationManager != null) {
            this.locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String str) {
    }

    @Override
    public void onProviderEnabled(String str) {
    }

    @Override
    public void onStatusChanged(String str, int i, Bundle bundle) {
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        MaterialAlertDialogBuilder materialAlertBuilder;
        Drawable drawable;
        super.onRequestPermissionsResult(i, strArr, iArr);
        if (i == 1221) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                fetchLocationAndProceed();
            } else if (shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION")) {
                materialAlertBuilder = new MaterialAlertDialogBuilder(this, R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background);
                materialAlertBuilder.setCancelable(false);

                drawable = getResources().getDrawable(R.drawable.ic_warning_20);
                materialAlertBuilder.setIcon(drawable);
                materialAlertBuilder.setTitle("Location Permission");
                String str2 = "Allow location permission";
                materialAlertBuilder.setMessage(str2);
                materialAlertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finishAffinity();
                    }
                });
                materialAlertBuilder.create().show();
            } else {
                materialAlertBuilder = new MaterialAlertDialogBuilder(this, R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background);
                materialAlertBuilder.setCancelable(false);

                drawable = getResources().getDrawable(R.drawable.ic_warning_20);
                materialAlertBuilder.setIcon(drawable);
                materialAlertBuilder.setTitle("Location Permission");
                String str2 = "Allow location permission";
                materialAlertBuilder.setMessage(str2);
                materialAlertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        OurUpiActivity.this.finishAffinity();
                    }
                });
                materialAlertBuilder.create().show();
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onTransactionCompleted(TransactionDetails transactionDetails) {
        checkPaymentToken(transactionDetails.getTransactionStatus().name(), transactionDetails.getTransactionRefId(), transactionDetails.getTransactionId(), transactionDetails.getResponseCode());
    }

    @Override
    public void onTransactionCancelled() {
        checkPaymentToken("Cancel", this.transactionId, this.transactionId, "");
    }

    /** Asks the server for this transaction's payment token; onPaymentTokenVerified compares it with pToken. */
    public final void checkPaymentToken(String status, String orderId, String txnId, String responseCode) {
        try {
            this.loaderDialog.dialog.show();
            Crypto crypto = new Crypto(this);
            String string = AppUtils.getPrefs(this).getString("sp_bearer_token", null);
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("dp_id", this.userId);
            jSONObject.put("transaction_id", this.transactionId);
            this.apiService.getPaymentToken(Crypto.encode(crypto.encrypt(jSONObject.toString())).trim(), AppUtils.bearerHeader(string)).enqueue(new PaymentTokenCallback(this, crypto, status, orderId, txnId, responseCode));
        } catch (Exception e) {
            this.loaderDialog.dismiss();
        }
    }

}
