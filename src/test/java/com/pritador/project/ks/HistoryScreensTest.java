/*
 * Drives the history screens (regular bazar, lottery, game history and highest winners) and the
 * fund request tab of the deposit screen against the server. Each list is checked through the
 * fields it sends (dp_id, status, fromDate, toDate and offset1) and through the rows the reply
 * fills. A reply installs a new RecyclerView adapter, so tapAndWait waits for the adapter
 * reference to change. row binds a fresh view holder by hand to read a row's texts without any
 * layout. Pages hold 10 rows: next sends offset1 10 and prev sends 0, and the expected counts
 * follow the data the server keeps for each user.
 */
package com.pritador.project.ks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CalendarView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.pritador.game.three.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.List;

import app.deposit.FundRequestsFragment;
import app.deposit.LoseTransactionsFragment;
import app.deposit.PendingOrdersFragment;
import core.GameHistoryPagerAdapter;
import core.TabPagerAdapter;

/**
 * The history screens and the fund request list against the stand-in server.
 */
public class HistoryScreensTest extends AppTestCase {
    /**
     * LocalDate.toString gives the ISO form yyyy-MM-dd, which is the same text the date fields
     * show and the requests send.
     */
    static final String TODAY = LocalDate.now().toString();

    /** Taps the view and runs the looper until the list's adapter is replaced by the reply's. */
    private void tapAndWait(View view, RecyclerView list) throws InterruptedException {
        // The check is by reference, so the wait ends only when the reply has installed a
        // different adapter. If the reply keeps the same adapter, waitFor fails after its
        // 30-second limit.
        RecyclerView.Adapter<?> before = list.getAdapter();
        view.performClick();
        waitFor(() -> list.getAdapter() != before);
    }

