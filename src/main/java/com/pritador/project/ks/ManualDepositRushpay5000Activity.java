/*
 * Takes a deposit amount from a text field and starts a deposit that carries the user's details
 * and location. onCreate wires the views and requests deposit details, and onResume requests the
 * wallet balance each time the screen shows. Location flows from the permission result into
 * requestLocation, which reads a last known fix from the network or GPS provider, caches it as
 * "lat,lng" in preferences, and then calls submitDeposit. If neither provider is on,
 * requestLocationSettings asks the user to enable one, and a successful answer calls
 * requestLocation again. submitDeposit falls back to the cached fix when a coordinate is zero,
 * sends everything encrypted, and opens AppWebView with the decrypted url from the reply.
 */
package com.pritador.project.ks;

import android.Manifest;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import api.ApiService;

import app.deposit.Crypto;
import app.deposit.DeviceMismatchEvent;
import app.deposit.LoaderDialog;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.android.gms.location.LocationRequest;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.pritador.game.three.R;

import helpers.Amount10000ClickListener;
import helpers.Amount15000ClickListener;
import helpers.Amount2000ClickListener;
import helpers.Amount20000ClickListener;
import helpers.Amount5000ClickListener;
import helpers.Amount50000ClickListener;
import helpers.DepositClickListener;
import helpers.PermissionDeniedOkListener;
import helpers.PermissionRationaleOkListener;
import helpers.RushpayDepositDetailsCallback;
import helpers.WalletBalanceCallback;

import java.util.ArrayList;

import network.ApiClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

public class ManualDepositRushpay5000Activity extends BaseActivity implements LocationListener {

    /**
     * These are sent as they stand by submitDeposit; this class itself never assigns them.
     */
    public String firstName;
    public String lastName;
    public String city;
    public String state;
    public String postcode;
    public String email;
    public String mobile;
    public String address;

    public LoaderDialog progressHelper;
    public ApiService apiService;
    public TextView walletAmountText;
    public TextView amount2000Text;
    public TextView amount5000Text;
    public TextView amount10000Text;
    public TextView amount15000Text;
    public TextView amount20000Text;
    public TextView amount50000Text;
    public TextInputEditText amountInput;
    public MaterialButton depositButton;
    public LocationManager locationManager;
    /**
     * Kept between calls: when only GPS is on, a fix left from an earlier call makes
     * requestLocation skip the GPS lookup.
     */
    public Location lastLocation;
    /**
     * Both stay 0.0 until a fix is read. submitDeposit treats a zero in either one as no fix and
     * reloads both from the "sp_location" cache.
     */
    public double latitude;
    public double longitude;
    public String employeeId;

    public LocationRequest locationRequest;
    /**
     * Request code for the location-settings dialog; onActivityResult matches on it to retry
     * requestLocation.
     */
    private static final int REQUEST_CHECK_SETTINGS = 10001;
    /**
     * Both are captured on each requestLocation call and are not updated when the user later
     * changes the providers.
     */
    public boolean gpsEnabled = false;
    public boolean networkEnabled = false;

    // current text of the amount field
    public static String getAmountText(ManualDepositRushpay5000Activity activity) {
        // String.valueOf turns a null Editable into the text "null" instead of throwing.
        return String.valueOf(activity.amountInput.getText());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manual_deposit_rushpay5000_layout);

        getSupportActionBar().hide();

        walletAmountText = (TextView) findViewById(R.id.txt_wallet_amount);
        amount2000Text = (TextView) findViewById(R.id.tvAmount2000);
        amount5000Text = (TextView) findViewById(R.id.tvAmount5000);
        amount10000Text = (TextView) findViewById(R.id.tvAmount10000);
        amount15000Text = (TextView) findViewById(R.id.tvAmount15000);
        amount20000Text = (TextView) findViewById(R.id.tvAmount20000);
        amount50000Text = (TextView) findViewById(R.id.tvAmount50000);
        amountInput = (TextInputEditText) findViewById(R.id.etAmount);
        depositButton = (MaterialButton) findViewById(R.id.mbDeposit);

        SharedPreferences prefs = AppUtils.getPrefs(ManualDepositRushpay5000Activity.this);
        employeeId = prefs.getString("sp_emp_id", null);

        progressHelper = new LoaderDialog(this);
        apiService = ApiClient.getClient(this).create(ApiService.class);

        // Pre-fills the field from the "AMOUNT" extra; a missing extra passes null, which leaves
        // the field empty.
        amountInput.setText(getIntent().getStringExtra("AMOUNT"));

        // Each preset amount view gets its own listener instance bound to this activity.
        amount2000Text.setOnClickListener(new Amount2000ClickListener(this));

        amount5000Text.setOnClickListener(new Amount5000ClickListener(this));

        amount10000Text.setOnClickListener(new Amount10000ClickListener(this));

        amount15000Text.setOnClickListener(new Amount15000ClickListener(this));

