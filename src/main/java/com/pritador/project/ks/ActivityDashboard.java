/*
 * Launcher activity that sets the dashboard layout and puts a HomeFragment into its container.
 */
package com.pritador.project.ks;

import android.os.Bundle;

import com.pritador.game.three.R;
import com.pritador.project.ks.ui.home.HomeFragment;

/**
 * The launcher: the dashboard, whose content is HomeFragment.
 */
public class ActivityDashboard extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // existing HomeFragment, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.dashboard_container, new HomeFragment()).commitNow();
        }
    }
}
