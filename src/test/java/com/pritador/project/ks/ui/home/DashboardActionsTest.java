/*
 * Drives the dashboard's click handlers and checks what each one does: which activity it starts
 * and with which extras, which requests reach the server, what is saved in preferences, and which
 * dialogs, toasts and field errors appear. Each test seeds a user with storeUser and any
 * preferences, then calls open before touching the fragment's views. clickAndWait clears the
 * record of started activities before each click, so the intent it returns belongs to that click.
 * Several tests then build the started activity from the captured intent and check the page its
 * web view loads. MumbaiGeocoder replaces the platform geocoder only where Config names it.
 */
package com.pritador.project.ks.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.pritador.game.three.R;
import com.pritador.project.ks.ActivityDepositWithdrawal;
import com.pritador.project.ks.ActivityFeedback;
import com.pritador.project.ks.ActivityInstantDeposit;
import com.pritador.project.ks.ActivityWebViewLiveChat;
import com.pritador.project.ks.AppWebView;
import com.pritador.project.ks.LotteryActivity;
import com.pritador.project.ks.SportsBookSelectionActivity;
import com.pritador.project.ks.paymero.LiveResultActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;


import app.deposit.Crypto;
import app.deposit.LotteryChromeClient;
import util.AppUtils;

/**
 * The dashboard's actions (HomeFragment's click handlers) against the stand-in server.
 */
public class DashboardActionsTest extends DashboardCase {

    /** The device's geocoder: Mumbai for every fix, noting the thread that asks. */
    @Implements(Geocoder.class)
    public static class MumbaiGeocoder {
        /**
         * Set on each lookup so the location test can compare it with the main looper's thread. It
         * is static because the test holds no reference to the shadow instance.
         */
        static Thread askedOn;

        /**
         * Ignores the coordinates and the max count and returns one address, so any fix resolves
         * to the city and postal code the location test expects in the saveLocation request.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            askedOn = Thread.currentThread();
            Address address = new Address(Locale.US);
            address.setLocality("Mumbai");
            address.setAdminArea("Maharashtra");
            address.setCountryName("India");
            address.setPostalCode("400001");
            return Collections.singletonList(address);
        }
    }

    /**
     * Clearing first stops an intent queued by startup or an earlier click from satisfying the
     * peek. The wait covers handlers that start their screen only after a server reply, such as
     * the wallet entry that first updates the email. getNextStartedActivity then pops the intent
     * that was peeked.
     */
    Intent clickAndWait(View view) throws Exception {
        shadowOf(app).clearNextStartedActivities();
        view.performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Scans every dialog shown so far and keeps the last AlertDialog in the list, so a newer alert
     * wins over an older one. Returns null when no AlertDialog has been shown.
     */
    static AlertDialog alert() {
        AlertDialog found = null;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) found = (AlertDialog) dialog;
        }
        return found;
    }

    /**
     * The first wallet click sends updateEmail with the account email, which replaces the older
     * sp_email. The later wallet entries start their screens without sending it again, as the
     * final count of one shows.
     */
    @Test
    public void walletEntriesUpdateTheEmailFirst() throws Exception {
        storeUser("21", "Anu", 500);
        AppUtils.getPrefs(app).edit().putString("sp_email", "old@mail.com").putString("sp_email_google", "anu@gmail.com").apply();
        open();

        Intent intent = clickAndWait(fragment.walletText);
        assertEquals(ActivityDepositWithdrawal.class.getName(), intent.getComponent().getClassName());
        // The default passed is true, so reading false proves the extra was set explicitly rather
        // than left absent.
        assertEquals(false, intent.getBooleanExtra("hide_withdraw", true));
        JSONObject sent = server.requests("updateEmail").get(0);
        assertEquals("21", sent.getString("dp_id"));
        assertEquals("anu@gmail.com", sent.getString("email"));
        assertEquals("anu@gmail.com", AppUtils.getPrefs(app).getString("sp_email", null));

        assertEquals(ActivityInstantDeposit.class.getName(), clickAndWait(fragment.instantDepositIcon).getComponent().getClassName());
        assertEquals(ActivityDepositWithdrawal.class.getName(), clickAndWait(fragment.withdrawDrawerLayout).getComponent().getClassName());
        assertEquals(ActivityDepositWithdrawal.class.getName(), clickAndWait(fragment.depositDrawerLayout).getComponent().getClassName());
        assertEquals(ActivityInstantDeposit.class.getName(), clickAndWait(fragment.depositFab).getComponent().getClassName());
        assertEquals(1, server.requests("updateEmail").size());
    }

