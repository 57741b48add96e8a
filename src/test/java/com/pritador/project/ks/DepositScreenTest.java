/*
 * Drives ActivityDepositWithdrawal under Robolectric against the server that AppTestCase starts,
 * and checks both what the screen shows and which requests the server records for each path. Tabs
 * 0 to 2 are the gateway, UPI QR and PhonePe deposit tabs. Most tests store a user, give the
 * network provider a location fix with locate before the screen opens, and then wait for replies
 * with waitFor on a condition that only the reply can make true. The helpers tab, text and click
 * are static, and HistoryScreensTest reuses tab for the fund request tab at position 3.
 */
package com.pritador.project.ks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.pritador.game.three.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.deposit.AutomaticDepositFragment;
import app.deposit.ScannerDepositFragment;
import app.deposit.ScannerPayFragment;

/**
 * The deposit screen as the dashboard opens it: its gateway, UPI QR and PhonePe tabs against the
 * stand-in server.
 */
public class DepositScreenTest extends AppTestCase {
    /**
     * The server listens on the loopback address, and only its port changes from run to run, so
     * page URLs are checked by this prefix and by their ending.
     */
    static final String BASE = "http://127.0.0.1:";
    /**
     * Robolectric records a requestPermissions call as a started activity with this action, and
     * aDeniedLocationPermissionLeadsToTheAppSettings reads it back from there.
     */
    static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    /**
     * setup() runs create, start, resume and makes the activity visible, so the tabs and their
     * first requests have begun when this returns. Each call builds a new instance that shares the
     * same prefs and server, which lets a test open a second screen to see stored values.
     */
    ActivityDepositWithdrawal open() {
        return Robolectric.buildActivity(ActivityDepositWithdrawal.class,
                new Intent().putExtra("hide_withdraw", false)).setup().get();
    }

    /** Selects the tab and returns its fragment once it is made. */
    static Fragment tab(ActivityDepositWithdrawal activity, int position) {
        // Selecting the tab comes first because the fragment is only added once it is selected.
        // The lookup tag is taken from TABS at the same position, and the result is null if
        // nothing was added under that tag.
        activity.tabLayout.getTabAt(position).select();
        return activity.getSupportFragmentManager().findFragmentByTag(ActivityDepositWithdrawal.TABS[position]);
    }

