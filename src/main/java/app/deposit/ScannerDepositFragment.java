/*
 * Deposit fragment that loads the user's UPI and wallet data, finds the device location and posts
 * an encrypted deposit request whose reply is drawn as a QR bitmap. onCreateView fires five
 * Retrofit requests that share one LoaderDialog and one ApiService, and their callbacks get this
 * fragment so they can fill its views and fields. detectLocation, reached from the location
 * permission result or from an accepted settings dialog, reads a last known location, blocks mock
 * locations, geocodes and then calls submitDeposit, whose reply reaches handleQrResponse and
 * showQrCode. Permission and settings results return through request codes 1221, 12345 and 10001.
 */
package app.deposit;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.pritador.game.three.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiService;
import network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util.AppUtils;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.graphics.Color.BLACK;
import static android.graphics.Color.WHITE;

/**
 * Deposit screen that builds a UPI deposit QR code. Fragment callbacks use the names
 * of the base class Fragment: onCreateView builds the view, onRequestPermissionsResult receives
 * permission results, onActivityResult receives activity results and onResume runs on resume.
 */
public class ScannerDepositFragment extends Fragment implements LocationListener {

    /**
     * Views bound in onCreateView; generateQrButton and saveQrButton are TextViews used as
     * buttons, and showQrCode makes saveQrButton visible once it has drawn a bitmap.
     */
    public TextView walletText, howToPlayText, termsText, generateQrButton, saveQrButton;
    public EditText amountEdit;
    public TextInputEditText employeeCodeEdit, upiIdEdit;

    public MaterialCheckBox termsCheckBox;
    public LinearLayout howToPlayLayout;
    public WebView videoView;

    /**
     * One dialog shared by every request in this class; each request shows it, and the inline
     * callback in submitDeposit and the catch blocks dismiss it.
     */
    public LoaderDialog progressDialog;
    public ApiService depositService;
    /**
     * empId is read from sp_emp_id once in onCreateView and becomes the dp_id of the QR and wallet
     * requests; it is null when that preference is absent.
     */
    public String empId, upiid;
    public boolean termsChecked, qrGenerated;
    /**
     * Receives the bitmap from showQrCode and is the same view handed to SaveImageListener.
     */
    public ImageView qrImage;
    public View qrSeparator;

    /**
     * Filled from the first Geocoder result in detectLocation and sent as the geo fields of the
     * deposit; they stay null when no address was found.
     */
    public String address, city, state, country, postalCode;
    /**
     * Rebuilt on every requestLocationSettings call.
     */
    public LocationRequest locationRequest;
    /**
     * Set by detectLocation; onDestroy uses it to remove this fragment's location updates, and it
     * stays null if detectLocation never ran.
     */
    public LocationManager locationManager;
    /**
     * Last known location from the network provider, or from GPS when the network gave none; it
     * stays in this field between detectLocation calls.
     */
    public Location lastLocation;
    public boolean gpsEnabled = false, networkEnabled = false;
    /**
     * Coordinates of lastLocation; they stay 0.0 until a last known location is read and keep
     * their old values when a later read finds none.
     */
    public double latitude, longitude;

    /**
     * Deposit bounds, 500 and 50000 by default, until handleDepositLimitsResponse replaces them.
     */
    public int minAmount = 500, maxAmount = 50000;

