/*
 * Collects eight billing fields and sends a manual deposit for the amount passed in the starting
 * intent. On open it requests deposit details with getUpiUrl. The deposit button saves the entered
 * details once, tracked by a persisted flag, and on later clicks runs validateAndPay.
 * validateAndPay checks the fields and opens the payment link in an app the user picks.
 * submitDeposit sends the encrypted fields, stores the decrypted transaction id, then requests UPI
 * data through getDepositUpi. Returning from the payment app shows a note the user must confirm.
 */
package com.pritador.project.ks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.pritador.game.three.R;

import api.ApiService;

import app.deposit.Crypto;
import app.deposit.DeviceMismatchEvent;
import app.deposit.LoaderDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import helpers.DepositNoteOkListener;
import helpers.DepositUpiCallback;
import helpers.RkDepositDetailsCallback;
import helpers.SaveDepositCallback;

import network.ApiClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

public class ManualDepositRkActivityNew extends BaseActivity {

    /**
     * Shared loader: each request method shows its dialog before enqueuing, and the inline
     * callbacks in submitDeposit dismiss it.
     */
    public LoaderDialog progressHelper;
    public ApiService apiService;

    public TextInputEditText firstnameEdittext,lastnameEdittext,emailEdittext,mobileEdittext,cityEdittext,postcodeEdittext,stateEdittext,addressEdittext;
    public LinearLayout depositMoney;