    /** Taps the date, then picks the day on the calendar it opened. */
    private static void pick(TextView date, CalendarView calendar, LocalDate day) {
        date.performClick();
        assertEquals(View.VISIBLE, calendar.getVisibility());
        // CalendarView exposes no getter for its listener, so it is read from the delegate's field
        // by reflection. The call then acts as a tap on the day.
        CalendarView.OnDateChangeListener listener =
                ReflectionHelpers.getField(ReflectionHelpers.getField(calendar, "mDelegate"), "mOnDateChangeListener");
        // CalendarView months are zero-based, so a March date is passed as month 2.
        listener.onSelectedDayChange(calendar, day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // Picking a day hides the calendar and writes the ISO date into the field, and the
        // following assertion checks that.
        assertEquals(View.GONE, calendar.getVisibility());
        assertEquals(day.toString(), date.getText().toString());
    }

    /** The texts of one bound row. */
    @SuppressWarnings("unchecked")
    private static String row(RecyclerView list, int position, int... ids) {
        // The raw holder type is needed to call createViewHolder and bindViewHolder. View type 0
        // is used for every row.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        StringBuilder text = new StringBuilder();
        // Each text is followed by '|', so one id gives "text|" and two give "a|b|". This matches
        // the expected strings.
        for (int id : ids) text.append(((TextView) holder.itemView.findViewById(id)).getText()).append('|');
        return text.toString();
    }

    private static int count(RecyclerView list) {
        // The list must already have an adapter. Before the first reply the adapter is null and
        // this throws.
        return list.getAdapter().getItemCount();
    }

    private JSONObject last(String path) {
        // Returns the request received last for the path. If the path was never requested, get
        // throws.
        List<JSONObject> requests = server.requests(path);
        return requests.get(requests.size() - 1);
    }

    @Test
    public void bazarLoseTabPagesThroughTheUsersLostGames() throws Exception {
        storeUser("7", "Asha", 500);
        ActivityRegularBazarHistory activity = Robolectric.buildActivity(ActivityRegularBazarHistory.class).setup().get();
        assertEquals("Lose", activity.pagerAdapter.getPageTitle(1));
        LoseTransactionsFragment lose = (LoseTransactionsFragment) activity.pagerAdapter.fragments.get(1);
        assertEquals(TODAY, lose.fromDateText.getText().toString());

        tapAndWait(lose.searchIcon, lose.recyclerView);
        JSONObject sent = last("loadGameHistory");
        assertEquals("7", sent.getString("dp_id"));
        assertEquals("L", sent.getString("status"));
        assertEquals(TODAY, sent.getString("fromDate"));
        assertEquals(TODAY, sent.getString("toDate"));
        // For today this user has 12 lost games: a full first page of 10 and then 2.
        assertEquals(10, count(lose.recyclerView));
        assertEquals("Kalyan · Game 1 (Single)|Bet 10 · Win 0|" + TODAY + " 10:30 · Lose|",
                row(lose.recyclerView, 0, R.id.tvGame, R.id.tvAmount, R.id.tvDate));
        assertEquals(View.VISIBLE, lose.nextButton.getVisibility());
        // Next shows only while a full page came back, and prev shows only on pages after the
        // first.
        assertEquals(View.GONE, lose.prevButton.getVisibility());

        tapAndWait(lose.nextButton, lose.recyclerView);
        assertEquals(10, last("loadGameHistory").getInt("offset1"));
        assertEquals(2, count(lose.recyclerView));
        assertEquals(View.GONE, lose.nextButton.getVisibility());
        assertEquals(View.VISIBLE, lose.prevButton.getVisibility());

        tapAndWait(lose.prevButton, lose.recyclerView);
        assertEquals(0, last("loadGameHistory").getInt("offset1"));
        assertEquals("L", last("loadGameHistory").getString("status"));
        assertEquals(10, count(lose.recyclerView));

        LocalDate day = LocalDate.now().minusDays(3);
        pick(lose.fromDateText, lose.fromCalendar, day);
        pick(lose.toDateText, lose.toCalendar, day);
        tapAndWait(lose.searchIcon, lose.recyclerView);
        assertEquals(day.toString(), last("loadGameHistory").getString("toDate"));
        // Three days back there is one lost game, and a day earlier there is none, which shows the
        // empty text.
        assertEquals(1, count(lose.recyclerView));
        assertTrue(row(lose.recyclerView, 0, R.id.tvGame).contains("Game 15"));
        assertEquals(View.GONE, lose.emptyText.getVisibility());

        pick(lose.fromDateText, lose.fromCalendar, day.minusDays(1));
        pick(lose.toDateText, lose.toCalendar, day.minusDays(1));
        tapAndWait(lose.searchIcon, lose.recyclerView);
        assertEquals(0, count(lose.recyclerView));
        assertEquals(View.VISIBLE, lose.emptyText.getVisibility());
    }

    @Test
    public void bazarMyBidTabListsPendingBidsAndRefreshRebuildsTheTabs() throws Exception {
        storeUser("7", "Asha", 500);
        ActivityRegularBazarHistory activity = Robolectric.buildActivity(ActivityRegularBazarHistory.class).setup().get();
        assertEquals("My Bid", activity.pagerAdapter.getPageTitle(2));
        PendingOrdersFragment myBid = (PendingOrdersFragment) activity.pagerAdapter.fragments.get(2);
        tapAndWait(myBid.searchButton, myBid.recyclerView);
        assertEquals("P", last("getPendingOrders").getString("status"));
        // This user has 11 pending bids, so the second page holds 1.
        assertEquals(10, count(myBid.recyclerView));
        assertTrue(row(myBid.recyclerView, 0, R.id.tvDate).endsWith("Pending|"));
        tapAndWait(myBid.nextButton, myBid.recyclerView);
        assertEquals(10, last("getPendingOrders").getInt("offset1"));
        assertEquals(1, count(myBid.recyclerView));
        assertEquals(View.VISIBLE, myBid.prevButton.getVisibility());
        assertEquals(View.GONE, myBid.nextButton.getVisibility());
        tapAndWait(myBid.prevButton, myBid.recyclerView);
        assertEquals(0, last("getPendingOrders").getInt("offset1"));
        assertEquals(10, count(myBid.recyclerView));

        LoseTransactionsFragment win = (LoseTransactionsFragment) activity.pagerAdapter.fragments.get(0);
        assertEquals("Win", activity.pagerAdapter.getPageTitle(0));
        tapAndWait(win.searchIcon, win.recyclerView);
        assertEquals("W", last("loadGameHistory").getString("status"));
        assertEquals(2, count(win.recyclerView));

        TabPagerAdapter before = activity.pagerAdapter;
        activity.findViewById(R.id.dash_report_update).performClick();
        // Refresh builds a new adapter with new fragments. The test waits until the My Bid
        // fragment of the new adapter has a view, and that list has no adapter until it is
        // searched.
        waitFor(() -> activity.pagerAdapter.fragments.get(2).getView() != null);
        assertNotSame(before, activity.pagerAdapter);
        assertNull(((PendingOrdersFragment) activity.pagerAdapter.fragments.get(2)).recyclerView.getAdapter());
        assertEquals(3, activity.tabLayout.getTabCount());
    }

    @Test
    public void withoutAStoredIdTheListsSayIdNotFound() throws Exception {
        // No user is stored, so sp_emp_id is missing. Both lists check for it before sending
        // anything.
        ActivityRegularBazarHistory activity = Robolectric.buildActivity(ActivityRegularBazarHistory.class).setup().get();
        ((LoseTransactionsFragment) activity.pagerAdapter.fragments.get(1)).searchIcon.performClick();
        assertEquals("ID Not Found!", lastToast());
        ((PendingOrdersFragment) activity.pagerAdapter.fragments.get(2)).nextButton.performClick();
        assertEquals("ID Not Found!", lastToast());
        // server.calls is empty, so neither tap reached the server.
        assertTrue(server.calls.isEmpty());
    }

    @Test
    public void lotteryTabsListTheUsersLotteryGames() throws Exception {
        storeUser("7", "Asha", 500);
        ActivityLotteryHistory activity = Robolectric.buildActivity(ActivityLotteryHistory.class).setup().get();
        TabPagerAdapter tabs = (TabPagerAdapter) activity.viewPager.getAdapter();
        assertEquals("[Win, Loss, My Bid]", tabs.titles.toString());
        LoseTransactionsFragment loss = (LoseTransactionsFragment) tabs.fragments.get(1);
        tapAndWait(loss.searchIcon, loss.recyclerView);
        // The lottery tabs reuse the same list fragments, with statuses prefixed "LOT-".
        assertEquals("LOT-L", last("loadGameHistory").getString("status"));
        assertEquals("Lottery · Game 17 (LOT)|", row(loss.recyclerView, 0, R.id.tvGame));
        PendingOrdersFragment myBid = (PendingOrdersFragment) tabs.fragments.get(2);
        tapAndWait(myBid.searchButton, myBid.recyclerView);
        assertEquals("LOT-P", last("getPendingOrders").getString("status"));
        assertEquals(1, count(myBid.recyclerView));

        activity.findViewById(R.id.dash_report_update).performClick();
        // Here the refresh replaces the adapter before performClick returns, so no wait is needed.
        assertNotSame(tabs, activity.viewPager.getAdapter());
    }

    @Test
    public void gameHistorySwitchRebuildsTheTabsOfTheOtherGames() throws Exception {
        storeUser("7", "Asha", 500);
        ActivityGameHistory activity = Robolectric.buildActivity(ActivityGameHistory.class).setup().get();
        String[] statuses = {"SSG-W", "SSG-C", "SSG-P", "WAC-W", "WAC-C", "WAC-P"};
        int[] rows = {1, 1, 1, 2, 1, 1};
        // Indexes 0 to 2 use the SSG statuses and 3 to 5 use WAC, after the radio button is
        // switched at s == 3. Tab s % 3 of the current adapter is searched, and rows holds the
        // count expected for each status.
        for (int s = 0; s < 6; s++) {
            if (s == 3) {
                activity.wacRadioButton.performClick();
                waitFor(() -> !activity.pagerAdapter.isSsgSelected);
                // After switching to WAC, the second tab is titled "Cancel", matching its "-C"
                // status.
                assertEquals("Cancel", activity.tabLayout.getTabAt(1).getText());
            }
            PagerAdapter pages = activity.viewPager.getAdapter();
            // instantiateItem returns the fragment for that page of the current adapter, which may
            // be a new adapter after the switch.
            LoseTransactionsFragment tab = (LoseTransactionsFragment) pages.instantiateItem(activity.viewPager, s % 3);
            tapAndWait(tab.searchIcon, tab.recyclerView);
            assertEquals(statuses[s], last("loadGameHistory").getString("status"));
            assertEquals(rows[s], count(tab.recyclerView));
        }
        PagerAdapter before = activity.viewPager.getAdapter();
        activity.findViewById(R.id.dash_report_update).performClick();
        assertNotSame(before, activity.viewPager.getAdapter());
        // Refresh rebuilds the tabs but keeps WAC selected.
        assertFalse(activity.pagerAdapter.isSsgSelected);
    }

    @Test
    public void highestWinnersListsTheUsersByWinnings() throws Exception {
        storeUser("7", "Asha", 500);
        // The second user shares DEVICE_ID and has one bet winning 50000. It should rank first,
        // above the total the server holds for Asha.
        server.addUser("8", "Ravi", "9000000008", DEVICE_ID, 0)
                .put("bets", new JSONArray().put(new JSONObject().put("winning_amount", "50000")));
        ActivityHighestWinners activity = Robolectric.buildActivity(ActivityHighestWinners.class).setup().get();
        waitFor(() -> activity.recyclerView.getAdapter() != null);
        assertEquals(2, count(activity.recyclerView));
        assertEquals("Ravi|50000|", row(activity.recyclerView, 0, R.id.tvWinnerName, R.id.tvWinnerAmount));
        assertEquals("Asha|9630|", row(activity.recyclerView, 1, R.id.tvWinnerName, R.id.tvWinnerAmount));
    }

    @Test
    public void fundRequestsPageThroughTheUsersRequests() throws Exception {
        storeUser("7", "Asha", 500);
        // The contact number is changed after storeUser, and the header shows the new one. So the
        // header reads it from prefs.
        prefs().edit().putString("sp_emp_contact", "9800000001").apply();
        ActivityDepositWithdrawal activity = Robolectric.buildActivity(ActivityDepositWithdrawal.class,
                new Intent().putExtra("hide_withdraw", false)).setup().get();
        FundRequestsFragment fund = (FundRequestsFragment) DepositScreenTest.tab(activity, 3);
        assertEquals("9800000001", fund.mobileView.getText().toString());
        assertEquals(app.getString(R.string.app_name), fund.appNameView.getText().toString());

        tapAndWait(fund.searchButton, fund.recyclerView);
        assertEquals("7", last("getFundRequests").getString("dp_id"));
        assertEquals(10, count(fund.recyclerView));
        // Amounts are shown with two decimals, and each row also shows the date, the type, the
        // time and the status.
        assertEquals(TODAY + "|100.00|Deposit|09:11|Approved|", row(fund.recyclerView, 0, R.id.date_tv_found_tv,
                R.id.amount_tv_found_tv, R.id.type_fund_request, R.id.dtime_tv_found_tv, R.id.status_tv_found_tv));
        RecyclerView.ViewHolder second = fund.recyclerView.getAdapter().createViewHolder(fund.recyclerView, 0);
        fund.recyclerView.getAdapter().bindViewHolder(second, 1);
        // The second row is bound on its own to read its colour: its type is drawn in #e52d2b.
        assertEquals(Color.parseColor("#e52d2b"), ((TextView) second.itemView.findViewById(R.id.type_fund_request)).getCurrentTextColor());

        tapAndWait(fund.nextButton, fund.recyclerView);
        assertEquals(10, last("getFundRequests").getInt("offset1"));
        // This user has 11 requests, so the second page holds 1.
        assertEquals(1, count(fund.recyclerView));
        tapAndWait(fund.prevButton, fund.recyclerView);
        assertEquals(10, count(fund.recyclerView));

        LocalDate day = LocalDate.now().minusDays(4);
        pick(fund.fromDateText, fund.fromCalendar, day);
        tapAndWait(fund.searchButton, fund.recyclerView);
        // If only the from date is picked, toDate stays today, and a full page of 10 still comes
        // back.
        assertEquals(TODAY, last("getFundRequests").getString("toDate"));
        assertEquals(10, count(fund.recyclerView));
        pick(fund.toDateText, fund.toCalendar, day);
        tapAndWait(fund.searchButton, fund.recyclerView);
        // With both dates on the same day, only the requests of that day are listed, starting with
        // "Request 12".
        assertEquals("Request 12|", row(fund.recyclerView, 0, R.id.description_tv_found_tv));

        // without a stored id nothing is asked and nothing is said
        prefs().edit().remove("sp_emp_id").apply();
        int asked = server.calls.size();
        fund.searchButton.performClick();
        // Without sp_emp_id the fund search sends nothing and shows no toast, unlike the bazar
        // lists, which show "ID Not Found!".
        assertEquals(asked, server.calls.size());
        assertNull(lastToast());
    }

    private android.content.SharedPreferences prefs() {
        return util.AppUtils.getPrefs(app);
    }
}