    @Test
    public void matkaGamesOpenInTheGameWebView() throws Exception {
        storeUser("22", "Bala", 500);
        AppUtils.getPrefs(app).edit().putString("sp_bazar_token", "bz7").apply();
        open();

        // The game click first sends getAccountType for the user. It then builds the game URL from
        // the stored bazar token and an encrypted id.
        Intent king = clickAndWait(fragment.kingBazarIcon);
        assertEquals("22", server.requests("getAccountType").get(0).getString("dp_id"));
        assertEquals(AppWebView.class.getName(), king.getComponent().getClassName());
        assertEquals("King Bazar", king.getStringExtra("type"));
        String url = king.getStringExtra("game_url");
        assertTrue(url, url.startsWith("https://games.example/king-bazar?token=bz7&id=") && url.endsWith("&app=KS"));
        // The id lies between "&id=" and "&app="; the offset 4 is the length of "&id=", so only
        // the encrypted value is cut out and decrypted back to "22".
        String id = url.substring(url.indexOf("&id=") + 4, url.indexOf("&app="));
        assertEquals("22", new String(new Crypto(app).decrypt(id)));
        assertEquals("Star Line Bazar", clickAndWait(fragment.starlineIcon).getStringExtra("type"));
        Intent crazy = clickAndWait(fragment.crazyMatkaIcon);
        assertEquals("Crazy Matka", crazy.getStringExtra("type"));
        assertTrue(crazy.getStringExtra("game_url").startsWith("https://games.example/crazy-matka?token=bz7&id="));

        // Building the started activity from the captured intent checks that its web view loads
        // exactly the game_url extra and uses the type extra as the title.
        AppWebView page = Robolectric.buildActivity(AppWebView.class, king).setup().get();
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("King Bazar", page.getTitle().toString());
    }