        amount20000Text.setOnClickListener(new Amount20000ClickListener(this));

        amount50000Text.setOnClickListener(new Amount50000ClickListener(this));

        depositButton.setOnClickListener(new DepositClickListener(this));

        // The loader is shown here and again in onResume, which runs right after onCreate, so on
        // first open the deposit-details and wallet-balance requests are in flight together.
        try {

            progressHelper.dialog.show();

            Crypto crypto = new Crypto(this);
            apiService.getDepositDetails(Crypto.encode(crypto.encrypt(this.employeeId))).enqueue(new RushpayDepositDetailsCallback(this));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1221 has to match the code used when location permission was requested. The permission
        // state is read with checkSelfPermission rather than from grantResults.
        if (requestCode == 1221) {

            // check if the permission is granted
            if (ContextCompat.checkSelfPermission(ManualDepositRushpay5000Activity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                requestLocation();
            } else {
                // When a rationale should be shown, the user can still be asked again, so the
                // rationale box shows and the method returns early. Otherwise the denied box
                // shows, which is also what happens after "Don't ask again". The two boxes share
                // title and text and differ only in their Ok listener.
                if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    MaterialAlertDialogBuilder rationaleBox = new MaterialAlertDialogBuilder(ManualDepositRushpay5000Activity.this);
                    rationaleBox.setCancelable(false);
                    rationaleBox.setIcon(getResources().getDrawable(R.drawable.ic_warning_20));
                    rationaleBox.setTitle("Location Permission");
                    rationaleBox.setMessage("Allow location permission");
                    rationaleBox.setPositiveButton("Ok", new PermissionRationaleOkListener(this));
                    rationaleBox.create().show();
                    return;
                }
                MaterialAlertDialogBuilder deniedBox = new MaterialAlertDialogBuilder(ManualDepositRushpay5000Activity.this);
                deniedBox.setCancelable(false);
                deniedBox.setIcon(getResources().getDrawable(R.drawable.ic_warning_20));
                deniedBox.setTitle("Location Permission");
                deniedBox.setMessage("Allow location permission");
                deniedBox.setPositiveButton("Ok", new PermissionDeniedOkListener(this));
                deniedBox.create().show();
            }
        }
    }

