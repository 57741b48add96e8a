/*
 * Runs a manual UPI deposit screen. A preset amount chip fills the amount field and locks it.
 * Creation loads the wallet balance and the deposit details, and each resume reloads the user
 * details; all of these reply to callbacks that are given this activity. A deposit is sent in two
 * calls: submitEmployeeDetails posts the stored profile together with the amount and UTR, and
 * after a successful reply submitDeposit posts the deposit itself. Every value sent to the API is
 * first encrypted with Crypto and then passed through Crypto.encode.
 */
package com.pritador.project.ks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.pritador.game.three.R;

import api.ApiService;

import app.deposit.Crypto;
import app.deposit.DeviceMismatchEvent;
import app.deposit.LoaderDialog;

import common.DepositClickListener;
import common.DepositDetailsCallback;
import common.ManualDepositCallback;
import common.TransactionNoteListener;
import common.UpiNoteListener;
import common.UserDetailsCallback;
import common.WalletBalanceCallback;

import network.ApiClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

public class ManualDepositRkActivity extends BaseActivity {

    /**
     * These fields are public so that the callback and listener classes, which receive this
     * activity, can read and update them.
     */
    public TextView txtWalletAmount, tvQrCodeName, tvAmount300, tvAmount500, tvAmount1000, tvAmount3000, tvAmount5000, tvAmount10000;
    public TextInputEditText etAmount, etUtr;
    public MaterialButton mbDeposit;
    public ImageView ivQrCode;
    public LoaderDialog progressHelper;
    public ApiService apiService;
    public String employeeId, pendingAmount;