    /** Grants the location permission and gives the network provider a fix. */
    void locate(boolean mock) {
        // The permission must be granted before open(). Otherwise the screen asks for it, as the
        // permission test shows, which happens when locate is not called.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(15.49);
        location.setLongitude(73.82);
        // setMock sets the flag that isFromMockProvider returns, and through it
        // AppUtils.isMockLocation. A mock value of true therefore drives the mock-location dialog.
        location.setMock(mock);
        // The fix is given as the last known location, and the screen then reports it as
        // "latitude,longitude". With these values that is "15.49,73.82", as
        // locationIsReportedAndAMockOneClosesTheApp expects in sp_location.
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    static String text(Fragment fragment, int id) {
        // The id must belong to a TextView or a subclass such as an EditText, and the fragment
        // must already have its view. Otherwise the cast or getView() throws.
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    static void click(Fragment fragment, int id) {
        // performClick runs the click listener at once. Any request the click starts is answered
        // later, so callers follow it with waitFor.
        fragment.getView().findViewById(id).performClick();
    }

    @Test
    public void gatewayDepositOpensThePaymentPageOfTheOrder() throws Exception {
        storeUser("21", "Asha", 750);
        locate(false);
        ActivityDepositWithdrawal activity = open();
        AutomaticDepositFragment fragment = (AutomaticDepositFragment) tab(activity, 0);
        // The limits, the last reply and the balance label all arrive in separate replies, so the
        // test waits for all three together. The stored wallet of 750 comes back written as a
        // double, "750.0", both in the label and in sp_wallet.
        waitFor(() -> fragment.maxAmount == 25000 && fragment.lastResponse != null
                && text(fragment, R.id.wallet_text_v_deposit).equals("Available Balance is 750.0"));
        assertEquals(100, fragment.minAmount);
        assertEquals("750.0", util.AppUtils.getPrefs(app).getString("sp_wallet", null));
        assertTrue(fragment.lastResponse.contains("Stand-in Pay"));

        fragment.amountEdit.setText("1000");
        // The terms check comes before the amount check: 1000 is inside 100 to 25000, yet the
        // terms toast is the one that shows.
        click(fragment, R.id.llLaunchPaymentGateway);
        assertEquals("Please accept Terms & Conditions", lastToast());
        ((TextView) fragment.getView().findViewById(R.id.checkBox)).performClick();
        fragment.amountEdit.setText("50");
        click(fragment, R.id.llLaunchPaymentGateway);
        assertEquals("Please enter amount between 100 and 25000", lastToast());
        // Both failed checks stop on the device, so no createOrderId request has reached the
        // server.
        assertTrue(server.requests("createOrderId").isEmpty());

        fragment.amountEdit.setText("1000");
        click(fragment, R.id.llLaunchPaymentGateway);
        // The page opens only after the createOrderId reply, so the test waits for the started
        // activity. getNextStartedActivity then removes that activity from the queue.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        JSONObject sent = server.requests("createOrderId").get(0);
        assertEquals("21", sent.getString("dp_id"));
        assertEquals("1000", sent.getString("amount"));
        assertEquals(AppWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("Payment Gateway", page.getStringExtra("type"));
        assertTrue(page.getStringExtra("game_url").startsWith(BASE));
        // The page URL must end with the order id of the first order the server recorded for user
        // 21, the one just created with amount "1000".
        assertTrue(page.getStringExtra("game_url").endsWith("/payPage?order_id=" + server.users.get("21")
                .getJSONArray("orders").getJSONObject(0).getInt("order_id")));
    }

    @Test
    @Config(shadows = UnreachableGeocoder.class) // the deposit goes on without the geocoded address
    public void upiQrDepositDrawsTheQrOfTheReplyAndSavesIt() throws Exception {
        storeUser("22", "Ravi", 300);
        locate(false);
        ActivityDepositWithdrawal activity = open();
        ScannerDepositFragment fragment = (ScannerDepositFragment) tab(activity, 1);
        // The tab fills its limit, the employee code and the balance from separate replies, and
        // the test waits until all three are in place.
        waitFor(() -> fragment.maxAmount == 20000 && text(fragment, R.id.etEmployeeCode).equals("036")
                && text(fragment, R.id.wallet_text_v_deposit).equals("Available Balance is 300.0"));
        assertEquals("", text(fragment, R.id.etUpiId));

        fragment.amountEdit.setText("500");
        click(fragment, R.id.tvGenerateQRcode);
        assertEquals("Please accept Terms & Conditions", lastToast());
        fragment.termsCheckBox.performClick();
        click(fragment, R.id.tvGenerateQRcode);
        // For this tab the checks run in the order terms, then UPI id. Until both pass, nothing is
        // sent.
        assertEquals("Please enter Upi Id", lastToast());
        assertTrue(server.requests("generateDepositQr").isEmpty());

        fragment.upiIdEdit.setText("ravi@upi");
        click(fragment, R.id.tvGenerateQRcode);
        // The QR image is drawn from the reply, so a drawable being present means the
        // generateDepositQr reply has been applied.
        waitFor(() -> fragment.qrImage.getDrawable() != null);
        JSONObject sent = server.requests("generateDepositQr").get(0);
        assertEquals("22", sent.getString("dp_id"));
        assertEquals("500", sent.getString("amount"));
        assertEquals("ravi@upi", sent.getString("upi_id"));
        assertEquals("036", sent.getString("empcode"));
        // The latitude from locate is sent even though UnreachableGeocoder makes address lookup
        // throw IOException, so a failed geocode does not block the request.
        assertEquals(15.49, sent.getDouble("latitude"), 0.001);
        assertEquals(View.VISIBLE, fragment.saveQrButton.getVisibility());
        assertEquals(200, fragment.qrImage.getDrawable().getIntrinsicWidth());

        fragment.saveQrButton.performClick();
        // Saving the QR inserts a row through the content resolver. The first recorded insert is
        // the image, and its values carry the relative path and the MIME type.
        ContentValues saved = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("Pictures/saved_images", saved.getAsString("relative_path"));
        assertEquals("image/jpeg", saved.getAsString("mime_type"));

        fragment.amountEdit.setText("5");
        click(fragment, R.id.tvGenerateQRcode);
        // An amount of 5 is still sent, since the request count reaches 2, and the range message
        // appears only after that request. Unlike the gateway tab, this tab does not stop an
        // out-of-range amount before sending it.
        waitFor(() -> server.requests("generateDepositQr").size() == 2 && lastToast().startsWith("Deposit"));
        assertEquals("Deposit amount must be between 200 and 20000", lastToast());

        // the stored UPI id fills the form next time
        ScannerDepositFragment again = (ScannerDepositFragment) tab(open(), 1);
        waitFor(() -> text(again, R.id.etUpiId).equals("ravi@upi"));
    }

    @Test
    @Config(shadows = UnreachableGeocoder.class) // the payment goes on without the geocoded address
    public void phonePeDepositOpensTheBusinessPage() throws Exception {
        storeUser("23", "Meena", 40);
        locate(false);
        ActivityDepositWithdrawal activity = open();
        ScannerPayFragment fragment = (ScannerPayFragment) tab(activity, 2);
        waitFor(() -> text(fragment, R.id.etEmployeeCode).equals("036")
                && text(fragment, R.id.wallet_text_v_deposit).equals("Available Balance is 40.0"));
        // The limit is already in place once the code and balance are shown. Only one
        // fetchRequestDetails request is made while the tab loads.
        assertEquals(30000, fragment.maxAmount);
        assertEquals(1, server.requests("fetchRequestDetails").size());

        // The generate button stays disabled until the terms box is ticked, which is how this tab
        // enforces the terms.
        assertTrue(!fragment.generateQrButton.isEnabled());
        fragment.termsCheckBox.performClick();
        assertTrue(fragment.generateQrButton.isEnabled());
        fragment.amountEdit.setText("700");
        fragment.employeeCodeEdit.setText("");
        fragment.generateQrButton.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        JSONObject sent = server.requests("submitScannerPayment").get(0);
        assertEquals("700", sent.getString("amount"));
        assertEquals("036", sent.getString("empcode"));
        assertEquals(AppWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("ScannerPhonePayBusiness", page.getStringExtra("type"));
        assertTrue(page.getStringExtra("game_url").contains("/payPage?order_id="));

        fragment.amountEdit.setText("100");
        fragment.generateQrButton.performClick();
        // An amount of 100 is below 300 but is still sent, as the second submitScannerPayment
        // request shows. The range message arrives after the reply.
        waitFor(() -> server.requests("submitScannerPayment").size() == 2 && lastToast() != null);
        assertEquals("Deposit amount must be between 300 and 30000", lastToast());
    }

    @Test
    public void eachTabOpensTheTermsAndTheHowToPlayVideo() throws Exception {
        storeUser("24", "Kiran", 0);
        locate(false);
        ActivityDepositWithdrawal activity = open();
        // The loop relies on getNextStartedActivity removing each terms intent from the queue.
        // Otherwise the next tab's peek would find the previous tab's intent.
        for (int position = 0; position < 3; position++) {
            Fragment fragment = tab(activity, position);
            WebView video = fragment.getView().findViewById(R.id.wvVideoView);
            // Each tab loads the video page into its own WebView, and the URL ends in /howToPlay.
            waitFor(() -> shadowOf(video).getLastLoadedUrl() != null);
            assertTrue(shadowOf(video).getLastLoadedUrl().endsWith("/howToPlay"));
            click(fragment, R.id.llHowToPlay);
            assertEquals(View.VISIBLE, video.getVisibility());

            click(fragment, R.id.lblTerms);
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent terms = shadowOf(activity).getNextStartedActivity();
            assertEquals(ActivityWebView.class.getName(), terms.getComponent().getClassName());
            // The terms page text starts with "Terms_Condition : " followed by the terms HTML, and
            // it is sent to ActivityWebView in the "type" extra.
            assertTrue(terms.getStringExtra("type").startsWith("Terms_Condition : <h3>Terms</h3>"));
        }
    }

    @Test
    @Config(shadows = UnreachableGeocoder.class) // the location is sent without the geocoded address
    public void locationIsReportedAndAMockOneClosesTheApp() throws Exception {
        storeUser("25", "Devi", 0);
        locate(false);
        open();
        // A real fix is reported only once, and the reported coordinates are kept in sp_location.
        waitFor(() -> server.requests("updateLocation").size() == 1);
        assertEquals("15.49,73.82", util.AppUtils.getPrefs(app).getString("sp_location", null));

        locate(true);
        for (int position = 0; position < 3; position++) {
            ActivityDepositWithdrawal activity = open();
            Fragment fragment = tab(activity, position);
            if (fragment instanceof ScannerDepositFragment) ((ScannerDepositFragment) fragment).termsCheckBox.performClick();
            // Only tabs 1 and 2 are tapped. For tab 0 the dialog is read without any tap on the
            // generate button.
            if (position > 0) click(fragment, R.id.tvGenerateQRcode);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Mock location is enabled in your device. Please turn it off to use this app.",
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The positive button finishes the activity, and idling the main looper runs the work
            // it posted before isFinishing is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
        }
        // After the mock fix no tab sends anything: no further location report and no deposit
        // request. So the mock check runs before any of these requests.
        assertEquals(1, server.requests("updateLocation").size());
        assertTrue(server.requests("generateDepositQr").isEmpty());
        assertTrue(server.requests("submitScannerPayment").isEmpty());
    }

    @Test
    public void closingTheScreenEndsItsLocationUpdates() throws Exception {
        storeUser("27", "Rekha", 100);
        locate(false);
        ActivityController<ActivityDepositWithdrawal> screen = Robolectric.buildActivity(ActivityDepositWithdrawal.class,
                new Intent().putExtra("hide_withdraw", false)).setup();
        Fragment automatic = tab(screen.get(), 0);
        ScannerDepositFragment upiQr = (ScannerDepositFragment) tab(screen.get(), 1);
        ScannerPayFragment phonePe = (ScannerPayFragment) tab(screen.get(), 2);
        waitFor(() -> text(upiQr, R.id.etEmployeeCode).equals("036") && text(phonePe, R.id.etEmployeeCode).equals("036"));
        upiQr.termsCheckBox.performClick();
        upiQr.upiIdEdit.setText("rekha@upi");
        upiQr.amountEdit.setText("500");
        click(upiQr, R.id.tvGenerateQRcode);
        phonePe.termsCheckBox.performClick();
        phonePe.amountEdit.setText("700");
        phonePe.generateQrButton.performClick();
        // Both requests must be sent first, so that the tabs are registered for updates at the
        // moment the screen is closed.
        waitFor(() -> !server.requests("generateDepositQr").isEmpty() && !server.requests("submitScannerPayment").isEmpty());
        // The fragments themselves are the LocationListener instances registered with the location
        // manager.
        assertTrue(locationListeners().containsAll(Arrays.asList(automatic, upiQr, phonePe)));

        screen.pause().stop().destroy();
        // Each fragment removes itself as a listener while the activity is destroyed. Without
        // this, all three would stay registered after the screen is gone.
        assertTrue(locationListeners().isEmpty());
    }

    @Test
    public void aDeniedLocationPermissionLeadsToTheAppSettings() throws Exception {
        storeUser("26", "Anil", 0);
        // locate is not called, so the permission is missing and the screen asks for it as soon as
        // it opens.
        ActivityDepositWithdrawal activity = open();
        assertEquals(PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        // The denial is passed straight to the activity callback, as the system would deliver it.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Allow location permission", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The positive button opens the app's details settings for this package, where the user
        // can grant the permission.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // and asks again
        assertTrue(shadowOf(activity).getLastRequestedPermission() != request);
    }

    @Test
    public void closeFinishesTheScreen() {
        // No user is stored here, yet the screen still opens and closes.
        ActivityDepositWithdrawal activity = open();
        activity.findViewById(R.id.tvClose).performClick();
        assertTrue(activity.isFinishing());
    }
}
