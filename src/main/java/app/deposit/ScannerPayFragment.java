/*
 * Deposit screen that requests a scanner payment and opens the returned page. onCreateView binds
 * the views to listener classes and enqueues five asynchronous requests: scanner config, wallet,
 * employee code, deposit limits and request details, each with its own callback class. The static
 * helpers parse decrypted replies into the fragment's views and fields. A payment is submitted at
 * the end of updateLocation, which gathers a last-known fix and a geocoded address. When no
 * provider is on it falls back to the location-settings dialog (code 10001), and denied
 * permissions lead to dialogs (codes 1221 and 12345). submitPayment merges stored profile values
 * with the geocoded ones, encrypts the payload and hands the reply to handleScannerResponse.
 */
package app.deposit;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import api.ApiService;
import network.ApiClient;
import util.AppUtils;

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
import com.google.android.material.textfield.TextInputEditText;
import com.pritador.game.three.R;
import com.pritador.project.ks.AppWebView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScannerPayFragment extends Fragment implements LocationListener {
    public String empId;
    public LoaderDialog progressDialog;
    public TextView walletText, generateQrButton, saveQrButton;
    public EditText amountEdit;
    public TextInputEditText employeeCodeEdit;
    public MaterialCheckBox termsCheckBox;
    public LinearLayout howToPlayLayout;
    public TextView howToPlayText, termsLabel;
    public ImageView qrImage;
    public ApiService apiService;
    public WebView videoWebView;
    /**
     * Default amount bounds, replaced by applyAmountLimits when the deposit-limits reply contains
     * a matching entry.
     */
    public int minAmount = 500;
    public boolean permissionDenied = false;
    public int maxAmount = 50000;

    /**
     * Provider flags refreshed on each updateLocation call; when both are false, the
     * location-settings check runs instead of a payment.
     */
    public boolean gpsEnabled = false;
    /**
     * Set by updateLocation from the network provider first, and from GPS only while it is still
     * null. When the network provider is off, a fix from an earlier call is kept and GPS is
     * skipped.
     */
    public Location lastLocation;
    public boolean networkEnabled = false;
    /**
     * Written only when a fix is read, then used for geocoding and sent in the payment payload.
     */
    public double latitude;
    public double longitude;
    /**
     * Geocoded address parts from updateLocation. submitPayment uses them as fallbacks for empty
     * stored profile values and also sends them as the geo* fields.
     */
    public String city;
    public String state;
    public String country;
    public String postalCode;
    public String address;
    public boolean permissionAsked = false;
    /**
     * Recreated by each requestLocationSettings call.
     */
    public LocationRequest locationRequest;
    public LocationManager locationManager;
    public String employeeName;

    public ScannerPayFragment() {}


    /**
     * Asks Play services whether the device's location settings can serve a high-accuracy request
     * with a 5000 ms interval and a 2000 ms fastest interval. If they cannot but the problem is
     * resolvable, the system dialog is started with request code 10001, and an OK result from it
     * reaches onActivityResult.
     */
    public final void requestLocationSettings() {
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(2000);
        List<LocationRequest> requests = new ArrayList<>();
        if (locationRequest != null) {
            requests.add(locationRequest);
        }
        LocationServices.getSettingsClient(getActivity())
                .checkLocationSettings(new LocationSettingsRequest.Builder().addAllLocationRequests(requests).setAlwaysShow(true).build())
                .addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(@NonNull Task<LocationSettingsResponse> task) {
                try {
                    // A satisfied check needs no action; getResult throws ApiException when the
                    // settings check fails.
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                } catch (ApiException exception) {
                    // status 6: the settings can be fixed by showing the resolution dialog
                    if (exception.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                        // Any other status code, such as settings that cannot be changed, falls
                        // through with nothing shown.
                        try {
                            ResolvableApiException resolvableApiException = (ResolvableApiException) exception;
                            // Starting it through the fragment routes the result to this
                            // fragment's onActivityResult. The null fill-in intent and zero flags
                            // leave the resolution intent unchanged.
                            startIntentSenderForResult(resolvableApiException.getResolution().getIntentSender(),
                                    10001,
                                    null,
                                    0,
                                    0,
                                    0, null);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.scanner_phone_pay_business_layout,
                container, false);

        walletText = view.findViewById(R.id.wallet_text_v_deposit);
        amountEdit = view.findViewById(R.id.amount_edt_text);
        employeeCodeEdit = view.findViewById(R.id.etEmployeeCode);
        termsCheckBox = view.findViewById(R.id.checkBox);
        howToPlayLayout = view.findViewById(R.id.llHowToPlay);
        howToPlayText = view.findViewById(R.id.tvHowToPlay);
        videoWebView = view.findViewById(R.id.wvVideoView);
        videoWebView.getSettings().setJavaScriptEnabled(true); // this is used for enable javascript
        termsLabel = view.findViewById(R.id.lblTerms);
        // OR-ing in UNDERLINE_TEXT_FLAG underlines the label while keeping its other paint flags.
        termsLabel.setPaintFlags(termsLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        generateQrButton = view.findViewById(R.id.tvGenerateQRcode);
        saveQrButton = view.findViewById(R.id.tvSaveQRcode);
        view.findViewById(R.id.vQRButtonSeparator);
        qrImage = view.findViewById(R.id.ivQRcode);

        // Each listener holds the fragment so it can read and write its fields; SaveImageListener
        // also gets the QR image view.
        termsCheckBox.setOnCheckedChangeListener(new TermsCheckedListener(this));
        howToPlayLayout.setOnClickListener(new HowToPlayClickListener(this));
        termsLabel.setOnClickListener(new TermsClickListener(this));
        generateQrButton.setOnClickListener(new GenerateQrClickListener(this));
        saveQrButton.setOnClickListener(new SaveImageListener(this, qrImage));

        // empId is read once here and reused in the wallet and request-details payloads below.
        empId = AppUtils.getPrefs(getActivity()).getString("sp_emp_id", null);
        progressDialog = new LoaderDialog(getActivity());
        apiService = ApiClient.getClient(getActivity()).create(ApiService.class);
        // Every request below shows the same loader and is enqueued asynchronously. Each catch
        // covers only failures while building the request, such as JSON or encryption errors, and
        // dismisses the loader.
        try {
            progressDialog.dialog.show();
            SharedPreferences prefs = AppUtils.getPrefs(getActivity());
            String empId = prefs.getString("sp_emp_id", null);
            String bearerToken = prefs.getString("sp_bearer_token", null);
            Crypto crypto = new Crypto(getActivity());

            // Scanner config is fetched with no payload; the Crypto instance is passed on so the
            // callback can decrypt the reply.
            Call<String> call = apiService.fetchScannerConfig();
            call.enqueue(new ScannerConfigCallback(this, crypto));
        } catch (Exception e) {
            progressDialog.dismiss();
        }

        try {
            progressDialog.dialog.show();
            Crypto crypto = new Crypto(getActivity());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dp_id", empId);
            SharedPreferences prefs = AppUtils.getPrefs(getActivity());
            String bearerToken = prefs.getString("sp_bearer_token", null);
            // The JSON payload is encrypted, then encoded with Crypto.encode and trimmed before
            // sending. Every encrypted request in this class follows the same pattern.
            String payload = Crypto.encode(crypto.encrypt(jsonObject.toString())).trim();
            // The wallet and request-details calls also carry the bearer token through
            // AppUtils.bearerHeader.
            Call<String> call = apiService.fetchWallet(payload, AppUtils.bearerHeader(bearerToken));

            call.enqueue(new WalletBalanceCallback(this, crypto));
        } catch (Exception e) {
            progressDialog.dismiss();
        }

        progressDialog.dialog.show();
        // The employee code is fetched with no payload, and EmployeeCodeCallback gets only the
        // fragment, no Crypto.
        Call<String> employeeCodeCall = apiService.fetchEmployeeCode();
        employeeCodeCall.enqueue(new EmployeeCodeCallback(this));

        try {
            progressDialog.dialog.show();
            Crypto crypto = new Crypto(getActivity());
            JSONObject jsonObject = new JSONObject();
            // The limits request names the ScannerPhonepe deposit type; applyAmountLimits later
            // reads the entry whose id is 3.
            jsonObject.put("deposittype", "ScannerPhonepe");
            Call<String> call = apiService.fetchDepositLimits(Crypto.encode(crypto.encrypt(jsonObject.toString())).trim());
            call.enqueue(new DepositLimitsCallback(this, crypto));
        } catch (Exception e) {
            progressDialog.dismiss();
        }

        try {
            progressDialog.dialog.show();
            Crypto crypto = new Crypto(getActivity());
            SharedPreferences prefs = AppUtils.getPrefs(getActivity());
            String bearerToken = prefs.getString("sp_bearer_token", null);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dp_id", empId);
            Call<String> call = apiService.fetchRequestDetails(Crypto.encode(crypto.encrypt(jsonObject.toString())).trim(),
                    AppUtils.bearerHeader(bearerToken));
            call.enqueue(new RequestDetailsCallback(this, crypto));
        } catch (Exception e) {
            progressDialog.dismiss();
        }

        return view;
    }

    /**
     * Parses a decrypted wallet reply. A missing macid, or one that differs from this device's
     * ignoring case, posts a DeviceMismatchEvent on the default EventBus. That check does not stop
     * processing, so a Code of "200" still sets the balance text afterwards. Invalid JSON is only
     * logged.
     */
    public static void showAvailableBalance(ScannerPayFragment fragment, String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            if (!jsonObject.optString("macid").equalsIgnoreCase(AppUtils.getMacId(fragment.getActivity()))) {
                EventBus.getDefault().post(new DeviceMismatchEvent());
            }

            // Code is compared as text; optString turns a numeric 200 into "200", so both forms
            // match.
            if (jsonObject.optString("Code").equals("200")) {
                String data = jsonObject.optString("data");
                fragment.walletText.setText("Available Balance is " + data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the same device check as showAvailableBalance, then copies empcode into the
     * employee-code field. A missing empcode throws, is logged, and leaves the field unchanged.
     */
    public static void applyEmployeeCode(ScannerPayFragment fragment, String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            if (!jsonObject.optString("macid").equalsIgnoreCase(AppUtils.getMacId(fragment.getActivity()))) {
                EventBus.getDefault().post(new DeviceMismatchEvent());
            }
            fragment.employeeCodeEdit.setText(jsonObject.getString("empcode"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests UPI details for the stored employee id with the bearer token and lets
     * PaymentDetailsCallback handle the reply. The catch sees only failures while building the
     * request and closes the loader.
     */
    public static void fetchPaymentDetails(ScannerPayFragment scannerPayFragment) {
        try {
            scannerPayFragment.progressDialog.dialog.show();
            SharedPreferences prefs = AppUtils.getPrefs(scannerPayFragment.getActivity());
            String empId = prefs.getString("sp_emp_id", null);
            String bearerToken = prefs.getString("sp_bearer_token", null);
            Crypto crypto = new Crypto(scannerPayFragment.getActivity());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dp_id", empId);
            Call<String> call = scannerPayFragment.apiService.fetchUpiDetails(
                    Crypto.encode(crypto.encrypt(jsonObject.toString())).trim(), AppUtils.bearerHeader(bearerToken));
            call.enqueue(new PaymentDetailsCallback(scannerPayFragment, crypto));
        } catch (Exception e) {
            scannerPayFragment.progressDialog.dismiss();
        }
    }

    /**
     * Scans the data array for the first entry whose id is 3 and copies its minamt and maxamt,
     * then stops. For example, [{id:1,...},{id:3,minamt:100,maxamt:2000}] sets 100 and 2000. With
     * no match or a parse error, the previous bounds stay. If minamt reads but maxamt throws, only
     * minAmount changes.
     */
    public static void applyAmountLimits(ScannerPayFragment fragment, String responseString) {
        try {
            JSONArray jsonArray = new JSONObject(responseString).getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.getInt("id") == 3) {
                    fragment.minAmount = jsonObject.getInt("minamt");
                    fragment.maxAmount = jsonObject.getInt("maxamt");
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-checks the permission itself rather than reading grantResults. Code 1221 covers fine
     * location and 12345 covers storage. A granted location permission goes straight to
     * updateLocation; otherwise a non-cancelable dialog is built whose Ok action depends on
     * whether a rationale may be shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        MaterialAlertDialogBuilder alertBuilder;
        DialogInterface.OnClickListener listener;

        if (requestCode == 1221) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                updateLocation();
                return;
            }
            // shouldShowRequestPermissionRationale is true after a plain denial and false once the
            // user chose not to be asked again. In the true case the Ok button asks again through
            // LocationPermissionClickListener.
            if (getActivity().shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                alertBuilder = new MaterialAlertDialogBuilder(getActivity(),
                        R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background);
                alertBuilder.setCancelable(false);
                alertBuilder.setIcon(getResources().getDrawable(R.drawable.ic_warning_20));
                alertBuilder.setTitle("Location Permission");
                alertBuilder.setMessage("Allow location permission");
                listener = new LocationPermissionClickListener(this);
            } else {
                alertBuilder = new MaterialAlertDialogBuilder(getActivity(),
                        R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background);
                alertBuilder.setCancelable(false);
                alertBuilder.setIcon(getResources().getDrawable(R.drawable.ic_warning_20));
                alertBuilder.setTitle("Location Permission");
                alertBuilder.setMessage("Allow location permission");
                listener = new PermissionSettingsListener(this);
            }
        } else {
            // Any other request code, or storage already granted, returns without a dialog.
            if (requestCode != 12345 || ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if (getActivity().shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                alertBuilder = new MaterialAlertDialogBuilder(getActivity(),
                        R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background);
                alertBuilder.setCancelable(false);
                alertBuilder.setIcon(getResources().getDrawable(R.drawable.ic_warning_20));
                alertBuilder.setTitle("Storage Permission");
                alertBuilder.setMessage("Allow storage permission");
                listener = new StorageRationaleListener(this);
            } else {
                alertBuilder = new MaterialAlertDialogBuilder(getActivity(),
                        R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background);
                alertBuilder.setCancelable(false);
                alertBuilder.setIcon(getResources().getDrawable(R.drawable.ic_warning_20));
                alertBuilder.setTitle("Storage Permission");
                alertBuilder.setMessage("Allow storage permission");
                listener = new SettingsPermissionClickListener(this);
            }
        }
        // Each branch that reaches here has set both alertBuilder and listener, so this shared
        // tail attaches the Ok button and shows the dialog.
        alertBuilder.setPositiveButton("Ok", listener);
        alertBuilder.create().show();
    }

    /**
     * Handles the decrypted payment reply. After the device check, Code 200 opens AppWebView with
     * type ScannerPhonePayBusiness and the returned url as game_url. Code 401 shows the server's
     * message as a short toast, and other codes do nothing.
     */
    public static void handleScannerResponse(ScannerPayFragment fragment, String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            if (!jsonObject.optString("macid").equalsIgnoreCase(AppUtils.getMacId(fragment.getActivity()))) {
                EventBus.getDefault().post(new DeviceMismatchEvent());
            }
            // getInt throws on a missing or non-numeric Code, which is then only logged.
            if (jsonObject.getInt("Code") == 200) {
                Intent intent = new Intent(fragment.getActivity(), AppWebView.class);
                intent.putExtra("type", "ScannerPhonePayBusiness");
                intent.putExtra("game_url", jsonObject.getString("url"));
                fragment.startActivity(intent);
            } else if (jsonObject.getInt("Code") == 401) {
                AppUtils.showToast(fragment.getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only below Android R does this ask for storage write permission, with code 12345, each
        // time the fragment resumes while the permission is missing. The answer is handled in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12345);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the settings dialog started by requestLocationSettings continues
        // the flow. A cancelled dialog leaves it stopped with no payment sent.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            // Delay before checking location settings
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateLocation();
                }
            }, 3000);
        }
    }



    // method to update location
    public void updateLocation() {

        // Reads the enabled providers and takes a last-known fix, network first and then GPS. It
        // stores the fix in preferences and stops on a mock location with an exit dialog.
        // Otherwise it geocodes the coordinates and submits the payment. Any unexpected exception
        // ends the flow with only a stack trace.
        try {
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!gpsEnabled && !networkEnabled) {
                // No location providers are enabled
                requestLocationSettings();
                // No payment is sent on this path; the flow resumes from onActivityResult after
                // the settings dialog returns OK.
                return;
            }

            if (networkEnabled) {
                try {
                    // Registers this fragment for updates with a 60000 ms minimum time and a 10 m
                    // minimum distance, until onDestroy removes it. Its location callbacks are
                    // empty, so only getLastKnownLocation supplies the fix.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000 * 60, 10.0f, this);
                    if (locationManager != null) {
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                            // Stored as text such as "12.5,77.25" under sp_location.
                            String locationString = latitude + "," + longitude;
                            SharedPreferences prefs = AppUtils.getPrefs(getActivity());
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("sp_location", locationString);
                            editor.apply();
                        }
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }

            // GPS is consulted only when the network provider gave no fix, or was off with no fix
            // from an earlier call.
            if (gpsEnabled && lastLocation == null) {
                try {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000 * 60, 10.0f, this);
                    if (locationManager != null) {
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                            String locationString = latitude + "," + longitude;
                            SharedPreferences prefs = AppUtils.getPrefs(getActivity());
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("sp_location", locationString);
                            editor.apply();
                        }
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }

            // AppUtils.isMockLocation receives lastLocation, which may be null. When it reports a
            // mock fix, the user gets only the exit dialog and no payment is submitted.
            if (AppUtils.isMockLocation(lastLocation)) {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity(),
                        R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background);
                builder.setCancelable(false);
                builder.setIcon(getResources().getDrawable(R.drawable.ic_warning_20));
                builder.setTitle("App Exit");
                builder.setMessage("Mock location is enabled in your device. Please turn it off to use this app.");
                builder.setPositiveButton("Ok", new ExitDialogListener(getActivity()));
                builder.create().show();
                return;
            }

            // decode address
            Geocoder geocoder = new Geocoder(getActivity(), Locale.US);
            // If no fix was found, latitude and longitude still hold their previous values (0.0 at
            // first). A failed lookup submits the payment without the geocoded fields.
            List<Address> addresses = null;
            try {
                // Asks for at most one address for the coordinates; an IOException leaves
                // addresses null and skips the address fields.
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (addresses != null) {
                if (addresses.size() > 0) {
                    Address firstAddress = addresses.get(0);
                    city = firstAddress.getLocality();
                    state = firstAddress.getAdminArea();
                    country = firstAddress.getCountryName();
                    postalCode = firstAddress.getPostalCode();
                    address = firstAddress.getAddressLine(0);
                    // An empty first address line falls back to the locality.
                    if (!AppUtils.isNotEmpty(address)) {
                        address = city;
                    }
                    // Outside India, or with no country, the geocoded city and state are replaced
                    // with a placeholder before being sent.
                    if (!"India".equalsIgnoreCase(country)) {
                        city = "XyzAbc";
                        state = "XyzAbc";
                    }
                }
            }


            // calling method to submit payment
            submitPayment();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and sends the payment request. Stored profile values take precedence, and each empty
     * one is replaced by the geocoded value from updateLocation. The geocoded values are also sent
     * separately as geocity, geostate, geocountry and geopincode, and the decrypted reply goes to
     * handleScannerResponse.
     */
    public final void submitPayment() {
        try {
            progressDialog.dialog.show();
            SharedPreferences prefs = AppUtils.getPrefs(getActivity());
            String empId = prefs.getString("sp_emp_id", null);
            String bearerToken = prefs.getString("sp_bearer_token", null);
            String empName = prefs.getString("sp_emp_name", null);
            String empLastName = prefs.getString("sp_emp_last_name", null);
            String empContact = prefs.getString("sp_emp_contact", null);
            String address = prefs.getString("sp_address", null);
            String city = prefs.getString("sp_emp_city", null);
            String state = prefs.getString("sp_emp_state", null);
            String postalCode = prefs.getString("sp_postcode", null);
            String email = prefs.getString("sp_email_google", null);

            // An empty stored last name is replaced by the first name.
            empLastName = (!AppUtils.isNotEmpty(empLastName)) ? empName : empLastName;
            address = (!AppUtils.isNotEmpty(address)) ? this.address : address;
            city = (!AppUtils.isNotEmpty(city)) ? this.city : city;
            state = (!AppUtils.isNotEmpty(state)) ? this.state : state;
            postalCode = (!AppUtils.isNotEmpty(postalCode)) ? this.postalCode : postalCode;

            Crypto crypto = new Crypto(getActivity());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dp_id", empId);
            // The amount goes out as the trimmed text of the field, a string rather than a number.
            jsonObject.put("amount", getAmountText());
            jsonObject.put("city", city);
            jsonObject.put("state", state);
            jsonObject.put("postcode", postalCode);
            jsonObject.put("firstname", empName);
            jsonObject.put("lastname", empLastName);
            jsonObject.put("address", address);
            jsonObject.put("email", email);
            jsonObject.put("mobile", empContact);
            jsonObject.put("latitude", latitude);
            jsonObject.put("longitude", longitude);
            // The this.* values are the geocoded ones. They are the placeholder set outside India,
            // or whatever an earlier call left, possibly null, when geocoding found nothing.
            jsonObject.put("geocity", this.city);
            jsonObject.put("geostate", this.state);
            jsonObject.put("geocountry", country);
            jsonObject.put("geopincode", this.postalCode);
            String employeeCode = employeeCodeEdit.getText().toString().trim();
            // An empty employee-code field sends the fixed code "036".
            jsonObject.put("empcode", (employeeCode.isEmpty()) ? "036" : employeeCode);

            Call<String> call = apiService.submitScannerPayment(Crypto.encode(crypto.encrypt(jsonObject.toString())).trim(),
                    AppUtils.bearerHeader(bearerToken));
            // The callback captures the crypto instance created above, so the reply is decrypted
            // by the same object that encrypted the request.
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            try {
                                // Decryption or parsing failures are only logged; the loader was
                                // already dismissed above.
                                byte[] decryptedData = crypto.decrypt(response.body());
                                String decryptedString = new String(decryptedData).trim();
                                handleScannerResponse(ScannerPayFragment.this, decryptedString);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    progressDialog.dismiss();
                    AppUtils.showNetworkError(getActivity());
                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns the amount field's text with surrounding whitespace removed; empty input gives an
     * empty string.
     */
    public final String getAmountText() {
        return amountEdit.getText().toString().trim();
    }


    @Override
    public void onDestroy() {
        // updateLocation registers this fragment for location updates
        if (locationManager != null) {
            // removeUpdates stops delivery to this listener, so the location manager no longer
            // holds the destroyed fragment.
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    /**
     * All four listener callbacks do nothing; updateLocation reads last-known fixes directly
     * instead.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
