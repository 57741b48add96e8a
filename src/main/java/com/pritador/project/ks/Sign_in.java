/*
 * Log-in screen that only sets its layout. Extending AppCompatActivity rather than BaseActivity,
 * it does not listen for DeviceMismatchEvent.
 */
package com.pritador.project.ks;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pritador.game.three.R;

/**
 * The log-in screen that Sign_Up opens.
 */
public class Sign_in extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
    }
}
