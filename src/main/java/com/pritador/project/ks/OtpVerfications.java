package com.pritador.project.ks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pritador.game.three.R;

/**
 * The OTP screen that registration opens: shows the number, the name and the OTP that it is handed.
 */
public class OtpVerfications extends AppCompatActivity {
    /**
     * Extends AppCompatActivity, not BaseActivity, so a device mismatch event does not end the
     * session from this screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verfications);
        // A missing "phone" extra shows as "OTP sent to null". The other missing extras show as
        // empty text.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.txtOtpPhone)).setText("OTP sent to " + intent.getStringExtra("phone"));
        ((TextView) findViewById(R.id.txtOtpName)).setText(intent.getStringExtra("name"));
        ((TextView) findViewById(R.id.txtOtp)).setText(intent.getStringExtra("otp"));
    }
}
