/*
 * Click listener that opens the start-side drawer of the fragment's drawer layout, which must
 * already be set on the fragment when the click arrives.
 */
package com.pritador.project.ks.ui.home;

import android.view.View;

import androidx.core.view.GravityCompat;

/**
 * Opens the dashboard's drawer.
 */
public class DrawerOpenClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public DrawerOpenClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.drawerLayout.openDrawer(GravityCompat.START);
    }
}
