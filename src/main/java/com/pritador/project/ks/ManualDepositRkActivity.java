package com.pritador.project.ks;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.pritador.game.three.R;

import api.ApiService;

import common.CryptoHelper;
import common.DepositClickListener;
import common.DepositDetailsCallback;
import common.DeviceMismatchEvent;
import common.ManualDepositCallback;
import common.ProgressHelper;
import common.TransactionNoteListener;
import common.UpiNoteListener;
import common.UserDetailsCallback;
import common.WalletBalanceCallback;

import ka.c_2;

import na.d_2;
import na.n_2;

import network.ApiClient;

import org.json.JSONObject;

import util.AppUtils;

/**
 * Manual UPI deposit screen: the user pays outside the app, then sends the amount and UTR, which
 * are checked against the stored employee profile before the deposit is recorded.
 */
public class ManualDepositRkActivity extends BaseActivity {

    public TextView txtWalletAmount, tvQrCodeName, tvAmount300, tvAmount500, tvAmount1000, tvAmount3000, tvAmount5000, tvAmount10000;
    public TextInputEditText etAmount, etUtr;
    public MaterialButton mbDeposit;
    public ImageView ivQrCode;
    public ProgressHelper progressHelper;
    public ApiService apiService;
    public String employeeId, pendingAmount;

