/*
 * Deposit screen that, on creation, binds its views, obtains the API service and fires its
 * requests (wallet balance when an employee id is stored, account info, deposit limits, gateway
 * list), showing the shared loading dialog before each one. It then asks for fine location
 * permission. Once permission is granted, it reads the last known network or GPS fix and stores it
 * as "lat,lng" in preferences. A mocked fix gets an exit dialog; otherwise it reverse-geocodes the
 * country and reports to the server. When both providers are off, it asks the Play services
 * settings client to turn location on and retries after the user agrees. Static helpers parse the
 * deposit limits and wallet replies into this fragment's fields and place an order for the entered
 * amount; the location and wallet replies post DeviceMismatchEvent on the default EventBus when
 * their macid differs from this device's.
 */
package app.deposit;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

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
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pritador.game.three.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import api.ApiService;
import network.ApiClient;
import util.AppUtils;

/**
 * Fields are public and are read and written from outside instance methods, for example by the
 * static helpers below through their fragment argument.
 */
public class AutomaticDepositFragment extends Fragment implements LocationListener {
    public EditText amountEdit;
    public String logTag = "AutomaticDepositFragment";
    public LoaderDialog loadingDialog;
    public LinearLayout howToPlayLayout,launchGatewayLayout;
    public WebView videoWebView;
    public String lastResponse;
    public TextView howToPlayText,walletText;
    /**
     * Persists between startLocationUpdates calls, so a fix kept from an earlier call skips the
     * GPS lookup when the network provider is off.
     */
    public Location lastLocation;
    public LocationManager locationManager;
    public double longitude;
    public double latitude;
    //flag for GPS status
    public boolean gpsEnabled = false;
    //flag for network status
    public boolean isNetworkEnabled = false;
    /**
     * Set only when reverse geocoding returns at least one address; otherwise it keeps its earlier
     * value or null.
     */
    public String countryName;
    public ApiService apiService;
    public MaterialCheckBox termsCheckBox;
    public TextView termsText;
    public int start;


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View view = inflater.inflate(R.layout.automatic_deposit_layout, container, false);
        // The single LoaderDialog shared by every request on this screen; the catch blocks below
        // dismiss it when building a request throws.
        loadingDialog = new LoaderDialog(getActivity());
        howToPlayLayout = view.findViewById(R.id.llHowToPlay);
        howToPlayText = view.findViewById(R.id.tvHowToPlay);
        videoWebView = view.findViewById(R.id.wvVideoView);
        videoWebView.getSettings().setJavaScriptEnabled(true);
        launchGatewayLayout = view.findViewById(R.id.llLaunchPaymentGateway);

        SharedPreferences prefs = AppUtils.getPrefs(getActivity());
        String empId = prefs.getString("sp_emp_id", null);
        amountEdit = view.findViewById(R.id.edit_amount_edt_deposit);


        // Must run before the requests below, because bindViews assigns apiService. Without it the
        // two guarded calls would fall into their catch blocks, and the gateway-list call, which
        // has no try, would throw out of onCreateView. bindViews may also start the wallet
        // request.
        bindViews(view);


        //account details
        try {
            loadingDialog.dialog.show();
            SharedPreferences prefs1 = AppUtils.getPrefs(getActivity());
            String empId1 = prefs1.getString("sp_emp_id", null);
            String bearerToken = prefs1.getString("sp_bearer_token", null);
            Crypto crypto = new Crypto(getActivity());
            // Account info is requested without a body; AccountInfoCallback receives this fragment
            // and this Crypto instance.
            Call<String> call = apiService.getAccountInfo();

            call.enqueue(new AccountInfoCallback(this, crypto));
        } catch (Exception e) {
            loadingDialog.dismiss();
        }


        //deposit limit
        try {
            loadingDialog.dialog.show();
            Crypto crypto = new Crypto(getActivity());
            JSONObject requestJsonObject = new JSONObject();
            requestJsonObject.put("deposittype", "Automatic");
            // The JSON {"deposittype":"Automatic"} is encrypted, passed through Crypto.encode and
            // trimmed, the same encrypt-encode-trim sequence every request body in this class goes
            // through.
            String requestString = Crypto.encode(crypto.encrypt(requestJsonObject.toString()));
            Call<String> call = apiService.fetchDepositLimits(requestString.trim());
            call.enqueue(new DepositOptionsCallback(this, crypto));
        } catch (Exception e) {
            loadingDialog.dismiss();
        }


        // Unlike the two requests above, this one has no try/catch, so an exception here leaves
        // onCreateView.
        loadingDialog.dialog.show();
        Call<String> call = apiService.getGatewayList();
        call.enqueue(new GatewayListCallback(this));


