/*
 * Collects a depositor's name, address, contact details and, for some gateways, a UPI id, then
 * checks them and attaches a device location. It sends a deposit request to the gateway named by
 * the "GATEWAY" intent extra. The deposit button leads to validateAndPay, which gates on location
 * permission and the form checks, then to fetchLocationAndPay, which reads a last known location
 * and calls dispatchPayment. That switch picks one request per gateway key. Replies either load a
 * payment page into the WebView in place of the form, or open a payment app whose result returns
 * through onActivityResult.
 */
package com.pritador.project.ks.paymero;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import adapters.UpiSuggestionAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import api.ApiService;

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
import com.google.android.material.textfield.TextInputLayout;
import com.pritador.game.three.R;
import com.pritador.project.ks.ActivityDashboard;
import com.pritador.project.ks.BaseActivity;

import app.deposit.Crypto;
import app.deposit.DeviceMismatchEvent;
import app.deposit.LoaderDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import listeners.CashfreeUpiResultListener;
import listeners.JtNetBankingCallback;
import listeners.JtUpiCallback;
import listeners.JtrkNetBankingCallback;
import listeners.JtrkUpiCallback;
import listeners.LocationPermissionDeniedListener;
import listeners.LocationPermissionRationaleListener;
import listeners.PaymentHtmlWebClient;
import listeners.PaymentPageWebClient;
import listeners.PaymentPendingListener;
import listeners.PaymentResult4400Listener;
import listeners.PaymentResult4500Listener;
import listeners.PaymentResult4600Listener;
import listeners.PaymentUrlWebClient;
import listeners.PhonepayResultListener;
import listeners.RushpayCallback;
import listeners.SabpaisaNetBankingCallback;
import listeners.SabpaisaUpiCallback;
import listeners.SaveDepositCallback;
import listeners.UserDetailsCallback;
import listeners.ZaakpayCallback;

import network.ApiClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * As a LocationListener, this activity can be passed to requestLocationUpdates in
 * fetchLocationAndPay, and onDestroy unregisters it. The coordinates sent with each deposit are
 * not taken from the listener callbacks: they come from getLastKnownLocation or from the
 * "sp_location" preference.
 */
public class PaymeroUserDetailsActivity extends BaseActivity implements LocationListener {
    private static final String TAG = "PaymeroUserDetail";

    public TextInputEditText firstNameField;
    public TextInputEditText lastNameField;
    public TextInputEditText cityField;
    public TextInputEditText stateField;
    public TextInputEditText postcodeField;
    public TextInputEditText emailField;
    public TextInputEditText mobileField;
    public TextInputEditText addressField;
    /**
     * The UPI id box offers autocomplete suggestions built in onCreate from the ';'-separated list
     * stored under "sp_upi_id". The UPI submit paths append each newly typed id to that list.
     */
    public AutoCompleteTextView upiField;
    /**
     * The layout wrapping the UPI box is made visible in onCreate only for the UPI gateway keys,
     * so for other gateways the box is not shown and its text is not validated.
     */
    public TextInputLayout upiLayout;

    /**
     * A single Retrofit service is built once in onCreate and shared by every deposit, save and
     * lookup request on this screen.
     */
    public ApiService apiService;

    /**
     * One loader dialog is shared by every request: each request path shows it before enqueueing,
     * and the inline callbacks dismiss it on response or failure. The three startWebPayment
     * methods show it again while a page loads, and the web clients receive the activity.
     */
    public LoaderDialog progressDialog;

    public LocationRequest locationRequest;

    public LinearLayout depositLayout;

    /**
     * The WebView and the ScrollView take turns on screen: the ScrollView holds the form, and a
     * successful gateway reply hides it and makes the WebView visible before a payment page is
     * loaded.
     */
    public WebView webView;
    public ScrollView scrollView;

    /**
     * The coordinates start at 0.0, which validateAndPay reads as "no location yet" and then tries
     * to restore from the "sp_location" preference. fetchLocationAndPay overwrites them when a
     * last known location exists. Every deposit request sends them as text.
     */
    public double latitude;
    public double longitude;
    /**
     * This holds the location found by the most recent fetchLocationAndPay call. Because it is a
     * field, a non-null value left from an earlier call also makes the GPS branch skip its lookup.
     */
    public Location lastLocation;

    /**
     * The amount and gateway key are read from the launch intent in onCreate, and the employee id
     * from preferences. All three are sent with every request. The gateway key selects both the
     * validation branch and the dispatch branch.
     */
    public String amount = "", gateway = "", empId = "";

    /**
     * The location manager is only assigned inside fetchLocationAndPay, so it stays null until a
     * payment attempt reaches that method; onDestroy relies on that null to know whether updates
     * were registered.
     */
    public LocationManager locationManager;

    /**
     * This Handler is created while the activity object is constructed on the main thread, so it
     * posts to the main looper. WebDoneBridge uses it to move work off the WebView's JavaScript
     * thread.
     */
    public final Handler handler = new Handler();

    /**
     * These flags are snapshots of provider state taken at the start of each fetchLocationAndPay
     * call. They are not refreshed by the provider callbacks below.
     */
    public boolean gpsEnabled = false;
    public boolean networkEnabled = false;

