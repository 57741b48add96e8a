/*
 * Exercises the gateway screen and the payer details screen together. The GATEWAY extra decides
 * which method rows show, and the tapped row appends its method to the name and starts the details
 * screen with the same AMOUNT. The first deposit tap on the details screen saves the form and sets
 * sp_save_deposit. After that, taps need location and valid fields, then call the gateway's own
 * deposit path. The reply either loads a payment page, loads returned HTML, or starts a UPI app
 * with a per-gateway request code, and the result dialog's OK opens the dashboard.
 */
package com.pritador.project.ks.paymero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pritador.game.three.R;
import com.pritador.project.ks.ActivityDashboard;
import com.pritador.project.ks.AppTestCase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import util.AppUtils;

/**
 * The gateway deposits: the gateway's payment methods, the payer's details and each gateway's
 * deposit call, against the stand-in.
 */
public class PaymeroTest extends AppTestCase {
    /**
     * Holds the controller of the last screen built by details(). Each call overwrites it, and a
     * test destroys it to check that the location listener is gone.
     */
    private ActivityController<PaymeroUserDetailsActivity> detailsScreen;

    @Test
    public void gatewayScreenShowsTheGatewaysMethodsAndOpensTheDetails() throws Exception {
        storeUser("7", "Asha", 500);
        locationAt(12.97, 77.59);
        // Each case is the GATEWAY extra and the visibility of the net banking, UPI, card and
        // wallet rows in that order, as rows() prints them.
        String[][] cases = {
                {"JT", "VISIBLE VISIBLE GONE GONE"},
                {"Cashfree", "VISIBLE VISIBLE GONE GONE"},
                {"JTRk", "VISIBLE GONE GONE GONE"},
                {"Sabpaisa", "GONE VISIBLE GONE GONE"},
                {"Payu", "VISIBLE VISIBLE VISIBLE VISIBLE"},
        };
        PaymeroGatewayActivity screen = null, jt = null;
        for (String[] c : cases) {
            // Counting requests before each build lets the wait tell this screen's status reply
            // apart from earlier ones.
            int asked = server.requests("getGatewayStatus").size();
            PaymeroGatewayActivity activity = Robolectric.buildActivity(PaymeroGatewayActivity.class, start(PaymeroGatewayActivity.class, c[0])).setup().get();
            waitFor(() -> server.requests("getGatewayStatus").size() > asked && !activity.progressHelper.dialog.isShowing());
            assertEquals(c[0], c[1], rows(activity));
            // The first case's screen (JT) is kept for the tap at the end. screen ends up as the
            // last case's screen (Payu).
            if (jt == null) jt = activity;
            screen = activity;
        }
        // The fix set by locationAt travels in the first status request and is stored as
        // "lat,lng".
        JSONObject sent = server.requests("getGatewayStatus").get(0);
        assertEquals("12.97", sent.getString("lat"));
        assertEquals("77.59", sent.getString("lng"));
        assertEquals("12.97,77.59", AppUtils.getPrefs(app).getString("sp_location", ""));

        int[] rowIds = {R.id.llpaymeroNetBanking, R.id.llpaymeroUPI, R.id.llpaymeroCard, R.id.llpaymeroWallet};
        String[] gateways = {"PayuNetBanking", "PayuUPI", "PayuCard", "PayuWallet"};
        for (int i = 0; i < rowIds.length; i++) {
            // Each row appends its method to the gateway name, for example Payu plus UPI gives
            // PayuUPI, and starts the details screen with the same 500.
            screen.findViewById(rowIds[i]).performClick();
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(PaymeroUserDetailsActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("500", next.getStringExtra("AMOUNT"));
            assertEquals(gateways[i], next.getStringExtra("GATEWAY"));
        }
        // Tapping a row finishes the gateway screen.
        assertTrue(screen.isFinishing());
        // the README's example: JT, its UPI row tapped
        jt.findViewById(R.id.llpaymeroUPI).performClick();
        Intent next = shadowOf(jt).getNextStartedActivity();
        assertEquals(PaymeroUserDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("JTUPI", next.getStringExtra("GATEWAY"));
    }

    @Test
    public void gatewayScreenAsksForLocation() throws Exception {
        storeUser("7", "Asha", 500);
        ActivityController<PaymeroGatewayActivity> screen = Robolectric.buildActivity(PaymeroGatewayActivity.class, start(PaymeroGatewayActivity.class, "JT")).setup();
        PaymeroGatewayActivity activity = screen.get();
        // With no grant, the screen requests location with code 1221 during setup.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1221, asked.requestCode);

        String[] fine = {Manifest.permission.ACCESS_FINE_LOCATION};
        // the answer to the prompt resumes the screen, which does not ask again
        screen.pause();
        activity.onRequestPermissionsResult(1221, fine, new int[]{PackageManager.PERMISSION_DENIED});
        screen.resume();
        // assertSame on the same request object shows that resuming made no new prompt.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Allow location permission", message(dialog));
        shadowOf(activity).clearNextStartedActivities();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // A denied answer sends no status request.
        assertTrue(server.requests("getGatewayStatus").isEmpty());

        // The fix is set before the grant, so the granted answer can read it at once and the first
        // request carries 19.07.
        locationAt(19.07, 72.87);
        activity.onRequestPermissionsResult(1221, fine, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> server.requests("getGatewayStatus").size() == 1);
        assertEquals("19.07", server.requests("getGatewayStatus").get(0).getString("lat"));

        // location updates stop while the screen is paused and start again when it resumes
        assertTrue(locationListeners().contains(activity));
        screen.pause();
        assertFalse(locationListeners().contains(activity));
        screen.resume();
        assertTrue(locationListeners().contains(activity));
        // Resuming also fetches the status again, which gives the second request.
        waitFor(() -> server.requests("getGatewayStatus").size() == 2);
    }

    @Test
    public void lostRequestsCloseTheLoader() throws Exception {
        savedDetails(storeUser("7", "Asha", 500));
        // With sp_save_deposit set, the deposit tap goes to the gateway call instead of saving the
        // form.
        AppUtils.getPrefs(app).edit().putBoolean("sp_save_deposit", true).apply();
        locationAt(12.97, 77.59);
        answer("getGatewayStatus", LOST);
        PaymeroGatewayActivity gateways = Robolectric.buildActivity(PaymeroGatewayActivity.class, start(PaymeroGatewayActivity.class, "Payu")).setup().get();
        waitFor(() -> !server.requests("getGatewayStatus").isEmpty() && !gateways.progressHelper.dialog.isShowing());
        // With its status reply lost, Payu still shows all four rows.
        assertEquals("VISIBLE VISIBLE VISIBLE VISIBLE", rows(gateways));

        // gateway, path
        String[][] cases = {{"PayuCard", "payuDeposit"}, {"Atompay", "atompayDeposit"},
                {"ZenpayNetBanking", "zenpayNetBankingDeposit"}, {"CashfreeCard", "cashfreeDeposit"}};
        for (String[] c : cases) {
            // Each lost deposit call must close the progress dialog and keep the web view hidden.
            answer(c[1], LOST);
            PaymeroUserDetailsActivity activity = details(c[0]);
            activity.depositLayout.performClick();
            waitFor(() -> !server.requests(c[1]).isEmpty() && !activity.progressDialog.dialog.isShowing());
            assertEquals(c[0], View.GONE, activity.webView.getVisibility());
        }
    }

    @Test
    public void detailsArePrefilledAndTheUpiFieldIsForUpiGatewaysOnly() throws Exception {
        savedDetails(storeUser("7", "Asha", 500));
        // Two ids joined by ";" give two entries in the UPI dropdown.
        AppUtils.getPrefs(app).edit().putString("sp_upi_id", "asha@okaxis;asha@ybl").apply();

        PaymeroUserDetailsActivity upi = details("PayuUPI");
        assertEquals("Bengaluru", upi.cityField.getText().toString());
        assertEquals("asha@example.com", upi.emailField.getText().toString());
        assertEquals("560001", upi.postcodeField.getText().toString());
        // The prefill is fetched from the server's deposit details using the user's dp_id.
        assertEquals("7", server.requests("getDepositDetails").get(0).getString("dp_id"));
        assertEquals(View.VISIBLE, upi.upiLayout.getVisibility());
        assertEquals(2, upi.upiField.getAdapter().getCount());

        // A non-UPI gateway hides the UPI field.
        assertEquals(View.GONE, details("PayuCard").upiLayout.getVisibility());
    }

    @Test
    public void theFirstTapSavesTheDetails() throws Exception {
        JSONObject user = storeUser("7", "Asha", 500);
        PaymeroUserDetailsActivity activity = Robolectric.buildActivity(PaymeroUserDetailsActivity.class, start(PaymeroUserDetailsActivity.class, "PayuCard")).setup().get();
        // The first name and mobile are prefilled even though no deposit details are stored.
        waitFor(() -> activity.firstNameField.getText().toString().equals("Asha"));
        assertEquals("9876543210", activity.mobileField.getText().toString());

        activity.depositLayout.performClick();
        // Empty required fields stop the tap before any save request.
        assertEquals("Please input all data correctly!", lastToast());
        assertTrue(server.requests("saveDepositDetails").isEmpty());

        activity.lastNameField.setText("Rao");
        activity.emailField.setText("asha@example.com");
        activity.addressField.setText("12 MG Road");
        activity.cityField.setText("Bengaluru");
        activity.stateField.setText("Karnataka");
        activity.postcodeField.setText("560001");
        activity.depositLayout.performClick();
        waitFor(() -> "Details saved".equals(lastToast()));
        JSONObject sent = server.requests("saveDepositDetails").get(0);
        assertEquals("Rao", sent.getString("lastname"));
        assertEquals("560001", sent.getString("pincode"));
        // The save sends the postcode under the pincode key with update "1". Both the server
        // record and the sp_save_deposit flag change.
        assertEquals("1", sent.getString("update"));
        assertEquals("Bengaluru", user.getJSONObject("deposit_details").getString("city"));
        assertTrue(AppUtils.getPrefs(app).getBoolean("sp_save_deposit", false));
        // The saving tap sends no deposit call.
        assertTrue(server.requests("payuDeposit").isEmpty());
    }

    @Test
    public void laterTapsCheckTheFieldsThenOpenThePaymentPage() throws Exception {
        savedDetails(storeUser("7", "Asha", 500));
        AppUtils.getPrefs(app).edit().putBoolean("sp_save_deposit", true).apply();
        PaymeroUserDetailsActivity activity = details("PayuUPI");
        activity.depositLayout.performClick();
        // Without location, the tap asks for the permission with code 1221 instead of paying.
        assertEquals(1221, shadowOf(activity).getLastRequestedPermission().requestCode);

        locationAt(12.97, 77.59);
        // Each check is the field to spoil, its bad value, and the toast that names the failing
        // check.
        String[][] checks = {
                {"email", "asha@", "Please enter valid email"},
                {"mobile", "12345", "Please enter valid mobile no."},
                {"postcode", "5600", "Please enter valid postcode"},
                {"upi", "", "Please enter UPI id"},
                {"upi", "asha", "Please enter valid UPI id"},
        };
        for (String[] check : checks) {
            // The first fill makes every field valid. fill skips null arguments, so the second
            // call changes only the field the check names.
            fill(activity, "asha@example.com", "9876543210", "560001", "asha@okaxis");
            fill(activity, check[0].equals("email") ? check[1] : null, check[0].equals("mobile") ? check[1] : null,
                    check[0].equals("postcode") ? check[1] : null, check[0].equals("upi") ? check[1] : null);
            activity.depositLayout.performClick();
            assertEquals(check[2], lastToast());
        }
        assertTrue(server.requests("payuDeposit").isEmpty());

        // Restoring the UPI id is enough, because the last check spoiled only that field.
        fill(activity, null, null, null, "asha@okaxis");
        activity.depositLayout.performClick();
        waitFor(() -> activity.webView.getVisibility() == View.VISIBLE);
        // PayuUPI sends mode UPI with the chosen id, the 500 amount and the latitude, and keeps
        // that id in sp_upi_id.
        JSONObject sent = server.requests("payuDeposit").get(0);
        assertEquals("UPI", sent.getString("mode"));
        assertEquals("asha@okaxis", sent.getString("upi"));
        assertEquals("500", sent.getString("amount"));
        assertEquals("12.97", sent.getString("lat"));
        assertEquals("asha@okaxis", AppUtils.getPrefs(app).getString("sp_upi_id", ""));
        // The form's scroll view is hidden while the web view shows the page.
        assertEquals(View.GONE, activity.scrollView.getVisibility());

        String page = shadowOf(activity.webView).getLastLoadedUrl();
        // The loaded URL is the API base plus "paymentPage?order=" and the order id 7-1. Fetching
        // it returns the page naming that order and amount.
        assertEquals(app.getString(R.string.api_base_url) + "paymentPage?order=7-1", page);
        assertTrue(fetchPage(page).contains("Order 7-1: Rs 500"));
        shadowOf(activity).clearNextStartedActivities();
        // WebDoneBridge is an inner class, built here on this activity. Once the main looper runs,
        // its doneClick opens the dashboard.
        activity.new WebDoneBridge(activity).doneClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityDashboard.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the closed screen gets no more location updates
        assertTrue(locationListeners().contains(activity));
        detailsScreen.pause().stop().destroy();
        assertFalse(locationListeners().contains(activity));
    }

    @Test
    public void htmlAndUpiLinkReplies() throws Exception {
        savedDetails(storeUser("7", "Asha", 500));
        AppUtils.getPrefs(app).edit().putBoolean("sp_save_deposit", true).apply();
        locationAt(12.97, 77.59);

        PaymeroUserDetailsActivity zenpay = details("ZenpayNetBanking");
        zenpay.depositLayout.performClick();
        // The ZenpayNetBanking reply is HTML loaded as data, not as a URL.
        waitFor(() -> shadowOf(zenpay.webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(zenpay.webView).getLastLoadDataWithBaseURL().data.contains("Order 7-1: Rs 500"));

        PaymeroUserDetailsActivity noApp = details("Phonepay");
        // Phonepay with no UPI handler installed only shows a toast.
        noApp.depositLayout.performClick();
        waitFor(() -> "No UPI app found! Please Install to Proceed!".equals(lastToast()));

        // Registers an activity that handles any upi: view link, so the chooser can start in every
        // case below.
        installUpiApp();
        // Each case holds the gateway, the request code of its UPI start, the response extra (null
        // for none) and the dialog message it leads to.
        String[][] cases = {{"Phonepay", "4700", "Status=SUCCESS&txnId=9", "Your transaction is success"},
                {"CashfreeUPI", "4800", "txnId=9&Status=FAILURE", "Your transaction is failed"},
                {"JTUPI", "4400", null, "Your payment is in process"},
                {"SabpaisaUPI", "4600", "txnId=9", "Your transaction is failed"}};
        for (String[] c : cases) {
            PaymeroUserDetailsActivity activity = details(c[0]);
            activity.upiField.setText("asha@okaxis");
            ShadowActivity.IntentForResult upi = pay(activity);
            assertEquals(Integer.parseInt(c[1]), upi.requestCode);
            Intent link = upi.intent.getParcelableExtra(Intent.EXTRA_INTENT);
            // The pattern pins the tail of the link: tr as "7-" plus one digit, am=500 and cu=INR.
            assertTrue(link.getDataString(), link.getDataString().matches("upi://pay\\?.*&tr=7-\\d&am=500&cu=INR"));

            // A null response, as for JTUPI, gives the in-process message. A response without
            // Status, as for SabpaisaUPI, counts as failed.
            shadowOf(activity).receiveResult(upi.intent, Activity.RESULT_OK, c[2] == null ? null : new Intent().putExtra("response", c[2]));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(c[3], message(dialog));
            shadowOf(activity).clearNextStartedActivities();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(ActivityDashboard.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void eachGatewayGoesToItsOwnDepositCall() throws Exception {
        savedDetails(storeUser("7", "Asha", 500));
        AppUtils.getPrefs(app).edit().putBoolean("sp_save_deposit", true).apply();
        locationAt(12.97, 77.59);
        installUpiApp();
        // gateway, path, a value the request carries ("key=value"), and the reply's result
        String[][] cases = {
                {"PayuCard", "payuDeposit", "mode=CARD", "page"},
                {"PayuNetBanking", "payuDeposit", "mode=NB", "page"},
                {"PayuWallet", "payuDeposit", "mode=WALLET", "page"},
                {"Razorpay", "razorpayDeposit", "city=Bengaluru", "page"},
                {"Atompay", "atompayDeposit", "city=Bengaluru", "page"},
                {"Zaakpay", "zaakpayDeposit", "city=Bengaluru", "page"},
                {"Reconpay", "reconpayDeposit", "city=Bengaluru", "page"},
                {"Reconpay999", "reconpay999Deposit", "city=Bengaluru", "page"},
                {"CashfreeCard", "cashfreeDeposit", "mode=Card", "page"},
                {"CashfreeNetBanking", "cashfreeDeposit", "mode=NetBanking", "page"},
                {"SabpaisaNetBanking", "sabpaisaNetBankingDeposit", "pincode=560001", "page"},
                {"Rushpay", "rushpayGatewayDeposit", "pincode=560001", "page"},
                {"JTNetBanking", "jtDeposit", "product=Poker", "page"},
                {"JTRkNetBanking", "jtrkDeposit", "type=", "page"},
                {"ZenpayUPI", "zenpayUpiDeposit", "upi=asha@okaxis", "html"},
                {"JTUPI", "jtDeposit", "type=UPIINTENT", "4400"},
                {"JTRkUPI", "jtrkDeposit", "upi=asha@okaxis", "4500"},
                {"SabpaisaUPI", "sabpaisaUpiDeposit", "upi=asha@okaxis", "4600"},
        };
        for (String[] c : cases) {
            PaymeroUserDetailsActivity activity = details(c[0]);
            activity.upiField.setText("asha@okaxis");
            // Taking the count before the tap lets gateways that share a path, such as the three
            // on payuDeposit, each be checked against their own new request.
            int before = server.requests(c[1]).size();
            // "page" and "html" cases wait for the web view to show a URL or data. Numeric cases
            // are UPI starts whose request code is that number.
            if (c[3].equals("page") || c[3].equals("html")) {
                activity.depositLayout.performClick();
                waitFor(() -> activity.webView.getVisibility() == View.VISIBLE
                        && (shadowOf(activity.webView).getLastLoadedUrl() != null || shadowOf(activity.webView).getLastLoadDataWithBaseURL() != null));
                String shown = c[3].equals("page") ? shadowOf(activity.webView).getLastLoadedUrl() : shadowOf(activity.webView).getLastLoadDataWithBaseURL().data;
                assertTrue(c[0] + ": " + shown, shown.contains(c[3].equals("page") ? "/paymentPage?order=7-" : "Order 7-"));
            } else {
                assertEquals(c[0], Integer.parseInt(c[3]), pay(activity).requestCode);
            }
            List<JSONObject> sent = server.requests(c[1]);
            assertEquals(c[0], before + 1, sent.size());
            // A limit of -1 keeps a trailing empty value, so "type=" gives the key "type" and the
            // value "", which checks that JTRkNetBanking sends an empty type.
            String[] value = c[2].split("=", -1);
            assertEquals(c[0], value[1], sent.get(before).getString(value[0]));
            assertEquals(c[0], "500", sent.get(before).getString("amount"));
        }
    }

    private static String message(AlertDialog dialog) {
        // Reads the message through the platform message id inside the appcompat dialog.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private Intent start(Class<?> screen, String gateway) {
        // An explicit intent carrying amount "500" and the gateway name, the two extras both
        // screens read.
        return new Intent(app, screen).putExtra("AMOUNT", "500").putExtra("GATEWAY", gateway);
    }

    private void locationAt(double lat, double lng) {
        // Grants fine location, enables the network provider and sets its last fix, so screens
        // that read the last known network location get these coordinates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    private static String rows(PaymeroGatewayActivity a) {
        // Joins the four row states with single spaces, for example "VISIBLE GONE GONE GONE". Any
        // state other than VISIBLE, INVISIBLE included, prints GONE.
        String text = "";
        for (View row : new View[]{a.netBankingLayout, a.upiLayout, a.cardLayout, a.walletLayout}) {
            text += (text.isEmpty() ? "" : " ") + (row.getVisibility() == View.VISIBLE ? "VISIBLE" : "GONE");
        }
        return text;
    }

    private static void savedDetails(JSONObject user) throws Exception {
        // Puts the deposit details on the server's user record, which the details screen fetches
        // to fill its form.
        user.put("deposit_details", new JSONObject().put("firstname", "Asha").put("lastname", "Rao")
                .put("address", "12 MG Road").put("state", "Karnataka").put("city", "Bengaluru").put("pincode", "560001")
                .put("mobile", "9876543210").put("email", "asha@example.com"));
    }

    private PaymeroUserDetailsActivity details(String gateway) throws Exception {
        detailsScreen = Robolectric.buildActivity(PaymeroUserDetailsActivity.class, start(PaymeroUserDetailsActivity.class, gateway)).setup();
        PaymeroUserDetailsActivity activity = detailsScreen.get();
        // A non-empty city shows that the prefill reply has arrived. The user must have stored
        // details with a city, or this wait cannot succeed.
        waitFor(() -> activity.cityField.getText().length() > 0);
        return activity;
    }

    private static void fill(PaymeroUserDetailsActivity a, String email, String mobile, String postcode, String upi) {
        if (email != null) a.emailField.setText(email);
        if (mobile != null) a.mobileField.setText(mobile);
        if (postcode != null) a.postcodeField.setText(postcode);
        if (upi != null) a.upiField.setText(upi);
    }

    /** Taps deposit and returns the UPI app's start (the chooser). */
    private ShadowActivity.IntentForResult pay(PaymeroUserDetailsActivity activity) throws Exception {
        // Clearing first makes sure the start read next belongs to this tap.
        shadowOf(activity).clearNextStartedActivities();
        activity.depositLayout.performClick();
        // A one-element array lets the lambda store the start it found, since a lambda can only
        // capture effectively final locals.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        return started[0];
    }

    private void installUpiApp() throws Exception {
        // Adds an activity with a VIEW filter for the upi scheme, so any upi: link resolves to it,
        // unlike a handler tied to one exact intent.
        ComponentName upiApp = new ComponentName("in.upi.app", "in.upi.app.Pay");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(upiApp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("upi");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(upiApp, filter);
    }
}
