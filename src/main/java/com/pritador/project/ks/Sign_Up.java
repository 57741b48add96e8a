/*
 * Runs a registration screen that collects personal, contact and bank details, checks them in
 * stages and sends them to the server. Tapping sign up runs sign_up, which may first verify a
 * referral code and/or an employee code. It then gets location permission and a location fix in
 * updateLocation, and the isFilled flag makes that method go on to validateForm. validateForm
 * checks the fields and starts a mobile-number check that carries every form value; registerDevice
 * and signUpWithServer take the same values for the device check and the final registration. Most
 * request bodies are JSON that is encrypted with Crypto, encoded and trimmed before being enqueued
 * on apiService, and replies are decrypted with the same Crypto instance before parsing. The
 * sign-up button is disabled when a submission starts and re-enabled on most rejection and failure
 * paths.
 */
package com.pritador.project.ks;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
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
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pritador.game.three.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import app.deposit.AccountNumberWatcher;
import app.deposit.AppDetailsCallback;
import app.deposit.AppSettingsCallback;
import app.deposit.BankVerifyCallback;
import app.deposit.BannerLoadCallback;
import app.deposit.BonusBannerCallback;
import app.deposit.BonusOkClickListener;
import app.deposit.CaptchaRegenerateTask;
import app.deposit.Crypto;
import app.deposit.DeviceCheckCallback;
import app.deposit.ExitDialogListener;
import app.deposit.IfscCodeWatcher;
import app.deposit.LoaderDialog;
import app.deposit.MobileCheckCallback;
import app.deposit.PermissionRationaleDialogListener;
import app.deposit.PermissionSettingsDialogListener;
import app.deposit.ReferralCheckCallback;
import app.deposit.TermsCallback;

import api.ApiService;
import network.ApiClient;
import session.AppController;
import util.AppUtils;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Activity that also acts as a LocationListener: updateLocation registers it with LocationManager,
 * so the removeUpdates call in onDestroy has to stay. Its listener callbacks are empty, so the
 * only fixes it uses are the last known locations that updateLocation reads.
 */
public class Sign_Up extends AppCompatActivity implements LocationListener {
    /**
     * Request code given to startResolutionForResult in checkLocationSettings; onActivityResult
     * matches it to learn whether the user switched location on.
     */
    private static final int REQUEST_CHECK_SETTINGS = 10001;
    /**
     * Request code for the fine location permission request made from sign_up, handleReferralCheck
     * and handleEmployeeCheck; onRequestPermissionsResult matches it.
     */
    private static final int RequestPermissionCode = 1221;

    public TextInputEditText user_mobile_et;
    public TextInputEditText name_edt;
    public TextInputEditText last_name_edt;
    public TextInputEditText create_Referal_code_et;
    public TextInputEditText employee_code_text_input;
    public TextInputEditText etAccountHolderName;
    public TextInputEditText etAccountNumber;
    public TextInputEditText etIFSCCode;
    public LoaderDialog loader;
    public TextInputLayout referral_code_text;
    public TextInputLayout employee_code_text;
    /**
     * Visibility counter for the referral field: looking_around treats 0 as hidden and any other
     * value as shown. handleReferralCheck increments it without a bound, so after a rejected code
     * it can be 2, and the next tap still hides the field and resets it to 0.
     */
    public int referralToggle;
    public MaterialCheckBox checkBox;
    public TextView lblTerms;
    public TextView tvBankDetailsVerifyCount;
    public TextView txtCall;
    // set from the terms & conditions check box
    public boolean termsAccepted;
    /**
     * Tracks whether the employee code layout is shown, so toggleEmployeeCodeView knows which way
     * to flip; handleEmployeeCheck forces it to true when it reveals the field.
     */
    public boolean isEmployeeCodeVisible;
    // true when an employee code was entered together with a referral code
    public boolean employeeCodeEntered;
    public ImageView regen;
    public ImageView sign_up_button;
    public CaptchaImageView image;
    public RelativeLayout rootView;
    /**
     * Set by the first tap on sign up and never cleared, so every later updateLocation that
     * reaches the geocoding branch also runs validateForm, including the delayed retry from
     * onActivityResult.
     */
    public boolean isFilled;
    public AlertDialog dialog;
    /**
     * Last fix read in updateLocation; it keeps its value across calls, which affects whether GPS
     * is queried there.
     */
    public Location location;
    /**
     * Latitude and longitude stay 0 until a fix is read; validateForm treats 0 in either one as
     * missing and falls back to the saved "sp_location" preference.
     */
    public double latitude;
    public double longitude;
    /**
     * Kept as a field so onDestroy can unregister this listener from the same manager.
     */
    public LocationManager locationManager;
    public LocationRequest locationRequest;
    /**
     * The geocoded address fields are null until updateLocation geocodes successfully;
     * validateForm refuses the form while postalCode or addressLine is empty.
     */
    public String addressLine;
    public String city;
    public String state;
    public String country;
    public String postalCode;
    public ApiService apiService;
    public TextInputEditText create_password_et;
    public TextInputEditText txtEmail;
    public TextInputEditText conform_password_et;
    /**
     * Appended to the chat URL in the contact handler set up in onCreate; while it is empty the
     * URL carries only the "+" prefix.
     */
    public String whatsAppNumber = "";
    /**
     * Provider states captured at the start of each updateLocation call.
     */
    public boolean gpsEnabled = false;
    public boolean networkEnabled = false;

    ArrayList<String> listAddress = new ArrayList<>();
    ArrayList<Double> listLatitude = new ArrayList<>();
    ArrayList<Double> listLongitude = new ArrayList<>();
    ArrayList<String> listCity = new ArrayList<>();