    /**
     * Wires the form, the WebView and the deposit button, reads the amount, gateway and employee
     * id, shows the UPI box for UPI gateways, and finally requests any stored deposit details.
     * setContentView has to run before the findViewById calls or they return null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymero_user_details);

        // Both extras are read as strings. The amount is never parsed on this screen; it travels
        // to the server as text, encrypted like the other fields.
        amount = getIntent().getStringExtra("AMOUNT");
        gateway = getIntent().getStringExtra("GATEWAY");

        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        LinearLayout mContainer = findViewById(R.id.mContainer);

        firstNameField = findViewById(R.id.firstname);
        lastNameField = findViewById(R.id.lastname);
        cityField = findViewById(R.id.city);
        stateField = findViewById(R.id.state);
        addressField = findViewById(R.id.address);
        postcodeField = findViewById(R.id.postcode);
        emailField = findViewById(R.id.email);
        mobileField = findViewById(R.id.mobile);

        depositLayout = findViewById(R.id.deposit_money);

        LinearLayout llRushpay = findViewById(R.id.llRushpay);
        LinearLayout llApcopay = findViewById(R.id.llApcopay);

        upiField = findViewById(R.id.txtUpi);
        upiLayout = findViewById(R.id.layoutUpi);

        webView = findViewById(R.id.webView);
        scrollView = findViewById(R.id.scrollView);

        // The loader dialog is created before populateUsers runs at the end of onCreate, because
        // that method shows it immediately.
        progressDialog = new LoaderDialog(this);

        // The Retrofit service for the payment API
        apiService = ApiClient.getClient(this).create(ApiService.class);

        // The employee id comes from the shared preferences under "sp_emp_id" and is null when the
        // key was never written. It is the first argument of every deposit request.
        SharedPreferences sp = AppUtils.getPrefs(this);
        empId = sp.getString("sp_emp_id", null);

        // These five keys match the UPI branch of the switch in validateAndPay, which is the only
        // place the UPI id is checked, so a new UPI gateway needs adding in both places.
        if (gateway.equals("ZenpayUPI") || gateway.equals("SabpaisaUPI") || gateway.equals("PayuUPI") || gateway.equals("CashfreeUPI") || gateway.equals("JTRkUPI"))
            upiLayout.setVisibility(View.VISIBLE);

        // Saved UPI ids are stored as one string joined with ';'. For example "a@ok;b@ok" becomes
        // the suggestions ["a@ok", "b@ok"].
        String upi = sp.getString("sp_upi_id", null);
        if (AppUtils.isNotEmpty(upi)) {
            List<String> upis = Arrays.asList(upi.split(";"));
            // String.split drops trailing empty strings, so a stored value made only of separators
            // such as ";" yields an empty list. In that case no adapter is attached.
            if (!upis.isEmpty()) {
                UpiSuggestionAdapter upiAdapter = new UpiSuggestionAdapter(this, upis);
                upiField.setAdapter(upiAdapter);
            }
        }

        // The button checks that every field except the UPI id is filled. Format checks for the
        // email, mobile, postcode and UPI id happen later in validateAndPay.
        depositLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String first_name = firstNameField.getText().toString();
                String last_name = lastNameField.getText().toString();
                String email = emailField.getText().toString();
                String mobile = mobileField.getText().toString();
                String city = cityField.getText().toString();
                String zip_code = postcodeField.getText().toString();
                String state = stateField.getText().toString();
                String address = addressField.getText().toString();
                String upiId = upiField.getText().toString();

                // Only empty text is rejected here; text made of spaces passes this test and the
                // format checks further on.
                if (first_name.equals("") || last_name.equals("") || email.equals("") || mobile.equals("") || city.equals("") || zip_code.equals("") || address.equals("") || state.equals("")) {
                    Toast.makeText(PaymeroUserDetailsActivity.this, "Please input all data correctly!", Toast.LENGTH_SHORT).show();
                } else {
                    SharedPreferences sp = AppUtils.getPrefs(PaymeroUserDetailsActivity.this);
                    // "sp_save_deposit" decides between two paths. While it is false, a click
                    // stores true and calls saveDeposit instead of paying. Once it is true, every
                    // click goes to validateAndPay. The flag is written before the save request is
                    // sent.
                    boolean detailsSaved = sp.getBoolean("sp_save_deposit", false);
                    if (!detailsSaved) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putBoolean("sp_save_deposit", true);
                        editor.apply();

                        saveDeposit();
                    } else {
                        validateAndPay();
                    }
                }
            }
        });

        // Runs last in onCreate, after apiService and empId have been set, since the lookup
        // request needs both.
        populateUsers();
    }

    /**
     * Requests the deposit details stored for this employee id. The id is encrypted with Crypto
     * and passed through Crypto.encode, and the reply is handed to UserDetailsCallback along with
     * this activity. Any exception thrown while building the request is printed, and the loader
     * shown above stays visible.
     */
    private void populateUsers() {
        try {
            progressDialog.dialog.show();

            Crypto encoder = new Crypto(this);

            apiService.getDepositDetails(Crypto.encode(encoder.encrypt(empId))).enqueue(new UserDetailsCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the eight form fields, together with the employee id, to saveDepositDetails. Each
     * value is encrypted and encoded the same way as in the deposit requests, and
     * SaveDepositCallback receives the reply with this activity. The deposit button calls it only
     * on the click that first sets "sp_save_deposit".
     */
    private void saveDeposit() {
        try {
            progressDialog.dialog.show();

            Crypto encoder = new Crypto(this);

            String firstName = firstNameField.getText().toString();
            String lastName = lastNameField.getText().toString();
            String email = emailField.getText().toString();
            String mobile = mobileField.getText().toString();
            String city = cityField.getText().toString();
            String zipCode = postcodeField.getText().toString();
            String state = stateField.getText().toString();
            String address = addressField.getText().toString();

            // The arguments are positional, so their order has to follow the saveDepositDetails
            // declaration in ApiService: employee id, first name, last name, postcode, email,
            // address, city, state, mobile. The trailing "1" is sent as plain text, not encrypted.
            apiService.saveDepositDetails(
                    Crypto.encode(encoder.encrypt(empId)),
                    Crypto.encode(encoder.encrypt(firstName)),
                    Crypto.encode(encoder.encrypt(lastName)),
                    Crypto.encode(encoder.encrypt(zipCode)),
                    Crypto.encode(encoder.encrypt(email)),
                    Crypto.encode(encoder.encrypt(address)),
                    Crypto.encode(encoder.encrypt(city)),
                    Crypto.encode(encoder.encrypt(state)),
                    Crypto.encode(encoder.encrypt(mobile)),
                    "1")
                    .enqueue(new SaveDepositCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This object is exposed to page JavaScript under the name "AndroidFunction" by the three
     * startWebPayment methods, so a payment page can call AndroidFunction.doneClick() when it is
     * finished. The constructor ignores its Context argument.
     */
    public class WebDoneBridge {
        public WebDoneBridge(Context context) {
        }

        @JavascriptInterface
        public void doneClick() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(PaymeroUserDetailsActivity.this, ActivityDashboard.class);
                    // With FLAG_ACTIVITY_CLEAR_TOP, an ActivityDashboard already in the back stack
                    // is brought forward and the activities above it, including this one, are
                    // finished. Without one in the stack, a new dashboard is simply started on
                    // top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Sends a deposit for the card gateway that uses razorpayDeposit, then opens the returned page
     * URL in the WebView through startWebPaymentPage. The reply must be JSON holding "url" and
     * "macid". A failure response, a null body or a JSON parse error leaves the form visible, with
     * only the loader dismissed.
     */
    public final void submitRazorpay() {
        try {
            progressDialog.dialog.show();

            String firstName = firstNameField.getText().toString();
            String lastName = lastNameField.getText().toString();
            String email = emailField.getText().toString();
            String mobile = mobileField.getText().toString();
            String city = cityField.getText().toString();
            String zipCode = postcodeField.getText().toString();
            String address = addressField.getText().toString();
            String state = stateField.getText().toString();

            Crypto encoder = new Crypto(this);

            // razorpayDeposit takes its twelve arguments in this order: employee id, amount,
            // address, first name, last name, email, mobile, city, postcode, latitude, longitude,
            // state. The coordinates are turned into text by String.valueOf before encryption, so
            // an unknown location goes out as "0.0".
            apiService.razorpayDeposit(
                    Crypto.encode(encoder.encrypt(empId)),
                    Crypto.encode(encoder.encrypt(amount)),
                    Crypto.encode(encoder.encrypt(address)),
                    Crypto.encode(encoder.encrypt(firstName)),
                    Crypto.encode(encoder.encrypt(lastName)),
                    Crypto.encode(encoder.encrypt(email)),
                    Crypto.encode(encoder.encrypt(mobile)),
                    Crypto.encode(encoder.encrypt(city)),
                    Crypto.encode(encoder.encrypt(zipCode)),
                    Crypto.encode(encoder.encrypt(String.valueOf(latitude))),
                    Crypto.encode(encoder.encrypt(String.valueOf(longitude))),
                    Crypto.encode(encoder.encrypt(state))
            ).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        progressDialog.dismiss();

                        // response.isSuccessful() is true only for a successful HTTP status. The body can
                        // still be null, so it is checked before parsing.
                        if (response.isSuccessful() && response.body() != null) {
                            JSONObject json = new JSONObject(response.body());

                            // Report when the server's device id doesn't match this device
                            String apiMac = json.optString("macid");
                            String androidId = AppUtils.getMacId(PaymeroUserDetailsActivity.this);

                            // The comparison ignores case. On a mismatch, a DeviceMismatchEvent is
                            // posted on the default EventBus and the flow still continues to the
                            // payment page; what the event causes is up to its subscribers.
                            if (!apiMac.equalsIgnoreCase(androidId)) {
                                EventBus.getDefault().post(new DeviceMismatchEvent());
                            }

                            // The action bar is hidden so the payment page can use the whole
                            // screen once the form's ScrollView is gone.
                            getSupportActionBar().hide();

                            scrollView.setVisibility(View.GONE);
                            webView.setVisibility(View.VISIBLE);
                            // getString throws JSONException when "url" is absent. The catch below
                            // only prints that exception, after the views have already been
                            // switched. The other JSON-reading submit methods use optString, which
                            // returns an empty string instead.
                            startWebPaymentPage(PaymeroUserDetailsActivity.this, json.getString("url"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable e) {
                    progressDialog.dismiss();
                    Log.i(TAG, "onFailure " + e.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a card deposit through payuDeposit and opens the returned "url" with
     * startWebPaymentPage. The four PayU submit methods send the same fields and differ only in
     * the last two arguments: the UPI id slot and the payment-mode label, which here is "CARD".
     */
    public final void submitPayuCard() {
        try {
            progressDialog.dialog.show();

            String firstName = firstNameField.getText().toString();
            String lastName = lastNameField.getText().toString();
            String email = emailField.getText().toString();
            String mobile = mobileField.getText().toString();
            String city = cityField.getText().toString();
            String zipCode = postcodeField.getText().toString();
            String address = addressField.getText().toString();
            String state = stateField.getText().toString();

            Crypto encoder = new Crypto(this);

            apiService.payuDeposit(
                    Crypto.encode(encoder.encrypt(empId)),
                    Crypto.encode(encoder.encrypt(amount)),
                    Crypto.encode(encoder.encrypt(address)),
                    Crypto.encode(encoder.encrypt(firstName)),
                    Crypto.encode(encoder.encrypt(lastName)),
                    Crypto.encode(encoder.encrypt(email)),
                    Crypto.encode(encoder.encrypt(mobile)),
                    Crypto.encode(encoder.encrypt(city)),
                    Crypto.encode(encoder.encrypt(zipCode)),
                    Crypto.encode(encoder.encrypt(String.valueOf(latitude))),
                    Crypto.encode(encoder.encrypt(String.valueOf(longitude))),
                    Crypto.encode(encoder.encrypt(state)),
                    "",
                    Crypto.encode(encoder.encrypt("CARD"))
            ).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        progressDialog.dismiss();

                        if (response.isSuccessful() && response.body() != null) {
                            JSONObject json = new JSONObject(response.body());

                            String apiMac = json.optString("macid");
                            String androidId = AppUtils.getMacId(PaymeroUserDetailsActivity.this);

                            if (!apiMac.equalsIgnoreCase(androidId)) {
                                EventBus.getDefault().post(new DeviceMismatchEvent());
                            }

                            getSupportActionBar().hide();

                            scrollView.setVisibility(View.GONE);
                            webView.setVisibility(View.VISIBLE);
                            startWebPaymentPage(PaymeroUserDetailsActivity.this, json.optString("url"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable e) {
                    progressDialog.dismiss();
                    Log.i(TAG, "onFailure " + e.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like submitPayuCard but sends "NB" as the payment mode. The reply is handled the same way:
     * JSON "url" opened with startWebPaymentPage after the device-id check.
     */
    public final void submitPayuNetBanking() {
        try {
            progressDialog.dialog.show();

            String firstName = firstNameField.getText().toString();
            String lastName = lastNameField.getText().toString();
            String email = emailField.getText().toString();
            String mobile = mobileField.getText().toString();
            String city = cityField.getText().toString();
            String zipCode = postcodeField.getText().toString();
            String address = addressField.getText().toString();
            String state = stateField.getText().toString();

            Crypto encoder = new Crypto(this);

            apiService.payuDeposit(
                    Crypto.encode(encoder.encrypt(empId)),
                    Crypto.encode(encoder.encrypt(amount)),
                    Crypto.encode(encoder.encrypt(address)),
                    Crypto.encode(encoder.encrypt(firstName)),
                    Crypto.encode(encoder.encrypt(lastName)),
                    Crypto.encode(encoder.encrypt(email)),
                    Crypto.encode(encoder.encrypt(mobile)),
                    Crypto.encode(encoder.encrypt(city)),
                    Crypto.encode(encoder.encrypt(zipCode)),
                    Crypto.encode(encoder.encrypt(String.valueOf(latitude))),
                    Crypto.encode(encoder.encrypt(String.valueOf(longitude))),
                    Crypto.encode(encoder.encrypt(state)),
                    "",
                    Crypto.encode(encoder.encrypt("NB"))
            ).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        progressDialog.dismiss();

                        if (response.isSuccessful() && response.body() != null) {
                            JSONObject json = new JSONObject(response.body());

                            String apiMac = json.optString("macid");
                            String androidId = AppUtils.getMacId(PaymeroUserDetailsActivity.this);

                            if (!apiMac.equalsIgnoreCase(androidId)) {
                                EventBus.getDefault().post(new DeviceMismatchEvent());
                            }

                            getSupportActionBar().hide();

                            scrollView.setVisibility(View.GONE);
                            webView.setVisibility(View.VISIBLE);
                            startWebPaymentPage(PaymeroUserDetailsActivity.this, json.optString("url"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable e) {
                    progressDialog.dismiss();
                    Log.i(TAG, "onFailure " + e.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a UPI deposit through payuDeposit with the typed UPI id in slot thirteen and "UPI" as
     * the mode. Before sending, the id is added to the stored suggestion list. validateAndPay has
     * already required the id to match the UPI pattern before this runs.
     */
    public final void submitPayuUpi() {
        try {
            progressDialog.dialog.show();

            String firstName = firstNameField.getText().toString();
            String lastName = lastNameField.getText().toString();
            String email = emailField.getText().toString();
            String mobile = mobileField.getText().toString();
            String city = cityField.getText().toString();
            String zipCode = postcodeField.getText().toString();
            String address = addressField.getText().toString();
            String state = stateField.getText().toString();
            String upi = upiField.getText().toString();

            // Remember the UPI id for the suggestion list
            SharedPreferences sp = AppUtils.getPrefs(this);
            SharedPreferences.Editor editor = sp.edit();
            String savedUpi = sp.getString("sp_upi_id", null);
            // For example, stored "a@ok;b@ok" and typed "b@ok" leave the preference unchanged,
            // while typed "c@ok" stores "a@ok;b@ok;c@ok". The list is written before the request
            // is sent, so the id is kept even if the deposit then fails.
            if (AppUtils.isNotEmpty(savedUpi)) {
                List<String> savedUpis = Arrays.asList(savedUpi.split(";"));
                if (!savedUpis.contains(upi)) {
                    savedUpi += ";";
                    savedUpi += upi;
                    editor.putString("sp_upi_id", savedUpi);
                    editor.apply();
                }
            } else {
                editor.putString("sp_upi_id", upi);
                editor.apply();
            }

            Crypto encoder = new Crypto(this);

            apiService.payuDeposit(
                    Crypto.encode(encoder.encrypt(empId)),
                    Crypto.encode(encoder.encrypt(amount)),
                    Crypto.encode(encoder.encrypt(address)),
                    Crypto.encode(encoder.encrypt(firstName)),
                    Crypto.encode(encoder.encrypt(lastName)),
                    Crypto.encode(encoder.encrypt(email)),
                    Crypto.encode(encoder.encrypt(mobile)),
                    Crypto.encode(encoder.encrypt(city)),
                    Crypto.encode(encoder.encrypt(zipCode)),
                    Crypto.encode(encoder.encrypt(String.valueOf(latitude))),
                    Crypto.encode(encoder.encrypt(String.valueOf(longitude))),
                    Crypto.encode(encoder.encrypt(state)),
                    Crypto.encode(encoder.encrypt(upi)),
                    Crypto.encode(encoder.encrypt("UPI"))
            ).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        progressDialog.dismiss();

                        if (response.isSuccessful() && response.body() != null) {
                            JSONObject json = new JSONObject(response.body());

                            String apiMac = json.optString("macid");
                            String androidId = AppUtils.getMacId(PaymeroUserDetailsActivity.this);

                            if (!apiMac.equalsIgnoreCase(androidId)) {
                                EventBus.getDefault().post(new DeviceMismatchEvent());
                            }

                            getSupportActionBar().hide();

                            scrollView.setVisibility(View.GONE);
                            webView.setVisibility(View.VISIBLE);
                            startWebPaymentPage(PaymeroUserDetailsActivity.this, json.optString("url"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable e) {
                    progressDialog.dismiss();
                    Log.i(TAG, "onFailure " + e.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like submitPayuCard but sends "WALLET" as the payment mode and a raw empty UPI slot. The
     * returned "url" is opened with startWebPaymentPage.
     */
    public final void submitPayuWallet() {
        try {
            progressDialog.dialog.show();

            String firstName = firstNameField.getText().toString();
            String lastName = lastNameField.getText().toString();
            String email = emailField.getText().toString();
            String mobile = mobileField.getText().toString();
            String city = cityField.getText().toString();
            String zipCode = postcodeField.getText().toString();
            String address = addressField.getText().toString();
            String state = stateField.getText().toString();

            Crypto encoder = new Crypto(this);

            apiService.payuDeposit(
                    Crypto.encode(encoder.encrypt(empId)),
                    Crypto.encode(encoder.encrypt(amount)),
                    Crypto.encode(encoder.encrypt(address)),
                    Crypto.encode(encoder.encrypt(firstName)),
                    Crypto.encode(encoder.encrypt(lastName)),
                    Crypto.encode(encoder.encrypt(email)),
                    Crypto.encode(encoder.encrypt(mobile)),
                    Crypto.encode(encoder.encrypt(city)),
                    Crypto.encode(encoder.encrypt(zipCode)),
                    Crypto.encode(encoder.encrypt(String.valueOf(latitude))),
                    Crypto.encode(encoder.encrypt(String.valueOf(longitude))),
                    Crypto.encode(encoder.encrypt(state)),
                    "",
                    Crypto.encode(encoder.encrypt("WALLET"))
            ).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        progressDialog.dismiss();

                        if (response.isSuccessful() && response.body() != null) {
                            JSONObject json = new JSONObject(response.body());

                            String apiMac = json.optString("macid");
                            String androidId = AppUtils.getMacId(PaymeroUserDetailsActivity.this);

                            if (!apiMac.equalsIgnoreCase(androidId)) {
                                EventBus.getDefault().post(new DeviceMismatchEvent());
                            }

                            getSupportActionBar().hide();

                            scrollView.setVisibility(View.GONE);
                            webView.setVisibility(View.VISIBLE);
                            startWebPaymentPage(PaymeroUserDetailsActivity.this, json.optString("url"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable e) {
                    progressDialog.dismiss();
                    Log.i(TAG, "onFailure " + e.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a deposit through atompayDeposit. The reply body is used directly as the URL for
     * startWebPaymentUrl. Unlike the JSON-based methods, it skips the device-id check and leaves
     * the action bar shown.
     */
    public final void submitAtompay() {
        try {
            progressDialog.dialog.show();

            String firstName = firstNameField.getText().toString();
            String lastName = lastNameField.getText().toString();
            String email = emailField.getText().toString();
            String mobile = mobileField.getText().toString();
            String city = cityField.getText().toString();
            String zipCode = postcodeField.getText().toString();
            String address = addressField.getText().toString();
            String state = stateField.getText().toString();

            Crypto encoder = new Crypto(this);

            apiService.atompayDeposit(
                    Crypto.encode(encoder.encrypt(empId)),
                    Crypto.encode(encoder.encrypt(amount)),
                    Crypto.encode(encoder.encrypt(address)),
                    Crypto.encode(encoder.encrypt(firstName)),
                    Crypto.encode(encoder.encrypt(lastName)),
                    Crypto.encode(encoder.encrypt(email)),
                    Crypto.encode(encoder.encrypt(mobile)),
                    Crypto.encode(encoder.encrypt(city)),
                    Crypto.encode(encoder.encrypt(zipCode)),
                    Crypto.encode(encoder.encrypt(String.valueOf(latitude))),
                    Crypto.encode(encoder.encrypt(String.valueOf(longitude))),
                    Crypto.encode(encoder.encrypt(state))
            ).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    progressDialog.dismiss();

                    // Any successful status opens the WebView, whatever the body holds. The body
                    // is passed on as the URL as it is, with no JSON parsing or decryption.
                    if (response.isSuccessful()) {
                        scrollView.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        startWebPaymentUrl(PaymeroUserDetailsActivity.this, response.body());
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable e) {
                    progressDialog.dismiss();
                    Log.i(TAG, "onFailure " + e.getMessage());
                }
            });
        } catch (Exception e) {
            // This catch logs only the message, whereas most submit methods print the full stack
            // trace.
            Log.i(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Sends a UPI deposit through zenpayUpiDeposit, after adding the typed UPI id to the stored
     * suggestion list. The reply body is rendered in the WebView as HTML by startWebPaymentHtml.
     */
    public final void submitZenpayUpi() {
        try {
            progressDialog.dialog.show();

            String firstName = firstNameField.getText().toString();
            String lastName = lastNameField.getText().toString();
            String email = emailField.getText().toString();
            String mobile = mobileField.getText().toString();
            String city = cityField.getText().toString();
            String zipCode = postcodeField.getText().toString();
            String address = addressField.getText().toString();
            String upi = upiField.getText().toString();
            String state = stateField.getText().toString();

            SharedPreferences sp = AppUtils.getPrefs(this);
            SharedPreferences.Editor editor = sp.edit();
            String savedUpi = sp.getString("sp_upi_id", null);
            if (AppUtils.isNotEmpty(savedUpi)) {
                List<String> savedUpis = Arrays.asList(savedUpi.split(";"));
                if (!savedUpis.contains(upi)) {
                    savedUpi += ";";
                    savedUpi += upi;
                    editor.putString("sp_upi_id", savedUpi);
                    editor.apply();
                }
            } else {
                editor.putString("sp_upi_id", upi);
                editor.apply();
            }

            Crypto encoder = new Crypto(this);

            // In this endpoint the UPI id comes right after the postcode and before the
            // coordinates, unlike payuDeposit, where it follows the state. The order has to track
            // the ApiService declaration.
            apiService.zenpayUpiDeposit(
                    Crypto.encode(encoder.encrypt(empId)),
                    Crypto.encode(encoder.encrypt(amount)),
                    Crypto.encode(encoder.encrypt(address)),
                    Crypto.encode(encoder.encrypt(firstName)),
                    Crypto.encode(encoder.encrypt(lastName)),
                    Crypto.encode(encoder.encrypt(email)),
                    Crypto.encode(encoder.encrypt(mobile)),
                    Crypto.encode(encoder.encrypt(city)),
                    Crypto.encode(encoder.encrypt(zipCode)),
                    Crypto.encode(encoder.encrypt(upi)),
                    Crypto.encode(encoder.encrypt(String.valueOf(latitude))),
                    Crypto.encode(encoder.encrypt(String.valueOf(longitude))),
                    Crypto.encode(encoder.encrypt(state))
            ).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    progressDialog.dismiss();

                    if (response.isSuccessful()) {
                        scrollView.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        // The WebView receives the raw body, so the reply must be HTML.
                        startWebPaymentHtml(PaymeroUserDetailsActivity.this, response.body());
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable e) {
                    progressDialog.dismiss();
                    Log.i(TAG, "onFailure " + e.getMessage());
                }
            });
        } catch (Exception e) {
            Log.i(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Sends a net-banking deposit through zenpayNetBankingDeposit and, as with the UPI variant,
     * renders the reply body as HTML with startWebPaymentHtml. There is no device-id check or JSON
     * parsing.
     */
    public final void submitZenpayNetBanking() {
        try {
            progressDialog.dialog.show();

            String firstName = firstNameField.getText().toString();
            String lastName = lastNameField.getText().toString();
            String email = emailField.getText().toString();
            String mobile = mobileField.getText().toString();
            String city = cityField.getText().toString();
            String zipCode = postcodeField.getText().toString();
            String address = addressField.getText().toString();
            String state = stateField.getText().toString();

            Crypto encoder = new Crypto(this);

            apiService.zenpayNetBankingDeposit(
                    Crypto.encode(encoder.encrypt(empId)),
                    Crypto.encode(encoder.encrypt(amount)),
                    Crypto.encode(encoder.encrypt(address)),
                    Crypto.encode(encoder.encrypt(firstName)),
                    Crypto.encode(encoder.encrypt(lastName)),
                    Crypto.encode(encoder.encrypt(email)),
                    Crypto.encode(encoder.encrypt(mobile)),
                    Crypto.encode(encoder.encrypt(city)),
                    Crypto.encode(encoder.encrypt(zipCode)),
                    Crypto.encode(encoder.encrypt(String.valueOf(latitude))),
                    Crypto.encode(encoder.encrypt(String.valueOf(longitude))),
                    Crypto.encode(encoder.encrypt(state))
            ).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    progressDialog.dismiss();

                    if (response.isSuccessful()) {
                        scrollView.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        startWebPaymentHtml(PaymeroUserDetailsActivity.this, response.body());
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable e) {
                    progressDialog.dismiss();
                    Log.i(TAG, "onFailure " + e.getMessage());
                }
            });
        } catch (Exception e) {
            Log.i(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Sends a card deposit through cashfreeDeposit. The reply's "url" value is encrypted, so it is
     * decrypted with the same Crypto instance before startWebPaymentPage loads it. The three
     * Cashfree methods share this endpoint and differ in the mode label and the UPI slot.
     */
    public final void submitCashfreeCard() {
        try {
            progressDialog.dialog.show();

            String firstName = firstNameField.getText().toString();
            String lastName = lastNameField.getText().toString();
            String email = emailField.getText().toString();
            String mobile = mobileField.getText().toString();
            String city = cityField.getText().toString();
            String zipCode = postcodeField.getText().toString();
            String address = addressField.getText().toString();
            String state = stateField.getText().toString();

            Crypto encoder = new Crypto(this);

            // After the coordinates come the mode label ("Card" here, "NetBanking" or "UPI" in the
            // sibling methods), then the UPI id, then the state. Unlike payuDeposit, the empty UPI
            // slot is encrypted like every other argument.
            apiService.cashfreeDeposit(
                    Crypto.encode(encoder.encrypt(empId)),
                    Crypto.encode(encoder.encrypt(amount)),
                    Crypto.encode(encoder.encrypt(address)),
                    Crypto.encode(encoder.encrypt(firstName)),
                    Crypto.encode(encoder.encrypt(lastName)),
                    Crypto.encode(encoder.encrypt(email)),
                    Crypto.encode(encoder.encrypt(mobile)),
                    Crypto.encode(encoder.encrypt(city)),
                    Crypto.encode(encoder.encrypt(zipCode)),
                    Crypto.encode(encoder.encrypt(String.valueOf(latitude))),
                    Crypto.encode(encoder.encrypt(String.valueOf(longitude))),
                    Crypto.encode(encoder.encrypt("Card")),
                    Crypto.encode(encoder.encrypt("")),
                    Crypto.encode(encoder.encrypt(state))
            ).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        progressDialog.dismiss();

                        if (response.isSuccessful() && response.body() != null) {
                            JSONObject json = new JSONObject(response.body());

                            String apiMac = json.optString("macid");
                            String androidId = AppUtils.getMacId(PaymeroUserDetailsActivity.this);

                            if (!apiMac.equalsIgnoreCase(androidId)) {
                                EventBus.getDefault().post(new DeviceMismatchEvent());
                            }

                            getSupportActionBar().hide();

                            scrollView.setVisibility(View.GONE);
                            webView.setVisibility(View.VISIBLE);
                            // The encoder captured from the enclosing method is reused to decrypt
                            // the URL, so the request and the reply go through the same Crypto
                            // instance. A decrypt failure is caught below after the views have
                            // already been switched.
                            startWebPaymentPage(PaymeroUserDetailsActivity.this, new String(encoder.decrypt(json.optString("url"))));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable e) {
                    progressDialog.dismiss();
                    Log.i(TAG, "onFailure " + e.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Identical to submitCashfreeCard except that the mode label is "NetBanking". The encrypted
     * "url" in the JSON reply is decrypted and opened with startWebPaymentPage.
     */
    public final void submitCashfreeNetBanking() {
        try {
            progressDialog.dialog.show();

            String firstName = firstNameField.getText().toString();
            String lastName = lastNameField.getText().toString();
            String email = emailField.getText().toString();
            String mobile = mobileField.getText().toString();
            String city = cityField.getText().toString();
            String zipCode = postcodeField.getText().toString();
            String address = addressField.getText().toString();
            String state = stateField.getText().toString();

            Crypto encoder = new Crypto(this);

            apiService.cashfreeDeposit(
                    Crypto.encode(encoder.encrypt(empId)),
                    Crypto.encode(encoder.encrypt(amount)),
                    Crypto.encode(encoder.encrypt(address)),
                    Crypto.encode(encoder.encrypt(firstName)),
                    Crypto.encode(encoder.encrypt(lastName)),
                    Crypto.encode(encoder.encrypt(email)),
                    Crypto.encode(encoder.encrypt(mobile)),
                    Crypto.encode(encoder.encrypt(city)),
                    Crypto.encode(encoder.encrypt(zipCode)),
                    Crypto.encode(encoder.encrypt(String.valueOf(latitude))),
                    Crypto.encode(encoder.encrypt(String.valueOf(longitude))),
                    Crypto.encode(encoder.encrypt("NetBanking")),
                    Crypto.encode(encoder.encrypt("")),
                    Crypto.encode(encoder.encrypt(state))
            ).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        progressDialog.dismiss();

                        if (response.isSuccessful() && response.body() != null) {
                            JSONObject json = new JSONObject(response.body());

                            String apiMac = json.optString("macid");
                            String androidId = AppUtils.getMacId(PaymeroUserDetailsActivity.this);

                            if (!apiMac.equalsIgnoreCase(androidId)) {
                                EventBus.getDefault().post(new DeviceMismatchEvent());
                            }

                            getSupportActionBar().hide();

                            scrollView.setVisibility(View.GONE);
                            webView.setVisibility(View.VISIBLE);
                            startWebPaymentPage(PaymeroUserDetailsActivity.this, new String(encoder.decrypt(json.optString("url"))));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable e) {
                    progressDialog.dismiss();
                    Log.i(TAG, "onFailure " + e.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a UPI deposit through cashfreeDeposit with mode "UPI" and the typed id, after adding
     * the id to the stored suggestions. Instead of loading a page, it opens the decrypted "url"
     * with an installed app through a chooser. The result comes back in onActivityResult under
     * request code 4800.
     */
    public final void submitCashfreeUpi() {
        try {
            progressDialog.dialog.show();

            String firstName = firstNameField.getText().toString();
            String lastName = lastNameField.getText().toString();
            String email = emailField.getText().toString();
            String mobile = mobileField.getText().toString();
            String city = cityField.getText().toString();
            String zipCode = postcodeField.getText().toString();
            String address = addressField.getText().toString();
            String state = stateField.getText().toString();
            String upi = upiField.getText().toString();

            SharedPreferences sp = AppUtils.getPrefs(this);
            SharedPreferences.Editor editor = sp.edit();
            String savedUpi = sp.getString("sp_upi_id", null);
            if (AppUtils.isNotEmpty(savedUpi)) {
                List<String> savedUpis = Arrays.asList(savedUpi.split(";"));
                if (!savedUpis.contains(upi)) {
                    savedUpi += ";";
                    savedUpi += upi;
                    editor.putString("sp_upi_id", savedUpi);
                    editor.apply();
                }
            } else {
                editor.putString("sp_upi_id", upi);
                editor.apply();
            }

            Crypto encoder = new Crypto(this);

            apiService.cashfreeDeposit(
                    Crypto.encode(encoder.encrypt(empId)),
                    Crypto.encode(encoder.encrypt(amount)),
                    Crypto.encode(encoder.encrypt(address)),
                    Crypto.encode(encoder.encrypt(firstName)),
                    Crypto.encode(encoder.encrypt(lastName)),
                    Crypto.encode(encoder.encrypt(email)),
                    Crypto.encode(encoder.encrypt(mobile)),
                    Crypto.encode(encoder.encrypt(city)),
                    Crypto.encode(encoder.encrypt(zipCode)),
                    Crypto.encode(encoder.encrypt(String.valueOf(latitude))),
                    Crypto.encode(encoder.encrypt(String.valueOf(longitude))),
                    Crypto.encode(encoder.encrypt("UPI")),
                    Crypto.encode(encoder.encrypt(upi)),
                    Crypto.encode(encoder.encrypt(state))
            ).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        progressDialog.dismiss();

                        if (response.isSuccessful() && response.body() != null) {
                            JSONObject json = new JSONObject(response.body());

                            String apiMac = json.optString("macid");
                            String androidId = AppUtils.getMacId(PaymeroUserDetailsActivity.this);

                            if (!apiMac.equalsIgnoreCase(androidId)) {
                                EventBus.getDefault().post(new DeviceMismatchEvent());
                            }

                            // Hand the UPI link to an installed payment app
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The decrypted URL becomes the data of an ACTION_VIEW intent, and the
                            // chooser lets the user pick among the apps that can handle that URI.
                            intent.setData(Uri.parse(new String(encoder.decrypt(json.optString("url")))));
                            Intent chooser = Intent.createChooser(intent, "Pay using");
                            // resolveActivity is checked on the plain intent, not the chooser.
                            // When no installed app can handle the URI, a toast is shown and no
                            // activity is started.
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivityForResult(chooser, 4800);
                            } else {
                                Toast.makeText(PaymeroUserDetailsActivity.this, "No UPI app found! Please Install to Proceed!", Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable e) {
                    progressDialog.dismiss();
                    Log.i(TAG, "onFailure " + e.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a deposit through phonepayDeposit. The whole reply body, not a JSON field, is
     * decrypted into a URI and offered to installed apps through a chooser. The result returns in
     * onActivityResult under request code 4700, which shows the status dialog with
     * PhonepayResultListener.
     */
    public final void submitPhonepay() {
        try {
            progressDialog.dialog.show();

            String firstName = firstNameField.getText().toString();
            String lastName = lastNameField.getText().toString();
            String email = emailField.getText().toString();
            String mobile = mobileField.getText().toString();
            String city = cityField.getText().toString();
            String zipCode = postcodeField.getText().toString();
            String address = addressField.getText().toString();
            String state = stateField.getText().toString();

            Crypto encoder = new Crypto(this);

            apiService.phonepayDeposit(
                    Crypto.encode(encoder.encrypt(empId)),
                    Crypto.encode(encoder.encrypt(amount)),
                    Crypto.encode(encoder.encrypt(address)),
                    Crypto.encode(encoder.encrypt(firstName)),
                    Crypto.encode(encoder.encrypt(lastName)),
                    Crypto.encode(encoder.encrypt(email)),
                    Crypto.encode(encoder.encrypt(mobile)),
                    Crypto.encode(encoder.encrypt(city)),
                    Crypto.encode(encoder.encrypt(zipCode)),
                    Crypto.encode(encoder.encrypt(String.valueOf(latitude))),
                    Crypto.encode(encoder.encrypt(String.valueOf(longitude))),
                    Crypto.encode(encoder.encrypt(state))
            ).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        progressDialog.dismiss();

                        if (response.isSuccessful()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // A null body or a decrypt failure throws inside the try and is
                            // printed. The loader has already been dismissed on the line above, so
                            // the form stays usable.
                            intent.setData(Uri.parse(new String(encoder.decrypt(response.body()))));
                            Intent chooser = Intent.createChooser(intent, "Pay using");
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivityForResult(chooser, 4700);
                            } else {
                                Toast.makeText(PaymeroUserDetailsActivity.this, "No UPI app found! Please Install to Proceed!", Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable e) {
                    progressDialog.dismiss();
                    Log.i(TAG, "onFailure " + e.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a deposit through reconpay999Deposit. The JSON reply's "url" is decrypted and loaded
     * with startWebPaymentUrl, so it goes through PaymentUrlWebClient rather than
     * PaymentPageWebClient. The device-id check and action-bar hiding match the other JSON paths.
     */
    public final void submitReconpay999() {
        try {
            progressDialog.dialog.show();

            String firstName = firstNameField.getText().toString();
            String lastName = lastNameField.getText().toString();
            String email = emailField.getText().toString();
            String mobile = mobileField.getText().toString();
            String city = cityField.getText().toString();
            String zipCode = postcodeField.getText().toString();
            String address = addressField.getText().toString();
            String state = stateField.getText().toString();

            Crypto encoder = new Crypto(this);

            apiService.reconpay999Deposit(
                    Crypto.encode(encoder.encrypt(empId)),
                    Crypto.encode(encoder.encrypt(amount)),
                    Crypto.encode(encoder.encrypt(address)),
                    Crypto.encode(encoder.encrypt(firstName)),
                    Crypto.encode(encoder.encrypt(lastName)),
                    Crypto.encode(encoder.encrypt(email)),
                    Crypto.encode(encoder.encrypt(mobile)),
                    Crypto.encode(encoder.encrypt(city)),
                    Crypto.encode(encoder.encrypt(zipCode)),
                    Crypto.encode(encoder.encrypt(String.valueOf(latitude))),
                    Crypto.encode(encoder.encrypt(String.valueOf(longitude))),
                    Crypto.encode(encoder.encrypt(state))
            ).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        progressDialog.dismiss();

                        if (response.isSuccessful() && response.body() != null) {
                            JSONObject json = new JSONObject(response.body());

                            String apiMac = json.optString("macid");
                            String androidId = AppUtils.getMacId(PaymeroUserDetailsActivity.this);

                            if (!apiMac.equalsIgnoreCase(androidId)) {
                                EventBus.getDefault().post(new DeviceMismatchEvent());
                            }

                            getSupportActionBar().hide();

                            scrollView.setVisibility(View.GONE);
                            webView.setVisibility(View.VISIBLE);
                            startWebPaymentUrl(PaymeroUserDetailsActivity.this, new String(encoder.decrypt(json.optString("url"))));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable e) {
                    progressDialog.dismiss();
                    Log.i(TAG, "onFailure " + e.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like submitReconpay999 but calls reconpayDeposit, and the "url" value in the reply is used
     * as it is, without decryption, before startWebPaymentUrl loads it.
     */
    public final void submitReconpay() {
        try {
            progressDialog.dialog.show();

            String firstName = firstNameField.getText().toString();
            String lastName = lastNameField.getText().toString();
            String email = emailField.getText().toString();
            String mobile = mobileField.getText().toString();
            String city = cityField.getText().toString();
            String zipCode = postcodeField.getText().toString();
            String address = addressField.getText().toString();
            String state = stateField.getText().toString();

            Crypto encoder = new Crypto(this);

            apiService.reconpayDeposit(
                    Crypto.encode(encoder.encrypt(empId)),
                    Crypto.encode(encoder.encrypt(amount)),
                    Crypto.encode(encoder.encrypt(address)),
                    Crypto.encode(encoder.encrypt(firstName)),
                    Crypto.encode(encoder.encrypt(lastName)),
                    Crypto.encode(encoder.encrypt(email)),
                    Crypto.encode(encoder.encrypt(mobile)),
                    Crypto.encode(encoder.encrypt(city)),
                    Crypto.encode(encoder.encrypt(zipCode)),
                    Crypto.encode(encoder.encrypt(String.valueOf(latitude))),
                    Crypto.encode(encoder.encrypt(String.valueOf(longitude))),
                    Crypto.encode(encoder.encrypt(state))
            ).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        progressDialog.dismiss();

                        if (response.isSuccessful() && response.body() != null) {
                            JSONObject json = new JSONObject(response.body());

                            String apiMac = json.optString("macid");
                            String androidId = AppUtils.getMacId(PaymeroUserDetailsActivity.this);

                            if (!apiMac.equalsIgnoreCase(androidId)) {
                                EventBus.getDefault().post(new DeviceMismatchEvent());
                            }

                            getSupportActionBar().hide();

                            scrollView.setVisibility(View.GONE);
                            webView.setVisibility(View.VISIBLE);
                            startWebPaymentUrl(PaymeroUserDetailsActivity.this, json.optString("url"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable e) {
                    progressDialog.dismiss();
                    Log.i(TAG, "onFailure " + e.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loader, attaches the JavaScript bridge and PaymentUrlWebClient, configures the
     * WebView, and loads the URL. It is static and takes the activity explicitly, so it reaches
     * the WebView, loader and bridge through that reference. The three startWebPayment methods
     * differ only in the web client and in how the content is loaded.
     */
    public static void startWebPaymentUrl(PaymeroUserDetailsActivity activity, final String url) {
        activity.progressDialog.dialog.show();

        // The inner-class syntax activity.new binds the bridge to this activity instance, which
        // doneClick needs for its handler and for startActivity.
        WebDoneBridge webDoneBridge = activity.new WebDoneBridge(activity);
        activity.webView.getSettings().setLightTouchEnabled(true);
        activity.webView.getSettings().setJavaScriptEnabled(true);
        // An object added with addJavascriptInterface only becomes visible to page scripts after
        // the next page load, so it is registered before loadUrl runs below. JavaScript has to be
        // enabled too, or the page could never call doneClick.
        activity.webView.addJavascriptInterface(webDoneBridge, "AndroidFunction");
        activity.webView.setWebViewClient(new PaymentUrlWebClient(activity));
        activity.webView.getSettings().setLoadsImagesAutomatically(true);
        activity.webView.getSettings().setDomStorageEnabled(true);
        activity.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        activity.webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        activity.webView.getSettings().setLoadWithOverviewMode(true);
        // The wide viewport together with overview mode fits a page that declares a wider layout
        // into the screen width. The built-in zoom controls and pinch zoom are both turned off.
        activity.webView.getSettings().setUseWideViewPort(true);
        activity.webView.getSettings().setBuiltInZoomControls(false);
        activity.webView.getSettings().setSupportZoom(false);
        activity.webView.loadUrl(url);
    }

    /**
     * Sets up the WebView exactly as startWebPaymentUrl does, but with PaymentHtmlWebClient, and
     * renders a markup string instead of fetching a URL. The Zenpay submit methods use it, passing
     * the raw reply body.
     */
    public static void startWebPaymentHtml(PaymeroUserDetailsActivity activity, final String html) {
        activity.progressDialog.dialog.show();

        WebDoneBridge webDoneBridge = activity.new WebDoneBridge(activity);
        activity.webView.getSettings().setLightTouchEnabled(true);
        activity.webView.getSettings().setJavaScriptEnabled(true);
        activity.webView.addJavascriptInterface(webDoneBridge, "AndroidFunction");
        activity.webView.setWebViewClient(new PaymentHtmlWebClient(activity));
        activity.webView.getSettings().setLoadsImagesAutomatically(true);
        activity.webView.getSettings().setDomStorageEnabled(true);
        activity.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        activity.webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        activity.webView.getSettings().setLoadWithOverviewMode(true);
        activity.webView.getSettings().setUseWideViewPort(true);
        activity.webView.getSettings().setBuiltInZoomControls(false);
        activity.webView.getSettings().setSupportZoom(false);
        // The mime type and charset are given explicitly, so non-ASCII text in the HTML is read as
        // UTF-8. The HTML is taken as it is: '#' and '%' in it are text, not URL escapes.
        activity.webView.loadDataWithBaseURL(null, html, "text/html; charset=utf-8", "UTF-8", null);
    }

    /**
     * Same setup as startWebPaymentUrl but with PaymentPageWebClient. The JSON-based card,
     * net-banking and wallet submit methods use it to load the URL they received.
     */
    public static void startWebPaymentPage(PaymeroUserDetailsActivity activity, final String url) {
        activity.progressDialog.dialog.show();

        WebDoneBridge webDoneBridge = activity.new WebDoneBridge(activity);
        activity.webView.getSettings().setLightTouchEnabled(true);
        activity.webView.getSettings().setJavaScriptEnabled(true);
        activity.webView.addJavascriptInterface(webDoneBridge, "AndroidFunction");
        activity.webView.setWebViewClient(new PaymentPageWebClient(activity));
        activity.webView.getSettings().setLoadsImagesAutomatically(true);
        activity.webView.getSettings().setDomStorageEnabled(true);
        activity.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        activity.webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        activity.webView.getSettings().setLoadWithOverviewMode(true);
        activity.webView.getSettings().setUseWideViewPort(true);
        activity.webView.getSettings().setBuiltInZoomControls(false);
        activity.webView.getSettings().setSupportZoom(false);
        activity.webView.loadUrl(url);
    }

    /**
     * Shows a dialog reporting that the payment is still in process. It is not cancelable, so only
     * the Ok button, handled by PaymentPendingListener with this activity, can close it.
     * onActivityResult calls it when a 4400 result arrives with no data or no "response" extra.
     */
    public final void showPaymentPendingDialog() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setCancelable(false);
        builder.setIcon(getResources().getDrawable(R.drawable.ic_warning_20));
        builder.setTitle("Payment Status");
        builder.setMessage("Your payment is in process");
        builder.setPositiveButton("Ok", new PaymentPendingListener(this));
        builder.create().show();
    }

    /**
     * Handles results by request code. 4700 and 4800 come from the phonepay and UPI chooser
     * launches, and 10001 comes from the location-settings resolution. For codes 4400 to 4800, the
     * "response" extra is parsed as a key=value query string and its "Status" selects the message,
     * and each code closes its dialog with its own listener. Any other code only logs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only code 4400 shows the pending dialog when the result has no data or no "response"
        // extra. The other payment codes just log in those cases.
        if (requestCode == 4400) {
            if (data == null) {
                Log.e(TAG, "Intent Data is null. User cancelled");
                showPaymentPendingDialog();
            } else {
                String response = data.getStringExtra("response");
                if (response == null) {
                    Log.d(TAG, "Payment Response is null");
                    showPaymentPendingDialog();
                } else {
                    // For example "txnId=7&Status=SUCCESS" gives Status "SUCCESS", which
                    // equalsIgnoreCase treats as success, while "Status=FAILURE&txnId=7" shows the
                    // failed message.
                    Map<String, String> resp = parseQueryString(response);
                    // Any value other than "Success" (ignoring case), or no "Status" key at all, is
                    // shown as failed.
                    String message = "Success".equalsIgnoreCase(resp.get("Status")) ? "Your transaction is success" : "Your transaction is failed";
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                    builder.setCancelable(false);
                    builder.setIcon(getResources().getDrawable(R.drawable.ic_warning_20));
                    builder.setTitle("Payment Status");
                    builder.setMessage(message);
                    builder.setPositiveButton("Ok", new PaymentResult4400Listener(this));
                    builder.create().show();
                }
            }
        } else if (requestCode == 4500) {
            if (data == null) {
                Log.e(TAG, "Intent Data is null. User cancelled");
            } else {
                String response = data.getStringExtra("response");
                if (response == null) {
                    Log.d(TAG, "Payment Response is null");
                } else {
                    Map<String, String> resp = parseQueryString(response);
                    String message = "Success".equalsIgnoreCase(resp.get("Status")) ? "Your transaction is success" : "Your transaction is failed";
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                    builder.setCancelable(false);
                    builder.setIcon(getResources().getDrawable(R.drawable.ic_warning_20));
                    builder.setTitle("Payment Status");
                    builder.setMessage(message);
                    builder.setPositiveButton("Ok", new PaymentResult4500Listener(this));
                    builder.create().show();
                }
            }
        } else if (requestCode == 4600) {
            if (data == null) {
                Log.e(TAG, "Intent Data is null. User cancelled");
            } else {
                String response = data.getStringExtra("response");
                if (response == null) {
                    Log.d(TAG, "Payment Response is null");
                } else {
                    Map<String, String> resp = parseQueryString(response);
                    String message = "Success".equalsIgnoreCase(resp.get("Status")) ? "Your transaction is success" : "Your transaction is failed";
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                    builder.setCancelable(false);
                    builder.setIcon(getResources().getDrawable(R.drawable.ic_warning_20));
                    builder.setTitle("Payment Status");
                    builder.setMessage(message);
                    builder.setPositiveButton("Ok", new PaymentResult4600Listener(this));
                    builder.create().show();
                }
            }
        } else if (requestCode == 4700) {
            if (data == null) {
                Log.e(TAG, "Intent Data is null. User cancelled");
            } else {
                String response = data.getStringExtra("response");
                if (response == null) {
                    Log.d(TAG, "Payment Response is null");
                } else {
                    Map<String, String> resp = parseQueryString(response);
                    String message = "Success".equalsIgnoreCase(resp.get("Status")) ? "Your transaction is success" : "Your transaction is failed";
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                    builder.setCancelable(false);
                    builder.setIcon(getResources().getDrawable(R.drawable.ic_warning_20));
                    builder.setTitle("Payment Status");
                    builder.setMessage(message);
                    // Request code 4700 is the one submitPhonepay passes to
                    // startActivityForResult, so this listener handles that flow's result.
                    builder.setPositiveButton("Ok", new PhonepayResultListener(this));
                    builder.create().show();
                }
            }
        } else if (requestCode == 4800) {
            if (data == null) {
                Log.e(TAG, "Intent Data is null. User cancelled");
            } else {
                String response = data.getStringExtra("response");
                if (response == null) {
                    Log.d(TAG, "Payment Response is null");
                } else {
                    Map<String, String> resp = parseQueryString(response);
                    String message = "Success".equalsIgnoreCase(resp.get("Status")) ? "Your transaction is success" : "Your transaction is failed";
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                    builder.setCancelable(false);
                    builder.setIcon(getResources().getDrawable(R.drawable.ic_warning_20));
                    builder.setTitle("Payment Status");
                    builder.setMessage(message);
                    // Request code 4800 belongs to the chooser opened by submitCashfreeUpi.
                    builder.setPositiveButton("Ok", new CashfreeUpiResultListener(this));
                    builder.create().show();
                }
            }
        } else if (requestCode == 10001) {
            // 10001 is the code checkLocationSettings gives the settings resolution. When the user
            // turns location on, fetchLocationAndPay runs again, and it calls dispatchPayment once
            // a provider is enabled. Any other result code leaves the payment unsent until the
            // next button press.
            if (resultCode == Activity.RESULT_OK) {
                fetchLocationAndPay();
            }
        } else {
            // Any request code not listed above ends here, with only a log line.
            Log.e(TAG, "Intent Data is null. User cancelled");
        }
    }

    // Splits a "key=value&key=value" response into a map
    public final Map<String, String> parseQueryString(String query) {
        // Splitting on '&' and then on '='. For example "a=1&b=&c" gives a→"1", b→"", c→"". Only
        // the text between the first and second '=' is kept, so "k=x=y" maps k to "x". Values are
        // not URL-decoded, and a repeated key keeps its last value.
        String[] pairs = query.split("&");
        Map<String, String> query_pairs = new HashMap<String, String>();
        for (String pair : pairs) {
            String[] keyValue = pair.split("=");
            query_pairs.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
        }
        return query_pairs;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1221 is the code validateAndPay uses when it asks for fine location. The permission is
        // read again with checkSelfPermission instead of from grantResults.
        if (requestCode == 1221) {
            if (ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Granting restarts the whole validateAndPay check, so the form is validated again
                // before the payment is sent.
                validateAndPay();
            } else {
                // When shouldShowRequestPermissionRationale returns true, the user denied without
                // choosing never to be asked again, and the rationale dialog's listener is used.
                // Otherwise the denied listener is used. Both dialogs carry the same text.
                if (shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION)) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                    builder.setCancelable(false);
                    builder.setIcon(getResources().getDrawable(R.drawable.ic_warning_20));
                    builder.setTitle("Location Permission");
                    builder.setMessage("Allow location permission");
                    builder.setPositiveButton("Ok", new LocationPermissionRationaleListener(this));
                    builder.create().show();
                } else {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                    builder.setCancelable(false);
                    builder.setIcon(getResources().getDrawable(R.drawable.ic_warning_20));
                    builder.setTitle("Location Permission");
                    builder.setMessage("Allow location permission");
                    builder.setPositiveButton("Ok", new LocationPermissionDeniedListener(this));
                    builder.create().show();
                }
            }
        }
    }

    /**
     * Reads provider state, takes a last known location from the network provider and then, if
     * none was found, from GPS, and stores it in the fields and in "sp_location". It then calls
     * dispatchPayment. If both providers are off, it starts the settings check instead and the
     * payment waits for onActivityResult code 10001.
     */
    public void fetchLocationAndPay() {
        try {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With both providers off, checkLocationSettings runs and nothing is dispatched in
            // this call.
            if (!gpsEnabled && !networkEnabled) {
                checkLocationSettings();
            } else {
                // Set Location if Network is enabled
                if (networkEnabled) {
                    try {
                        // This registers this activity for network updates at most every 60000 ms
                        // and after at least 10 m of movement. The coordinates used for the
                        // deposit still come from getLastKnownLocation on the next line, which can
                        // return null.
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 10, this);
                        if (locationManager != null) {
                            lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            if (lastLocation != null) {
                                latitude = lastLocation.getLatitude();
                                longitude = lastLocation.getLongitude();

                                SharedPreferences sp = AppUtils.getPrefs(this);
                                SharedPreferences.Editor editor = sp.edit();
                                // The coordinates are stored as "latitude,longitude" using Java's
                                // double-to-text conversion, for example "12.5,77.25".
                                // validateAndPay splits this string on ',' to restore them in a
                                // later session.
                                String loc = latitude + "," + longitude;
                                editor.putString("sp_location", loc);
                                editor.apply();
                            }
                        }
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }
                // Fall back to GPS when the network gave no location
                if (gpsEnabled) {
                    // GPS is consulted only when the network step left lastLocation null, either
                    // because that provider was off or because it had no cached fix.
                    if (lastLocation == null) {
                        try {
                            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 10, this);
                            if (locationManager != null) {
                                lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                if (lastLocation != null) {
                                    latitude = lastLocation.getLatitude();
                                    longitude = lastLocation.getLongitude();

                                    SharedPreferences sp = AppUtils.getPrefs(this);
                                    SharedPreferences.Editor editor = sp.edit();
                                    String loc = latitude + "," + longitude;
                                    editor.putString("sp_location", loc);
                                    editor.apply();
                                }
                            }
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Dispatch happens whether or not a location was found. Without one, the fields
                // keep their earlier values, which may be 0.0 or coordinates restored from
                // "sp_location".
                dispatchPayment();
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This is the gate before any payment. It restores saved coordinates if needed, requires fine
     * location permission, and checks the form fields. For UPI gateways it also checks the UPI id,
     * then calls fetchLocationAndPay. Each check that fails shows a toast and stops the flow, and
     * a missing permission triggers a request instead.
     */
    public final void validateAndPay() {
        // A coordinate of exactly 0.0 is read as "not yet located", so the stored "sp_location"
        // string is used. For example "12.5,77.25" sets latitude 12.5 and longitude 77.25.
        if (latitude == 0.0 || longitude == 0.0) {
            SharedPreferences sp = AppUtils.getPrefs(this);
            String loc = sp.getString("sp_location", "");
            String[] latLng = loc.split(",");
            // A missing preference defaults to an empty string, which splits into a single
            // element, so this length check skips the parse and the fields stay at 0.0.
            if (latLng.length >= 2) {
                String lat = latLng[0].trim();
                String lng = latLng[1].trim();

                latitude = Double.parseDouble(lat);
                longitude = Double.parseDouble(lng);
            }
        }

        // Fine location permission is needed before the form is validated
        if (ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            String first_name = firstNameField.getText().toString();
            String last_name = lastNameField.getText().toString();
            String email = emailField.getText().toString();
            String mobile = mobileField.getText().toString();
            String city = cityField.getText().toString();
            String zip_code = postcodeField.getText().toString();
            String state = stateField.getText().toString();
            String address = addressField.getText().toString();
            String upiId = upiField.getText().toString();

            // The checks run in order: all fields filled, email format, mobile format, postcode
            // length. Only the first failing check shows its toast.
            if (first_name.equals("") || last_name.equals("") || email.equals("") || mobile.equals("") || city.equals("") || zip_code.equals("") || address.equals("") || state.equals("")) {
                Toast.makeText(this, "Please input all data correctly!", Toast.LENGTH_SHORT).show();
            } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                Toast.makeText(this, "Please enter valid email", Toast.LENGTH_SHORT).show();
            } else if (!mobile.matches("[6-9][0-9]{9}")) {
                Toast.makeText(this, "Please enter valid mobile no.", Toast.LENGTH_SHORT).show();
            } else if (zip_code.length() == 6) {
                // The switch is on the gateway text. UPI gateways need a UPI id check first, the
                // listed non-UPI keys go straight to fetchLocationAndPay, and any other key falls
                // into default and does nothing.
                switch (gateway) {
                    case "ZenpayUPI":
                    case "SabpaisaUPI":
                    case "PayuUPI":
                    case "CashfreeUPI":
                    case "JTRkUPI":
                        // matches() anchors the whole id: two to 256 letters, digits, '.', '-' or
                        // '_', then '@', then two to 64 letters. "name.1@okbank" passes,
                        // "a@okbank" fails because it has one character before '@', and
                        // "name@bank1" fails because of the digit after '@'.
                        Pattern p = Pattern.compile("^[a-zA-Z0-9.\\-_]{2,256}@[a-zA-Z]{2,64}");
                        Matcher m = p.matcher(upiId);

                        if (upiId.equals(""))
                            Toast.makeText(this, "Please enter UPI id", Toast.LENGTH_SHORT).show();
                        else if (!m.matches())
                            Toast.makeText(this, "Please enter valid UPI id", Toast.LENGTH_SHORT).show();
                        else
                            fetchLocationAndPay();
                        break;
                    // These keys need no UPI id. Each one reaches dispatchPayment, which picks the
                    // request, and a key with no case there ends in that switch's default without
                    // sending anything.
                    case "SabpaisaNetBanking":
                    case "JTRkNetBanking":
                    case "Phonepay":
                    case "Rushpay":
                    case "ZenpayNetBanking":
                    case "Reconpay":
                    case "Reconpay999":
                    case "PayuNetBanking":
                    case "Pay5":
                    case "JTUPI":
                    case "CashfreeCard":
                    case "CashfreeNetBanking":
                    case "Razorpay":
                    case "Apcopay":
                    case "Atompay":
                    case "Zaakpay":
                    case "PayuCard":
                    case "JTNetBanking":
                    case "PayuWallet":
                    case "Grezpay":
                    case "Instamojo":
                        fetchLocationAndPay();
                        break;
                    default:
                        break;
                }
            } else {
                Toast.makeText(this, "Please enter valid postcode", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Asks for fine location with request code 1221. The answer arrives in
            // onRequestPermissionsResult, which runs this method again once it is granted.
            ActivityCompat.requestPermissions(this, new String[]{ACCESS_FINE_LOCATION},1221);
        }
    }

    /**
     * Sends the deposit request for the current gateway. Many keys call a dedicated submit method,
     * while the Zaakpay, Sabpaisa, Rushpay and JT branches build their request inline and give the
     * reply to a callback class. It runs only from fetchLocationAndPay, after the fields and
     * coordinates have been settled.
     */
    public final void dispatchPayment() {
        switch (gateway) {
            case "PayuCard":
                submitPayuCard();
                break;
            case "PayuNetBanking":
                submitPayuNetBanking();
                break;
            case "PayuUPI":
                submitPayuUpi();
                break;
            case "PayuWallet":
                submitPayuWallet();
                break;
            case "Razorpay":
                submitRazorpay();
                break;
            case "Atompay":
                submitAtompay();
                break;
            // The reply goes to ZaakpayCallback, built with this activity. The arguments follow
            // the common deposit order, ending with the coordinates and then the state.
            case "Zaakpay":
                try {
                    progressDialog.dialog.show();

                    String first_name = firstNameField.getText().toString();
                    String last_name = lastNameField.getText().toString();
                    String email = emailField.getText().toString();
                    String mobile = mobileField.getText().toString();
                    String city = cityField.getText().toString();
                    String zip_code = postcodeField.getText().toString();
                    String address = addressField.getText().toString();
                    String state = stateField.getText().toString();

                    Crypto encoder = new Crypto(this);

                    apiService.zaakpayDeposit(
                        Crypto.encode(encoder.encrypt(empId)),
                        Crypto.encode(encoder.encrypt(amount)),
                        Crypto.encode(encoder.encrypt(address)),
                        Crypto.encode(encoder.encrypt(first_name)),
                        Crypto.encode(encoder.encrypt(last_name)),
                        Crypto.encode(encoder.encrypt(email)),
                        Crypto.encode(encoder.encrypt(mobile)),
                        Crypto.encode(encoder.encrypt(city)),
                        Crypto.encode(encoder.encrypt(zip_code)),
                        Crypto.encode(encoder.encrypt(String.valueOf(latitude))),
                        Crypto.encode(encoder.encrypt(String.valueOf(longitude))),
                        Crypto.encode(encoder.encrypt(state))
                    ).enqueue(new ZaakpayCallback(this));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case "CashfreeUPI":
                submitCashfreeUpi();
                break;
            case "CashfreeNetBanking":
                submitCashfreeNetBanking();
                break;
            case "CashfreeCard":
                submitCashfreeCard();
                break;
            case "Phonepay":
                submitPhonepay();
                break;
            case "ZenpayUPI":
                submitZenpayUpi();
                break;
            case "ZenpayNetBanking":
                submitZenpayNetBanking();
                break;
            case "Reconpay999":
                submitReconpay999();
                break;
            case "Reconpay":
                submitReconpay();
                break;
            // The Sabpaisa endpoints receive every field as plain text, with no Crypto encryption
            // or encoding. Their argument order is specific: city and address come right after the
            // amount. A block with braces is used so that its locals do not clash with the other
            // cases.
            case "SabpaisaNetBanking": {
                progressDialog.dialog.show();

                String first_name = firstNameField.getText().toString();
                String last_name = lastNameField.getText().toString();
                String email = emailField.getText().toString();
                String mobile = mobileField.getText().toString();
                String city = cityField.getText().toString();
                String zip_code = postcodeField.getText().toString();
                String state = stateField.getText().toString();
                String address = addressField.getText().toString();

                apiService.sabpaisaNetBankingDeposit(
                        empId,
                        amount,
                        city,
                        address,
                        first_name,
                        last_name,
                        email,
                        mobile,
                        String.valueOf(latitude),
                        String.valueOf(longitude),
                        state,
                        zip_code
                ).enqueue(new SabpaisaNetBankingCallback(this));
                break;
            }
            case "SabpaisaUPI": {
                progressDialog.dialog.show();

                String first_name = firstNameField.getText().toString();
                String last_name = lastNameField.getText().toString();
                String email = emailField.getText().toString();
                String mobile = mobileField.getText().toString();
                String city = cityField.getText().toString();
                String address = addressField.getText().toString();
                String zip_code = postcodeField.getText().toString();
                String upi = upiField.getText().toString();
                String state = stateField.getText().toString();

                // Same suggestion-list update as in the other UPI paths: the typed id is appended
                // with ';' only if the stored list does not already contain it.
                SharedPreferences sp = AppUtils.getPrefs(this);
                SharedPreferences.Editor editor = sp.edit();
                String savedUpi = sp.getString("sp_upi_id", null);
                if (AppUtils.isNotEmpty(savedUpi)) {
                    List<String> savedUpis = Arrays.asList(savedUpi.split(";"));
                    if (!savedUpis.contains(upi)) {
                        savedUpi += ";";
                        savedUpi += upi;
                        editor.putString("sp_upi_id", savedUpi);
                        editor.apply();
                    }
                } else {
                    editor.putString("sp_upi_id", upi);
                    editor.apply();
                }

                apiService.sabpaisaUpiDeposit(
                        empId,
                        amount,
                        city,
                        address,
                        first_name,
                        last_name,
                        email,
                        mobile,
                        zip_code,
                        upi,
                        String.valueOf(latitude),
                        String.valueOf(longitude),
                        state
                ).enqueue(new SabpaisaUpiCallback(this));
                break;
            }
            // The reply goes to RushpayCallback, which receives the same Crypto instance used for
            // the request. In this endpoint the postcode is the last argument, after the state,
            // rather than following the city.
            case "Rushpay":
                try {
                    progressDialog.dialog.show();

                    String first_name = firstNameField.getText().toString();
                    String last_name = lastNameField.getText().toString();
                    String email = emailField.getText().toString();
                    String mobile = mobileField.getText().toString();
                    String city = cityField.getText().toString();
                    String zip_code = postcodeField.getText().toString();
                    String address = addressField.getText().toString();
                    String state = stateField.getText().toString();

                    Crypto encoder = new Crypto(this);

                    apiService.rushpayGatewayDeposit(
                        Crypto.encode(encoder.encrypt(empId)),
                        Crypto.encode(encoder.encrypt(amount)),
                        Crypto.encode(encoder.encrypt(address)),
                        Crypto.encode(encoder.encrypt(first_name)),
                        Crypto.encode(encoder.encrypt(last_name)),
                        Crypto.encode(encoder.encrypt(email)),
                        Crypto.encode(encoder.encrypt(mobile)),
                        Crypto.encode(encoder.encrypt(city)),
                        Crypto.encode(encoder.encrypt(String.valueOf(latitude))),
                        Crypto.encode(encoder.encrypt(String.valueOf(longitude))),
                        Crypto.encode(encoder.encrypt(state)),
                        Crypto.encode(encoder.encrypt(zip_code))
                    ).enqueue(new RushpayCallback(this, encoder));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // jtDeposit takes fourteen arguments. Here the tenth, the mode slot, is a raw empty
            // string. The literal "Poker" is encrypted and sent like any other field.
            // JtNetBankingCallback receives the same encoder.
            case "JTNetBanking":
                try {
                    progressDialog.dialog.show();

                    String first_name = firstNameField.getText().toString();
                    String last_name = lastNameField.getText().toString();
                    String email = emailField.getText().toString();
                    String mobile = mobileField.getText().toString();
                    String city = cityField.getText().toString();
                    String zip_code = postcodeField.getText().toString();
                    String address = addressField.getText().toString();
                    String state = stateField.getText().toString();

                    Crypto encoder = new Crypto(this);

                    apiService.jtDeposit(
                        Crypto.encode(encoder.encrypt(empId)),
                        Crypto.encode(encoder.encrypt(amount)),
                        Crypto.encode(encoder.encrypt(address)),
                        Crypto.encode(encoder.encrypt(first_name)),
                        Crypto.encode(encoder.encrypt(last_name)),
                        Crypto.encode(encoder.encrypt(email)),
                        Crypto.encode(encoder.encrypt(mobile)),
                        Crypto.encode(encoder.encrypt(city)),
                        Crypto.encode(encoder.encrypt(zip_code)),
                        "",
                        Crypto.encode(encoder.encrypt(String.valueOf(latitude))),
                        Crypto.encode(encoder.encrypt(String.valueOf(longitude))),
                        Crypto.encode(encoder.encrypt("Poker")),
                        Crypto.encode(encoder.encrypt(state))
                    ).enqueue(new JtNetBankingCallback(this, encoder));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Same jtDeposit call as the net-banking case, but with the encrypted mode
            // "UPIINTENT". The address is read straight from its field inside the argument list.
            // JtUpiCallback receives the encoder.
            case "JTUPI":
                try {
                    progressDialog.dialog.show();

                    String first_name = firstNameField.getText().toString();
                    String last_name = lastNameField.getText().toString();
                    String email = emailField.getText().toString();
                    String mobile = mobileField.getText().toString();
                    String city = cityField.getText().toString();
                    String zip_code = postcodeField.getText().toString();
                    String state = stateField.getText().toString();

                    Crypto encoder = new Crypto(this);

                    apiService.jtDeposit(
                        Crypto.encode(encoder.encrypt(empId)),
                        Crypto.encode(encoder.encrypt(amount)),
                        Crypto.encode(encoder.encrypt(addressField.getText().toString())),
                        Crypto.encode(encoder.encrypt(first_name)),
                        Crypto.encode(encoder.encrypt(last_name)),
                        Crypto.encode(encoder.encrypt(email)),
                        Crypto.encode(encoder.encrypt(mobile)),
                        Crypto.encode(encoder.encrypt(city)),
                        Crypto.encode(encoder.encrypt(zip_code)),
                        Crypto.encode(encoder.encrypt("UPIINTENT")),
                        Crypto.encode(encoder.encrypt(String.valueOf(latitude))),
                        Crypto.encode(encoder.encrypt(String.valueOf(longitude))),
                        Crypto.encode(encoder.encrypt("Poker")),
                        Crypto.encode(encoder.encrypt(state))
                    ).enqueue(new JtUpiCallback(this, encoder));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Stores the typed UPI id in the suggestion list, then calls jtrkDeposit with mode
            // "UPI". The encrypted UPI id is the fifteenth and last argument. JtrkUpiCallback is
            // built with this activity only, without the encoder.
            case "JTRkUPI":
                try {
                    progressDialog.dialog.show();

                    String first_name = firstNameField.getText().toString();
                    String last_name = lastNameField.getText().toString();
                    String email = emailField.getText().toString();
                    String mobile = mobileField.getText().toString();
                    String city = cityField.getText().toString();
                    String zip_code = postcodeField.getText().toString();
                    String state = stateField.getText().toString();
                    String upi = upiField.getText().toString();
                    String address = addressField.getText().toString();

                    SharedPreferences sp = AppUtils.getPrefs(this);
                    SharedPreferences.Editor editor = sp.edit();
                    String savedUpi = sp.getString("sp_upi_id", null);
                    if (AppUtils.isNotEmpty(savedUpi)) {
                        List<String> savedUpis = Arrays.asList(savedUpi.split(";"));
                        if (!savedUpis.contains(upi)) {
                            savedUpi += ";";
                            savedUpi += upi;
                            editor.putString("sp_upi_id", savedUpi);
                            editor.apply();
                        }
                    } else {
                        editor.putString("sp_upi_id", upi);
                        editor.apply();
                    }

                    Crypto encoder = new Crypto(this);

                    apiService.jtrkDeposit(
                        Crypto.encode(encoder.encrypt(empId)),
                        Crypto.encode(encoder.encrypt(amount)),
                        Crypto.encode(encoder.encrypt(address)),
                        Crypto.encode(encoder.encrypt(first_name)),
                        Crypto.encode(encoder.encrypt(last_name)),
                        Crypto.encode(encoder.encrypt(email)),
                        Crypto.encode(encoder.encrypt(mobile)),
                        Crypto.encode(encoder.encrypt(city)),
                        Crypto.encode(encoder.encrypt(zip_code)),
                        Crypto.encode(encoder.encrypt("UPI")),
                        Crypto.encode(encoder.encrypt(String.valueOf(latitude))),
                        Crypto.encode(encoder.encrypt(String.valueOf(longitude))),
                        Crypto.encode(encoder.encrypt("Poker")),
                        Crypto.encode(encoder.encrypt(state)),
                        Crypto.encode(encoder.encrypt(upi))
                    ).enqueue(new JtrkUpiCallback(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Uses jtrkDeposit with raw empty strings in the mode slot and in the final UPI slot.
            // JtrkNetBankingCallback receives the encoder.
            case "JTRkNetBanking":
                try {
                    progressDialog.dialog.show();

                    String first_name = firstNameField.getText().toString();
                    String last_name = lastNameField.getText().toString();
                    String email = emailField.getText().toString();
                    String mobile = mobileField.getText().toString();
                    String city = cityField.getText().toString();
                    String zip_code = postcodeField.getText().toString();
                    String address = addressField.getText().toString();
                    String state = stateField.getText().toString();

                    Crypto encoder = new Crypto(this);

                    apiService.jtrkDeposit(
                        Crypto.encode(encoder.encrypt(empId)),
                        Crypto.encode(encoder.encrypt(amount)),
                        Crypto.encode(encoder.encrypt(address)),
                        Crypto.encode(encoder.encrypt(first_name)),
                        Crypto.encode(encoder.encrypt(last_name)),
                        Crypto.encode(encoder.encrypt(email)),
                        Crypto.encode(encoder.encrypt(mobile)),
                        Crypto.encode(encoder.encrypt(city)),
                        Crypto.encode(encoder.encrypt(zip_code)),
                        "",
                        Crypto.encode(encoder.encrypt(String.valueOf(latitude))),
                        Crypto.encode(encoder.encrypt(String.valueOf(longitude))),
                        Crypto.encode(encoder.encrypt("Poker")),
                        Crypto.encode(encoder.encrypt(state)),
                        ""
                    ).enqueue(new JtrkNetBankingCallback(this, encoder));
                } catch (Exception e) {
                    // This catch also dismisses the loader that was shown at the start of this
                    // case.
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks the location settings client whether a high-accuracy request can be served. When the
     * check fails with RESOLUTION_REQUIRED, the system dialog for turning location on is started
     * under request code 10001, and onActivityResult resumes fetchLocationAndPay if the user
     * accepts.
     */
    public final void checkLocationSettings() {
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY); // high accuracy
        // The interval values are milliseconds: updates are wanted every 5 s and at most every 2
        // s. Here they only describe the request used for the settings check.
        locationRequest.setInterval(5 * 1000);
        locationRequest.setFastestInterval(2 * 1000);
        ArrayList<LocationRequest> locationRequests = new ArrayList<>();
        if (locationRequest != null) {
            locationRequests.add(locationRequest);
        }

        // setAlwaysShow(true) marks location as required for the app to continue, which affects
        // how the system presents the resolution dialog.
        LocationServices.getSettingsClient(this).checkLocationSettings(new LocationSettingsRequest.Builder().addAllLocationRequests(locationRequests).setAlwaysShow(true).build()).addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(Task<LocationSettingsResponse> responseLocationSettingTask) {
                try {
                    // getResult rethrows the task's failure as an ApiException, so a settings failure
                    // lands in the catch below.
                    LocationSettingsResponse response = responseLocationSettingTask.getResult(ApiException.class);
                } catch (ApiException ex) {
                    // The user can turn location on from a system dialog
                    if (ex.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                        // Only a RESOLUTION_REQUIRED status can be cast to ResolvableApiException
                        // and resolved. Other failure codes fall through without any message to
                        // the user.
                        try {
                            ResolvableApiException resolvableLocationSetting = (ResolvableApiException) ex;
                            resolvableLocationSetting.startResolutionForResult(PaymeroUserDetailsActivity.this, 10001);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * locationManager is only non-null after fetchLocationAndPay has run, so updates are removed
     * only when they may have been registered. This happens before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        // fetchLocationAndPay registers this screen for location updates
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    /**
     * Updates delivered here are ignored. latitude and longitude change only in
     * fetchLocationAndPay and validateAndPay.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    /**
     * Provider state is not tracked through these callbacks. fetchLocationAndPay reads it fresh
     * with isProviderEnabled each time it runs.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Has the single View parameter that an android:onClick handler needs. It returns to
     * ActivityDashboard, clearing any activities above an existing dashboard, and also adds
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public void onRushApcopayOk(View view) {
        Intent intent = new Intent(this, ActivityDashboard.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * The up arrow closes this screen with finish(), and the method returns whatever the
     * superclass returns.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
}
