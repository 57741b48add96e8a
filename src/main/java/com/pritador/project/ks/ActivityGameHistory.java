/*
 * Shows game history in three tabs, Win, Cancel and My Bid, backed by a GameHistoryPagerAdapter
 * built with the isSsgSelected flag. The two radio buttons set that flag and rebuild the tabs. The
 * update button rebuilds them with the current flag, and onResume asks the existing adapter to
 * refresh.
 */
package com.pritador.project.ks;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pritador.game.three.R;

import core.GameHistoryPagerAdapter;

public class ActivityGameHistory extends BaseActivity {
    public static final int DEFAULT_TAB = 0;
    public TabLayout tabLayout;
    public ImageView updateButton;
    public ViewPager viewPager;
    public GameHistoryPagerAdapter pagerAdapter;
    public RadioButton ssgRadioButton;
    public RadioButton wacRadioButton;
    public boolean isSsgSelected = true;

    /**
     * Builds a fresh adapter on every call, so switching or updating replaces the previous pages
     * instead of changing them. The titles are added after construction, and notifyDataSetChanged
     * runs before the adapter is attached.
     */
    public final void setupTabs() {
        this.pagerAdapter = new GameHistoryPagerAdapter(getSupportFragmentManager(), this.isSsgSelected);
        this.pagerAdapter.titles.add("Win");
        this.pagerAdapter.titles.add("Cancel");
        this.pagerAdapter.titles.add("My Bid");
        this.pagerAdapter.notifyDataSetChanged();
        // With three pages, a limit of 3 keeps every page in memory.
        this.viewPager.setOffscreenPageLimit(3);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.tabLayout.setupWithViewPager(this.viewPager);
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_history);
        getSupportActionBar().hide();
        this.updateButton = (ImageView) findViewById(R.id.dash_report_update);
        this.tabLayout = (TabLayout) findViewById(R.id.tablayout_reports);
        this.viewPager = (ViewPager) findViewById(R.id.viewpager_reports);
        RadioButton ssgButton = (RadioButton) findViewById(R.id.rbSSG);
        this.ssgRadioButton = ssgButton;
        RadioButton wacButton = (RadioButton) findViewById(R.id.rbWAC);
        this.wacRadioButton = wacButton;
        ssgButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Acting only when checked means a button losing its check does not trigger a
                // second rebuild.
                if (isChecked) {
                    ActivityGameHistory.this.isSsgSelected = true;
                    ActivityGameHistory.this.setupTabs();
                }
            }
        });
        wacButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    ActivityGameHistory.this.isSsgSelected = false;
                    ActivityGameHistory.this.setupTabs();
                }
            }
        });
        // Must run before onResume, which calls notifyDataSetChanged on pagerAdapter and needs it
        // set.
        setupTabs();
        this.updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityGameHistory.this.setupTabs();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        this.pagerAdapter.notifyDataSetChanged();
    }
}