    public static final int DEFAULT_CODE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manual_deposit_rk_layout);
        t().f();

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
        q1.a mPrefs = (q1.a) AppUtils.getPreferences(this);
        // Null when no employee is stored; this value is then encrypted and sent in every request
        // below.
        employeeId = mPrefs.getString("sp_emp_id", null);

        progressHelper = new ProgressHelper(this);
        apiService = ApiClient.getClient().b(ApiService.class);

        // The amount comes from the launching intent and stays read-only; the preset buttons are
        // the only way to change it on this screen.
        etAmount.setText(getIntent().getStringExtra("AMOUNT"));
        etAmount.setEnabled(false);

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

        mbDeposit.setOnClickListener(new DepositClickListener(this));

        try {
            // The wallet and deposit-detail calls both show the same dialog, and each callback
            // dismisses it, so the first reply to arrive can hide the dialog while the other call
            // is still running.
            progressHelper.dialog.show();
            CryptoHelper cryptoHelper = new CryptoHelper();
            apiService.getWalletBalance(CryptoHelper.encode(cryptoHelper.encrypt(employeeId)))
                    .D(new WalletBalanceCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            progressHelper.dialog.show();
            apiService.getDepositDetails().D(new DepositDetailsCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        progressHelper.dialog.show();
        // Runs on every resume, including the first one right after onCreate, so user details are
        // always fetched again.
        apiService.getUserDetails(employeeId).D(new UserDetailsCallback(this));
    }

    /**
     * Filled by UserDetailsCallback; submitDeposit reads name, city and postcode from these
     * fields, not from the locals of the same name in submitEmployeeDetails.
     */
    public String upiId, name, state, city, address, postcode, email, mobile;

    /**
     * First step of a deposit: sends the profile from preferences with the amount and UTR, and
     * only a successful reply goes on to submitDeposit.
     */
    public final void submitEmployeeDetails(){
        try {
            progressHelper.dialog.show();
            q1.a mPrefs = (q1.a) AppUtils.getPreferences(this);
            String empId = mPrefs.getString("sp_emp_id", null);
            String empFirstName = mPrefs.getString("sp_emp_name", null);
            String empLastName = mPrefs.getString("sp_emp_last_name", null);
            String mobile = mPrefs.getString("sp_emp_contact", null);
            String address = mPrefs.getString("sp_address", null);
            String city = mPrefs.getString("sp_emp_city", null);
            String state = mPrefs.getString("sp_emp_state", null);
            String postcode = mPrefs.getString("sp_postcode", null);
            String email = mPrefs.getString("sp_email_google", null);
            String name = empFirstName;
            // When a last name is stored it replaces the first name in the second name field, so
            // that field is the last name when one exists and otherwise the first name.
            if (AppUtils.isNotEmpty(empLastName)){
                name = empLastName;
            }
            CryptoHelper cryptoHelper = new CryptoHelper();
            apiService.addUserDetails(
                    CryptoHelper.encode(cryptoHelper.encrypt(empId)),
                    CryptoHelper.encode(cryptoHelper.encrypt(getAmount())),
                    CryptoHelper.encode(cryptoHelper.encrypt(getUtr())),
                    CryptoHelper.encode(cryptoHelper.encrypt(empFirstName)),
                    CryptoHelper.encode(cryptoHelper.encrypt(name)),
                    CryptoHelper.encode(cryptoHelper.encrypt(mobile)),
                    CryptoHelper.encode(cryptoHelper.encrypt("UPI")),
                    CryptoHelper.encode(cryptoHelper.encrypt(address)),
                    CryptoHelper.encode(cryptoHelper.encrypt(city)),
                    CryptoHelper.encode(cryptoHelper.encrypt(state)),
                    CryptoHelper.encode(cryptoHelper.encrypt(postcode)),
                    CryptoHelper.encode(cryptoHelper.encrypt(email))
            ).D(new d_2<String>() {
                @Override
                public void a(na.b<String> call, Throwable t) {
                    progressHelper.dismiss();
                    AppUtils.showNetworkError(ManualDepositRkActivity.this);
                }

                @Override
                public void b(na.b<String> call, n_2<String> response) {
                    progressHelper.dismiss();
                    if (response.b() && response.b != null) {
                        try {
                            JSONObject object = new JSONObject(response.b);
                            String mac = object.optString("macid");
                            // The account is bound to another device id
                            if (!mac.equalsIgnoreCase(AppUtils.getDeviceId(ManualDepositRkActivity.this))) {
                                c_2.b().f(new DeviceMismatchEvent());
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
     * Second step, reached only from a successful submitEmployeeDetails reply; the amount and UTR
     * are read again from the fields at this point.
     */
    public static void submitDeposit(ManualDepositRkActivity manualDepositRkActivity) {
        try {
            manualDepositRkActivity.progressHelper.dialog.show();
            CryptoHelper cryptoHelper = new CryptoHelper();
            manualDepositRkActivity.apiService.addManualDeposit(
                    CryptoHelper.encode(cryptoHelper.encrypt(manualDepositRkActivity.getUtr())),
                    CryptoHelper.encode(cryptoHelper.encrypt(manualDepositRkActivity.employeeId)),
                    CryptoHelper.encode(cryptoHelper.encrypt(manualDepositRkActivity.getAmount())),
                    CryptoHelper.encode(cryptoHelper.encrypt(manualDepositRkActivity.name)),
                    CryptoHelper.encode(cryptoHelper.encrypt(manualDepositRkActivity.city)),
                    CryptoHelper.encode(cryptoHelper.encrypt(manualDepositRkActivity.postcode))
            ).D(new ManualDepositCallback(manualDepositRkActivity));
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code this screen checks when a payment screen returns; the note
        // appears whatever the result code is.
        if (requestCode == 1001){
            u5.b alertBox = new u5.b(this);
            // Setting this false makes the dialog non-cancelable, so it can only be closed with
            // its Ok button.
            alertBox.a_4.n = false;
            Drawable drawable = getResources().getDrawable(R.drawable.ic_warning_20);
            AlertController.b params = alertBox.a_4;
            params.d = drawable;
            params.e = "Note";
            params.g = "If transaction is successful wallet will be upddate with in 2 min";

            TransactionNoteListener listener = new TransactionNoteListener(this);
            params.h = "Ok";
            params.i = listener;
            alertBox.a().show();
        }
    }

    public void onBack(View v) {
        finish();
    }

    public void showUpi(View view) {
        u5.b alertBox = new u5.b(this);
        alertBox.a_4.n = false;
        Drawable drawable = getResources().getDrawable(R.drawable.ic_warning_20);
        AlertController.b params = alertBox.a_4;
        params.d = drawable;
        params.e = "Note";
        params.g = "After completion of payment submit the form by add UTR and Amount";

        UpiNoteListener listener = new UpiNoteListener(this);
        params.h = "Ok";
        params.i = listener;
        alertBox.a().show();
    }

    public final String getUtr() {
        return l2.a.H(etUtr);
    }

    public final String getAmount() {
        return l2.a.H(etAmount);
    }
}