    public void back(View v) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, including after AppWebView or a settings dialog
        // closes, so the balance is fetched again each time.
        progressHelper.dialog.show();
        try {
            this.apiService.getWalletBalance(Crypto.encode(new Crypto(this).encrypt(employeeId))).enqueue(new WalletBalanceCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks Play services whether the current settings meet a high-accuracy request. When they fall
     * short but can be fixed, it shows the system dialog, whose result reaches onActivityResult
     * under REQUEST_CHECK_SETTINGS.
     */
    public final void requestLocationSettings() {
        // prepare req
        locationRequest = LocationRequest.create();
        // High accuracy, with a 5 s interval and a 2 s fastest interval.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(2000);

        // builder
        ArrayList<LocationRequest> locationRequests = new ArrayList<>();
        if (locationRequest != null) {
            locationRequests.add(locationRequest);
        }
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(locationRequests).setAlwaysShow(true).setNeedBle(false).build();
        LocationServices.getSettingsClient(this).checkLocationSettings(settingsRequest).addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(Task<LocationSettingsResponse> task) {
                try {
                    // A successful check ends here with nothing more to do, and requestLocation is
                    // not called on this path.
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                } catch (ApiException e) {
                    switch (e.getStatusCode()) {
                        // Only a fixable settings problem is handled; other status codes end the
                        // flow without any message.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                ResolvableApiException resolvableApiException = (ResolvableApiException) e;
                                resolvableApiException.startResolutionForResult(ManualDepositRushpay5000Activity.this, REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException sendEx) {
                                sendEx.printStackTrace();
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Reads a last known fix, from the network provider first and from GPS only if that gave none.
     * It stores the fix in latitude/longitude and in the "sp_location" preference. It then calls
     * submitDeposit whenever at least one provider is on, even with no fix.
     */
    public void requestLocation() {
        try {

            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

            // getting GPS status
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (gpsEnabled || networkEnabled) {

                if (networkEnabled) {

                    try {
                        // Registers for updates every 60000 ms (1000 * 60) or 10 m, but
                        // onLocationChanged ignores them, so the coordinates come only from the
                        // last known fix read next.
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000 * 60, 10f, this);
                        if (locationManager != null) {
                            lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            if (lastLocation != null) {
                                latitude = lastLocation.getLatitude();
                                longitude = lastLocation.getLongitude();

                                // set data to sp
                                String latLng = latitude + "," + longitude;

                                // get edit
                                SharedPreferences prefs = AppUtils.getPrefs(ManualDepositRushpay5000Activity.this);
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("sp_location", latLng);
                                editor.apply();
                            }
                        }
                    } catch (SecurityException e) {
                        // A SecurityException, thrown when location permission is missing, is only
                        // printed, so submitDeposit still runs without a fresh fix.
                        e.printStackTrace();
                    }
                }

                if (gpsEnabled) {

                    // GPS is consulted only when the network provider yielded nothing, so a
                    // network fix takes priority.
                    if (lastLocation == null) {

                        try {
                            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000 * 60, 10f, this);
                            if (locationManager != null) {
                                lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                if (lastLocation != null) {
                                    latitude = lastLocation.getLatitude();
                                    longitude = lastLocation.getLongitude();

                                    // set data to sp
                                    String latLng = latitude + "," + longitude;

                                    // get edit
                                    SharedPreferences prefs = AppUtils.getPrefs(ManualDepositRushpay5000Activity.this);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("sp_location", latLng);
                                    editor.apply();
                                }
                            }
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // call deposit api
                submitDeposit();

            } else {
                // With both providers off nothing is sent now; submitDeposit runs only after the
                // user enables location and requestLocation runs again.
                requestLocationSettings();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // requestLocation registers this screen for location updates
        if (locationManager != null) {
            // locationManager is still null here if requestLocation never ran, so this guard also
            // covers screens closed before any location request.
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    /**
     * These listener callbacks are empty: registered updates are ignored, and only the last known
     * fix from requestLocation is used.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                // Any other result, such as the user declining, ends here without retrying or
                // sending the deposit.
                if (resultCode == RESULT_OK) {
                    // All required changes were successfully made
                    requestLocation();
                }
                break;
        }
    }

    /**
     * Sends employeeId, the amount, the personal details, the coordinates and the address, each
     * encrypted and encoded. On a good reply it opens AppWebView with the decrypted url; on a
     * failed call, an unsuccessful reply or a parsing error it shows the network error.
     */
    public final void submitDeposit() {
        try {

            // Exactly 0 in either coordinate counts as no fix, and both are then replaced from the
            // cache: "22.57,88.36" gives 22.57 and 88.36. An entry with fewer than two parts
            // leaves both at 0.0.
            if (latitude == 0 || longitude == 0) {
                SharedPreferences prefs = AppUtils.getPrefs(ManualDepositRushpay5000Activity.this);
                String location = prefs.getString("sp_location", "");
                String[] latLngArr = location.split(",");
                if (latLngArr.length >= 2) {
                    String lat = latLngArr[0].trim();
                    String lng = latLngArr[1].trim();
                    // A non-numeric part throws NumberFormatException, which the outer catch
                    // handles, so no request is sent.
                    latitude = Double.parseDouble(lat);
                    longitude = Double.parseDouble(lng);
                }
            }

            // show progress
            progressHelper.dialog.show();

            // The amount goes out as typed; this method makes no range or format check on it.
            String amount = amountInput.getText().toString();

            Crypto crypto = new Crypto(this);
            apiService.rushpayDeposit(Crypto.encode(crypto.encrypt(employeeId)), Crypto.encode(crypto.encrypt(amount)), Crypto.encode(crypto.encrypt(firstName)), Crypto.encode(crypto.encrypt(lastName)), Crypto.encode(crypto.encrypt(city)), Crypto.encode(crypto.encrypt(state)), Crypto.encode(crypto.encrypt(postcode)), Crypto.encode(crypto.encrypt(email)), Crypto.encode(crypto.encrypt(mobile)), Crypto.encode(crypto.encrypt(String.valueOf(latitude))), Crypto.encode(crypto.encrypt(String.valueOf(longitude))), Crypto.encode(crypto.encrypt(address))).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    progressHelper.dismiss();

                    if (response.isSuccessful() && response.body() != null) {
                        try {
                            JSONObject responseJson = new JSONObject(response.body());

                            // check is new device login
                            String macId = responseJson.optString("macid");
                            // A mismatch posts DeviceMismatchEvent but does not stop the flow, so
                            // the web view below still opens.
                            if (!macId.equalsIgnoreCase(AppUtils.getMacId(ManualDepositRushpay5000Activity.this))) {
                                EventBus.getDefault().post(new DeviceMismatchEvent());
                            }

                            Intent intent = new Intent(ManualDepositRushpay5000Activity.this, AppWebView.class);
                            intent.putExtra("type", "ManualDepositRpUpi");
                            // The url arrives encrypted and is decrypted with the same Crypto
                            // instance that encrypted the request fields.
                            intent.putExtra("game_url", new String(crypto.decrypt(responseJson.optString("url"))));
                            startActivity(intent);

                        } catch (Exception e) {
                            e.printStackTrace();
                            // A reply that is not valid JSON or fails to decrypt shows the same
                            // network error as a failed call.
                            AppUtils.showNetworkError(ManualDepositRushpay5000Activity.this);
                        }
                    } else {
                        AppUtils.showNetworkError(ManualDepositRushpay5000Activity.this);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    progressHelper.dismiss();
                    AppUtils.showNetworkError(ManualDepositRushpay5000Activity.this);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
