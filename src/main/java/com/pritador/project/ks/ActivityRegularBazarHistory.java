/*
 * Shows regular bazar history in three tabs, Win, Lose and My Bid, backed by a TabPagerAdapter
 * stored in pagerAdapter. setupTabs builds the pages, the update button rebuilds them, and
 * onResume asks the stored adapter to refresh.
 */
package com.pritador.project.ks;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pritador.game.three.R;

import app.deposit.LoseTransactionsFragment;
import app.deposit.PendingOrdersFragment;

import core.WinHost;
import core.TabPagerAdapter;

public class ActivityRegularBazarHistory extends BaseActivity {
    public static final int DEFAULT_TAB = 0;
    public TabLayout tabLayout;
    public ImageView updateButton;
    public ViewPager viewPager;
    public TabPagerAdapter pagerAdapter;

    /**
     * Replaces pagerAdapter with a new adapter and new fragments on every call. Fragments and
     * titles are added in matching order, so each title labels the fragment at the same index.
     */
    public final void setupTabs() {
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        this.pagerAdapter = tabPagerAdapter;
        WinHost winHost = new WinHost();
        tabPagerAdapter.fragments.add(winHost);
        tabPagerAdapter.titles.add("Win");
        LoseTransactionsFragment loseHost = new LoseTransactionsFragment();
        tabPagerAdapter.fragments.add(loseHost);
        tabPagerAdapter.titles.add("Lose");
        PendingOrdersFragment pendingHost = new PendingOrdersFragment();
        tabPagerAdapter.fragments.add(pendingHost);
        tabPagerAdapter.titles.add("My Bid");
        this.pagerAdapter.notifyDataSetChanged();
        this.viewPager.setOffscreenPageLimit(2);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.tabLayout.setupWithViewPager(this.viewPager);
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regular_bazar_history_activity_layout);
        getSupportActionBar().hide();
        this.updateButton = (ImageView) findViewById(R.id.dash_report_update);
        this.tabLayout = (TabLayout) findViewById(R.id.tablayout_reports);
        this.viewPager = (ViewPager) findViewById(R.id.viewpager_reports);
        // Runs before onResume, which calls notifyDataSetChanged on pagerAdapter and needs it set.
        setupTabs();
        this.updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The views are looked up again from the same layout before rebuilding, and the
                // update button field is reassigned after it; setupTabs only reads tabLayout and
                // viewPager.
                ActivityRegularBazarHistory.this.tabLayout = (TabLayout) findViewById(R.id.tablayout_reports);
                ActivityRegularBazarHistory.this.viewPager = (ViewPager) findViewById(R.id.viewpager_reports);
                ActivityRegularBazarHistory.this.setupTabs();
                ActivityRegularBazarHistory.this.updateButton = (ImageView) findViewById(R.id.dash_report_update);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the adapter built by the latest setupTabs call.
        this.pagerAdapter.notifyDataSetChanged();
    }
}
