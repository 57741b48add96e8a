package com.pritador.project.ks.ui.home;

import android.view.View;

/**
 * The second (sports) bonus wallet switch: the same switch call for the sports bonus wallet.
 */
public class SecondBonusSwitchClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public SecondBonusSwitchClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Same path as the first bonus switch; only the wallet key sports_bonus differs.
        BonusSwitchClickListener.switchWallet(fragment, "sports_bonus");
    }
}
