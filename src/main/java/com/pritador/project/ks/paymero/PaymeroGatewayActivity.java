/*
 * Lets the user pick how to pay an amount through a gateway named in the launching intent. It
 * offers net banking and UPI rows, plus card and wallet rows for some gateways, and hides any row
 * the server reports as off. On each resume the location permission is checked; once granted,
 * startLocationUpdates reads a last known position, stores it in shared preferences and calls
 * loadGateways, which sends the encrypted coordinates and applies the reply to the rows. When no
 * provider is on, checkLocationSettings asks Play services to fix the settings, and a successful
 * result re-enters startLocationUpdates through onActivityResult. Picking a row opens
 * PaymeroUserDetailsActivity and closes this screen.
 */
package com.pritador.project.ks.paymero;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pritador.game.three.R;
import com.pritador.project.ks.BaseActivity;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import api.ApiService;
import app.deposit.Crypto;
import app.deposit.LoaderDialog;
import util.AppUtils;

/**
 * Implements LocationListener only so the activity can be passed to requestLocationUpdates and
 * removeUpdates; its four callbacks are empty.
 */
public class PaymeroGatewayActivity extends BaseActivity implements LocationListener {

    /**
     * Both values come from the AMOUNT and GATEWAY extras in onCreate. The gateway value selects
     * the branches in the click handlers and in the reply parsing, while the amount is only passed
     * on.
     */
    public String amount = "";
    public String gateway = "";
    /**
     * Rows for each payment method. onCreate makes the card and wallet rows visible for some
     * gateways, while the server reply can only hide rows.
     */
    public LinearLayout netBankingLayout, upiLayout, cardLayout, walletLayout;
    public Location lastLocation;
    /**
     * Stay 0 until a last known location is read or loadGateways restores the stored one;
     * loadGateways treats a 0 in either as having no fix.
     */
    public double latitude, longitude;
    /**
     * Null until the first startLocationUpdates call, which is why onPause checks it before
     * removing updates.
     */
    public LocationManager locationManager;
    public boolean gpsEnabled = false, networkEnabled = false;
    public LocationRequest locationRequest;
    public ApiService gatewayApi;
    /**
     * Shown at the start of loadGateways and dismissed in both network callbacks.
     */
    public LoaderDialog progressHelper;
    // the location permission is asked for once: its answer resumes this screen
    public boolean locationAsked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymero_gateway);
        progressHelper = new LoaderDialog(this);
        netBankingLayout = findViewById(R.id.llpaymeroNetBanking);
        upiLayout = findViewById(R.id.llpaymeroUPI);
        cardLayout = findViewById(R.id.llpaymeroCard);
        walletLayout = findViewById(R.id.llpaymeroWallet);

        // The theme must provide an action bar, since getSupportActionBar is dereferenced
        // directly.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The GATEWAY extra must be present, because equals is called on it right away.
        amount = getIntent().getStringExtra("AMOUNT");
        gateway = getIntent().getStringExtra("GATEWAY");

        // Card rows exist only for Cashfree and Payu, and the wallet row only for Payu;
        // cashfreeCard and payUWallet rely on this.
        if(gateway.equals("Cashfree") || gateway.equals("Payu"))
            cardLayout.setVisibility(View.VISIBLE);

        if(gateway.equals("Payu"))
            walletLayout.setVisibility(View.VISIBLE);

        // Logs the full request and response bodies of every call made through this client.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();

        Gson gson = new GsonBuilder().setLenient().create();

        // The scalars converter is added first, so the String reply of getGatewayStatus arrives as
        // raw text, and the lenient Gson converter serves other types. The main-thread executor
        // lets onResponse change views directly.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.api_base_url))
                .callbackExecutor(ContextCompat.getMainExecutor(this))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
        gatewayApi = retrofit.create(ApiService.class);
    }

    /**
     * Handles the answer to the 1221 request sent from onResume or from the rationale dialog. The
     * grant is read again from the system instead of from grantResults.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1221) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates();
            } else {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                // True when the user denied but may still be asked; false after a denial with
                // don't ask again, when only the app settings page can grant the permission.
                if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    builder.setCancelable(false)
                            .setIcon(getResources().getDrawable(R.drawable.ic_warning_20))
                            .setTitle("Location Permission")
                            .setMessage("Allow location permission")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Checked again, so the prompt is only re-requested while the
                                    // system would still show it.
                                    if (ActivityCompat.shouldShowRequestPermissionRationale(PaymeroGatewayActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1221);
                                    }
                                }
                            })
                            .show();
                } else {
                    builder.setCancelable(false)
                            .setIcon(getResources().getDrawable(R.drawable.ic_warning_20))
                            .setTitle("Location Permission")
                            .setMessage("Allow location permission")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Permission was permanently denied, so open the app's settings page
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.fromParts("package", getPackageName(), null));
                                    startActivity(intent);
                                }
                            })
                            .show();
                }
            }
        }
    }

    /**
     * Runs on first start and on every return, so the location read and the gateway request are
     * issued again each time the screen comes back with the permission granted.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        } else if (!locationAsked) {
            // The grant is checked on every resume, including the return from the permission
            // prompt or the settings page, and updates start once it is given. The prompt itself
            // is shown once; after a denial the dialogs of onRequestPermissionsResult lead on.
            locationAsked = true;
            ActivityCompat.requestPermissions(PaymeroGatewayActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1221);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // startLocationUpdates registers again on resume
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    /**
     * The position used by this screen comes from getLastKnownLocation in startLocationUpdates,
     * not from these callbacks.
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

    /**
     * Sends the gateway name with NetBanking appended, so JT becomes JTNetBanking. A gateway
     * outside the six cases leaves GATEWAY unset. finish() removes this screen, so going back from
     * the details screen skips it.
     */
    public void paymeroNetBanking(View view) {
        Intent intent = new Intent(PaymeroGatewayActivity.this, PaymeroUserDetailsActivity.class);
        intent.putExtra("AMOUNT", amount);
        switch (gateway) {
            case "JT":
                intent.putExtra("GATEWAY", "JTNetBanking");
                break;
            case "JTRk":
                intent.putExtra("GATEWAY", "JTRkNetBanking");
                break;
            case "Zenpay":
                intent.putExtra("GATEWAY", "ZenpayNetBanking");
                break;
            case "Sabpaisa":
                intent.putExtra("GATEWAY", "SabpaisaNetBanking");
                break;
            case "Cashfree":
                intent.putExtra("GATEWAY", "CashfreeNetBanking");
                break;
            case "Payu":
                intent.putExtra("GATEWAY", "PayuNetBanking");
                break;
        }
        startActivity(intent);
        finish();
    }

    /**
     * Same mapping as paymeroNetBanking with UPI appended; for example, Sabpaisa becomes
     * SabpaisaUPI.
     */
    public void paymeroUPI(View view) {
        Intent intent = new Intent(PaymeroGatewayActivity.this, PaymeroUserDetailsActivity.class);
        intent.putExtra("AMOUNT", amount);
        switch (gateway) {
            case "JT":
                intent.putExtra("GATEWAY", "JTUPI");
                break;
            case "JTRk":
                intent.putExtra("GATEWAY", "JTRkUPI");
                break;
            case "Zenpay":
                intent.putExtra("GATEWAY", "ZenpayUPI");
                break;
            case "Sabpaisa":
                intent.putExtra("GATEWAY", "SabpaisaUPI");
                break;
            case "Cashfree":
                intent.putExtra("GATEWAY", "CashfreeUPI");
                break;
            case "Payu":
                intent.putExtra("GATEWAY", "PayuUPI");
                break;
        }
        startActivity(intent);
        finish();
    }

    /**
     * Handles both card gateways: Payu yields PayuCard and Cashfree yields CashfreeCard. Any other
     * gateway leaves GATEWAY unset.
     */
    public void cashfreeCard(View view) {
        Intent intent = new Intent(PaymeroGatewayActivity.this, PaymeroUserDetailsActivity.class);
        intent.putExtra("AMOUNT", amount);
        switch (gateway) {
            case "Payu":
                intent.putExtra("GATEWAY", "PayuCard");
                break;
            case "Cashfree":
                intent.putExtra("GATEWAY", "CashfreeCard");
                break;
        }
        startActivity(intent);
        finish();
    }

    /**
     * Always sends PayuWallet, since onCreate makes the wallet row visible only for Payu.
     */
    public void payUWallet(View view) {
        Intent intent = new Intent(PaymeroGatewayActivity.this, PaymeroUserDetailsActivity.class);
        intent.putExtra("AMOUNT", amount);
        intent.putExtra("GATEWAY", "PayuWallet");
        startActivity(intent);
        finish();
    }

    /**
     * Finishes the screen, so up navigation leaves it the same way back does.
     */
    @Override
    public boolean onSupportNavigateUp() {
        PaymeroGatewayActivity.this.finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Reached from startLocationUpdates when neither provider is on. It asks Play services whether
     * a high-accuracy request, every 5000 ms and at most every 2000 ms, can be met. The request
     * serves only this check and is not used to receive locations.
     */
    public final void checkLocationSettings() {
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(2000);

        ArrayList<LocationRequest> locationRequests = new ArrayList<>();
        if (locationRequest != null) {
            locationRequests.add(locationRequest);
        }

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addAllLocationRequests(locationRequests)
                .setAlwaysShow(true);

        SettingsClient settingsClient = LocationServices.getSettingsClient(this);
        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(builder.build());
        task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(Task<LocationSettingsResponse> task) {
                try {
                    // getResult throws ApiException when the settings are not satisfied. A normal
                    // return means they are, and nothing further is done here.
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                } catch (ApiException e) {
                    switch (e.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied, but this can be fixed
                            // by showing the user a dialog.
                            try {
                                // Show the dialog by calling startResolutionForResult(),
                                // and check the result in onActivityResult().
                                ResolvableApiException resolvableApiException = (ResolvableApiException) e;
                                // Request code 10001 routes the outcome of the resolution dialog
                                // to onActivityResult.
                                resolvableApiException.startResolutionForResult(PaymeroGatewayActivity.this, 10001);
                            } catch (IntentSender.SendIntentException sendEx) {
                                sendEx.printStackTrace();
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            // Location settings are not satisfied. However, we have no way
                            // to fix the settings so we won't show the dialog.
                            break;
                    }
                }
            }
        });
    }

    /**
     * Only RESULT_OK from the 10001 resolution calls startLocationUpdates again, which re-reads
     * the providers and goes on to loadGateways. A cancelled dialog leaves the screen without a
     * gateway request until the next resume.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10001:
                switch (resultCode) {
                    case RESULT_OK:
                        startLocationUpdates();
                        break;
                }
                break;
        }
    }

    /**
     * Called only after the permission is granted, from onResume, onRequestPermissionsResult or
     * onActivityResult, hence the suppressed lint check. With no provider on, it hands off to
     * checkLocationSettings and skips loadGateways. Otherwise it registers for updates, prefers
     * the network provider's last known position, and then calls loadGateways. An exception that
     * reaches the outer catch is printed and also skips loadGateways.
     */
    @SuppressLint("MissingPermission")
    public void startLocationUpdates() {
        try {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!gpsEnabled && !networkEnabled) {
                checkLocationSettings();
            } else {
                if (networkEnabled) {
                    try {
                        // 60 * 1000 sets a minimum of 60000 ms between updates, and 10 sets a
                        // minimum distance of 10 metres.
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60 * 1000, 10, PaymeroGatewayActivity.this);
                        if (locationManager != null) {
                            lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            if (lastLocation != null) {
                                latitude = lastLocation.getLatitude();
                                longitude = lastLocation.getLongitude();
                                // Stored as text such as 12.5,77.25, so that loadGateways can
                                // restore it on a later run that finds no fix.
                                String location = latitude + "," + longitude;
                                SharedPreferences.Editor editor = AppUtils.getPrefs(PaymeroGatewayActivity.this).edit();
                                editor.putString("sp_location", location);
                                editor.apply();
                            }
                        }
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }

                // GPS is only consulted when the network gave no position. lastLocation keeps its
                // value across calls, so a fix from an earlier resume also skips this branch.
                if (gpsEnabled && lastLocation == null) {
                    try {
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60 * 1000, 10, PaymeroGatewayActivity.this);
                        if (locationManager != null) {
                            lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (lastLocation != null) {
                                latitude = lastLocation.getLatitude();
                                longitude = lastLocation.getLongitude();
                                String location = latitude + "," + longitude;
                                SharedPreferences.Editor editor = AppUtils.getPrefs(PaymeroGatewayActivity.this).edit();
                                editor.putString("sp_location", location);
                                editor.apply();
                            }
                        }
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }
                // Runs even when neither provider had a last known location; loadGateways then
                // uses the stored position.
                loadGateways();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server which methods of each gateway are on, sending the coordinates after Crypto
     * has encrypted and encoded them. It then hides each row of the current gateway whose flag is
     * not 1. Rows are never shown again here, so a row hidden on an earlier resume stays hidden.
     */
    public final void loadGateways() {
        try {
            // The dialog is dismissed when the reply or the failure arrives.
            progressHelper.dialog.show();
            // Fall back to the last stored location
            if (latitude == 0 || longitude == 0) {
                SharedPreferences prefs = AppUtils.getPrefs(PaymeroGatewayActivity.this);
                String location = prefs.getString("sp_location", "");
                // A stored 12.5,77.25 splits into two parts, which parse to 12.5 and 77.25. When
                // nothing is stored, the split yields one part and both coordinates stay 0.
                String[] latlng = location.split(",");
                if (latlng.length >= 2) {
                    String lat = latlng[0].trim();
                    String lng = latlng[1].trim();
                    // A stored part that is not a number makes parseDouble throw; the outer catch
                    // prints the exception and the request is not sent.
                    latitude = Double.parseDouble(lat);
                    longitude = Double.parseDouble(lng);
                }
            }

            Crypto crypto = new Crypto(this);
            // Each coordinate is converted to its decimal text, such as 12.5, and then encrypted
            // and encoded before it is sent.
            Call<String> call = gatewayApi.getGatewayStatus(Crypto.encode(crypto.encrypt(String.valueOf(latitude))),
                    Crypto.encode(crypto.encrypt(String.valueOf(longitude))));
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Dismissed before the status check, so the dialog also closes for error
                    // replies, which leave every row as it is.
                    progressHelper.dismiss();
                    if (response.isSuccessful()) {
                        Log.d("PaymeroGateway", "onResponse Gateway status: " + response.body());
                        try {
                            // Expects a body such as
                            // {"data":[{"gatewayname":"Payu","netbanking":"1","upi":"0",...}]}. A
                            // missing key makes getString throw, which ends the loop; changes made
                            // to earlier entries stay applied.
                            JSONObject jsonObject = new JSONObject(response.body());
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.getJSONObject(i);
                                // Client names map to server names: JT reads the Payg entry, JTRk
                                // reads the PaygRk entry, and the other gateways read their own
                                // name. For JT with upi set to 0, only the UPI row is hidden. With
                                // no matching entry, no row is hidden.
                                if (gateway.equals("JT") && jsonObject.getString("gatewayname").equals("Payg")) {
                                    if (!jsonObject.getString("netbanking").equals("1")) {
                                        netBankingLayout.setVisibility(View.GONE);
                                    }
                                    if (!jsonObject.getString("upi").equals("1")) {
                                        upiLayout.setVisibility(View.GONE);
                                    }
                                } else if (gateway.equals("JTRk") && jsonObject.getString("gatewayname").equals("PaygRk")) {
                                    if (!jsonObject.getString("netbanking").equals("1")) {
                                        netBankingLayout.setVisibility(View.GONE);
                                    }
                                    if (!jsonObject.getString("upi").equals("1")) {
                                        upiLayout.setVisibility(View.GONE);
                                    }
                                } else if (gateway.equals("Zenpay") && jsonObject.getString("gatewayname").equals("Zenpay")) {
                                    if (!jsonObject.getString("netbanking").equals("1")) {
                                        netBankingLayout.setVisibility(View.GONE);
                                    }
                                    if (!jsonObject.getString("upi").equals("1")) {
                                        upiLayout.setVisibility(View.GONE);
                                    }
                                } else if (gateway.equals("Sabpaisa") && jsonObject.getString("gatewayname").equals("Sabpaisa")) {
                                    if (!jsonObject.getString("netbanking").equals("1")) {
                                        netBankingLayout.setVisibility(View.GONE);
                                    }
                                    if (!jsonObject.getString("upi").equals("1")) {
                                        upiLayout.setVisibility(View.GONE);
                                    }
                                } else if (gateway.equals("Cashfree") && jsonObject.getString("gatewayname").equals("Cashfree")) {
                                    if (!jsonObject.getString("netbanking").equals("1")) {
                                        netBankingLayout.setVisibility(View.GONE);
                                    }
                                    if (!jsonObject.getString("upi").equals("1")) {
                                        upiLayout.setVisibility(View.GONE);
                                    }
                                    // Cards are read only for the Cashfree and Payu entries, and
                                    // wallets only for Payu, matching the rows that onCreate
                                    // shows.
                                    if (!jsonObject.getString("cards").equals("1")) {
                                        cardLayout.setVisibility(View.GONE);
                                    }
                                } else if (gateway.equals("Payu") && jsonObject.getString("gatewayname").equals("Payu")) {
                                    if (!jsonObject.getString("netbanking").equals("1")) {
                                        netBankingLayout.setVisibility(View.GONE);
                                    }
                                    if (!jsonObject.getString("upi").equals("1")) {
                                        upiLayout.setVisibility(View.GONE);
                                    }
                                    if (!jsonObject.getString("cards").equals("1")) {
                                        cardLayout.setVisibility(View.GONE);
                                    }
                                    if (!jsonObject.getString("wallets").equals("1")) {
                                        walletLayout.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A failed call leaves all rows as they were; only the message is logged.
                    progressHelper.dismiss();
                    Log.d("PaymeroGateway", "onFailure " + t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
