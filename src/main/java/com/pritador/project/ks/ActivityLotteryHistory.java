/*
 * Shows lottery history in three tabs, Win, Loss and My Bid, each a new fragment instance placed
 * in a TabPagerAdapter. The update button rebuilds everything, and no adapter reference is kept
 * between builds.
 */
package com.pritador.project.ks;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pritador.game.three.R;

import core.LossHost;
import core.LotteryHost;
import core.MyBidHost;
import core.TabPagerAdapter;

public class ActivityLotteryHistory extends BaseActivity {
    public static final int DEFAULT_TAB = 0;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Each call creates new fragments and a new adapter, so an update replaces the old pages.
     * Fragments and titles are added in matching order, so the title at a given index labels the
     * fragment at that index.
     */
    public final void setupTabs() {
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        LotteryHost lotteryHost = new LotteryHost();
        tabPagerAdapter.fragments.add(lotteryHost);
        tabPagerAdapter.titles.add("Win");
        LossHost lossHost = new LossHost();
        tabPagerAdapter.fragments.add(lossHost);
        tabPagerAdapter.titles.add("Loss");
        MyBidHost myBidHost = new MyBidHost();
        tabPagerAdapter.fragments.add(myBidHost);
        tabPagerAdapter.titles.add("My Bid");
        tabPagerAdapter.notifyDataSetChanged();
        // A limit of 2 on each side keeps both pages beside the current one in memory.
        this.viewPager.setOffscreenPageLimit(2);
        this.viewPager.setAdapter(tabPagerAdapter);
        this.tabLayout.setupWithViewPager(this.viewPager);
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lottery_history_activity_layout);
        getSupportActionBar().hide();
        this.tabLayout = (TabLayout) findViewById(R.id.tablayout_reports);
        this.viewPager = (ViewPager) findViewById(R.id.viewpager_reports);
        ((ImageView) findViewById(R.id.dash_report_update)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityLotteryHistory.this.setupTabs();
            }
        });
        setupTabs();
    }
}
