/*
 * Collects a user's contact and address details for a deposit, then runs a UPI payment and reports
 * its outcome. onCreate loads stored details from the server and wires the deposit button; the
 * first tap saves the details, and later taps go through validateAndProceed, the location
 * permission and fetchLocationAndProceed, which reads a last known location, reverse-geocodes it
 * and calls requestPayment. requestPayment creates the payment on the server, keeps a locally
 * hashed pToken and the server's transactionId, then hands off to a UPI app. The app's result goes
 * through checkPaymentToken and reaches verifyTransaction only when the server's token equals
 * pToken. Each request body is encrypted with Crypto and sent with a bearer token read from shared
 * preferences, and the decrypted payment replies are checked against this device's MAC id.
 */
package com.pritador.project.ks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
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
    /**
     * These stay 0.0 until a last known location is read, and requestPayment treats 0.0 in either
     * coordinate as having no position, falling back to the stored sp_location value.
     */
    public double latitude;
    public double longitude;
    /**
     * Filled from the first reverse-geocoded address and left null when geocoding fails or finds
     * nothing; outside India, city and state are replaced by a fixed placeholder.
     */
    public String geoCity;
    public String geoState;
    public String geoCountry;
    public String geoPincode;
    public LocationManager locationManager;
    /**
     * Provider states are read afresh on each fetchLocationAndProceed call; when both are false,
     * the user is sent to the location settings check instead of the payment.
     */
    public boolean gpsEnabled = false;
    public boolean networkEnabled = false;
    /**
     * Shown before each server request; requestPayment and verifyTransaction dismiss it in both of
     * their callbacks, and every method here dismisses it if building its request throws.
     */
    public LoaderDialog loaderDialog;
    /**
     * Set from the AMOUNT extra in onCreate; it is sent unchanged to the server, and to the UPI
     * app with ".00" appended.
     */
    public String amount = "";
    /**
     * Read from sp_emp_id in onCreate and sent as dp_id in every request body built in this class.
     */
    public String userId = "";
    /**
     * Set from transaction_id in the create-payment reply; it becomes the UPI transaction id,
     * reference id and description, and is the id sent when the payment token is requested.
     */
    public String transactionId = "";
    /**
     * Hash of "PToken_" plus the current time, made in requestPayment and sent as the first
     * argument of createPayment; a token later returned by the server must equal it before the UPI
     * result is reported.
     */
    public String pToken = "";
    public LinearLayout depositMoneyLayout;
    /**
     * Holds the last known position read in fetchLocationAndProceed; when it is non-null after the
     * network lookup, the GPS lookup is skipped.
     */
    public Location location;
    /**
     * Rebuilt on each checkLocationSettings call with high accuracy, a 5000 ms interval and a 2000
     * ms fastest interval.
     */
    public LocationRequest locationRequest;

    /**
     * Static, so the activity is passed in explicitly. It parses the reply, posts a
     * DeviceMismatchEvent when the reply's macid differs from this device's, and still goes on to
     * copy each server field into its input.
     */
    public static void onUserDetailsLoaded(final OurUpiActivity activity, String reply) {
        Objects.requireNonNull(activity);
        try {
            // getString throws on any missing key, and the catch below then skips every remaining
            // field along with the preference fallback.
            JSONObject json = new JSONObject(reply);
            // The mismatch event is only posted; execution does not stop here, so the form is
            // filled either way.
            if (!json.optString("macid").equalsIgnoreCase(AppUtils.getMacId(activity))) {
                EventBus.getDefault().post(new DeviceMismatchEvent());
            }
            activity.firstNameField.setText(json.getString("firstname"));
            activity.lastNameField.setText(json.getString("lastname"));
            activity.addressField.setText(json.getString("address"));
            activity.stateField.setText(json.getString("state"));
            activity.cityField.setText(json.getString("city"));
            activity.postcodeField.setText(json.getString("pincode"));
            activity.mobileField.setText(json.getString("mobile"));
            activity.employeeCodeField.setText(json.getString("empcode"));
            activity.emailField.setText(json.getString("email"));

            // Empty fields are filled from the stored profile; filled fields are locked
            SharedPreferences preferences = AppUtils.getPrefs(activity);
            // This branch runs when the server sent an empty first name. The sp_emp_name value
            // then fills and locks the field, and if nothing is stored the field stays editable.
            // Each field below follows the same rule with its own preference key.
            if (!AppUtils.isNotEmpty(activity.firstNameField.getText().toString())) {
                String firstName = preferences.getString("sp_emp_name", null);
                if (firstName != null) {
                    activity.firstNameField.setText(firstName);
                    activity.firstNameField.setEnabled(false);
                }
            } else {
                activity.firstNameField.setEnabled(false);
            }
            if (!AppUtils.isNotEmpty(activity.lastNameField.getText().toString())) {
                String lastName = preferences.getString("sp_emp_last_name", null);
                if (lastName != null) {
                    activity.lastNameField.setText(lastName);
                    activity.lastNameField.setEnabled(false);
                }
            } else {
                activity.lastNameField.setEnabled(false);
            }
            String address = activity.addressField.getText().toString();
            if (!AppUtils.isNotEmpty(address)) {
                address = preferences.getString("sp_address", null);
                if (address != null) {
                    activity.addressField.setText(address);
                    activity.addressField.setEnabled(false);
                }
            } else {
                activity.addressField.setEnabled(false);
            }
            if (!AppUtils.isNotEmpty(activity.cityField.getText().toString())) {
                String city = preferences.getString("sp_emp_city", null);
                if (city != null) {
                    activity.cityField.setText(city);
                    activity.cityField.setEnabled(false);
                }
            } else {
                activity.cityField.setEnabled(false);
            }
            if (!AppUtils.isNotEmpty(activity.stateField.getText().toString())) {
                String state = preferences.getString("sp_emp_state", null);
                if (state != null) {
                    activity.stateField.setText(state);
                    activity.stateField.setEnabled(false);
                }
            } else {
                activity.stateField.setEnabled(false);
            }
            if (!AppUtils.isNotEmpty(activity.mobileField.getText().toString())) {
                String mobile = preferences.getString("sp_emp_contact", null);
                if (mobile != null) {
                    activity.mobileField.setText(mobile);
                    activity.mobileField.setEnabled(false);
                }
            } else {
                activity.mobileField.setEnabled(false);
            }
            if (!AppUtils.isNotEmpty(activity.postcodeField.getText().toString())) {
                String postcode = preferences.getString("sp_postcode", null);
                if (postcode != null) {
                    activity.postcodeField.setText(postcode);
                    activity.postcodeField.setEnabled(false);
                }
            } else {
                activity.postcodeField.setEnabled(false);
            }
            // Email differs from the fields above: when no sp_email_google value is stored, the
            // method returns here and the field stays editable; otherwise it is filled, then
            // locked on the shared line below.
            if (!AppUtils.isNotEmpty(activity.emailField.getText().toString())) {
                String email = preferences.getString("sp_email_google", null);
                if (email == null) {
                    return;
                }
                activity.emailField.setText(email);
            }
            activity.emailField.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static handler for the payment-token reply. The status, ids and response code come from the
     * UPI result and are passed through unchanged to verifyTransaction.
     */
    public static void onPaymentTokenVerified(final OurUpiActivity activity, final String reply, final String status, final String orderId, final String txnId, final String responseCode) {
        Objects.requireNonNull(activity);
        try {
            JSONObject json = new JSONObject(reply);
            // Code 200 carries the token in data; 401 only shows the server's message; any other
            // code does nothing.
            if (json.getInt("Code") == 200) {
                final String token = json.getString("data");
                // The server's token must equal the pToken made in requestPayment. Only then is
                // the UPI result sent on; otherwise a failure dialog is shown and nothing is
                // reported to the server.
                if (token.equals(activity.pToken)) {
                    activity.verifyTransaction(token, status, orderId, txnId, responseCode);

                } else {

                    // The dialog is non-cancelable, so Ok is the only way out: it finishes this
                    // screen and opens the dashboard, clearing the activities above it if the
                    // dashboard is already in the stack.
                    MaterialAlertDialogBuilder materialAlertBuilder = new MaterialAlertDialogBuilder(activity, R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background);
                    materialAlertBuilder.setCancelable(false);

                    materialAlertBuilder.setIcon(activity.getResources().getDrawable(R.drawable.ic_warning_20));
                    materialAlertBuilder.setTitle("Deposit");
                    materialAlertBuilder.setMessage("Your transaction is failed");
                    materialAlertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                            Intent intent = new Intent(activity, ActivityDashboard.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(intent);
                        }
                    });
                    materialAlertBuilder.create().show();


                }
            } else if (json.getInt("Code") == 401) {
                AppUtils.showToast(activity, json.getString("message"), Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Code 200 opens RatingWebViewActivity with the reply's html as the html_data extra, and any
     * other code goes to the dashboard. A parse error or a missing html key does neither, because
     * the exception is only printed.
     */
    public static void openRatingPage(OurUpiActivity activity, String reply) {
        Objects.requireNonNull(activity);
        try {
            JSONObject json = new JSONObject(reply);
            if (json.getInt("Code") == 200) {
                String html = json.getString("html");
                Intent intent = new Intent(activity, RatingWebViewActivity.class);
                intent.putExtra("html_data", html);
                activity.startActivity(intent);
                return;
            }
            Intent dashboardIntent = new Intent(activity, ActivityDashboard.class);
            dashboardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(dashboardIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when neither provider is on. It asks Play services whether a high-accuracy request can
     * be met; if the user can change the settings, the system dialog is shown with request code
     * 10001, which onActivityResult watches. When the settings already suffice, or the failure has
     * no resolution, nothing further happens here and no payment starts.
     */
    private void checkLocationSettings() {
        this.locationRequest = LocationRequest.create();
        this.locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        this.locationRequest.setInterval(5000);
        this.locationRequest.setFastestInterval(2000);
        ArrayList<LocationRequest> locationRequests = new ArrayList<>();
        if (this.locationRequest != null) {
            locationRequests.add(this.locationRequest);
        }
        // setAlwaysShow(true) marks location as required for continuing, which affects how the
        // system dialog is presented; BLE is not required.
        Task<LocationSettingsResponse> settingsTask = LocationServices.getSettingsClient(this).checkLocationSettings(new LocationSettingsRequest.Builder().addAllLocationRequests(locationRequests).setAlwaysShow(true).setNeedBle(false).build());

        settingsTask.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(Task<LocationSettingsResponse> task) {
                try {
                    // getResult rethrows the task's failure as an ApiException; the result itself
                    // is not used.
                    LocationSettingsResponse locationSettingsResponse = task.getResult(ApiException.class);
                } catch (ApiException apiException) {
                    if (apiException.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                        try {
                            // Play services returns a ResolvableApiException for
                            // RESOLUTION_REQUIRED, so the cast holds for that status code.
                            ResolvableApiException resolvable = (ResolvableApiException) apiException;
                            // The user's answer comes back through onActivityResult with request
                            // code 10001.
                            OurUpiActivity.this.startIntentSenderForResult(resolvable.getResolution().getIntentSender(), 10001, null, 0, 0, 0, null);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Gets coordinates and the geocoded area, then calls requestPayment. With both providers off
     * it routes to checkLocationSettings, a mock location stops the flow with an exit dialog, and
     * any other exception is printed without a payment being requested. Callers in this class
     * reach it after ACCESS_FINE_LOCATION is granted.
     */
    public void fetchLocationAndProceed() {
        try {
            this.locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            this.gpsEnabled = this.locationManager.isProviderEnabled("gps");
            this.networkEnabled = this.locationManager.isProviderEnabled("network");
            // When both providers are off, only the settings prompt runs here, and the flow
            // resumes from onActivityResult once the user turns location on.
            if (!this.gpsEnabled && !this.networkEnabled) {
                checkLocationSettings();
            } else {
                if (this.networkEnabled) {
                    try {
                        // Registers this screen for updates every 60000 ms or 10 m.
                        // onLocationChanged ignores them, so only getLastKnownLocation supplies
                        // coordinates, and onDestroy removes the registration.
                        this.locationManager.requestLocationUpdates("network", 60000, 10.0f, this);
                        if (this.locationManager != null) {
                            // Returns null when the provider has no cached position; the
                            // coordinate fields then keep their earlier values.
                            this.location = this.locationManager.getLastKnownLocation("network");
                            if (this.location != null) {
                                this.latitude = this.location.getLatitude();
                                this.longitude = this.location.getLongitude();
                                // Stored as "lat,lng", for example "12.97,77.59", which
                                // requestPayment splits on the comma when it has no current
                                // coordinates.
                                String latLong = this.latitude + "," + this.longitude;
                                SharedPreferences.Editor editor = AppUtils.getPrefs(this).edit();
                                editor.putString("sp_location", latLong);
                                editor.apply();
                            }
                        }
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }
                // GPS is consulted only when the network lookup produced no location, so a network
                // position is used even when GPS is on.
                if (this.gpsEnabled && this.location == null) {
                    try {
                        this.locationManager.requestLocationUpdates("gps", 60000, 10.0f, this);
                        if (this.locationManager != null) {
                            this.location = this.locationManager.getLastKnownLocation("gps");
                            if (this.location != null) {
                                this.latitude = this.location.getLatitude();
                                this.longitude = this.location.getLongitude();
                                String latLong = this.latitude + "," + this.longitude;
                                SharedPreferences.Editor editor = AppUtils.getPrefs(this).edit();
                                editor.putString("sp_location", latLong);
                                editor.apply();
                            }
                        }
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }
                // Checked after both lookups. A mock location stops the flow behind a
                // non-cancelable dialog whose Ok closes this screen.
                if (AppUtils.isMockLocation(this.location)) {
                    MaterialAlertDialogBuilder materialAlertBuilder = new MaterialAlertDialogBuilder(this, R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background);
                    materialAlertBuilder.setCancelable(false);

                    materialAlertBuilder.setIcon(getResources().getDrawable(R.drawable.ic_warning_20));
                    materialAlertBuilder.setTitle("App Exit");
                    materialAlertBuilder.setMessage("Mock location is enabled in your device. Please turn it off to use this app.");
                    materialAlertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    materialAlertBuilder.create().show();
                    return;
                }
                List<Address> addresses = null;
                try {
                    // Locale.US asks for English place names, which the "India" comparison below
                    // relies on; only the first match is requested.
                    addresses = new Geocoder(this, Locale.US).getFromLocation(this.latitude, this.longitude, 1);
                } catch (IOException e) {
                    // the geocoder can't be reached: the payment goes on without the address, as when none is found
                    e.printStackTrace();
                }
                // With no address, the geo fields keep their earlier values, null on a first run.
                // JSONObject.put drops null values, so those keys are then left out of the payment
                // body.
                if (addresses != null && addresses.size() > 0) {
                    Address address = addresses.get(0);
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
                // Reached whether or not geocoding succeeded, as long as no mock location was
                // found.
                requestPayment();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the payment on the server and, on a successful reply, launches the UPI app. It
     * builds an encrypted body from the form, coordinates and geocoded area, sends pToken
     * alongside it, and stores the reply's transaction_id for the later token check.
     */
    public final void requestPayment() {
        try {
            this.loaderDialog.dialog.show();
            // Falls back to the last stored location when no fix is available
            if (this.latitude == 0.0 || this.longitude == 0.0) {
                // For example, sp_location "12.97,77.59" splits into two parts, parsed as 12.97
                // and 77.59. A missing value splits into a single part and is skipped, leaving
                // 0.0. A part that is not a number throws, and the final catch dismisses the
                // loader without sending anything.
                String[] latLong = AppUtils.getPrefs(this).getString("sp_location", "").split(",");
                if (latLong.length >= 2) {
                    String lat = latLong[0].trim();
                    String lng = latLong[1].trim();
                    this.latitude = Double.parseDouble(lat);
                    this.longitude = Double.parseDouble(lng);
                }
            }

            Log.d(TAG, "user_id: " + this.userId);

            String firstName = this.firstNameField.getText().toString();
            String lastName = this.lastNameField.getText().toString();
            String email = this.emailField.getText().toString();
            String mobile = this.mobileField.getText().toString();
            String city = this.cityField.getText().toString();
            String postcode = this.postcodeField.getText().toString();
            String address = this.addressField.getText().toString();
            String state = this.stateField.getText().toString();
            // The time comes first, then the date: 14:05:09 gives a string starting with 140509,
            // followed by the year, month and day digits. "PToken_" plus this string is hashed
            // into pToken.
            String timestamp = new SimpleDateFormat("HHmmssyyyyMMdd", Locale.US).format(new Date());
            this.pToken = AppUtils.hash("PToken_" + timestamp);
            // The same Crypto instance decrypts the reply in the callback below.
            final Crypto crypto = new Crypto(this);
            String bearerToken = AppUtils.getPrefs(this).getString("sp_bearer_token", null);
            JSONObject payload = new JSONObject();
            payload.put("dp_id", this.userId);
            payload.put("amount", this.amount);
            payload.put("address", address);
            payload.put("city", city);
            payload.put("postcode", postcode);
            payload.put("firstname", firstName);
            payload.put("lastname", lastName);
            payload.put("email", email);
            payload.put("mobile", mobile);
            payload.put("state", state);
            payload.put("lat", this.latitude);
            payload.put("lng", this.longitude);
            payload.put("geocity", this.geoCity);
            payload.put("geostate", this.geoState);
            payload.put("geocountry", this.geoCountry);
            payload.put("geopincode", this.geoPincode);
            // The employee code is trimmed, and a blank code is replaced by a fixed default code.
            String employeeCode = this.employeeCodeField.getText().toString().trim();
            payload.put("empcode", employeeCode.isEmpty() ? "036" : employeeCode);
            // pToken goes out as a plain first argument, while the body is encrypted, encoded and
            // trimmed.
            this.apiService.createPayment(this.pToken, Crypto.encode(crypto.encrypt(payload.toString())).trim(),

                    AppUtils.bearerHeader(bearerToken))
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            OurUpiActivity.this.loaderDialog.dismiss();
                            // An unsuccessful HTTP code or an empty body only dismisses the
                            // loader; the user gets no message and no payment starts.
                            if (response.isSuccessful() && response.body() != null) {
                                try {
                                    Intent intent = OurUpiActivity.this.getIntent();
                                    String upiName = intent.getStringExtra("UPI_NAME");
                                    // trim() throws if UPI_ID is missing; the catch below prints
                                    // the error and no payment starts.
                                    String upiId = intent.getStringExtra("UPI_ID").trim();
                                    String merchantCode = intent.getStringExtra("MERCHANT_CODE");
                                    String payeeName = intent.getStringExtra("NAME");
                                    intent.getStringExtra("NOTE");
                                    // The reply is decrypted with the Crypto instance that
                                    // encrypted the request, then parsed as JSON.
                                    JSONObject reply = new JSONObject(new String(crypto.decrypt(response.body())).trim());
                                    if (!reply.optString("macid").equalsIgnoreCase(AppUtils.getMacId(OurUpiActivity.this))) {
                                        EventBus.getDefault().post(new DeviceMismatchEvent());
                                    }
                                    OurUpiActivity.this.transactionId = reply.getString("transaction_id");
                                    // UPI_NAME picks the app case-insensitively, so "phonepe"
                                    // selects PHONE_PE; any other name, or none, keeps
                                    // PaymentApp.ALL.
                                    PaymentApp upiApp = PaymentApp.ALL;
                                    if ("PhonePe".equalsIgnoreCase(upiName)) {
                                        upiApp = PaymentApp.PHONE_PE;
                                    } else if ("Paytm".equalsIgnoreCase(upiName)) {
                                        upiApp = PaymentApp.PAYTM;
                                    } else if ("GooglePay".equalsIgnoreCase(upiName)) {
                                        upiApp = PaymentApp.GOOGLE_PAY;
                                    } else if ("AmazonPay".equalsIgnoreCase(upiName)) {
                                        upiApp = PaymentApp.AMAZON_PAY;
                                    } else if ("Bhim".equalsIgnoreCase(upiName)) {
                                        upiApp = PaymentApp.BHIM_UPI;
                                    }
                                    EasyUpiPayment.Builder builder = new EasyUpiPayment.Builder(OurUpiActivity.this);
                                    builder.with(upiApp);
                                    builder.setPayeeVpa(upiId);
                                    builder.setPayeeName(payeeName);
                                    // The server's transaction_id is used as transaction id,
                                    // reference id and description alike.
                                    builder.setTransactionId(OurUpiActivity.this.transactionId);
                                    builder.setTransactionRefId(OurUpiActivity.this.transactionId);
                                    builder.setPayeeMerchantCode(merchantCode);
                                    builder.setDescription(OurUpiActivity.this.transactionId);
                                    // ".00" is appended, so an amount of "500" is passed as
                                    // "500.00".
                                    builder.setAmount(OurUpiActivity.this.amount + ".00");
                                    EasyUpiPayment payment = builder.build();
                                    // This activity receives the result through
                                    // onTransactionCompleted or onTransactionCancelled.
                                    payment.setPaymentStatusListener(OurUpiActivity.this);
                                    payment.startPayment();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            // A network or conversion failure dismisses the loader and shows the
                            // shared network error.
                            OurUpiActivity.this.loaderDialog.dismiss();
                            AppUtils.showNetworkError(OurUpiActivity.this);
                        }
                    });
            return;
        } catch (Exception e) {
            this.loaderDialog.dismiss();
        }
    }

    /**
     * Reports the UPI result to the server, then shows a message chosen from the status. The token
     * is encrypted and sent as its own argument beside the encrypted body, and the currency is
     * always INR.
     */
    public final void verifyTransaction(String token, final String status, String orderId, String txnId, String responseCode) {
        try {
            this.loaderDialog.dialog.show();
            final Crypto crypto = new Crypto(this);
            String bearerToken = AppUtils.getPrefs(this).getString("sp_bearer_token", null);
            JSONObject payload = new JSONObject();
            payload.put("transactionStatus", status);
            payload.put("amount", this.amount);
            payload.put("orderId", orderId);
            payload.put("transactionId", txnId);
            payload.put("currency", "INR");
            payload.put("responseCode", responseCode);
            payload.put("dp_id", this.userId);
            String encryptedToken = Crypto.encode(crypto.encrypt(token));
            this.apiService.updatePaymentStatus(encryptedToken.trim(), Crypto.encode(crypto.encrypt(payload.toString())).trim(), AppUtils.bearerHeader(bearerToken))
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            OurUpiActivity.this.loaderDialog.dismiss();
                            // An unsuccessful reply only dismisses the loader, so no outcome
                            // dialog appears.
                            if (response.isSuccessful() && response.body() != null) {
                                try {
                                    JSONObject reply = new JSONObject(new String(crypto.decrypt(response.body())).trim());
                                    if (!reply.optString("macid").equalsIgnoreCase(AppUtils.getMacId(OurUpiActivity.this))) {
                                        EventBus.getDefault().post(new DeviceMismatchEvent());
                                    }
                                    String message = "Transaction status";
                                    // status is a TransactionStatus name from
                                    // onTransactionCompleted, or "Cancel" from
                                    // onTransactionCancelled. For example, FAILURE shows "Your
                                    // transaction is failed", and any unmatched value keeps the
                                    // neutral "Transaction status".
                                    if (status.equals(TransactionStatus.SUCCESS.name())) {
                                        message = "Your transaction is successful";
                                    } else if (status.equals(TransactionStatus.FAILURE.name())) {
                                        message = "Your transaction is failed";
                                    } else if (status.equals(TransactionStatus.SUBMITTED.name())) {
                                        message = "Your transaction is pending";
                                    } else {
                                        if (status.equals("Cancel")) {
                                            message = "Your transaction is cancelled";
                                        }
                                    }

                                    // The message depends only on the status, not on the server's
                                    // reply, as long as that reply decrypts and parses. Ok opens
                                    // the dashboard with CLEAR_TOP.
                                    MaterialAlertDialogBuilder materialAlertBuilder = new MaterialAlertDialogBuilder(OurUpiActivity.this, R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background);
                                    materialAlertBuilder.setCancelable(false);

                                    materialAlertBuilder.setIcon(OurUpiActivity.this.getResources().getDrawable(R.drawable.ic_warning_20));
                                    materialAlertBuilder.setTitle("Deposit");
                                    materialAlertBuilder.setMessage(message);
                                    materialAlertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(OurUpiActivity.this, ActivityDashboard.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
                        public void onFailure(Call<String> call, Throwable t) {
                            OurUpiActivity.this.loaderDialog.dismiss();
                            AppUtils.showNetworkError(OurUpiActivity.this);
                        }
                    });
            return;
        } catch (Exception e) {
            this.loaderDialog.dismiss();
        }
    }

    /**
     * Checks the form and starts the location step. Blank fields keep the generic message;
     * otherwise email, mobile and postcode are checked in that order, and only the first failure
     * is shown.
     */
    public final void validateAndProceed() {
        String firstName = this.firstNameField.getText().toString();
        String lastName = this.lastNameField.getText().toString();
        String email = this.emailField.getText().toString();
        String mobile = this.mobileField.getText().toString();
        String city = this.cityField.getText().toString();
        String postcode = this.postcodeField.getText().toString();
        String state = this.stateField.getText().toString();
        String address = this.addressField.getText().toString();
        String message = "Please input all data correctly!";
        if (!firstName.equals("") && !lastName.equals("") && !email.equals("") && !mobile.equals("") && !city.equals("") && !postcode.equals("") && !state.equals("") && !address.equals("")) {
            // Exactly ten digits with the first from 6 to 9: "9876543210" passes, while
            // "5876543210" and "+919876543210" fail because matches() requires the whole string to
            // fit.
            Pattern mobilePattern = Pattern.compile("[6-9][0-9]{9}");
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                message = "Please enter valid email";
            } else if (!mobilePattern.matcher(mobile).matches()) {
                message = "Please enter valid mobile no.";
            } else if (postcode.length() == 6) {
                // If permission is already granted, the flow continues at once; otherwise the
                // answer arrives in onRequestPermissionsResult under request code 1221.
                if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                    fetchLocationAndProceed();
                    return;
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1221);
                    return;
                }
            } else {
                message = "Please enter valid postcode";
            }
        }
        // Reached for every failed check; the branches that start the location step return before
        // this line.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful answer to the settings dialog started in checkLocationSettings
        // triggers a retry; a refusal leaves the screen waiting for another tap.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            // The retry runs on the main thread 3000 ms after the dialog closes, and
            // fetchLocationAndProceed rereads both providers at that point.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    OurUpiActivity.this.fetchLocationAndProceed();
                }
            }, 3000);
        }
    }

    /**
     * Sets up the action bar and form, wires the deposit button, and requests the stored user
     * details through UserDetailsCallback, which receives the Crypto instance that encrypted the
     * request body.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_paymero_user_details);


        this.amount = getIntent().getStringExtra("AMOUNT");
        getSupportActionBar().setTitle("Deposit");
        // The title is rebuilt as a span so the whole text shows in white.
        SpannableString spannableString = new SpannableString(getSupportActionBar().getTitle());
        spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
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

        // A Retrofit service built from ApiClient for this context; every request in this screen
        // goes through it.
        this.apiService = ApiClient.getClient(this).create(ApiService.class);
        // This may be null when sp_emp_id was never stored; JSONObject.put then leaves dp_id out
        // of each body.
        this.userId = AppUtils.getPrefs(this).getString("sp_emp_id", null);

        this.depositMoneyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String savedFlagKey = "sp_save_deposit";
                String incompleteMessage = "Please input all data correctly!";
                String firstName = OurUpiActivity.this.firstNameField.getText().toString();
                String lastName = OurUpiActivity.this.lastNameField.getText().toString();
                String email = OurUpiActivity.this.emailField.getText().toString();
                String mobile = OurUpiActivity.this.mobileField.getText().toString();
                String city = OurUpiActivity.this.cityField.getText().toString();
                String postcode = OurUpiActivity.this.postcodeField.getText().toString();
                String state = OurUpiActivity.this.stateField.getText().toString();
                String address = OurUpiActivity.this.addressField.getText().toString();
                // All eight fields must be non-empty before anything else runs; the employee code
                // is optional here and in validateAndProceed.
                if (!firstName.equals("") && !lastName.equals("") && !email.equals("") && !mobile.equals("") && !city.equals("") && !postcode.equals("") && !address.equals("") && !state.equals("")) {
                    SharedPreferences prefs = AppUtils.getPrefs(OurUpiActivity.this);
                    // The first deposit saves the entered details to the server
                    if (!prefs.getBoolean(savedFlagKey, false)) {

                        SharedPreferences.Editor editor = prefs.edit();
                        // The flag is written before the request is sent, so every later tap goes
                        // to validateAndProceed even if this save fails.
                        editor.putBoolean(savedFlagKey, true);
                        editor.apply();

                        OurUpiActivity activity = OurUpiActivity.this;

                        // This first tap only saves the details; the format checks, the location
                        // step and the payment do not run on it.
                        try {
                            activity.loaderDialog.dialog.show();
                            Crypto crypto = new Crypto(activity);
                            String nameToSave = activity.firstNameField.getText().toString();
                            String lastNameToSave = activity.lastNameField.getText().toString();
                            String emailToSave = activity.emailField.getText().toString();
                            String mobileToSave = activity.mobileField.getText().toString();
                            String cityToSave = activity.cityField.getText().toString();
                            String pincodeToSave = activity.postcodeField.getText().toString();
                            String stateToSave = activity.stateField.getText().toString();
                            String addressToSave = activity.addressField.getText().toString();

                            String bearerToken = AppUtils.getPrefs(activity).getString("sp_bearer_token", null);
                            JSONObject payload = new JSONObject();
                            payload.put("dp_id", activity.userId);
                            payload.put("name", nameToSave);
                            payload.put("last_name", lastNameToSave);
                            payload.put("pincode", pincodeToSave);
                            payload.put("email", emailToSave);
                            payload.put("address", addressToSave);
                            payload.put("city", cityToSave);
                            payload.put("state", stateToSave);
                            payload.put("mobile", mobileToSave);
                            payload.put("update", "1");
                            // SaveDetailsCallback receives the Crypto instance that encrypted this
                            // body, and the update flag is always "1".
                            activity.apiService.saveUserDetails(Crypto.encode(crypto.encrypt(payload.toString())).trim(), AppUtils.bearerHeader(bearerToken)).enqueue(new SaveDetailsCallback(activity, crypto));
                        } catch (Exception e) {
                            activity.loaderDialog.dismiss();
                        }

                    } else {
                        OurUpiActivity.this.validateAndProceed();
                    }
                } else {
                    Toast.makeText(OurUpiActivity.this, incompleteMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The stored details are requested on every creation, with only dp_id in the body.
        try {
            this.loaderDialog.dialog.show();
            String bearerToken = AppUtils.getPrefs(this).getString("sp_bearer_token", null);
            Crypto crypto = new Crypto(this);
            JSONObject payload = new JSONObject();
            payload.put("dp_id", this.userId);
            this.apiService.getUserDetails(Crypto.encode(crypto.encrypt(payload.toString())).trim(), AppUtils.bearerHeader(bearerToken)).enqueue(new UserDetailsCallback(this, crypto));
        } catch (Exception e) {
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

    /**
     * Updates registered in fetchLocationAndProceed arrive here and are dropped; coordinates come
     * only from the last known location.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    /**
     * Provider changes are not tracked; fetchLocationAndProceed rereads provider state each time
     * it runs.
     */
    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Handles the answer to request code 1221 from validateAndProceed. If permission is granted,
     * the location step continues. A denial shows a non-cancelable dialog whose Ok calls
     * finishAffinity, closing the activities in this task, and both denial branches behave the
     * same.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1221) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                fetchLocationAndProceed();
            } else if (shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION")) {
                MaterialAlertDialogBuilder materialAlertBuilder = new MaterialAlertDialogBuilder(this, R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background);
                materialAlertBuilder.setCancelable(false);

                materialAlertBuilder.setIcon(getResources().getDrawable(R.drawable.ic_warning_20));
                materialAlertBuilder.setTitle("Location Permission");
                materialAlertBuilder.setMessage("Allow location permission");
                materialAlertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishAffinity();
                    }
                });
                materialAlertBuilder.create().show();
            } else {
                MaterialAlertDialogBuilder materialAlertBuilder = new MaterialAlertDialogBuilder(this, R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background);
                materialAlertBuilder.setCancelable(false);

                materialAlertBuilder.setIcon(getResources().getDrawable(R.drawable.ic_warning_20));
                materialAlertBuilder.setTitle("Location Permission");
                materialAlertBuilder.setMessage("Allow location permission");
                materialAlertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OurUpiActivity.this.finishAffinity();
                    }
                });
                materialAlertBuilder.create().show();
            }
        }
    }

    /**
     * Finishes this screen before delegating, so the Up arrow acts like Back here.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onTransactionCompleted(TransactionDetails transactionDetails) {
        // Forwards the UPI result: the reference id goes as orderId, the transaction id as txnId,
        // and the status as its enum name, such as SUCCESS.
        checkPaymentToken(transactionDetails.getTransactionStatus().name(), transactionDetails.getTransactionRefId(), transactionDetails.getTransactionId(), transactionDetails.getResponseCode());
    }

    @Override
    public void onTransactionCancelled() {
        // A cancel comes with no UPI ids, so the stored transactionId fills both ids and the
        // response code is empty.
        checkPaymentToken("Cancel", this.transactionId, this.transactionId, "");
    }

    /** Asks the server for this transaction's payment token; onPaymentTokenVerified compares it with pToken. */
    public final void checkPaymentToken(String status, String orderId, String txnId, String responseCode) {
        try {
            this.loaderDialog.dialog.show();
            Crypto crypto = new Crypto(this);
            String bearerToken = AppUtils.getPrefs(this).getString("sp_bearer_token", null);
            JSONObject payload = new JSONObject();
            payload.put("dp_id", this.userId);
            // The body carries the stored transactionId rather than the txnId argument; the
            // status, ids and response code are handed to PaymentTokenCallback unchanged.
            payload.put("transaction_id", this.transactionId);
            this.apiService.getPaymentToken(Crypto.encode(crypto.encrypt(payload.toString())).trim(), AppUtils.bearerHeader(bearerToken)).enqueue(new PaymentTokenCallback(this, crypto, status, orderId, txnId, responseCode));
        } catch (Exception e) {
            this.loaderDialog.dismiss();
        }
    }

}