    public static final int DEFAULT_CODE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manual_deposit_rk_layout);
        getSupportActionBar().hide();

        txtWalletAmount = findViewById(R.id.txt_wallet_amount);
        tvQrCodeName = findViewById(R.id.tvQrCodeName);
        tvAmount300 = findViewById(R.id.tvAmount300);
        tvAmount500 = findViewById(R.id.tvAmount500);
        tvAmount1000 = findViewById(R.id.tvAmount1000);
        tvAmount3000 = findViewById(R.id.tvAmount3000);
        tvAmount5000 = findViewById(R.id.tvAmount5000);
        tvAmount10000 = findViewById(R.id.tvAmount10000);
        etAmount = findViewById(R.id.etAmount);
        etUtr = findViewById(R.id.etUtr);
        ivQrCode = findViewById(R.id.ivQrCode);
        mbDeposit = findViewById(R.id.mbDeposit);
        SharedPreferences mPrefs = AppUtils.getPrefs(this);
        // This id can be null if the key was never saved. It is used for the wallet, user-details
        // and deposit requests.
        employeeId = mPrefs.getString("sp_emp_id", null);

        progressHelper = new LoaderDialog(this);
        apiService = ApiClient.getClient(this).create(ApiService.class);

        // The amount comes from the launching intent's "AMOUNT" extra, and the field is disabled
        // so the user cannot type a different value.
        etAmount.setText(getIntent().getStringExtra("AMOUNT"));
        etAmount.setEnabled(false);

        // Each chip writes a fixed amount and keeps the field locked. For example, tapping
        // tvAmount1000 makes getAmount() return "1000".
        tvAmount300.setOnClickListener(view -> {
            etAmount.setText("300");
            etAmount.setEnabled(false);
        });

        tvAmount500.setOnClickListener(view -> {
            etAmount.setText("500");
            etAmount.setEnabled(false);
        });

        tvAmount1000.setOnClickListener(view -> {
            etAmount.setText("1000");
            etAmount.setEnabled(false);
        });

        tvAmount3000.setOnClickListener(view -> {
            etAmount.setText("3000");
            etAmount.setEnabled(false);
        });

        tvAmount5000.setOnClickListener(view -> {
            etAmount.setText("5000");
            etAmount.setEnabled(false);
        });

        tvAmount10000.setOnClickListener(view -> {
            etAmount.setText("10000");
            etAmount.setEnabled(false);
        });

        // The deposit button's behaviour is held in DepositClickListener, which receives this
        // activity.
        mbDeposit.setOnClickListener(new DepositClickListener(this));

        // Building a request here, including the encryption, is wrapped in try/catch so that a
        // failure only prints a stack trace and does not crash onCreate.
        try {
            progressHelper.dialog.show();
            Crypto cryptoHelper = new Crypto(this);
            apiService.getWalletBalance(Crypto.encode(cryptoHelper.encrypt(employeeId)))
                    .enqueue(new WalletBalanceCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The loader is shown a second time for the second request.
            progressHelper.dialog.show();
            apiService.getDepositDetails().enqueue(new DepositDetailsCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        progressHelper.dialog.show();
        try {
            // This runs on every resume, not only the first, so the user details are requested
            // again each time the screen returns to the front.
            apiService.getUserDetails(Crypto.encode(new Crypto(this).encrypt(employeeId))).enqueue(new UserDetailsCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * submitDeposit reads name, city and postcode from these fields. The local variables of the
     * same names inside submitEmployeeDetails hide these fields and do not assign to them.
     */
    public String upiId, name, state, city, address, postcode, email, mobile;

    /**
     * Reads the profile from preferences, sends it with the current amount and UTR, and only moves
     * on to submitDeposit once a parsable non-null body comes back.
     */
    public final void submitEmployeeDetails(){
        try {
            progressHelper.dialog.show();
            SharedPreferences mPrefs = AppUtils.getPrefs(this);
            String empId = mPrefs.getString("sp_emp_id", null);
            String empFirstName = mPrefs.getString("sp_emp_name", null);
            String empLastName = mPrefs.getString("sp_emp_last_name", null);
            String mobile = mPrefs.getString("sp_emp_contact", null);
            String address = mPrefs.getString("sp_address", null);
            String city = mPrefs.getString("sp_emp_city", null);
            String state = mPrefs.getString("sp_emp_state", null);
            String postcode = mPrefs.getString("sp_postcode", null);
            String email = mPrefs.getString("sp_email_google", null);
            // The last-name slot falls back to the first name. For example, with a first name X
            // and an empty last name, X is sent in both name slots.
            String secondName = empFirstName;
            if (AppUtils.isNotEmpty(empLastName)){
                secondName = empLastName;
            }
            Crypto cryptoHelper = new Crypto(this);
            apiService.addUserDetails(
                    Crypto.encode(cryptoHelper.encrypt(empId)),
                    Crypto.encode(cryptoHelper.encrypt(getAmount())),
                    Crypto.encode(cryptoHelper.encrypt(getUtr())),
                    Crypto.encode(cryptoHelper.encrypt(empFirstName)),
                    Crypto.encode(cryptoHelper.encrypt(secondName)),
                    Crypto.encode(cryptoHelper.encrypt(mobile)),
                    Crypto.encode(cryptoHelper.encrypt("UPI")),
                    Crypto.encode(cryptoHelper.encrypt(address)),
                    Crypto.encode(cryptoHelper.encrypt(city)),
                    Crypto.encode(cryptoHelper.encrypt(state)),
                    Crypto.encode(cryptoHelper.encrypt(postcode)),
                    Crypto.encode(cryptoHelper.encrypt(email))
            ).enqueue(new Callback<String>() {
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    progressHelper.dismiss();
                    AppUtils.showNetworkError(ManualDepositRkActivity.this);
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    progressHelper.dismiss();
                    // An unsuccessful response or a null body only dismisses the loader, so no
                    // deposit is submitted.
                    if (response.isSuccessful() && response.body() != null) {
                        try {
                            JSONObject reply = new JSONObject(response.body());
                            String mac = reply.optString("macid");
                            // The account is bound to another device id
                            if (!mac.equalsIgnoreCase(AppUtils.getMacId(ManualDepositRkActivity.this))) {
                                EventBus.getDefault().post(new DeviceMismatchEvent());
                            }
                            submitDeposit(ManualDepositRkActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static and given the activity explicitly, so that callers outside this class can trigger the
     * deposit. It sends the UTR, employee id, amount and the public name, city and postcode
     * fields, and hands the reply to ManualDepositCallback.
     */
    public static void submitDeposit(ManualDepositRkActivity activity) {
        try {
            activity.progressHelper.dialog.show();
            Crypto cryptoHelper = new Crypto(activity);
            activity.apiService.addManualDeposit(
                    Crypto.encode(cryptoHelper.encrypt(activity.getUtr())),
                    Crypto.encode(cryptoHelper.encrypt(activity.employeeId)),
                    Crypto.encode(cryptoHelper.encrypt(activity.getAmount())),
                    Crypto.encode(cryptoHelper.encrypt(activity.name)),
                    Crypto.encode(cryptoHelper.encrypt(activity.city)),
                    Crypto.encode(cryptoHelper.encrypt(activity.postcode))
            ).enqueue(new ManualDepositCallback(activity));
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 is handled. It shows a note that cannot be cancelled, and the Ok
        // action is left to TransactionNoteListener.
        if (requestCode == 1001){
            MaterialAlertDialogBuilder alertBox = new MaterialAlertDialogBuilder(this);
            alertBox.setCancelable(false);
            alertBox.setIcon(getResources().getDrawable(R.drawable.ic_warning_20));
            alertBox.setTitle("Note");
            alertBox.setMessage("If transaction is successful wallet will be upddate with in 2 min");

            alertBox.setPositiveButton("Ok", new TransactionNoteListener(this));
            alertBox.create().show();
        }
    }

    public void onBack(View v) {
        finish();
    }

    /**
     * Shows the payment note before the UPI step. Dismissing it is blocked except through Ok,
     * whose action belongs to UpiNoteListener.
     */
    public void showUpi(View view) {
        MaterialAlertDialogBuilder alertBox = new MaterialAlertDialogBuilder(this);
        alertBox.setCancelable(false);
        alertBox.setIcon(getResources().getDrawable(R.drawable.ic_warning_20));
        alertBox.setTitle("Note");
        alertBox.setMessage("After completion of payment submit the form by add UTR and Amount");

        alertBox.setPositiveButton("Ok", new UpiNoteListener(this));
        alertBox.create().show();
    }

    /**
     * String.valueOf turns the field's Editable into a plain String before encryption.
     */
    public final String getUtr() {
        return String.valueOf(etUtr.getText());
    }

    public final String getAmount() {
        return String.valueOf(etAmount.getText());
    }
}