    /**
     * Deposit amount as text, taken from the "AMOUNT" extra in onCreate; only submitDeposit sends
     * it, encrypted.
     */
    public String amount = "";
    /**
     * Read from the "sp_emp_id" preference, so it is null if that key is unset; it is encrypted
     * into every request here except getDepositUpi.
     */
    public String employeeId = "";
    /**
     * Stays null until the deposit-details callback fills it in; validateAndPay shows the network
     * error while it is null.
     */
    public String upiUrl;
    /**
     * Set from the decrypted "transaction_id" of a successful manualDeposit reply, just before
     * getDepositUpi runs.
     */
    public String transactionId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymero_user_details);

        // getStringExtra returns null when the extra is missing, so amount then holds null instead
        // of its empty default.
        amount = getIntent().getStringExtra("AMOUNT");

        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);

        firstnameEdittext = (TextInputEditText) findViewById(R.id.firstname);
        lastnameEdittext = (TextInputEditText) findViewById(R.id.lastname);
        cityEdittext = (TextInputEditText) findViewById(R.id.city);
        stateEdittext = (TextInputEditText) findViewById(R.id.state);
        addressEdittext = (TextInputEditText) findViewById(R.id.address);
        postcodeEdittext = (TextInputEditText) findViewById(R.id.postcode);
        emailEdittext = (TextInputEditText) findViewById(R.id.email);
        mobileEdittext = (TextInputEditText) findViewById(R.id.mobile);
        depositMoney = (LinearLayout) findViewById(R.id.deposit_money);
        // The loader must exist before getUpiUrl runs at the end of this method, since that call
        // shows its dialog at once.
        progressHelper = new LoaderDialog(this);

        // build the API client for this screen
        apiService = ApiClient.getClient(this).create(ApiService.class);

        employeeId = AppUtils.getPrefs(this).getString("sp_emp_id", null);

        depositMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String firstname = firstnameEdittext.getText().toString();
                String lastname = lastnameEdittext.getText().toString();
                String email = emailEdittext.getText().toString();
                String mobile = mobileEdittext.getText().toString();
                String city = cityEdittext.getText().toString();
                String postcode = postcodeEdittext.getText().toString();
                String state = stateEdittext.getText().toString();
                String address = addressEdittext.getText().toString();

                // Only checks that none of the eight fields is empty; whitespace counts as input,
                // and the format checks wait for validateAndPay.
                if (!firstname.equals("") && !lastname.equals("") && !email.equals("") && !mobile.equals("") && !city.equals("") && !postcode.equals("") && !address.equals("") && !state.equals("")) {

                    // call api
                    SharedPreferences prefs = AppUtils.getPrefs(ManualDepositRkActivityNew.this);
                    // The flag lives in shared preferences, so it survives restarts: once set,
                    // every later click on any visit goes straight to validateAndPay.
                    boolean detailsSaved = prefs.getBoolean("sp_save_deposit", false);
                    if (!detailsSaved) {

                        // set pref
                        SharedPreferences.Editor editor = prefs.edit();
                        // The flag is written before the save request is sent, and this branch
                        // does not start payment, so the user has to click again to pay.
                        editor.putBoolean("sp_save_deposit", true);
                        editor.apply();

                        // call saveDepositApi
                        ManualDepositRkActivityNew.this.saveDepositApi();

                    } else {
                        // call payment
                        validateAndPay();
                    }

                } else {
                    Toast.makeText(ManualDepositRkActivityNew.this, "Please input all data correctly!", Toast.LENGTH_SHORT).show();

                }
            }
        });

        // Runs last, after the views, loader, API client and employeeId are ready, because the
        // request and its loader need them.
        getUpiUrl();
    }

    /**
     * Sends the entered details with employeeId, each value encrypted and then encoded on its own,
     * plus a plain "1"; SaveDepositCallback receives the reply. Any exception while building the
     * request is printed and not rethrown.
     */
    private void saveDepositApi() {

        try {

            // show progress
            progressHelper.dialog.show();

            String firstName = firstnameEdittext.getText().toString();
            String lastName = lastnameEdittext.getText().toString();
            String email = emailEdittext.getText().toString();
            String phoneNumber = mobileEdittext.getText().toString();
            String city = cityEdittext.getText().toString();
            String postalCode = postcodeEdittext.getText().toString();
            String state = stateEdittext.getText().toString();
            String address = addressEdittext.getText().toString();

            Crypto crypto = new Crypto(this);
            apiService.saveDepositDetails(Crypto.encode(crypto.encrypt(employeeId)), Crypto.encode(crypto.encrypt(firstName)), Crypto.encode(crypto.encrypt(lastName)), Crypto.encode(crypto.encrypt(postalCode)), Crypto.encode(crypto.encrypt(email)), Crypto.encode(crypto.encrypt(address)), Crypto.encode(crypto.encrypt(city)), Crypto.encode(crypto.encrypt(state)), Crypto.encode(crypto.encrypt(phoneNumber)), "1").enqueue(new SaveDepositCallback(this));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests this employee's deposit details with only the encrypted employeeId;
     * RkDepositDetailsCallback receives the reply.
     */
    private void getUpiUrl() {
        try {

            progressHelper.dialog.show();

            Crypto crypto = new Crypto(this);
            apiService.getDepositDetails(Crypto.encode(crypto.encrypt(employeeId))).enqueue(new RkDepositDetailsCallback(this));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        // finish() runs before the superclass handling, so the Up arrow always closes this screen.
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Called from submitDeposit once transactionId is set; unlike the other requests it sends no
     * parameters, and DepositUpiCallback receives the reply.
     */
    public void getDepositUpi(){
        try{
            progressHelper.dialog.show();
            apiService.getDepositUpi().enqueue(new DepositUpiCallback(this));
        }catch ( Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends employeeId, the amount and all eight fields, each encrypted and encoded. The argument
     * order differs from saveDepositApi and has to match the manualDeposit parameters position by
     * position.
     */
    public final void submitDeposit() {
        try {

            // show progress
            progressHelper.dialog.show();

            String firstName = firstnameEdittext.getText().toString();
            String lastName = lastnameEdittext.getText().toString();
            String email = emailEdittext.getText().toString();
            String phoneNumber = mobileEdittext.getText().toString();
            String city = cityEdittext.getText().toString();
            String postalCode = postcodeEdittext.getText().toString();
            String address = addressEdittext.getText().toString();
            String state = stateEdittext.getText().toString();

            Crypto crypto = new Crypto(this);
            apiService.manualDeposit(Crypto.encode(crypto.encrypt(employeeId)), Crypto.encode(crypto.encrypt(amount)), Crypto.encode(crypto.encrypt(address)), Crypto.encode(crypto.encrypt(city)), Crypto.encode(crypto.encrypt(postalCode)), Crypto.encode(crypto.encrypt(firstName)), Crypto.encode(crypto.encrypt(lastName)), Crypto.encode(crypto.encrypt(email)), Crypto.encode(crypto.encrypt(phoneNumber)), Crypto.encode(crypto.encrypt(state))).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // The loader is dismissed before the status check, so an unsuccessful or empty
                    // reply just closes it with no message.
                    progressHelper.dismiss();

                    if (response.isSuccessful() && response.body() != null) {
                        try {
                            JSONObject responseJson = new JSONObject(response.body());

                            // check is new device login
                            String macId = responseJson.optString("macid");
                            // A "macid" that differs from this device's id, ignoring case, posts
                            // DeviceMismatchEvent for subscribers, but processing still goes on to
                            // the transaction id below.
                            if (!macId.equalsIgnoreCase(AppUtils.getMacId(ManualDepositRkActivityNew.this))) {
                                EventBus.getDefault().post(new DeviceMismatchEvent());
                            }
                            // The transaction id arrives encrypted and is decrypted with the same
                            // Crypto instance; if it is missing or fails to decrypt, the catch
                            // below skips getDepositUpi.
                            transactionId = new String(crypto.decrypt(responseJson.getString("transaction_id")));
                            getDepositUpi();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    progressHelper.dismiss();
                    AppUtils.showNetworkError(ManualDepositRkActivityNew.this);
                    Log.i("ManualDepositRkActivityNew", "onFailure " + t.getMessage());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Re-reads all eight fields and checks them in a fixed order: non-empty, email, mobile,
     * postcode, then the payment link. Only the first failing check shows its message, and the
     * link opens only when all of them pass.
     */
    public final void validateAndPay() {
        String firstName = firstnameEdittext.getText().toString();
        String lastName = lastnameEdittext.getText().toString();
        String email = emailEdittext.getText().toString();
        String phoneNumber = mobileEdittext.getText().toString();
        String city = cityEdittext.getText().toString();
        String postalCode = postcodeEdittext.getText().toString();
        String state = stateEdittext.getText().toString();
        String address = addressEdittext.getText().toString();

        if (!firstName.equals("") && !lastName.equals("") && !email.equals("") && !phoneNumber.equals("") && !city.equals("") && !postalCode.equals("") && !state.equals("") && !address.equals("")) {

            // check for details
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                Toast.makeText(ManualDepositRkActivityNew.this, "Please enter valid email", Toast.LENGTH_SHORT).show();
            } else if (!phoneNumber.matches("[6-9][0-9]{9}")) {
                // The pattern needs exactly ten digits starting with 6 to 9: "9876543210" passes,
                // while "5876543210" and "987654321" fail.
                Toast.makeText(ManualDepositRkActivityNew.this, "Please enter valid mobile no.", Toast.LENGTH_SHORT).show();
            } else if (postalCode.length() != 6) {
                // Only the length is checked, so any six characters pass, such as "560001" or
                // "AB12CD", while "56001" fails.
                Toast.makeText(ManualDepositRkActivityNew.this, "Please enter valid postcode", Toast.LENGTH_SHORT).show();
            } else if (upiUrl == null) {
                // the payment link never arrived (its request failed)
                AppUtils.showNetworkError(ManualDepositRkActivityNew.this);
            } else {
                Uri uri = Uri.parse(upiUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                Intent chooser = Intent.createChooser(intent, "Pay using");

                // an app can handle the payment link
                if (intent.resolveActivity(getPackageManager()) != null) {
                    // Request code 1001 ties this launch to onActivityResult, which shows the note
                    // when the user returns.
                    startActivityForResult(chooser, 1001);
                } else {
                    Toast.makeText(ManualDepositRkActivityNew.this, "No UPI app found! Please Install to Proceed!", Toast.LENGTH_LONG).show();
                }

            }

        } else {
            Toast.makeText(ManualDepositRkActivityNew.this, "Please input all data correctly!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The note appears for any result code, since the payment app's reply is not inspected. It
        // cannot be cancelled, so the user must tap Ok, which DepositNoteOkListener handles.
        if (requestCode == 1001) {
            MaterialAlertDialogBuilder alertBox = new MaterialAlertDialogBuilder(this);
            alertBox.setCancelable(false);
            alertBox.setIcon(getResources().getDrawable(R.drawable.ic_warning_20));
            alertBox.setTitle("Note");
            alertBox.setMessage("If transaction is successful wallet will be upddate with in 2 min");
            alertBox.setPositiveButton("Ok", new DepositNoteOkListener(this));
            alertBox.create().show();
        }
    }
}
