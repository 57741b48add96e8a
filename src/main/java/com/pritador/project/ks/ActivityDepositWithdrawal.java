package com.pritador.project.ks;

import android.os.Bundle;

import com.pritador.game.three.R;

/**
 * Deposit and withdrawal screen (opened with the extra "hide_withdraw").
 */
public class ActivityDepositWithdrawal extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_withdrawal);
    }
}
