package core;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.deposit.LoseTransactionsFragment;

/**
 * The game history tabs Win, Cancel and My Bid of the SSG or the WAC games: each page is a game
 * list whose status names the game family and the tab ("SSG-W", "WAC-C", ...).
 */
public class GameHistoryPagerAdapter extends FragmentStatePagerAdapter {
    public final List<String> titles = new ArrayList<>();
    public final boolean isSsgSelected;

    public GameHistoryPagerAdapter(FragmentManager manager, boolean isSsgSelected) {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.isSsgSelected = isSsgSelected;
    }

    @Override
    public Fragment getItem(int position) {
        LoseTransactionsFragment fragment = new LoseTransactionsFragment();
        // The tab letter comes from position: 0 is W, 1 is C, 2 is P, e.g. position 1 with SSG
        // gives "SSG-C". titles must list the tabs in that order and hold at most three, or charAt
        // throws.
        fragment.status = (isSsgSelected ? "SSG-" : "WAC-") + "WCP".charAt(position);
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
