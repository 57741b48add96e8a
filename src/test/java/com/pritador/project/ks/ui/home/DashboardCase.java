/*
 * Base for the home-screen tests: a @Before step prepares the routes and Picasso, open() launches
 * the dashboard and waits until its four start-up requests have gone out and the loader has
 * closed, and the static helpers search a view tree or the shown dialogs.
 */
package com.pritador.project.ks.ui.home;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritador.game.three.R;
import com.pritador.project.ks.ActivityDashboard;
import com.pritador.project.ks.AppTestCase;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.HomeRoutes;

/**
 * Opens the dashboard (HomeFragment in the launcher ActivityDashboard) as the app starts, against the stand-in.
 */
public abstract class DashboardCase extends AppTestCase {
    /**
     * Null until open() runs, so subclasses must call open() before using this or fragment.
     */
    ActivityController<ActivityDashboard> controller;
    HomeFragment fragment;

    @Before
    public void seed() throws Exception {
        HomeRoutes.seed();
        // Robolectric does not start manifest providers by itself, and Picasso.get() needs
        // PicassoProvider to have captured the context; the authority must be the package name
        // plus .com.squareup.picasso.
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
    }

    HomeFragment open() throws Exception {
        controller = Robolectric.buildActivity(ActivityDashboard.class).setup();
        fragment = (HomeFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.dashboard_container);
        // Each of the four calls must have been recorded at least once, in any order.
        waitFor(() -> !server.requests("getMarketList").isEmpty() && !server.requests("getWalletBalance").isEmpty()
                && !server.requests("getContactInfo").isEmpty() && !server.requests("getKingStarBazar").isEmpty());
        // Checked only after the requests are seen, since before they go out the dialog may not be
        // showing yet and this wait would pass at once.
        waitFor(() -> !fragment.loader.dialog.isShowing());
        return fragment;
    }

    /**
     * Depth first, parent before children: a layout holding TextView "A" and a group with "B"
     * gives [A, B]; buttons count too, being TextViews.
     */
    static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) found.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    static Dialog popup() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.imgView) != null) return dialog;
        }
        return null;
    }

    /**
     * Exact, case-sensitive match; the first hit in depth-first order wins, null if none.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