        termsCheckBox = view.findViewById(R.id.checkBox);
        termsText = view.findViewById(R.id.lblTerms);

        termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only mirrors the box state into the public termsAccepted field, which starts
                // false until the user ticks the box.
                termsAccepted = isChecked;
            }
        });

        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tap shows the dialog and issues a fresh terms request; TermsCallback gets
                // the activity and the dialog.
                loadingDialog.dialog.show();
                Call<String> call = apiService.getTermsAndConditions();
                call.enqueue(new TermsCallback(getActivity(), loadingDialog));
            }

        });

        // Add underline to the text
        termsText.setPaintFlags(termsText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Both listeners receive the fragment itself and so reach its public fields.
        howToPlayLayout.setOnClickListener(new HowToPlayClickListener(this));

        //launch gateway button click
        launchGatewayLayout.setOnClickListener(new LaunchGatewayClickListener(this));


        // Location work starts only after the views and apiService exist. When permission is
        // already granted, startLocationUpdates runs at once and can reach sendLocation, which
        // needs both apiService and loadingDialog.
        applyPermission();
        prefs.getString("sp_email_google", null);
        return view;

    }

    /**
     * Runs startLocationUpdates directly when fine location is already granted; otherwise it
     * requests the permission with PERMISSION_LOCATION_REQ, and the outcome arrives in
     * onRequestPermissionsResult.
     */
    private void applyPermission() {
        int permissionState = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionState == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_LOCATION_REQ);
        }
    }


    @Override
    public void onDestroy() {
        // startLocationUpdates registers this fragment for location updates
        if (locationManager != null) {
            // locationManager is only assigned inside startLocationUpdates; if that never ran, the
            // field is null and nothing is removed.
            locationManager.removeUpdates(this);
        }
        super.onDestroy();

    }

    /**
     * Request code matched in onRequestPermissionsResult; any other code falls through the switch
     * with no action.
     */
    private static final int PERMISSION_LOCATION_REQ = 1221;
    public boolean termsAccepted;
    public boolean locationReady;
    /**
     * Defaults that stay in force until loadDepositLimits finds an entry with id 1 in the server's
     * list.
     */
    public int minAmount = 500;
    public int maxAmount = 50000;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_LOCATION_REQ:
                // Re-reads the permission state instead of reading grantResults, so the decision
                // reflects the current grant even when the result arrays are empty.
                int permissionState = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
                if (permissionState == PackageManager.PERMISSION_GRANTED) {
                    startLocationUpdates();
                } else {
                    // After a plain denial this is true, and after "don't ask again" it is false.
                    // The two dialogs are identical except for their OK handler:
                    // LocationPermissionClickListener in the first case,
                    // PermissionSettingsListener in the second.
                    if (getActivity().shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(getActivity(),R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background);
                        alertDialog.setCancelable(false);
                        alertDialog.setIcon(getResources().getDrawable(R.drawable.ic_warning_20));
                        alertDialog.setTitle("Location Permission");
                        alertDialog.setMessage("Allow location permission");
                        alertDialog.setPositiveButton("Ok", new LocationPermissionClickListener(this));
                        alertDialog.create().show();
                    } else {
                        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(getActivity(),R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background);
                        alertDialog.setCancelable(false);
                        alertDialog.setIcon(getResources().getDrawable(R.drawable.ic_warning_20));
                        alertDialog.setTitle("Location Permission");
                        alertDialog.setMessage("Allow location permission");
                        alertDialog.setPositiveButton("Ok", new PermissionSettingsListener(this));
                        alertDialog.create().show();
                    }
                }
                break;

        }
    }

    /**
     * Periodic updates are registered but ignored here; the stored position comes only from
     * getLastKnownLocation inside startLocationUpdates.
     */
    @Override
    public void onLocationChanged(@NonNull Location location) {

    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {

    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Prefers the network provider and falls back to GPS only when no fix is held. Each branch
     * copies the provider's last known fix into latitude, longitude and the sp_location
     * preference; for example, 10.0 and 20.5 are stored as "10.0,20.5".
     */
    public void startLocationUpdates() {

        try {
            Geocoder geocoder;
            List<Address> addresses = null;
            geocoder = new Geocoder(getActivity(), Locale.US);
            //getting GPS status
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            //getting network status
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (isNetworkEnabled || gpsEnabled) {
                if (isNetworkEnabled) {
                    try {
                        // Requests callbacks at least 1000 * 60 = 60 000 ms and 10 metres apart.
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000 * 60, 10f, this);
                        try {
                            if (locationManager != null) {
                                lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                                if (lastLocation != null) {
                                    latitude = lastLocation.getLatitude();
                                    longitude = lastLocation.getLongitude();
                                    String location = latitude + "," + longitude;
                                    SharedPreferences.Editor editor = AppUtils.getPrefs(getActivity()).edit();
                                    editor.putString("sp_location", location);
                                    editor.apply();
                                }
                            }
                        } catch (SecurityException ex) {
                            ex.printStackTrace();
                        }
                    } catch (SecurityException ex) {
                        ex.printStackTrace();
                    }
                }
                if (gpsEnabled) {
                    // GPS is consulted only when lastLocation is null, that is, when the network
                    // provider is off or had no last known fix, so a network fix takes precedence
                    // over GPS.
                    if (lastLocation == null) {
                        try {
                            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000 * 60, 10f, this);
                            try {
                                if (locationManager != null) {
                                    lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                    if (lastLocation != null) {
                                        latitude = lastLocation.getLatitude();
                                        longitude = lastLocation.getLongitude();
                                        String location = latitude + "," + longitude;
                                        SharedPreferences.Editor editor = AppUtils.getPrefs(getActivity()).edit();
                                        editor.putString("sp_location", location);
                                        editor.apply();
                                    }
                                }
                            } catch (SecurityException ex) {
                                ex.printStackTrace();
                            }
                        } catch (SecurityException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                // Runs whether or not a fix was found. A mocked fix stops the flow here: the
                // dialog cannot be cancelled with back or an outside tap, and sendLocation is not
                // called.
                if (AppUtils.isMockLocation(lastLocation)) {
                    MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(getActivity(),R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background);
                    alertDialog.setCancelable(false);
                    alertDialog.setIcon(getResources().getDrawable(R.drawable.ic_warning_20));
                    alertDialog.setTitle("App Exit");
                    alertDialog.setMessage("Mock location is enabled in your device. Please turn it off to use this app.");
                    alertDialog.setPositiveButton("Ok", new ExitDialogListener(getActivity()));
                    alertDialog.create().show();

                } else {

                    // With no fix, latitude and longitude still hold their previous values (0.0 on
                    // first use). Geocoder.getFromLocation may throw IOException, which leaves
                    // the address out as when none is found.
                    try {
                        addresses = geocoder.getFromLocation(latitude, longitude, 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Only the first address is read, and countryName is the only value from it
                    // kept on the fragment.
                    if ((addresses != null) && (addresses.size() > 0)) {
                        String cityName = addresses.get(0).getLocality();
                        String stateName = addresses.get(0).getAdminArea();
                        countryName = addresses.get(0).getCountryName();
                        String postalCode = addresses.get(0).getPostalCode();
                        "India".equalsIgnoreCase(countryName);
                    }
                    // Reached on every non-mock run, with or without a fix or an address.
                    sendLocation();
                }
            } else {
                // location is turned off, ask the user to enable it
                checkLocationSettings();
            }
        } catch (Exception ex) {
            // Any other exception, such as one caused by getActivity() returning null, is only
            // printed; fields assigned before the throw keep their new values.
            ex.printStackTrace();
        }

    }

    public LocationRequest locationRequest;

    /**
     * Asks Play services whether device settings satisfy a high-accuracy request with a 5 000 ms
     * interval and 2 000 ms fastest interval; setAlwaysShow(true) asks for the enable dialog to be
     * shown. On RESOLUTION_REQUIRED the resolution is launched with request code 10001, which
     * onActivityResult handles. Success and other failure codes lead to no further action.
     */
    public final void checkLocationSettings() {
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5 * 1000);
        locationRequest.setFastestInterval(2 * 1000);


        ArrayList<LocationRequest> requestList = new ArrayList<>();
        if (locationRequest != null) {
            requestList.add(locationRequest);
        }
        LocationSettingsRequest.Builder settingsRequestBuilder = new LocationSettingsRequest.Builder().addAllLocationRequests(requestList);
        SettingsClient client = LocationServices.getSettingsClient(getActivity());

        settingsRequestBuilder.setAlwaysShow(true);
        client.checkLocationSettings(settingsRequestBuilder.build()).addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(@NonNull Task<LocationSettingsResponse> task) {
                try {
                    // getResult(ApiException.class) rethrows the task's ApiException so its status
                    // can be examined below; the response object is not used.
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                } catch (ApiException exception) {
                    if (exception.getStatus().getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {

                        try {
                            // For RESOLUTION_REQUIRED the exception is a ResolvableApiException.
                            // Launching through the fragment's startIntentSenderForResult routes
                            // the user's answer to this fragment's onActivityResult.
                            ResolvableApiException resolvable = (ResolvableApiException) exception;
                            startIntentSenderForResult(resolvable.getResolution().getIntentSender(), 10001, null, 0, 0, 0, null);
                        } catch (IntentSender.SendIntentException sendEx) {
                            sendEx.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted resolution leads to a retry; if the user declines, location stays off
        // and no further attempt is made here.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            // location was turned on, retry after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startLocationUpdates();
                }
            }, 3000);
        }
    }

    /**
     * Sends an encrypted {"dp_id": empId} with the bearer header; the body carries only the id,
     * not the coordinates. The decrypted reply is checked for a matching macid. Code 200 or 203 is
     * then accepted silently, and any other code toasts the server's message.
     */
    public void sendLocation() {
        try {
            loadingDialog.dialog.show();
            Crypto crypto = new Crypto(getActivity());
            SharedPreferences prefs = AppUtils.getPrefs(getActivity());
            String empId = prefs.getString("sp_emp_id", null);
            String bearerToken = prefs.getString("sp_bearer_token", null);
            JSONObject requestJsonObject = new JSONObject();
            requestJsonObject.put("dp_id", empId);
            String requestString = Crypto.encode(crypto.encrypt(requestJsonObject.toString()));
            Call<String> call = apiService.updateLocation(requestString.trim(), AppUtils.bearerHeader(bearerToken));
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    loadingDialog.dismiss();
                    try {
                        // An unsuccessful or empty response only dismisses the dialog. A reply
                        // whose code is missing or not numeric makes getInt throw, which the catch
                        // prints without showing a toast.
                        if (response.isSuccessful() && response.body() != null) {
                            String decryptedLine = new String(crypto.decrypt(response.body())).trim();
                            JSONObject jsonObject = new JSONObject(decryptedLine);
                            // A macid different from AppUtils.getMacId posts DeviceMismatchEvent,
                            // but processing continues, so the code check below still runs.
                            if (!jsonObject.optString("macid").equalsIgnoreCase(AppUtils.getMacId(getActivity()))) {
                                EventBus.getDefault().post(new DeviceMismatchEvent());
                            }
                            if (jsonObject.getInt("code") == 200 || jsonObject.getInt("code") == 203) {
                                // location accepted, nothing to show
                            } else {
                                Toast.makeText(getActivity(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // Network and conversion failures show the shared network error after the
                    // dialog is dismissed.
                    loadingDialog.dismiss();
                    AppUtils.showNetworkError(getActivity());
                }
            });
        } catch (Exception e) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Sends the same kind of encrypted dp_id request as sendLocation, to fetchWallet, and passes
     * the decrypted body to handleWalletResponse. An unsuccessful reply only dismisses the dialog,
     * leaving the zero-balance text set by bindViews.
     */
    public final void fetchWalletBalance(String empId) {
        try {
            loadingDialog.dialog.show();
            Crypto crypto = new Crypto(getActivity());
            JSONObject requestJsonObject = new JSONObject();
            requestJsonObject.put("dp_id", empId);
            String bearerToken = AppUtils.getPrefs(getActivity()).getString("sp_bearer_token", null);
            String requestString = Crypto.encode(crypto.encrypt(requestJsonObject.toString()));
            Call<String> call = apiService.fetchWallet(requestString.trim(), AppUtils.bearerHeader(bearerToken));
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    loadingDialog.dismiss();
                    if (response.isSuccessful()) {
                        String responseBody = response.body();
                        if (responseBody != null) {
                            try {
                                String depositData = new String(crypto.decrypt(responseBody)).trim();
                                handleWalletResponse(AutomaticDepositFragment.this, depositData);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    loadingDialog.dismiss();
                    AppUtils.showNetworkError(getActivity());
                }
            });
        } catch (Exception e) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Assigns amountEdit, walletText and apiService (from ApiClient.getClient), shows a zero
     * balance, and starts the wallet request when sp_emp_id passes AppUtils.isNotEmpty. Both
     * onCreateView and update call it, so every call fetches apiService again and refetches the
     * balance.
     */
    public final void bindViews(View view){
        SharedPreferences prefs = AppUtils.getPrefs(getActivity());
        String empId = prefs.getString("sp_emp_id", null);
        String empName = prefs.getString("sp_emp_name", null);

        amountEdit = view.findViewById(R.id.edit_amount_edt_deposit);
        walletText = view.findViewById(R.id.wallet_text_v_deposit);

        CoordinatorLayout coord = view.findViewById(R.id.co_ordinator_lau);
        EditText notedt = view.findViewById(R.id.edit_note_tv);

        // Retrofit Logic
        final String BASE_URL = "https://app.example/";
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor()
                .setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor
                        .setLevel(HttpLoggingInterceptor.Level.BODY))
                .addNetworkInterceptor(httpLoggingInterceptor)
                .build();
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson));
        builder.client(okHttpClient);
        Retrofit retrofit = builder.build();
        apiService = ApiClient.getClient(getActivity()).create(ApiService.class);

        // Placeholder text that stays "Available Balance is 0.0" until a wallet reply with code
        // "200" replaces it.
        walletText.setText("Available Balance is " + 0.0);
        if (AppUtils.isNotEmpty(empId)) {
            try {
                fetchWalletBalance(empId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Takes the first entry whose id is 1 from the "data" array. For example,
     * {"data":[{"id":2},{"id":1,"minamt":100,"maxamt":20000}]} gives minAmount 100 and maxAmount
     * 20000. With no such entry, or when "data" is missing, the defaults of 500 and 50000 stay.
     */
    public static void loadDepositLimits(AutomaticDepositFragment fragment, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject_dep = jsonArray.getJSONObject(i);
                if (jsonObject_dep.getInt("id") == 1) {
                    // If minamt parses but maxamt is missing, minAmount is already changed when
                    // the second getInt throws, leaving the new minimum paired with the old
                    // maximum.
                    fragment.minAmount = jsonObject_dep.getInt("minamt");
                    fragment.maxAmount = jsonObject_dep.getInt("maxamt");
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the employee id and the trimmed amount text as a string, for example "amount":"1500",
     * with the bearer header. This method does no check against minAmount or maxAmount; the reply
     * goes to CreateOrderCallback.
     */
    public static void createOrder(AutomaticDepositFragment fragment) {
        try {
            fragment.loadingDialog.dialog.show();
            SharedPreferences prefs = AppUtils.getPrefs(fragment.getActivity());
            String empId = prefs.getString("sp_emp_id", null);
            String bearerToken = prefs.getString("sp_bearer_token", null);
            Crypto crypto = new Crypto(fragment.getActivity());
            JSONObject requestJsonObject = new JSONObject();
            requestJsonObject.put("dp_id", empId);
            requestJsonObject.put("amount", fragment.amountEdit.getText().toString().trim());
            String requestString = Crypto.encode(crypto.encrypt(requestJsonObject.toString()));
            Call<String> call = fragment.apiService.createOrderId(requestString.trim(), AppUtils.bearerHeader(bearerToken));
            call.enqueue(new CreateOrderCallback(fragment, crypto));
        } catch (Exception e) {
            fragment.loadingDialog.dismiss();
        }
    }

    /**
     * Checks macid as sendLocation does, logs the reply, then reads the key "Code" (capital C,
     * unlike the "code" read in sendLocation). optString turns a numeric 200 into "200", so the
     * string and number forms both match. On a match, the "data" value becomes the displayed
     * balance.
     */
    public static void handleWalletResponse(AutomaticDepositFragment fragment, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (!jsonObject.optString("macid").equalsIgnoreCase(AppUtils.getMacId(fragment.getActivity()))) {
                EventBus.getDefault().post(new DeviceMismatchEvent());
            }
            Log.d(fragment.logTag, "walletResponse: " + jsonObject);
            if (jsonObject.optString("Code").equals("200")) {
                String walletBalance = jsonObject.optString("data");
                String razorPayKey = jsonObject.optString("razorpay_app_key");
                fragment.updateWalletBalance(walletBalance);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * When AppUtils.isNotEmpty rejects the value, sp_wallet and the label are left unchanged and a
     * toast is shown. Otherwise the string is stored and displayed as received; for example,
     * "1250.50" shows "Available Balance is 1250.50".
     */
    public final void updateWalletBalance(String walletBalance) {
        if (AppUtils.isNotEmpty(walletBalance)) {
            SharedPreferences.Editor editor = AppUtils.getPrefs(getActivity()).edit();
            editor.putString("sp_wallet", walletBalance);
            editor.apply();
            editor.commit();
            walletText.setText("Available Balance is " + walletBalance);
        } else {
            Toast.makeText(getActivity(), "Wallet Balance not Found!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * back and cancel behave the same: both finish the host activity and ignore their View
     * argument.
     */
    public void back(View view) {
        getActivity().finish();
    }

    public void cancel(View view) {
        getActivity().finish();
    }

    /**
     * The given view must contain the wallet and amount ids; otherwise findViewById returns null
     * and setting the balance text fails. Rebinding also resets the text to 0.0 and refetches the
     * balance.
     */
    public void update(View view) {

       bindViews(view);
    }
}