    @Test
    public void aBonusAccountGetsTheWalletWarningInsteadOfTheGame() throws Exception {
        // An account type of 2 makes the game click show an alert instead of starting the game,
        // with the bonus switch shown as checked.
        storeUser("23", "Chitra", 500).put("acount_type", 2);
        open();
        shadowOf(app).clearNextStartedActivities();
        fragment.kingBazarIcon.performClick();
        waitFor(() -> alert() != null && alert().isShowing());
        assertTrue(fragment.bonusSwitch.isChecked());
        // Null means no activity was started, because the queue was cleared just before the click.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void resultSportsAndLotteryScreensOpen() throws Exception {
        storeUser("24", "Dev", 500);
        open();
        Intent live = clickAndWait(fragment.liveResultText);
        assertEquals(LiveResultActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(LiveResultActivity.class.getName(), clickAndWait(fragment.liveResultDrawerLayout).getComponent().getClassName());
        Intent sports = clickAndWait(fragment.sportsIcon);
        assertEquals(SportsBookSelectionActivity.class.getName(), sports.getComponent().getClassName());
        Intent lottery = clickAndWait(fragment.megaLotteryIcon);
        assertEquals(LotteryActivity.class.getName(), lottery.getComponent().getClassName());

        // each page is served: the results of the markets, the sports and the lottery page
        LiveResultActivity results = Robolectric.buildActivity(LiveResultActivity.class, live).setup().get();
        assertTrue(fetchPage(shadowOf(results.webView).getLastLoadedUrl()).contains("Kalyan Morning, 10:00 AM - 11:00 AM: 123-65-456"));
        SportsBookSelectionActivity book = Robolectric.buildActivity(SportsBookSelectionActivity.class, sports).setup().get();
        assertTrue(fetchPage(shadowOf(book.webView).getLastLoadedUrl()).contains("Sports Exchange"));
        LotteryActivity page = Robolectric.buildActivity(LotteryActivity.class, lottery).setup().get();
        // The lottery page URL is the api_base_url string resource with "lottery" appended.
        assertEquals(app.getString(R.string.api_base_url) + "lottery", shadowOf(page.webView).getLastLoadedUrl());
        assertTrue(fetchPage(shadowOf(page.webView).getLastLoadedUrl()).contains("Mega Lottery"));
        // An alert raised by the page through its chrome client is shown as a toast. The
        // JsPromptResult gets a no-op listener because only the toast is checked.
        LotteryChromeClient chrome = (LotteryChromeClient) shadowOf(page.webView).getWebChromeClient();
        chrome.onJsAlert(page.webView, "", "Draw at 8 PM", new android.webkit.JsPromptResult(result -> { }));
        assertEquals("Draw at 8 PM", lastToast());
    }

    @Test
    public void referAndEarnShowsCopiesAndSharesTheCode() throws Exception {
        storeUser("25", "Esha", 500);
        open();
        fragment.referIcon.performClick();
        AlertDialog dialog = alert();
        // The referral code shown in the dialog is the user id.
        assertEquals("Your referral code: 25", ((android.widget.TextView) dialog.findViewById(R.id.tvReferralCode)).getText().toString());

        dialog.findViewById(R.id.ivCopyReferralCode).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("25", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Referral Code Copy", lastToast());

        // Sharing wraps the text in a chooser; the send intent itself is the chooser's
        // EXTRA_INTENT.
        Intent chooser = clickAndWait(dialog.findViewById(R.id.ivShareReferralCode));
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Play on kalyansatta with my referral code and win", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void walletToWalletTransfer() throws Exception {
        JSONObject me = storeUser("26", "Farah", 500);
        JSONObject friend = server.addUser("27", "Gopal", "9000000027", "device-2", 100);
        open();
        fragment.walletTransferIcon.performClick();
        // The transfer icon only reveals the form; nothing is sent yet.
        assertEquals(View.VISIBLE, fragment.transferFormLayout.getVisibility());

        // With both fields empty, a single click sets an error on each, so both checks run before
        // the handler returns.
        fragment.transferButton.performClick();
        assertEquals("Please enter mobile number", fragment.mobileInput.getError().toString());
        assertEquals("Please enter amount", fragment.amountInput.getError().toString());

        fragment.mobileInput.setText("9000000027");
        fragment.amountInput.setText("600");
        fragment.transferButton.performClick();
        // The balance is 500, so 600 fails the balance check and no confirmation appears.
        assertEquals("Amount should be less or equal to wallet balance for transfer", lastToast());

        fragment.amountInput.setText("200");
        fragment.transferButton.performClick();
        AlertDialog confirm = alert();
        assertEquals("Are you sure, you want to transfer 200 INR to 9000000027",
                ((android.widget.TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // Confirming sends the transfer: 500 - 200 leaves 300 here and 100 + 200 gives the
        // receiver 300. The form is then hidden and the amount cleared.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Transferred 200 INR to Gopal".equals(lastToast()));
        waitFor(() -> fragment.walletAmountText.getText().toString().equals("300.0"));

        assertEquals(300.0, me.getDouble("wallet"), 0);
        assertEquals(300.0, friend.getDouble("wallet"), 0);
        assertEquals(View.GONE, fragment.transferFormLayout.getVisibility());
        assertEquals("", fragment.amountInput.getText().toString());
    }

    @Test
    public void bonusSwitchesSwitchTheWalletAndShowTheExposure() throws Exception {
        JSONObject user = storeUser("28", "Hari", 500).put("exposure", 150);
        open();
        // Counted before the click, so the later wait proves a fresh validateSession was sent
        // after the switch rather than counting the ones from opening.
        int refreshes = server.requests("validateSession").size();
        fragment.bonusSwitch.performClick();
        waitFor(() -> "Switched to the bonus wallet".equals(lastToast()));
        assertEquals("bonus", server.requests("switchWallet").get(0).getString("wallet"));
        // The exposure of 150 set on the user appears once the bonus wallet is active.
        assertEquals("150", fragment.exposureText.getText().toString());
        waitFor(() -> server.requests("validateSession").size() > refreshes);
        assertEquals(2, user.getInt("acount_type"));

        fragment.secondBonusSwitch.performClick();
        waitFor(() -> "Switched to the sports bonus wallet".equals(lastToast()));
    }

    @Test
    public void supportEntries() throws Exception {
        storeUser("29", "Isha", 500);
        open();
        assertEquals(ActivityWebViewLiveChat.class.getName(), clickAndWait(fragment.callUsLayout).getComponent().getClassName());
        assertEquals(ActivityWebViewLiveChat.class.getName(), clickAndWait(fragment.liveChatDrawerLayout).getComponent().getClassName());
        assertEquals(ActivityFeedback.class.getName(), clickAndWait(fragment.feedbackText).getComponent().getClassName());
        assertEquals(ActivityFeedback.class.getName(), clickAndWait(fragment.feedbackDrawerLayout).getComponent().getClassName());

        // With the picture-in-picture flag saved, the live chat entry only shows a toast instead
        // of opening a second chat.
        AppUtils.getPrefs(app).edit().putBoolean("sp_is_in_pip_mode", true).apply();
        fragment.callUsLayout.performClick();
        assertEquals("Live Chat is already open. First close it and Click it again", lastToast());

        // Before the messaging package is installed the click only toasts. After installPackage
        // the same click starts an intent bound to that package.
        fragment.callText.performClick();
        assertEquals("Whatsapp app not installed in your phone", lastToast());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        Intent call = clickAndWait(fragment.callText);
        assertEquals("com.whatsapp", call.getPackage());
        assertEquals("https://api.whatsapp.com/send?phone=+919800000001", call.getDataString());
        // The two entries format the number differently: one with a leading plus, one without.
        assertEquals("https://api.whatsapp.com/send?phone=919800000001", clickAndWait(fragment.liveChatText).getDataString());
        assertEquals("com.whatsapp", clickAndWait(fragment.callDrawerLayout).getPackage());

        Intent telegram = clickAndWait(fragment.telegramIcon);
        assertEquals("org.telegram.messenger", telegram.getPackage());
        assertEquals("https://t.me/kalyansatta", telegram.getDataString());
    }

    @Test
    @Config(shadows = MumbaiGeocoder.class)
    public void locationIsSavedAndSent() throws Exception {
        storeUser("30", "Jay", 500);
        // Permission and an enabled network provider are set before open, so the fragment can read
        // the simulated fix at startup.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(19.07);
        fix.setLongitude(72.87);
        shadowOf(manager).simulateLocation(fix);
        open();
        waitFor(() -> !server.requests("saveLocation").isEmpty());

        // The fix is saved as "lat,lng" text. The request carries the raw coordinates plus the
        // city and postal code from the geocoder.
        assertEquals("19.07,72.87", AppUtils.getPrefs(app).getString("sp_location", null));
        JSONObject sent = server.requests("saveLocation").get(0);
        assertEquals(19.07, sent.getDouble("lat"), 0);
        assertEquals(72.87, sent.getDouble("lng"), 0);
        assertEquals("Mumbai", sent.getString("geocity"));
        assertEquals("400001", sent.getString("geopincode"));
        // the geocoder, which waits on the network, is not asked on the main thread
        assertTrue(MumbaiGeocoder.askedOn != Looper.getMainLooper().getThread());
        assertEquals(View.VISIBLE, fragment.depositFab.getVisibility());
    }

    @Test
    public void withoutThePermissionTheAppAsksForIt() throws Exception {
        storeUser("31", "Kala", 500);
        open();
        // Without the location permission, opening the screen requests it, and fine location is
        // the first requested entry.
        String[] asked = shadowOf((Activity) controller.get()).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
    }

    @Test
    public void aMockLocationBlocksTheApp() throws Exception {
        storeUser("32", "Lata", 500);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // The mock flag on the fix is enough to bring up the blocking dialog.
        fix.setMock(true);
        shadowOf(manager).simulateLocation(fix);
        open();
        AlertDialog dialog = alert();
        assertEquals("Mock location is enabled in your device. Please turn it off to use this app.",
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work posted by the button's handler, after which the
        // activity is finishing; no location is sent.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        assertTrue(server.requests("saveLocation").isEmpty());
    }

    @Test
    public void theTutorialRunsThroughItsStepsOnce() throws Exception {
        storeUser("33", "Mohan", 500);
        open();
        View decor = controller.get().getWindow().getDecorView();
        // A null entry marks a step whose text is not checked; its button is still clicked.
        String[] steps = {"Navigation Drawer Menu\nWhere you see all the menu of KS Games", "Enjoy Exchange Gameplay on KS Games",
                "Deposit Money into Your Account to Enhance Your KS Games Experience", null, "Here you can Deposit Money Instantly"};
        for (String step : steps) {
            // Compared by reference with the last array element, so only the final step expects
            // "GOT IT" and every other step "NEXT".
            String button = step == steps[4] ? "GOT IT" : "NEXT";
            waitFor(() -> find(decor, button) != null);
            if (step != null) assertTrue(step, find(decor, step) != null);
            find(decor, button).performClick();
        }
        assertNull(find(decor, "NEXT"));
        // Tearing down and reopening shows the tutorial is not replayed: after a second of idling,
        // no "SKIP" button appears.
        controller.pause().stop().destroy();
        open();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertNull(find(controller.get().getWindow().getDecorView(), "SKIP"));
    }
}