    /**
     * Handles the decrypted reply to generateDepositQr. A macid that differs from this device's
     * posts a DeviceMismatchEvent, but a code 200 reply still draws its QR afterwards.
     */
    public static void handleQrResponse(ScannerDepositFragment fragment, String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            if (!jsonObject.optString("macid").equalsIgnoreCase(AppUtils.getMacId(fragment.getActivity()))) {
                EventBus.getDefault().post(new DeviceMismatchEvent());
            }
            // getInt throws if Code is missing or not numeric; the catch below then logs it and
            // neither branch runs. Codes other than 200 and 401 are ignored.
            if (jsonObject.getInt("Code") == 200) {
                fragment.showQrCode(jsonObject.getString("url"));
            } else if (jsonObject.getInt("Code") == 401) {
                // A 401 reply shows the server message as a short toast and no QR is drawn.
                AppUtils.showToast(fragment.getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the stored sp_emp_id as dp_id, encrypted and encoded by Crypto, with the stored bearer
     * token; UpiDetailsCallback gets the same Crypto instance so it can decrypt the reply. Any
     * exception while building the request closes the progress dialog and nothing is sent.
     */
    public static void requestUpiDetails(ScannerDepositFragment fragment) {
        try {
            fragment.progressDialog.dialog.show();
            SharedPreferences sharedPreferences = AppUtils.getPrefs(fragment.getActivity());
            String dpId = sharedPreferences.getString("sp_emp_id", null);
            String bearerToken = sharedPreferences.getString("sp_bearer_token", null);
            Crypto crypto = new Crypto(fragment.getActivity());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dp_id", dpId);
            String payload = Crypto.encode(crypto.encrypt(jsonObject.toString())).trim();
            fragment.depositService.fetchUpiDetails(payload, AppUtils.bearerHeader(bearerToken))
                    .enqueue(new UpiDetailsCallback(fragment, crypto));
        } catch (Exception e) {
            fragment.progressDialog.dismiss();
        }
    }

    /**
     * Copies empcode and upiid from a decrypted UPI details reply into the form. A missing empcode
     * throws before upiid is read, so neither field changes. org.json's getString returns the text
     * null for a JSON null, so the equals check leaves the UPI field as it was when the server has
     * no UPI id.
     */
    public static void handleUpiDetailsResponse(ScannerDepositFragment fragment, String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            if (!jsonObject.optString("macid").equalsIgnoreCase(AppUtils.getMacId(fragment.getActivity()))) {
                EventBus.getDefault().post(new DeviceMismatchEvent());
            }
            fragment.employeeCodeEdit.setText(jsonObject.getString("empcode"));
            if (!jsonObject.getString("upiid").equals("null")) {
                fragment.upiIdEdit.setText(jsonObject.getString("upiid"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the data field into walletText when Code is 200. optString turns a numeric 200 and a
     * string "200" into the same text, so both forms match. Only JSONException is caught here, so
     * any other exception reaches the caller.
     */
    public static void handleBalanceResponse(ScannerDepositFragment fragment, String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            if (!jsonObject.optString("macid").equalsIgnoreCase(AppUtils.getMacId(fragment.getActivity()))) {
                EventBus.getDefault().post(new DeviceMismatchEvent());
            }
            if (jsonObject.optString("Code").equals("200")) {
                String avail_bal = jsonObject.optString("data");
                fragment.walletText.setText("Available Balance is " + avail_bal);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the data array for the first entry whose id is 3 and takes its minamt and maxamt; for
     * example {"id":3,"minamt":100,"maxamt":20000} sets 100 and 20000. With no such entry the
     * defaults stay. An entry without an integer id throws and ends the scan, so later entries are
     * never checked, and a missing maxamt after minamt changes only minAmount.
     */
    public static void handleDepositLimitsResponse(ScannerDepositFragment fragment, String responseString) {
        try {
            JSONArray jsonArray = new JSONObject(responseString).getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                if (item.getInt("id") == 3) {
                    fragment.minAmount = item.getInt("minamt");
                    fragment.maxAmount = item.getInt("maxamt");
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds views and listeners, then starts five asynchronous requests: payment details, deposit
     * QR, states, deposit limits and wallet balance. The replies can arrive in any order, and each
     * callback is handed this fragment so it can fill the views bound here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.scanner_deposit_layout, container, false);

        walletText = view.findViewById(R.id.wallet_text_v_deposit);
        amountEdit = view.findViewById(R.id.amount_edt_text);
        employeeCodeEdit = view.findViewById(R.id.etEmployeeCode);
        upiIdEdit = view.findViewById(R.id.etUpiId);
        termsCheckBox = view.findViewById(R.id.checkBox);
        howToPlayLayout = view.findViewById(R.id.llHowToPlay);
        howToPlayText = view.findViewById(R.id.tvHowToPlay);

        videoView = view.findViewById(R.id.wvVideoView);
        videoView.getSettings().setJavaScriptEnabled(true);

        termsText = view.findViewById(R.id.lblTerms);
        // ORs the underline flag into the current paint flags, so flags already set are kept.
        termsText.setPaintFlags(termsText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        generateQrButton = view.findViewById(R.id.tvGenerateQRcode);
        saveQrButton = view.findViewById(R.id.tvSaveQRcode);
        qrSeparator = view.findViewById(R.id.vQRButtonSeparator);
        qrImage = view.findViewById(R.id.ivQRcode);


        termsCheckBox.setOnCheckedChangeListener(new TermsCheckedChangeListener(this));

        howToPlayLayout.setOnClickListener(new HowToPlayClickListener(this));

        termsText.setOnClickListener(new TermsClickListener(this));

        generateQrButton.setOnClickListener(new GenerateQrClickListener(this));

        saveQrButton.setOnClickListener(new SaveImageListener(this, qrImage));

        final SharedPreferences sharedPreferences = AppUtils.getPrefs(getActivity());
        // empId has to be read before the QR and wallet requests below, which put it in their
        // payloads.
        empId = sharedPreferences.getString("sp_emp_id", null);
        // Initialize progress dialog
        progressDialog = new LoaderDialog(getActivity());
        // Initialize API service
        depositService = ApiClient.getClient(getActivity()).create(ApiService.class);

        // Each request has its own try block, so an exception while building one closes the dialog
        // and the later requests still start.
        try {
            progressDialog.dialog.show();

            final SharedPreferences sharedPreferences1 = AppUtils.getPrefs(getActivity());
            sharedPreferences1.getString("sp_emp_id", null);
            sharedPreferences1.getString("sp_bearer_token", null);
            final Crypto crypto = new Crypto(getActivity());

            // Payment details are requested with no payload or bearer header; the Crypto instance
            // goes to the callback for decrypting the reply.
            Call<String> call = depositService.fetchPaymentDetails();
            call.enqueue(new PaymentDetailsCallback(this, crypto));
        } catch (Exception e) {
            progressDialog.dismiss();
        }

        try {
            progressDialog.dialog.show();
            Crypto crypto = new Crypto(getActivity());

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dp_id", empId);

            // The payload is the JSON text encrypted by Crypto, encoded and trimmed; the same
            // Crypto object goes to the callback, which decrypts with it.
            String payload = Crypto.encode(crypto.encrypt(jsonObject.toString())).trim();
            String bearerToken = sharedPreferences.getString("sp_bearer_token", null);
            Call<String> call = depositService.fetchDepositQr(payload, AppUtils.bearerHeader(bearerToken));

            call.enqueue(new DepositQrCallback(this, crypto));

        } catch (Exception e) {
            progressDialog.dismiss();
        }


        // Unlike the other requests, this one has no try block, so an exception here escapes onCreateView.
        progressDialog.dialog.show();

        // The states request needs no payload or token, and StatesCallback gets only the fragment,
        // not a Crypto instance.
        Call<String> statesCall = depositService.fetchStates();
        statesCall.enqueue(new StatesCallback(this));

        try {
            progressDialog.dialog.show();
            Crypto crypto = new Crypto(getActivity());

            JSONObject jsonObject = new JSONObject();
            // The limits request carries only the deposit type and is sent without a bearer
            // header.
            jsonObject.put("deposittype", "Scanner");

            String payload = Crypto.encode(crypto.encrypt(jsonObject.toString())).trim();
            Call<String> call = depositService.fetchDepositLimits(payload);

            call.enqueue(new DepositLimitsCallback(this, crypto));

        } catch (Exception e) {
            progressDialog.dismiss();
        }


        try {
            progressDialog.dialog.show();
            Crypto crypto = new Crypto(getActivity());

            final SharedPreferences sharedPreferences1 = AppUtils.getPrefs(getActivity());

            final String bearerToken = sharedPreferences1.getString("sp_bearer_token", null);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dp_id", empId);

            String payload = Crypto.encode(crypto.encrypt(jsonObject.toString())).trim();

            // Wallet balance for empId, sent with the bearer token; BalanceCallback receives the
            // reply.
            Call<String> call = depositService.fetchWallet(payload, AppUtils.bearerHeader(bearerToken));

            call.enqueue(new BalanceCallback(this, crypto));

        } catch (Exception e) {
            progressDialog.dismiss();
        }

        return view;
    }

    /**
     * Asks Play Services whether the device settings allow high-accuracy location, polling every
     * 5000 ms with a 2000 ms fastest interval. If the settings can be fixed, the system dialog is
     * shown with request code 10001, which onActivityResult handles.
     */
    public final void requestLocationSettings() {
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(2000);

        ArrayList<LocationRequest> locationRequestList = new ArrayList<>();
        if (locationRequest != null) {
            locationRequestList.add(locationRequest);
        }

        Task<LocationSettingsResponse> locationSettingsResponseTask = LocationServices.getSettingsClient(getActivity())
                .checkLocationSettings(new LocationSettingsRequest.Builder().addAllLocationRequests(locationRequestList).setAlwaysShow(true).build());
        locationSettingsResponseTask.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(@NonNull Task<LocationSettingsResponse> task) {
                try {
                    // getResult rethrows a failed check as ApiException; when the settings already
                    // allow the request, nothing more happens.
                    LocationSettingsResponse locationSettingsResponse = task.getResult(ApiException.class);
                } catch (ApiException e) {
                    // status code 6: the settings can be fixed by showing a resolution dialog
                    if (e.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                        try {
                            // A RESOLUTION_REQUIRED failure is delivered as a
                            // ResolvableApiException, so this cast holds; other status codes are
                            // dropped without any message.
                            ResolvableApiException resolvableApiException = (ResolvableApiException) e;
                            // Calling the fragment's startIntentSenderForResult, not the
                            // activity's, routes the answer to this fragment's onActivityResult.
                            ScannerDepositFragment.this.startIntentSenderForResult(resolvableApiException.getResolution().getIntentSender(),
                                    10001, null, 0, 0, 0, null);
                        } catch (IntentSender.SendIntentException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Encodes url as a QR BitMatrix requested at 200 by 200 and copies it into an ARGB_8888
     * bitmap, set modules black and the rest white. If encoding fails, the image and buttons are
     * left as they were. It only makes the save button and separator visible and never hides them.
     */
    public final void showQrCode(String url) {
        Bitmap bitmap = null;
        try {
            BitMatrix bitMatrix = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, 200, 200, null);

            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            // The loops use the matrix's own width and height, so the bitmap matches the encoder's
            // output size.
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    bitmap.setPixel(i, j, bitMatrix.get(i, j) ? BLACK : WHITE);
                }
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }

        if (bitmap != null) {
            qrImage.setImageBitmap(bitmap);
            saveQrButton.setVisibility(View.VISIBLE);
            qrSeparator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads a last known location, stores it in sp_location, stops on mock locations and geocodes
     * the point before calling submitDeposit. Updates are registered every 60000 ms or 10 m, but
     * onLocationChanged is empty, so only the last known fix is used. Any exception, such as a
     * null getActivity on a detached fragment, is caught and logged, and no deposit is sent.
     */
    public void detectLocation() {
        try {
            // "location" is the value of Context.LOCATION_SERVICE.
            locationManager = (LocationManager) getActivity().getSystemService("location");
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With both providers off, the settings dialog is requested and nothing is sent now;
            // an accepted dialog reruns this method after 3000 ms from onActivityResult.
            if (!gpsEnabled && !networkEnabled) {
                requestLocationSettings();
            } else {
                // The network provider is read first, and lastLocation is reassigned here even
                // when the result is null.
                if (networkEnabled) {
                    try {
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 10, this);
                        if (locationManager != null) {
                            lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            if (lastLocation != null) {
                                latitude = lastLocation.getLatitude();
                                longitude = lastLocation.getLongitude();
                                // Stored as latitude, a comma and longitude; for example 12.5 and
                                // 77.25 give "12.5,77.25".
                                String locationString = "" + latitude + "," + longitude;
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
                // GPS is read only when lastLocation is still null, so when the network provider
                // is off, a fix kept from an earlier call skips GPS.
                if (gpsEnabled && lastLocation == null) {
                    try {
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 10, this);
                        if (locationManager != null) {
                            lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (lastLocation != null) {
                                latitude = lastLocation.getLatitude();
                                longitude = lastLocation.getLongitude();
                                String locationString = "" + latitude + "," + longitude;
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
                // A mock location stops the flow with a dialog that cannot be cancelled and whose
                // button goes to ExitDialogListener; no deposit is sent.
                if (AppUtils.isMockLocation(lastLocation)) {

                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity(), R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background);
                    builder.setCancelable(false);
                    builder.setIcon(getResources().getDrawable(R.drawable.ic_warning_20));
                    builder.setTitle("App Exit");
                    builder.setMessage("Mock location is enabled in your device. Please turn it off to use this app.");
                    builder.setPositiveButton("Ok", new ExitDialogListener(getActivity()));
                    builder.create().show();

                } else {
                    // Locale.US asks for English place names, matching the English India
                    // comparison below.
                    Geocoder geocoder = new Geocoder(getActivity(), Locale.US);
                    List<Address> addresses = null;
                    // Geocoding runs synchronously on the calling thread. A failed lookup or an empty
                    // result still submits, with the geo fields left as they were.
                    try {
                        // If no fix was read, latitude and longitude still hold 0.0 or an earlier
                        // fix, and that point is what gets geocoded.
                        addresses = geocoder.getFromLocation(latitude, longitude, 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (addresses != null && addresses.size() > 0) {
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

                        // getCountryName can return null, which counts as outside India.
                        if (!"India".equalsIgnoreCase(country)) {
                            // Outside India, city and state are both overwritten with a fixed
                            // string before sending, while country and postalCode keep the
                            // geocoded values.
                            city = "XyzAbc";
                            state = "XyzAbc";

                        }
                    }
                    // Runs after geocoding whether or not an address was found.
                    submitDeposit();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the encrypted deposit request from saved profile preferences, the geocoded fields and
     * the form, and sends it to generateDepositQr. A blank UPI id shows a toast and sends nothing.
     * Saved profile values win: the geocoded address, city, state and postcode are used only where
     * the saved ones are empty, and lastname falls back to the first name. Any exception while
     * building closes the dialog.
     */
    public final void submitDeposit() {
        try {
            if (upiIdEdit.getText().toString().trim().isEmpty()) {
                AppUtils.showToast(getActivity(), "Please enter Upi Id", Toast.LENGTH_SHORT);
            } else {
                progressDialog.dialog.show();

                final SharedPreferences sharedPreferences = AppUtils.getPrefs(getActivity());
                final String dpId = sharedPreferences.getString("sp_emp_id", null);
                final String bearerToken = sharedPreferences.getString("sp_bearer_token", null);
                final String name = sharedPreferences.getString("sp_emp_name", null);
                String lastName = sharedPreferences.getString("sp_emp_last_name", null);
                final String mobile = sharedPreferences.getString("sp_emp_contact", null);
                String savedAddress = sharedPreferences.getString("sp_address", null);
                String savedCity = sharedPreferences.getString("sp_emp_city", null);
                String savedState = sharedPreferences.getString("sp_emp_state", null);
                String savedPostCode = sharedPreferences.getString("sp_postcode", null);
                String email = sharedPreferences.getString("sp_email_google", null);

                if (!AppUtils.isNotEmpty(lastName)) {
                    lastName = name;
                }
                if (!AppUtils.isNotEmpty(savedAddress)) {
                    savedAddress = address;
                }
                if (!AppUtils.isNotEmpty(savedCity)) {
                    savedCity = city;
                }

                if (!AppUtils.isNotEmpty(savedState)) {
                    savedState = state;
                }

                if (!AppUtils.isNotEmpty(savedPostCode)) {
                    savedPostCode = postalCode;
                }

                Crypto crypto = new Crypto(getActivity());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("dp_id", dpId);
                // The amount is sent as the trimmed text from getAmount, with no range check in
                // this method.
                jsonObject.put("amount", getAmount());
                jsonObject.put("city", savedCity);
                jsonObject.put("state", savedState);
                jsonObject.put("postcode", savedPostCode);
                jsonObject.put("firstname", name);
                jsonObject.put("lastname", lastName);
                jsonObject.put("address", savedAddress);
                jsonObject.put("email", email);
                jsonObject.put("mobile", mobile);
                // Raw coordinates and the geocoded fields are sent as well, separate from the
                // profile fields above.
                jsonObject.put("latitude", latitude);
                jsonObject.put("longitude", longitude);
                jsonObject.put("geocity", city);
                jsonObject.put("geostate", state);
                jsonObject.put("geocountry", country);
                jsonObject.put("geopincode", postalCode);
                String typedEmpcode = employeeCodeEdit.getText().toString().trim();
                // A blank employee code field sends the default "036"; trimmed typed text replaces
                // it.
                String empcode = "036";
                if (!TextUtils.isEmpty(typedEmpcode)) {
                    empcode = typedEmpcode;
                }
                jsonObject.put("empcode", empcode);
                jsonObject.put("upi_id", upiIdEdit.getText().toString().trim());


                String payload = Crypto.encode(crypto.encrypt(jsonObject.toString())).trim();
                Call<String> call = depositService.generateDepositQr(payload, AppUtils.bearerHeader(bearerToken));

                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        // Dismissed first so the dialog closes for every reply, including error
                        // codes and bodies that fail to decrypt.
                        progressDialog.dismiss();
                        if (response.isSuccessful() && response.body() != null) {
                            try {
                                // Decrypted with the same Crypto instance that encrypted the
                                // request, then trimmed before parsing.
                                String responseString = new String(crypto.decrypt(response.body())).trim();
                                handleQrResponse(ScannerDepositFragment.this, responseString);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                        progressDialog.dismiss();
                        AppUtils.showNetworkError(getActivity());
                    }
                });

            }
        } catch (Exception e) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // detectLocation registers this fragment for location updates
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {

    }

    /**
     * Reads the current permission state with checkSelfPermission rather than grantResults. For
     * 1221, a granted location permission starts detectLocation; otherwise a dialog that cannot be
     * cancelled follows, using LocationPermissionClickListener when the system would show a
     * rationale and PermissionSettingsListener when it would not, as after a permanent denial. For
     * 12345, a granted storage permission needs nothing and a denial shows the matching storage
     * dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1221) {
            if (ContextCompat.checkSelfPermission(getActivity(), ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                detectLocation();
            } else {
                if (getActivity().shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION)) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity(), R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background);
                    builder.setCancelable(false);
                    builder.setIcon(getResources().getDrawable(R.drawable.ic_warning_20));
                    builder.setTitle("Location Permission");
                    builder.setMessage("Allow location permission");
                    builder.setPositiveButton("Ok", new LocationPermissionClickListener(this));
                    builder.create().show();

                } else {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity(), R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background);
                    builder.setCancelable(false);
                    builder.setIcon(getResources().getDrawable(R.drawable.ic_warning_20));
                    builder.setTitle("Location Permission");
                    builder.setMessage("Allow location permission");
                    builder.setPositiveButton("Ok", new PermissionSettingsListener(this));
                    builder.create().show();

                }
            }

        } else if (requestCode == 12345) {
            if (ContextCompat.checkSelfPermission(getActivity(), WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (getActivity().shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity(), R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background);
                    builder.setCancelable(false);
                    builder.setIcon(getResources().getDrawable(R.drawable.ic_warning_20));
                    builder.setTitle("Storage Permission");
                    builder.setMessage("Allow storage permission");
                    builder.setPositiveButton("Ok", new StorageRationaleListener(this));
                    builder.create().show();

                } else {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity(), R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background);
                    builder.setCancelable(false);
                    builder.setIcon(getResources().getDrawable(R.drawable.ic_warning_20));
                    builder.setTitle("Storage Permission");
                    builder.setMessage("Allow storage permission");
                    // SettingsPermissionClickListener opens this app's settings page and asks for
                    // storage again with 12345.
                    builder.setPositiveButton("Ok", new SettingsPermissionClickListener(this));
                    builder.create().show();

                }
            }
        }


    }

    /**
     * Only an accepted location settings dialog, request code 10001 with RESULT_OK, reruns
     * detectLocation, after 3000 ms on a Handler bound to the calling thread's Looper. A declined
     * dialog leaves the deposit unsent, and if the fragment is detached by then, detectLocation
     * catches the resulting exception.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001 && Activity.RESULT_OK == resultCode) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    detectLocation();
                }
            }, 3000);
        }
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

    @Override
    public void onResume() {
        super.onResume();
        // Below Android 11 (API 30), a missing storage permission is requested with 12345 on every
        // resume, so the request repeats each time the screen returns while it is still denied;
        // from API 30 on no request is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                && ContextCompat.checkSelfPermission(getActivity(), WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]
                            {
                                    WRITE_EXTERNAL_STORAGE
                            }, 12345);
        }
    }

    /**
     * Returns the trimmed amount text, which can be empty or non-numeric; callers get the raw
     * string.
     */
    public final String getAmount() {
        return amountEdit.getText().toString().trim();
    }
}
