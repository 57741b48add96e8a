package com.pritador.project.ks.ui.home;

import android.os.Bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.core.view.GravityCompat;

import com.pritador.game.three.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import com.google.firebase.messaging.RemoteMessage;
import com.pritador.project.ks.FireBaseMessagingService;
import com.pritador.project.ks.Sign_in;
import standin.HomeRoutes;
import util.AppUtils;

/**
 * What the dashboard loads and shows (HomeFragment in the launcher) against the stand-in server.
 */
public class DashboardTest extends DashboardCase {
    @Test
    public void opensWithTheUserWalletMarketsGamesAndContact() throws Exception {
        storeUser("11", "Meena", 750);
        server.users.get("11").put("bonus_wallet", 40);
        open();

        assertEquals("Meena", fragment.nameText.getText().toString());
        assertEquals("Welcome, Meena", fragment.drawerNameText.getText().toString());
        // The session is checked with the stored user's id.
        assertEquals("11", server.requests("validateSession").get(0).getString("dp_id"));
        // The main wallet shows as a double ("750.0" from 750), while the bonus shows as given
        // ("40").
        assertEquals("750.0", fragment.walletAmountText.getText().toString());
        assertEquals("750.0", fragment.mainWalletText.getText().toString());
        assertEquals("40", fragment.bonusWalletText.getText().toString());
        // The wallet is also kept in the preferences as the displayed string.
        assertEquals("750.0", AppUtils.getPrefs(app).getString("sp_wallet", null));

        assertEquals("kalyansatta", server.requests("getMarketList").get(0).getString("app"));
        assertEquals(2, fragment.bazarRecycler.getAdapter().getItemCount());
        List<String> markets = texts(fragment.bazarRecycler);
        assertTrue(markets.toString(), markets.contains("Kalyan Morning") && markets.contains("123-65-456")
                && markets.contains("10:00 AM - 11:00 AM") && markets.contains("Milan Day"));
        assertEquals(View.GONE, fragment.emptyBazarText.getVisibility());

        assertEquals(3, fragment.casinoRecycler.getAdapter().getItemCount());
        List<String> games = texts(fragment.casinoRecycler);
        // Three games are listed, and Baccarat must not be among them.
        assertTrue(games.toString(), games.contains("Teen Patti") && !games.contains("Baccarat"));
        assertEquals(View.GONE, fragment.casinoLoadingText.getVisibility());

        assertEquals(3, fragment.bannerAdapter.getCount());
        assertEquals(View.VISIBLE, fragment.kingBazarIcon.getVisibility());
        assertEquals(View.VISIBLE, fragment.starlineIcon.getVisibility());
        assertEquals(View.VISIBLE, fragment.depositFab.getVisibility());
        assertEquals("Welcome to kalyansatta, results every hour", fragment.marqueeText.getText().toString());
        assertEquals("919800000001", fragment.contactNumber);
        assertEquals("https://t.me/kalyansatta", fragment.whatsAppUrl);
        // The session reply stores the bearer token for later requests.
        assertEquals("token-11", AppUtils.getPrefs(app).getString("sp_bearer_token", null));

        // the banners advance by themselves (first move after 3 s)
        waitFor(() -> fragment.bannerPager.getCurrentItem() == 1);
    }

    @Test
    public void hidesWhatTheServerTurnsOff() throws Exception {
        storeUser("12", "Ravi", 100);
        // No markets, so the empty text must show.
        HomeRoutes.markets = new org.json.JSONArray();
        // The first kingStar entry is turned off, which hides only the king bazar icon.
        HomeRoutes.kingStar.getJSONObject(0).put("status", 0);
        // The second settings entry is turned off, which hides the deposit button.
        HomeRoutes.settings.getJSONObject(1).put("status", 0);
        open();
        // open() does not wait for the request that hides the deposit button, so this test waits
        // for it here.
        waitFor(() -> fragment.depositFab.getVisibility() == View.GONE);

        assertEquals(View.VISIBLE, fragment.emptyBazarText.getVisibility());
        assertEquals(View.GONE, fragment.kingBazarIcon.getVisibility());
        assertEquals(View.VISIBLE, fragment.starlineIcon.getVisibility());
        // Starline is still on, so the section stays visible.
        assertEquals(View.VISIBLE, fragment.kingStarBazarLayout.getVisibility());
    }

