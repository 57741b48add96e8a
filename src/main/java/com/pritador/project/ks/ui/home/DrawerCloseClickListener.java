/*
 * Click listener that closes the start-side drawer of the fragment's drawer layout, which must
 * already be set on the fragment when the click arrives.
 */
package com.pritador.project.ks.ui.home;

import android.view.View;

import androidx.core.view.GravityCompat;

/**
 * Closes the dashboard's drawer.
 */
public class DrawerCloseClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public DrawerCloseClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.drawerLayout.closeDrawer(GravityCompat.START);
    }
}