    /**
     * Parses the sign-up bonus reply and shows the bonus dialog built in onCreate, which must
     * already exist because the method reads signUp.dialog. Each banner entry loads into the same
     * ivBonusAlert view, so with several entries the later images replace the earlier ones, and
     * the dialog is shown or dismissed according to each entry's URL in turn. A malformed reply is
     * printed and swallowed, leaving the dialog as it was.
     */
    public static void showBonusBanner(Sign_Up signUp, String data,
                                       AlertDialog.Builder builder, View view) {
        try {
            // Expects an object whose "data" key holds an array of objects, each with a
            // "banner_url" string; getJSONArray and getString throw if a key is missing, which
            // ends the loop in the catch.
            JSONArray jsonArray = new JSONObject(data).getJSONArray("data");
            for (int p = 0; p < jsonArray.length(); p++) {
                JSONObject banner = jsonArray.getJSONObject(p);
                ImageView imageView = (ImageView) view.findViewById(R.id.ivBonusAlert);
                String banner_url = banner.getString("banner_url");
                // Picasso resizes the image to 1000 by 1000 pixels before binding it, and
                // BannerLoadCallback is handed the activity for the load result.
                Picasso.get().load(banner_url).resize(1000, 1000)
                        .into(imageView, new BannerLoadCallback(signUp));

                // The dialog is shown as soon as the URL is non-empty, without waiting for the
                // image load to finish.
                if (AppUtils.isNotEmpty(banner_url)) {
                    signUp.dialog.show();
                } else {
                    signUp.dialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the verified account holder name from the reply, strips a leading title and writes the
     * result into the holder name field. For example, the data "Mr.  ABC DEF" loses "Mr.  " and
     * becomes "ABC DEF". String.replace removes every occurrence, not just a leading one, and each
     * step trims, so the order of the four patterns does not change the result. Parse failures are
     * printed and the field is left unchanged.
     */
    public static void fillAccountHolderName(Sign_Up signUp, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Here "data" is a plain string, unlike the bonus reply where it is an array.
            String accountHolderName = jsonObject.getString("data");
            accountHolderName = accountHolderName.replace("Mr.  ", "").trim();
            accountHolderName = accountHolderName.replace("Mr  ", "").trim();
            accountHolderName = accountHolderName.replace("Mr. ", "").trim();
            accountHolderName = accountHolderName.replace("Mr ", "").trim();
            signUp.etAccountHolderName.setText(accountHolderName);

            // Runs field validation right away, so an empty name after stripping shows the given
            // message on the field.
            AppUtils.validateField(signUp.etAccountHolderName, "Please enter bank name");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Continues the sign-up chain after a referral check. Code 200 goes on to the employee check
     * when one was entered, otherwise to location (asking for the permission first if needed).
     * Code 203 reveals the referral field with the server message as a toast and as the field
     * error, and re-enables the button so the user can correct it. A parse error also re-enables
     * the button.
     */
    public static void handleReferralCheck(Sign_Up signUp, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.getInt("code") == 200) {
                if (signUp.employeeCodeEntered) {
                    signUp.checkEmployeeCode();
                } else {
                    if (ContextCompat
                            .checkSelfPermission(signUp, Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        signUp.updateLocation();
                    } else {
                        ActivityCompat
                                .requestPermissions(signUp, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        RequestPermissionCode);
                    }
                }
            } else if (jsonObject.getInt("code") == 203) {
                // Keeps referralToggle non-zero so looking_around sees the field as already shown
                // and hides it on the next tap.
                signUp.referralToggle = signUp.referralToggle + 1;
                signUp.referral_code_text.setVisibility(View.VISIBLE);
                AppUtils
                        .showToast(signUp, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                signUp.create_Referal_code_et.setError(jsonObject.getString("message"));
                signUp.sign_up_button.setEnabled(true);
            }
        } catch (Exception e) {
            signUp.sign_up_button.setEnabled(true);
            e.printStackTrace();
        }
    }

    /**
     * Same pattern for the employee code: 200 continues to location, either directly or through a
     * permission request, and 203 reveals the employee field with the server message and
     * re-enables the button.
     */
    public static void handleEmployeeCheck(Sign_Up signUp, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.getInt("code") == 200) {
                if (ContextCompat
                        .checkSelfPermission(signUp, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    signUp.updateLocation();
                } else {
                    ActivityCompat
                            .requestPermissions(signUp, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    RequestPermissionCode);
                }
            } else if (jsonObject.getInt("code") == 203) {
                // Keeps the flag in step with the now-visible layout, so the next
                // toggleEmployeeCodeView tap hides it instead of showing it again.
                signUp.isEmployeeCodeVisible = true;
                signUp.employee_code_text.setVisibility(View.VISIBLE);
                AppUtils
                        .showToast(signUp, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                signUp.employee_code_text_input.setError(jsonObject.getString("message"));

                signUp.sign_up_button.setEnabled(true);
            }
        } catch (Exception e) {
            signUp.sign_up_button.setEnabled(true);
            e.printStackTrace();
        }
    }

    /**
     * Device check step before registration. When Settings.Secure returns no ANDROID_ID, it skips
     * straight to signUpWithServer; otherwise it sends the id and hands all registration values to
     * DeviceCheckCallback along with the Crypto instance needed to decrypt the reply. Any
     * exception while building the request hides the loader and re-enables the button, without a
     * message.
     */
    public static void registerDevice(Sign_Up signUp, String name, String lName, String email, String password,
                                      String phone, String loginWith, String tok, String ref, String pcode,
                                      String add) {
        try {
            String deviceId = Settings.Secure
                    .getString(signUp.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (deviceId == null) {
                signUp.signUpWithServer(name, lName, email, password, phone, loginWith, tok, ref, pcode, add);
            } else {
                signUp.loader.dialog.show();

                Crypto crypto = new Crypto(signUp);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("deviceid", deviceId);
                // The request pattern used throughout: JSON string, then crypto.encrypt, then
                // Crypto.encode, then trim. The same crypto object goes to the callback because
                // the reply has to be decrypted with it.
                signUp.apiService.checkDevice(Crypto.encode(crypto.encrypt(jsonObject.toString())).trim())
                        .enqueue(new DeviceCheckCallback(signUp, crypto, name, lName, email, password, phone,
                                loginWith, tok, ref, pcode, add));
            }
        } catch (Exception e) {
            signUp.loader.dismiss();
            signUp.sign_up_button.setEnabled(true);
        }
    }

    /**
     * Sends the entered employee code for verification and passes the decrypted reply to
     * handleEmployeeCheck, which decides whether to continue to location. The loader is dismissed
     * first in both callbacks. An unsuccessful HTTP status, an empty body, a decrypt error or a
     * network failure each re-enable the sign-up button, and only a network failure shows an
     * error.
     */
    public final void checkEmployeeCode() {
        try {
            loader.dialog.show();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("emp_code", employee_code_text_input.getText().toString().trim());

            Crypto crypto = new Crypto(this);

            apiService.verifyEmployeeCode(Crypto.encode(crypto.encrypt(jsonObject.toString())).trim())
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            loader.dismiss();
                            if (response.isSuccessful() && response.body() != null) {
                                try {
                                    // Decrypts with the Crypto instance created for this request;
                                    // the decrypted bytes become a string and are trimmed before
                                    // JSON parsing.
                                    handleEmployeeCheck(Sign_Up.this,
                                            new String(crypto.decrypt(response.body())).trim());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    sign_up_button.setEnabled(true);
                                }
                            } else {
                                sign_up_button.setEnabled(true);
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            loader.dismiss();
                            AppUtils.showNetworkError(Sign_Up.this);
                            sign_up_button.setEnabled(true);
                        }
                    });
        } catch (Exception e) {
            loader.dismiss();
            sign_up_button.setEnabled(true);
        }
    }

    // asks Play services to switch location on when both providers are off
    public final void checkLocationSettings() {
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5000L);
        locationRequest.setFastestInterval(2000L);
        LocationSettingsRequest.Builder request = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        request.setAlwaysShow(true);

        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(getApplicationContext())
                .checkLocationSettings(request.build());
        task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(Task<LocationSettingsResponse> task) {
                try {
                    // getResult throws ApiException when the current settings do not satisfy the
                    // request; the returned response itself is not used.
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                } catch (ApiException e) {
                    if (e.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                        try {
                            ResolvableApiException resolvable = (ResolvableApiException) e;
                            resolvable.startResolutionForResult(Sign_Up.this,
                                    REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads a location fix, rejects mock locations and geocodes the fix into address fields, then
     * resumes form validation once sign up has been tapped. With both providers off it only starts
     * checkLocationSettings and returns; the retry comes later from onActivityResult. The network
     * provider is tried first, and GPS only when no fix is held afterwards. Each fix found is
     * saved to preferences as "lat,lng". Any exception, such as the geocoder failing, shows a
     * network error and re-enables the button.
     */
    public void updateLocation() {
        try {
            this.locationManager =
                    (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (!gpsEnabled && !networkEnabled) {
                checkLocationSettings();
            } else {
                if (networkEnabled) {
                    try {
                        // Registers this activity for updates with a minimum time of 60000 ms
                        // (1000 * 60 * 1) and a minimum distance of 10 metres; the registration
                        // stays in place until onDestroy removes it.
                        this.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                                1000 * 60 * 1,
                                10, this);
                        if (locationManager != null) {
                            // getLastKnownLocation returns null when the provider has no cached
                            // fix, so the coordinates then keep their previous values.
                            location =
                                    locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            if (location != null) {
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                                // For example, latitude 19.07 and longitude 72.87 are saved as
                                // "19.07,72.87", the comma format that validateForm splits.
                                String loc =
                                        latitude + "," + longitude;
                                SharedPreferences.Editor editor =
                                        AppUtils.getPrefs(Sign_Up.this).edit();
                                editor.putString("sp_location", loc);
                                editor.apply();
                            }
                        }
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }
                // GPS is queried only when the location field is still null, so a fix left from an
                // earlier call also causes GPS to be skipped.
                if (gpsEnabled && location == null) {
                    try {
                        this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                                1000 * 60 * 1,
                                10, this);
                        if (locationManager != null) {
                            location =
                                    locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (location != null) {
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                                String loc =
                                        latitude + "," + longitude;
                                SharedPreferences.Editor editor =
                                        AppUtils.getPrefs(Sign_Up.this).edit();
                                editor.putString("sp_location", loc);
                                editor.apply();
                            }
                        }
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }

                // A fix flagged as mock opens a non-cancelable dialog whose only button is wired
                // to ExitDialogListener, and geocoding and validation are skipped.
                if (AppUtils.isMockLocation(location)) {
                    MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(Sign_Up.this,
                            R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background
                    );
                    materialAlertDialogBuilder.setCancelable(false);
                    materialAlertDialogBuilder.setIcon(getResources().getDrawable(R.drawable.ic_warning_20));
                    materialAlertDialogBuilder.setTitle("App Exit");
                    materialAlertDialogBuilder.setMessage(
                            "Mock location is enabled in your device. Please turn it off to use this app.");
                    materialAlertDialogBuilder.setPositiveButton("Ok", new ExitDialogListener(Sign_Up.this));

                    AlertDialog alertDialog =
                            materialAlertDialogBuilder.create();
                    alertDialog.show();
                } else {
                    // Locale.US makes getCountryName return English names for the "India"
                    // comparison below; at most one address is requested.
                    Geocoder geo = new Geocoder(Sign_Up.this, Locale.US);
                    List<Address> addresses = geo.getFromLocation(latitude, longitude, 1);
                    // When no address comes back, the address fields keep their earlier values,
                    // which may be null.
                    if (addresses != null && addresses.size() > 0) {
                        Address address = addresses.get(0);
                        city = address.getLocality();
                        state = address.getAdminArea();
                        country = address.getCountryName();
                        postalCode = address.getPostalCode();
                        addressLine = address.getAddressLine(0);
                        // Falls back to the locality when the geocoder gives no first address
                        // line.
                        if (!AppUtils.isNotEmpty(addressLine)) {
                            addressLine = city;
                        }
                        // Any other country, including a null country name (equalsIgnoreCase(null)
                        // is false), overwrites city and state with a fixed string before they are
                        // sent in the registration.
                        if (!"India".equalsIgnoreCase(country)) {
                            city = "XyzAbc";
                            state = "XyzAbc";
                        }
                    }

                    // isFilled is true only after sign up was tapped, so a location fix taken
                    // before any submission does not start validation.
                    if (isFilled) {
                        validateForm(rootView);
                    }
                }
            }
        } catch (Exception e) {
            // e.g. the geocoder can't be reached: the user can try again
            e.printStackTrace();
            AppUtils.showNetworkError(this);
            sign_up_button.setEnabled(true);
        }
    }

    /**
     * Validates the form in a fixed order and stops at the first failure, showing a Snackbar on
     * the given view and re-enabling the button. The order is: first name present, letters and
     * spaces only, at least 4 characters, last name present, optional email format, all required
     * values present, password at least 6 characters, password confirmation matching, mobile
     * valid, terms accepted. When all pass, it starts the encrypted mobile-number check and hands
     * every value to MobileCheckCallback.
     */
    public void validateForm(View view) {
        // Restores saved coordinates when no fix was read in this run. An empty preference splits
        // into one element, so the length check leaves both coordinates at 0.
        if (latitude == 0 || longitude == 0) {
            String coordinates = AppUtils.getPrefs(Sign_Up.this).getString("sp_location", "");
            String[] latLong = coordinates.split(",");
            if (latLong.length >= 2) {
                String lat = latLong[0].trim();
                String lng = latLong[1].trim();
                latitude = Double.parseDouble(lat);
                longitude = Double.parseDouble(lng);
            }
        }
        String name = this.name_edt.getText().toString().trim();
        String lname = this.last_name_edt.getText().toString().trim();
        String email = this.txtEmail.getText().toString().trim();
        String ref = this.create_Referal_code_et.getText().toString().trim();
        String conform_password = this.conform_password_et.getText().toString().trim();
        String password = this.create_password_et.getText().toString().trim();
        String phone = this.user_mobile_et.getText().toString().trim();

        // The stored push token may be null; it is passed through unchanged.
        String tok = AppUtils.getPrefs(AppController.getInstance(this).context).getString("sp_token", null);
        // Trimmed name must be letters and spaces only: "Abc De" matches, "Abc1" does not.
        boolean nameMatches = Pattern.compile("^[a-zA-Z ]+$").matcher(name).matches();
        String msg = "Please enter first name";
        if (name.isEmpty()) {
            Snackbar.make(view, msg, Snackbar.LENGTH_LONG).show();
            sign_up_button.setEnabled(true);
        } else {
            if (!nameMatches) {
                msg = "First name field accept only alphabet character";
                Snackbar.make(view, msg, Snackbar.LENGTH_LONG).show();
                sign_up_button.setEnabled(true);
            } else {
                // Length is counted after trimming, so "Abc" (3) is rejected and "Abcd" (4)
                // passes.
                if (name.length() <= 3) {
                    msg = "First name field accept min. 4 character";
                    Snackbar.make(view, msg, Snackbar.LENGTH_LONG).show();
                    sign_up_button.setEnabled(true);
                } else {
                    if (lname.isEmpty()) {
                        msg = "Please enter last name";
                        Snackbar.make(view, msg, Snackbar.LENGTH_LONG).show();
                        sign_up_button.setEnabled(true);
                    } else {
                        if (!email.isEmpty()) {
                            if (!Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$", Pattern.CASE_INSENSITIVE)
                                    .matcher(email).matches()) {
                                msg = "Please enter valid email id";
                                Snackbar.make(view, msg, Snackbar.LENGTH_LONG).show();
                                sign_up_button.setEnabled(true);
                                // This check sits outside the else chain, so it has to return to
                                // stop the later checks and the request.
                                return;
                            }

                        }
                        // postalCode and addressLine come from geocoding, so the form cannot pass
                        // until updateLocation has geocoded an address; the email and referral
                        // values are not part of this check.
                        if (!AppUtils
                                .isNotEmpty(name, lname, conform_password, password, phone, "kalyansatta", postalCode, addressLine)) {
                            msg = "FIELDS CAN'T BE EMPTY!";
                            Snackbar.make(view, msg, Snackbar.LENGTH_LONG).show();
                            sign_up_button.setEnabled(true);
                        } else {
                            // "abc12" (5 characters after trimming) is rejected and "abc123" is
                            // accepted.
                            if (password.length() < 6) {
                                msg = "PASSWORD LENGTH IS MINIMUM 6 CHARACTER";
                                Snackbar.make(view, msg, Snackbar.LENGTH_LONG).show();
                                sign_up_button.setEnabled(true);
                            } else {
                                if (!password.equals(conform_password)) {
                                    msg = "PASSWORD MISMATCH!";
                                    Snackbar.make(view, msg, Snackbar.LENGTH_LONG).show();
                                    sign_up_button.setEnabled(true);
                                } else {
                                    if (!AppUtils.isValidMobile(phone)) {
                                        msg = "PLEASE ENTER VALID MOBILE NUMBER!";
                                        Snackbar.make(view, msg, Snackbar.LENGTH_LONG).show();
                                        sign_up_button.setEnabled(true);
                                    } else {
                                        if (!termsAccepted) {
                                            msg = "Please Accept terms & conditions!";
                                            Snackbar.make(view, msg, Snackbar.LENGTH_LONG).show();
                                            sign_up_button.setEnabled(true);
                                        } else {
                                            // Copies the current address fields into locals for
                                            // the callback, so a later geocode does not change the
                                            // values sent with this submission.
                                            String finalPostalCode = postalCode;
                                            String finalAddress = addressLine;
                                            try {
                                                loader.dialog.show();

                                                Crypto crypto = new Crypto(this);

                                                JSONObject jsonObject = new JSONObject();
                                                jsonObject.put("mobile", phone);

                                                apiService.checkMobile(Crypto.encode(crypto.encrypt(jsonObject.toString())).trim())
                                                        .enqueue(new MobileCheckCallback(this, crypto, name, lname, email,
                                                                password, phone, "kalyansatta", tok, ref,
                                                                finalPostalCode, finalAddress));
                                            } catch (Exception e) {
                                                loader.dismiss();
                                                sign_up_button.setEnabled(true);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the registration and acts on the reply. Empty referral or employee codes are replaced
     * by default string resources, the same defaults sign_up uses to mean "not entered". The body
     * combines form values, device identifiers, coordinates and the geocoded fields. Reply code
     * 200 saves the profile and opens the OTP screen with the server OTP, then finishes this
     * screen. 204 clears both code fields and re-enables the button. 203 opens the OTP screen in
     * send-OTP mode without finishing. Any other code shows the message and re-enables the button.
     */
    public final void signUpWithServer(String name, String lName, String email, String password,
                                       String phone, String loginWith, String tok, String rf, String pcode,
                                       String add) {
        try {
            String ref = rf;
            if (!AppUtils.isNotEmpty(ref)) {
                // AppUtils.isNotEmpty treats an empty referral as missing, so the resource default
                // is sent in its place.
                ref = getString(R.string.referral_code);
            }

            String empCode = employee_code_text_input.getText().toString().trim();
            if (empCode.isEmpty()) {
                empCode = getString(R.string.employee_code);
            }

            loader.dialog.show();

            String macId = AppUtils.getMacId(Sign_Up.this);
            String deviceId = Settings.Secure
                    .getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            Crypto crypto = new Crypto(this);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", name);
            jsonObject.put("last_name", lName);
            jsonObject.put("email", email);
            jsonObject.put("password", password);
            jsonObject.put("mobile", phone);
            jsonObject.put("app", loginWith);
            jsonObject.put("firebase_token", tok);
            jsonObject.put("version", "23.9");
            jsonObject.put("state", state);
            jsonObject.put("city", city);
            jsonObject.put("referral_code", ref);
            jsonObject.put("macid", macId);
            jsonObject.put("deviceid", deviceId);
            // Coordinates are sent as numbers and are 0 when neither a fix nor a saved location
            // was found.
            jsonObject.put("latitude", latitude);
            jsonObject.put("longitude", longitude);
            // address and pincode are the values copied in validateForm, while the geo* keys read
            // the current fields, so they can differ if a geocode finished in between.
            jsonObject.put("address", add);
            jsonObject.put("pincode", pcode);
            jsonObject.put("geocity", city);
            jsonObject.put("geostate", state);
            jsonObject.put("geocountry", country);
            jsonObject.put("geopincode", postalCode);
            jsonObject.put("emp_code", empCode);

            apiService.register(Crypto.encode(crypto.encrypt(jsonObject.toString())).trim())
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            try {
                                loader.dismiss();
                                if (response.isSuccessful() && response.body() != null) {
                                    String data = new String(crypto.decrypt(response.body())).trim();
                                    JSONObject reply = new JSONObject(data);

                                    // This reply uses the key "Code" with a capital C, unlike the
                                    // "code" key read in the referral and employee handlers; a
                                    // missing key throws and lands in the catch, which re-enables
                                    // the button.
                                    if (reply.getInt("Code") == 200) {
                                        JSONObject user = reply.getJSONObject("data");
                                        String firstName = user.getString("name");
                                        String lastName = user.getString("lastname");
                                        String mobile = user.getString("mobile");
                                        String otp = user.getString("otp");
                                        String empId = user.getString("dp_id");
                                        String userEmail = user.getString("email");
                                        String userState = user.getString("state");
                                        String userCity = user.getString("city");
                                        String address = user.getString("address");
                                        String pin = user.getString("pincode");

                                        SharedPreferences.Editor editor =
                                                AppUtils.getPrefs(Sign_Up.this).edit();
                                        editor.putString("sp_emp_id", empId);
                                        editor.putString("sp_email", userEmail);
                                        editor.putString("sp_emp_name", firstName);
                                        editor.putString("sp_emp_last_name", lastName);
                                        editor.putString("sp_emp_state", userState);
                                        editor.putString("sp_emp_contact", mobile);
                                        // Every new registration is saved with contact status
                                        // "Inactive".
                                        editor.putString("sp_emp_contact_status", "Inactive");
                                        editor.putString("sp_postcode", pin);
                                        editor.putString("sp_emp_city", userCity);
                                        editor.putString("sp_address", address);
                                        editor.apply();

                                        Intent intent = new Intent(Sign_Up.this, OtpVerfications.class);
                                        intent.putExtra("phone", mobile);
                                        intent.putExtra("otp", otp);
                                        intent.putExtra("app", loginWith);
                                        intent.putExtra("name", firstName);
                                        // The OTP screen gets from = 1 in both branches that open
                                        // it.
                                        intent.putExtra("from", 1);
                                        startActivity(intent);
                                        finish();
                                    } else if (reply.getInt("Code") == 204) {
                                        Toast
                                                .makeText(Sign_Up.this, reply.getString("message"), Toast.LENGTH_LONG)
                                                .show();
                                        // Clearing both code fields makes the next sign-up tap
                                        // skip both code checks unless the user enters codes
                                        // again.
                                        create_Referal_code_et.setText("");
                                        employee_code_text_input.setText("");

                                        sign_up_button.setEnabled(true);
                                    } else if (reply.getInt("Code") == 203) {
                                        Toast
                                                .makeText(Sign_Up.this, reply.getString("message"), Toast.LENGTH_LONG)
                                                .show();
                                        // Prefers the contact number saved by an earlier
                                        // successful registration and falls back to the phone
                                        // number just submitted.
                                        String mobile =
                                                AppUtils.getPrefs(Sign_Up.this).getString("sp_emp_contact", null);
                                        if (mobile == null) {
                                            mobile = phone;
                                        }
                                        Intent intent = new Intent(Sign_Up.this, OtpVerfications.class);
                                        intent.putExtra("phone", mobile);
                                        intent.putExtra("from", 1);
                                        intent.putExtra("sendOtp", true);
                                        startActivity(intent);
                                    } else {
                                        Toast
                                                .makeText(Sign_Up.this, reply.getString("message"), Toast.LENGTH_LONG)
                                                .show();
                                        sign_up_button.setEnabled(true);
                                    }
                                } else {
                                    sign_up_button.setEnabled(true);
                                }
                            } catch (Exception e) {
                                sign_up_button.setEnabled(true);
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            loader.dismiss();
                            AppUtils.showNetworkError(Sign_Up.this);
                            sign_up_button.setEnabled(true);
                        }
                    });

        } catch (Exception e) {
            loader.dismiss();
            sign_up_button.setEnabled(true);
        }
    }

    /**
     * Sets up the screen. The attempts label is drawn from the stored verify count, and the
     * contact, terms, captcha and check box handlers are wired. The form fields, loader and
     * apiService are set up only when no VPN is detected, and in that case the app details and app
     * settings requests start and a Google account can prefill the email. With a VPN, a
     * non-cancelable exit dialog is shown instead. The bonus dialog request runs in both cases;
     * with a VPN, loader and apiService are null, so it throws and the catch skips dismiss because
     * of the null check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        getSupportActionBar().hide();

        this.rootView = (RelativeLayout) findViewById(R.id.rootView);
        this.checkBox = (MaterialCheckBox) findViewById(R.id.checkBox);
        this.lblTerms = (TextView) findViewById(R.id.lblTerms);

        RadioButton rbMale = (RadioButton) findViewById(R.id.rbMale);
        RadioButton rbFemale = (RadioButton) findViewById(R.id.rbFemale);

        this.tvBankDetailsVerifyCount = (TextView) findViewById(R.id.tvBankDetailsVerifyCount);

        // Three verify attempts are allowed: a stored count of 1 shows 2 left, 2 shows 1 left, and
        // 3 or more show the support message. A count of 0 keeps the layout's own text.
        int verifyCount = AppUtils.getPrefs(this).getInt("sp_bank_details_verify_count", 0);

        if (verifyCount == 1) {
            tvBankDetailsVerifyCount.setText("You have 2 attempts to verify your account");
        } else if (verifyCount == 2) {
            tvBankDetailsVerifyCount.setText("You have 1 attempts to verify your account");
        } else if (verifyCount >= 3) {
            tvBankDetailsVerifyCount.setText("Please contact customer support");
        }

        txtCall = (TextView) findViewById(R.id.txt_call);
        txtCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getPackageInfo throws NameNotFoundException when the WhatsApp app is not
                // installed, which is how the missing-app toast is reached; otherwise the view
                // intent is pinned to that package.
                String wpUrl = "https://api.whatsapp.com/send?phone=+" + whatsAppNumber;

                try {
                    PackageManager packageManager = getPackageManager();
                    packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setPackage("com.whatsapp");
                    i.setData(Uri.parse(wpUrl));

                    startActivity(i);
                } catch (PackageManager.NameNotFoundException e) {
                    Toast.makeText(Sign_Up.this, "Whatsapp app not installed in your phone", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });

        this.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Stored for the last check in validateForm; nothing else reads the check box.
                termsAccepted = checked;
            }
        });

        this.lblTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loader is shown here, and TermsCallback receives it along with the activity.
                loader.dialog.show();
                apiService.getTermsConditions().enqueue(new TermsCallback(Sign_Up.this, loader));
            }
        });

        // ORs in the underline flag so the label's existing paint flags are kept.
        this.lblTerms.setPaintFlags(this.lblTerms.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        this.regen = (ImageView) findViewById(R.id.regen);
        this.sign_up_button = (ImageView) findViewById(R.id.sign_up_button);
        TextInputEditText captchaInput = (TextInputEditText) findViewById(R.id.captchaInput);
        this.image = (CaptchaImageView) findViewById(R.id.image);
        // Regeneration is posted to the captcha view's own message queue through
        // CaptchaRegenerateTask instead of running inside the click.
        this.image.setIsDotNeeded(true);
        this.regen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CaptchaImageView captchaImageView = Sign_Up.this.image;
                captchaImageView.post(new CaptchaRegenerateTask(captchaImageView));
            }
        });
        Button btnVerify = (Button) findViewById(R.id.btnVerify);

        // Every form field, the loader and apiService are assigned only in this branch, so later
        // handlers that use them depend on it having run.
        if (!AppUtils.isVpnEnabled(Sign_Up.this)) {
            Sign_Up.this.txtEmail = (TextInputEditText) findViewById(R.id.txtEmail);
            Sign_Up.this.create_password_et = (TextInputEditText) findViewById(R.id.create_password_et);
            Sign_Up.this.conform_password_et = (TextInputEditText) findViewById(R.id.conform_password_et);
            Sign_Up.this.user_mobile_et = (TextInputEditText) findViewById(R.id.user_mobile_et);
            Sign_Up.this.name_edt = (TextInputEditText) findViewById(R.id.name_edt);
            Sign_Up.this.last_name_edt = (TextInputEditText) findViewById(R.id.last_name_edt);
            Sign_Up.this.create_Referal_code_et = (TextInputEditText) findViewById(R.id.create_Referal_code_et);
            Sign_Up.this.employee_code_text_input = (TextInputEditText) findViewById(R.id.employee_code_text_input);
            Sign_Up.this.referral_code_text = (TextInputLayout) findViewById(R.id.referral_code_text);
            Sign_Up.this.employee_code_text = (TextInputLayout) findViewById(R.id.employee_code_text);

            Sign_Up.this.etAccountHolderName = (TextInputEditText) findViewById(R.id.etAccountHolderName);
            Sign_Up.this.etAccountNumber = (TextInputEditText) findViewById(R.id.etAccountNumber);
            Sign_Up.this.etIFSCCode = (TextInputEditText) findViewById(R.id.etIFSCCode);
            TextInputEditText etBankName = (TextInputEditText) findViewById(R.id.etBankName);

            Sign_Up.this.loader = new LoaderDialog(this);

            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(httpLoggingInterceptor).build();

            Gson gson = new GsonBuilder().setLenient().create();

            String api = "https://signup.example/";

            Retrofit.Builder retrofitBuilder = new Retrofit.Builder().baseUrl(api);

            retrofitBuilder.addConverterFactory(ScalarsConverterFactory.create());

            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));

            retrofitBuilder.client(client);

            retrofitBuilder.build();

            // All requests in this class go through this ApiClient-built service.
            apiService = ApiClient.getClient(Sign_Up.this).create(ApiService.class);

            try {
                // Both startup requests show the same loader dialog before enqueueing; each catch
                // only dismisses it when building the request throws.
                loader.dialog.show();

                Crypto crypto = new Crypto(this);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("app", "kalyansatta");
                apiService.getAppDetails(Crypto.encode(crypto.encrypt(jsonObject.toString())).trim())
                        .enqueue(new AppDetailsCallback(this, crypto));
            } catch (Exception e) {
                loader.dismiss();
            }

            // Both watchers get the activity so they can react to changes in the account number
            // and IFSC fields.
            etAccountNumber.addTextChangedListener(new AccountNumberWatcher(this));

            etIFSCCode.addTextChangedListener(new IfscCodeWatcher(this));

            try {
                loader.dialog.show();

                Crypto crypto = new Crypto(this);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("app_name", "kalyansatta");
                apiService.getAppSettings(Crypto.encode(crypto.encrypt(jsonObject.toString())).trim())
                        .enqueue(new AppSettingsCallback(this, crypto));
            } catch (Exception e) {
                loader.dismiss();
            }

            // Takes the first Google-type account whose name is a valid email address containing
            // "@gmail.com", fills the email field with it and locks the field. With no matching
            // account the field stays empty and editable.
            Pattern gmailPattern = Patterns.EMAIL_ADDRESS;
            Account[] accounts = AccountManager.get(Sign_Up.this).getAccountsByType(
                    "com.google");

            for (Account account : accounts) {
                if (gmailPattern.matcher(account.name).matches()
                        && account.name.contains("@gmail.com")) {

                    Sign_Up.this.txtEmail.setText(account.name);
                    Sign_Up.this.txtEmail.setEnabled(false);

                    break;
                }
            }

        } else {
            // The only way past this dialog is its button, which is wired to ExitDialogListener.
            MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(Sign_Up.this,
                    R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background
            );
            materialAlertDialogBuilder.setCancelable(false);
            materialAlertDialogBuilder.setIcon(getResources().getDrawable(R.drawable.ic_warning_20));
            materialAlertDialogBuilder.setTitle("Vpn Enabled");
            materialAlertDialogBuilder.setMessage("Vpn is enabled in your device. Please turn it off to using this app.");
            materialAlertDialogBuilder.setPositiveButton("Ok", new ExitDialogListener(Sign_Up.this));

            AlertDialog alertDialog = materialAlertDialogBuilder.create();
            alertDialog.show();
        }

        try {
            // For Bonus
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The bonus dialog is created before its request is sent, so showBonusBanner can show
            // or dismiss the dialog field when the reply arrives; BonusOkClickListener handles the
            // OK button.
            View view = getLayoutInflater().inflate(R.layout.item_bonus, null);
            view.findViewById(R.id.btnOk).setOnClickListener(new BonusOkClickListener(this));
            builder.setCancelable(false);
            builder.setView(view);
            dialog = builder.create();

            loader.dialog.show();

            Crypto crypto = new Crypto(this);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appname", "kalyansatta");
            apiService.getSignUpBonus(Crypto.encode(crypto.encrypt(jsonObject.toString())).trim())
                    .enqueue(new BonusBannerCallback(this, crypto, builder, view));
        } catch (Exception e) {
            if (loader != null) {
                loader.dismiss();
            }
        }
    }

    /**
     * Re-checks the permission with ContextCompat instead of reading grantResults. When granted it
     * continues with updateLocation. When denied, shouldShowRequestPermissionRationale picks the
     * dialog listener: true (the user can still be asked) uses the rationale listener, false (for
     * example after "don't ask again") uses the settings listener. The sign-up button stays
     * disabled on both denial paths.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RequestPermissionCode) {
            if (ContextCompat.checkSelfPermission(Sign_Up.this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                updateLocation();
            } else {
                if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(Sign_Up.this,
                            R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background
                    );
                    materialAlertDialogBuilder.setCancelable(false);
                    materialAlertDialogBuilder.setIcon(getResources().getDrawable(R.drawable.ic_warning_20));
                    materialAlertDialogBuilder.setTitle("Location Permission");
                    materialAlertDialogBuilder.setMessage("Allow location permission");
                    materialAlertDialogBuilder.setPositiveButton("Ok", new PermissionRationaleDialogListener(this));

                    AlertDialog alertDialog = materialAlertDialogBuilder.create();

                    alertDialog.show();
                } else {
                    MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(Sign_Up.this,
                            R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background
                    );
                    materialAlertDialogBuilder.setCancelable(false);
                    materialAlertDialogBuilder.setIcon(getResources().getDrawable(R.drawable.ic_warning_20));
                    materialAlertDialogBuilder.setTitle("Location Permission");
                    materialAlertDialogBuilder.setMessage("Allow location permission");
                    materialAlertDialogBuilder.setPositiveButton("Ok", new PermissionSettingsDialogListener(this));

                    AlertDialog alertDialog = materialAlertDialogBuilder.create();

                    alertDialog.show();
                }
            }
        }
    }

    /**
     * Validates the account number and then the IFSC code, each check showing its own message on
     * its field. It then raises the stored attempt count before sending the encrypted verification
     * request. Counts 1 to 3 update the label and send the request. With a stored count of 3, the
     * next tap makes 4, which shows the support message and returns without sending. msg tracks
     * which check failed, for the toast at the end.
     */
    public void pressVerify(View view) {
        String msg = "Please enter valid bank account number";
        if (AppUtils.isValidAccountNumber(etAccountNumber, true, "Please enter valid bank account number")) {
            msg = "Please enter valid IFSC code";
            if (AppUtils.isValidIfsc(etIFSCCode, true, "Please enter valid IFSC code")) {
                SharedPreferences preferences = AppUtils.getPrefs(this);
                SharedPreferences.Editor editor = preferences.edit();
                // The count lives in preferences, so attempts add up across launches and nothing
                // here resets it.
                int count = preferences.getInt("sp_bank_details_verify_count", 0) + 1;
                editor.putInt("sp_bank_details_verify_count", count);
                editor.apply();

                if (count == 1) {
                    tvBankDetailsVerifyCount.setText("You have 2 attempts to verify your account");
                } else if (count == 2) {
                    tvBankDetailsVerifyCount.setText("You have 1 attempts to verify your account");
                } else if (count == 3) {
                    tvBankDetailsVerifyCount.setText("Please contact customer support");
                } else {
                    tvBankDetailsVerifyCount.setText("Please contact customer support");
                    Toast.makeText(this, "Please contact customer support", Toast.LENGTH_SHORT).show();
                    return;
                }

                try {
                    loader.dialog.show();

                    Crypto crypto = new Crypto(this);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("account_number", etAccountNumber.getText().toString().trim());
                    jsonObject.put("ifsc_code", etIFSCCode.getText().toString().trim());
                    apiService.verifyBankAccount(Crypto.encode(crypto.encrypt(jsonObject.toString())).trim())
                            .enqueue(new BankVerifyCallback(this, crypto));
                } catch (Exception e) {
                    loader.dismiss();
                }
                // Returns so the failure toast below is reached only when one of the two checks
                // failed.
                return;
            }
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts a submission. It disables the button and marks the form as filled, then takes one of
     * three paths. With a referral code, it verifies the referral and records whether an employee
     * code also has to be checked afterwards. With only an employee code, it verifies that. With
     * neither, it goes straight to the permission and location step. For example, an empty
     * referral with employee code "E1" goes to checkEmployeeCode. Text equal to the resource
     * default counts as not entered.
     */
    public void sign_up(View view) {
        isFilled = true;
        sign_up_button.setEnabled(false);
        String referralCode = this.create_Referal_code_et.getText().toString().trim();
        if (!AppUtils.isNotEmpty(referralCode)) {
            referralCode = getString(R.string.referral_code);
        }

        String empCode = this.employee_code_text_input.getText().toString().trim();
        if (!AppUtils.isNotEmpty(empCode)) {
            empCode = getString(R.string.employee_code);
        }

        if (!referralCode.equals(getString(R.string.referral_code))) {
            employeeCodeEntered = (!empCode.equals(getString(R.string.employee_code)));
            try {
                loader.dialog.show();

                JSONObject jsonObject = new JSONObject();
                // Sends the raw field text; on this path it is non-empty, so it equals
                // referralCode.
                jsonObject.put("referral_code", create_Referal_code_et.getText().toString().trim());

                Crypto crypto = new Crypto(this);

                apiService.verifyReferralCode(Crypto.encode(crypto.encrypt(jsonObject.toString())).trim())
                        .enqueue(new ReferralCheckCallback(this, crypto));
            } catch (Exception e) {
                loader.dismiss();
                sign_up_button.setEnabled(true);
            }

        } else if (!empCode.equals(getString(R.string.employee_code))) {
            checkEmployeeCode();
        } else {
            if (ContextCompat.checkSelfPermission(Sign_Up.this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                updateLocation();
            } else {
                ActivityCompat
                        .requestPermissions(Sign_Up.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                RequestPermissionCode);
            }
        }
    }

    /**
     * Opens the sign-in screen and finishes this one, so back does not return here.
     */
    public void Log_in(View view) {
        startActivity(new Intent(this, Sign_in.class));
        finish();
    }

    /**
     * Shows the referral field when the counter is 0 and hides it otherwise.
     */
    public void looking_around(View view) {
        if (referralToggle == 0) {
            referralToggle = referralToggle + 1;
            this.referral_code_text.setVisibility(View.VISIBLE);
        } else {
            this.referral_code_text.setVisibility(View.GONE);
            referralToggle = 0;
        }
    }

    /**
     * After the location settings dialog, OK schedules updateLocation on the main thread after
     * 3000 ms, giving the providers time to report as enabled. Any other result re-enables the
     * sign-up button so the user can try again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                if (resultCode == RESULT_OK) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateLocation();
                        }
                    }, 3000);
                } else {
                    sign_up_button.setEnabled(true);
                }
        }
    }

    /**
     * Leaves for ActivityDashboard and finishes this screen; onBackPressed routes here, so the
     * system back button does the same.
     */
    public void onBack(View view) {
        startActivity(new Intent(this, ActivityDashboard.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        onBack(null);
    }

    @Override
    protected void onDestroy() {
        // updateLocation registers this screen for location updates
        if (locationManager != null) {
            // Unregisters this listener so LocationManager stops delivering updates to a destroyed
            // activity.
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    /**
     * Live fixes are ignored; updateLocation relies only on getLastKnownLocation.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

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
     * Flips the employee code layout between visible and gone and keeps isEmployeeCodeVisible in
     * step.
     */
    public void toggleEmployeeCodeView(View view) {
        if (isEmployeeCodeVisible) {
            isEmployeeCodeVisible = false;
            this.employee_code_text.setVisibility(View.GONE);
        } else {
            isEmployeeCodeVisible = true;
            this.employee_code_text.setVisibility(View.VISIBLE);
        }
    }
}
