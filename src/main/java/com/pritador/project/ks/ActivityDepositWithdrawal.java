package com.pritador.project.ks;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.pritador.game.three.R;

import app.deposit.AutomaticDepositFragment;
import app.deposit.CloseClickListener;
import app.deposit.ScannerDepositFragment;
import app.deposit.ScannerPayFragment;

/**
 * Deposit and withdrawal screen (opened with the extra "hide_withdraw"): one tab per deposit way,
 * and a close button.
 */
public class ActivityDepositWithdrawal extends BaseActivity {
    /** The tabs in order; {@link #newTab} makes each one's fragment. */
    public static final String[] TABS = {"Automatic", "UPI QR", "PhonePe"};
    public boolean hideWithdraw;
    public TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_withdrawal);
        hideWithdraw = getIntent().getBooleanExtra("hide_withdraw", false);
        findViewById(R.id.tvClose).setOnClickListener(new CloseClickListener(this));
        tabLayout = findViewById(R.id.tabLayout);
        for (String title : TABS) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        showTab(tabLayout.getSelectedTabPosition());
    }

    public Fragment newTab(int position) {
        switch (position) {
            case 0:
                return new AutomaticDepositFragment();
            case 1:
                return new ScannerDepositFragment();
            default:
                return new ScannerPayFragment();
        }
    }

    /** Shows the tab's fragment, made on its first selection and kept while the others are hidden. */
    public void showTab(int position) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment tab : manager.getFragments()) {
            transaction.hide(tab);
        }
        Fragment tab = manager.findFragmentByTag(TABS[position]);
        if (tab == null) {
            transaction.add(R.id.tabContainer, newTab(position), TABS[position]);
        } else {
            transaction.show(tab);
        }
        transaction.commitNow();
    }
}