    @Test
    public void hidesTheMatkaSectionWhenBothIconsAreOff() throws Exception {
        storeUser("12", "Ravi", 100);
        HomeRoutes.kingStar.getJSONObject(0).put("status", 0);
        // With both entries off, the whole section is hidden.
        HomeRoutes.kingStar.getJSONObject(1).put("status", 0);
        open();
        assertEquals(View.GONE, fragment.kingStarBazarLayout.getVisibility());
    }

    @Test
    public void showsThePopupBannerOnce() throws Exception {
        storeUser("13", "Asha", 100);
        // The popup is requested only while this flag is true, and showing it sets the flag to
        // false.
        AppUtils.getPrefs(app).edit().putBoolean("show_banner", true).apply();
        open();
        waitFor(() -> popup() != null);
        assertEquals("kalyansatta", server.requests("getPopupBanner").get(0).getString("appname"));
        assertFalse(AppUtils.getPrefs(app).getBoolean("show_banner", true));
        Dialog popup = popup();
        // Cleared so the next started activity is the one the click opens.
        shadowOf(app).clearNextStartedActivities();
        popup.findViewById(R.id.mbClickNow).performClick();
        assertFalse(popup.isShowing());
        assertEquals("https://games.example/offers/kalyansatta", shadowOf(app).getNextStartedActivity().getDataString());

        controller.pause().stop().destroy();
        // Without this reset, popup() would still find the first dialog.
        ShadowDialog.reset();
        open();
        // The count stays at one request, so the second open made no popup request.
        assertEquals(1, server.requests("getPopupBanner").size());
        assertEquals(null, popup());
    }

    @Test
    public void badgeShowsTheUnreadCountOnTheEvent() throws Exception {
        JSONObject user = storeUser("14", "Kiran", 100);
        open();
        assertEquals(0, fragment.chatBadge.getBadgeValue());

        // The unread count is changed before the push, so the refresh the push triggers reads 4.
        user.put("unread_msg", 4);
        // a push message arrives
        Bundle message = new Bundle();
        // The gcm.n.* keys make this a notification message with the given title and body.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "Chat");
        message.putString("gcm.n.body", "New reply");
        Robolectric.buildService(FireBaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(message));
        waitFor(() -> fragment.chatBadge.getBadgeValue() == 4);
    }

    @Test
    public void resumeRefreshesTheWalletAndClosesTheDrawer() throws Exception {
        JSONObject user = storeUser("15", "Dev", 100);
        open();
        // the drawer slides frame by frame (computeScroll runs on each drawn frame)
        fragment.drawerOpenIcon.performClick();
        waitFor(() -> {
            fragment.drawerLayout.computeScroll();
            return fragment.drawerLayout.isDrawerOpen(GravityCompat.START);
        });
        // The new balance is in place before the resume, so the refresh on resume must show
        // "2500.0".
        user.put("wallet", 2500.0);

        controller.pause().resume();
        waitFor(() -> fragment.walletAmountText.getText().toString().equals("2500.0"));
        waitFor(() -> {
            fragment.drawerLayout.computeScroll();
            return !fragment.drawerLayout.isDrawerOpen(GravityCompat.START);
        });
    }

    @Test
    public void aReplyForAnotherDeviceEndsTheSession() throws Exception {
        JSONObject user = storeUser("16", "Sam", 100);
        // A macid other than this device's ends the session during open().
        user.put("macid", "another-device");
        // Cleared before open() so only activities started during open() are queued.
        shadowOf(app).clearNextStartedActivities();
        open();
        assertNull(AppUtils.getPrefs(app).getString("sp_emp_id", null));
        assertNull(AppUtils.getPrefs(app).getString("sp_bearer_token", null));
        assertNull(AppUtils.getPrefs(app).getString("sp_emp_name", null));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Sign_in.class.getName(), next.getComponent().getClassName());
        // The flags must match exactly, so any added flag fails this check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }
}
