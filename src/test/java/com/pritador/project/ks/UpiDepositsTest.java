/*
 * Covers the manual and UPI deposit screens. Each test stores a user, opens a screen with an
 * AMOUNT extra and drives its buttons. It then checks toasts, non-cancelable dialogs, intents
 * started for a result with their request codes, and the requests and deposit records the server
 * keeps per user. Helpers seed profile preferences, grant a location fix and register a handler
 * for a payment link. Dialogs are always handled in the same order: dialogText reads and checks
 * the dialog, then pressOk clicks and idles the looper so the follow-up runs before the next
 * assertion.
 */
package com.pritador.project.ks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pritador.game.three.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dev.shreyaspatil.easyupipayment.ui.PaymentUiActivity;
import util.AppUtils;

/**
 * The manual and UPI deposit screens against the stand-in server.
 */
public class UpiDepositsTest extends AppTestCase {
    /**
     * startUpi keeps this controller so a test can later pause, stop and destroy the same screen
     * and check that its location listener is gone.
     */
    private ActivityController<OurUpiActivity> upiScreen;

    /**
     * Builds the intent by explicit class name inside the app package. The amount string is passed
     * unchanged, for example "500".
     */
    private static Intent amount(Class<?> screen, String amount) {
        return new Intent().setClassName("com.pritador.game.three", screen.getName()).putExtra("AMOUNT", amount);
    }

    /** A stored user with the profile that registration keeps, also saved on the server. */
    private JSONObject payer(String id, String name) throws Exception {
        // Opens the account with a balance of 200. The profile fields below go both into the app
        // preferences and onto the returned server-side JSON.
        JSONObject user = storeUser(id, name, 200);
        AppUtils.getPrefs(app).edit().putString("sp_emp_last_name", "Rao").putString("sp_emp_contact", "9876543210")
                .putString("sp_address", "1 MG Road").putString("sp_emp_city", "Pune").putString("sp_emp_state", "MH")
                .putString("sp_postcode", "411001").putString("sp_email_google", name.toLowerCase() + "@mail.com").apply();
        return user.put("lastname", "Rao").put("address", "1 MG Road").put("city", "Pune")
                .put("state", "MH").put("pincode", "411001").put("email", "");
    }

    /** The latest dialog's title and message ("title / message"), after checking it can't be cancelled. */
    private static String dialogText() {
        // The cast fails if the latest dialog is of another kind. The title is read through the
        // appcompat alertTitle id.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText() + " / "
                + ((TextView) dialog.findViewById(android.R.id.message)).getText();
    }

    /**
     * Idling the main looper lets the click handler, and anything it posts, run: for example
     * starting the next activity or finishing.
     */
    private static void pressOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void grantLocation(double lat, double lng) {
        // Grants the permission, enables the network provider and sets its last known fix, so a
        // screen that reads the network location gets these coordinates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    /** A UPI app that takes the link. */
    private void installUpiApp(Intent link) {
        // Registers a resolve entry for this exact intent, so a lookup of the given link finds one
        // app.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.phonepe.app";
        info.activityInfo.name = "com.phonepe.app.Pay";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(link, info);
    }

    /** Types the payer's details into the form, with the given email. */
    private static void typePayer(ManualDepositRkActivityNew activity, String email) {
        // Fills all eight fields with values that later pass the form checks, except the email,
        // which the caller picks so a test can leave it invalid.
        activity.firstnameEdittext.setText("Ravi");
        activity.lastnameEdittext.setText("Kumar");
        activity.emailEdittext.setText(email);
        activity.mobileEdittext.setText("9123456789");
        activity.cityEdittext.setText("Delhi");
        activity.postcodeEdittext.setText("110001");
        activity.stateEdittext.setText("DL");
        activity.addressEdittext.setText("2 Ring Road");
    }

    @Test
    public void rkDepositSendsTheUtrWithTheProfile() throws Exception {
        payer("11", "Asha");
        ManualDepositRkActivity activity = Robolectric.buildActivity(ManualDepositRkActivity.class,
                amount(ManualDepositRkActivity.class, "500")).setup().get();
        // Waits on three separate async results: the wallet text from the 200 balance, the QR
        // image and the profile city.
        waitFor(() -> activity.txtWalletAmount.getText().toString().equals("200.0") && activity.ivQrCode.getDrawable() != null
                && "Pune".equals(activity.city));
        assertEquals("Game Three", activity.tvQrCodeName.getText().toString());
        // The intent's amount fills the field, which is then disabled. The 1000 preset can still
        // change the amount.
        assertEquals("500", activity.getAmount());
        assertFalse(activity.etAmount.isEnabled());
        activity.tvAmount1000.performClick();
        assertEquals("1000", activity.getAmount());

        // "Pay by UPI": the note, then a UPI app on the user's UPI id for the amount
        activity.showUpi(null);
        assertEquals("Note / After completion of payment submit the form by add UTR and Amount", dialogText());
        pressOk();
        ShadowActivity.IntentForResult upi = shadowOf(activity).getNextStartedActivityForResult();
        // The screen starts for a result with code 1001, with the payment link inside as
        // EXTRA_INTENT.
        assertEquals(1001, upi.requestCode);
        Intent pay = upi.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // The link carries the 1000 chosen above, not the 500 from the intent.
        assertEquals("upi://pay?pa=gamethree%40upi&pn=Game%20Three&am=1000&cu=INR", pay.getDataString());
        // Even a cancelled result leads to the follow-up note dialog.
        shadowOf(activity).receiveResult(upi.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Note / If transaction is successful wallet will be upddate with in 2 min", dialogText());
        pressOk();

        // no UTR: the server refuses the deposit
        activity.mbDeposit.performClick();
        // The refusal comes back as a toast, and the screen stays open for another try.
        waitFor(() -> "Please enter UTR".equals(lastToast()));
        assertFalse(activity.isFinishing());

        activity.etUtr.setText("412345678901");
        activity.mbDeposit.performClick();
        waitFor(() -> "Deposit request submitted".equals(lastToast()));
        assertEquals(2, server.requests("addUserDetails").size());
        // The first deposit stored for user 11 combines the typed UTR, the amount 1000 and profile
        // fields set by payer, such as the name and the postcode 411001.
        JSONObject deposit = server.users.get("11").getJSONArray("deposits").getJSONObject(0);
        assertEquals("412345678901", deposit.getString("utr"));
        assertEquals("1000", deposit.getString("amount"));
        assertEquals("Asha", deposit.getString("name"));
        assertEquals("411001", deposit.getString("postcode"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rkNewSavesTheFormThenOpensTheUpiLink() throws Exception {
        storeUser("12", "Ravi", 0);
        ManualDepositRkActivityNew activity = Robolectric.buildActivity(ManualDepositRkActivityNew.class,
                amount(ManualDepositRkActivityNew.class, "700")).setup().get();
        // upiUrl is filled asynchronously. Waiting for it keeps the later link checks from running
        // before it is loaded.
        waitFor(() -> activity.upiUrl != null);
        // With every field empty, the form check fails before anything is sent.
        activity.depositMoney.performClick();
        assertEquals("Please input all data correctly!", lastToast());

        // The malformed email "ravi@" shows that the first tap does not validate it. The same
        // value is refused on the next tap.
        typePayer(activity, "ravi@");
        // the first tap saves the details as typed, and the deposit goes on record
        activity.depositMoney.performClick();
        // Waits until the deposit record exists and the progress dialog has closed, so the toast
        // and transactionId are final.
        waitFor(() -> server.users.get("12").has("deposits") && !activity.progressHelper.dialog.isShowing());
        assertEquals("Details saved", lastToast());
        JSONObject user = server.users.get("12");
        assertEquals("ravi@", user.getJSONObject("deposit_details").getString("email"));
        assertEquals("DL", user.getJSONObject("deposit_details").getString("state"));
        assertEquals("700", user.getJSONArray("deposits").getJSONObject(0).getString("amount"));
        assertEquals("TXN12001", activity.transactionId);

        // later taps check the form, then pay by the link
        activity.depositMoney.performClick();
        // From here each tap validates in turn: email, then mobile, then postcode, then whether a
        // UPI app exists. Fixing one field reveals the next message.
        assertEquals("Please enter valid email", lastToast());
        activity.emailEdittext.setText("ravi@mail.com");
        // A nine-digit number fails the mobile check.
        activity.mobileEdittext.setText("512345678");
        activity.depositMoney.performClick();
        assertEquals("Please enter valid mobile no.", lastToast());
        activity.mobileEdittext.setText("9123456789");
        // A four-digit postcode fails, and the six-digit one set next passes.
        activity.postcodeEdittext.setText("1100");
        activity.depositMoney.performClick();
        assertEquals("Please enter valid postcode", lastToast());
        activity.postcodeEdittext.setText("110001");
        activity.depositMoney.performClick();
        assertEquals("No UPI app found! Please Install to Proceed!", lastToast());

        // The handler is registered for the exact link the screen built, and only after that does
        // the chooser start.
        installUpiApp(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.upiUrl)));
        activity.depositMoney.performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001, chooser.requestCode);
        assertEquals("Pay using", chooser.intent.getStringExtra(Intent.EXTRA_TITLE));
        // This link leaves the @ unescaped and has no amount parameter, unlike the one from
        // ManualDepositRkActivity.
        assertEquals("upi://pay?pa=gamethree@upi&pn=Game%20Three&cu=INR",
                ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        // A successful result shows the same note as the cancelled one in the other screen, and
        // pressing OK finishes this screen.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEquals("Note / If transaction is successful wallet will be upddate with in 2 min", dialogText());
        pressOk();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rkNewReportsLostRequests() throws Exception {
        storeUser("15", "Ravi", 0);
        // Both the details fetch and the deposit call are answered with LOST, and the screen must
        // still close its loader and report an error.
        answer("getDepositDetails", LOST);
        answer("manualDeposit", LOST);
        ManualDepositRkActivityNew activity = Robolectric.buildActivity(ManualDepositRkActivityNew.class,
                amount(ManualDepositRkActivityNew.class, "700")).setup().get();
        // The startup loader has to close even without a details reply.
        waitFor(() -> !activity.progressHelper.dialog.isShowing());
        typePayer(activity, "ravi@mail.com");
        // the details are saved, the deposit is lost on the way: the loader goes and the error shows
        activity.depositMoney.performClick();
        waitFor(() -> !server.requests("manualDeposit").isEmpty() && !activity.progressHelper.dialog.isShowing());
        assertEquals("Network error, please try again", lastToast());

        // paying without the link that never came says so
        int toasts = ShadowToast.shownToastCount();
        // Exactly one new toast, and no chooser, shows that the tap reports the missing link once
        // and starts nothing.
        activity.depositMoney.performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("Network error, please try again", lastToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void rushpayTakesTheLocationAndOpensThePaymentPage() throws Exception {
        payer("13", "Kiran");
        ActivityController<ManualDepositRushpay5000Activity> screen = Robolectric.buildActivity(ManualDepositRushpay5000Activity.class,
                amount(ManualDepositRushpay5000Activity.class, "2000")).setup();
        ManualDepositRushpay5000Activity activity = screen.get();
        // Waits for the wallet from the 200 balance and for the profile city.
        waitFor(() -> activity.walletAmountText.getText().toString().equals("200.0") && "Pune".equals(activity.city));
        // The amount is read through a static accessor, and the 5000 preset replaces the 2000 from
        // the intent.
        assertEquals("2000", ManualDepositRushpay5000Activity.getAmountText(activity));
        activity.amount5000Text.performClick();
        assertEquals("5000", ManualDepositRushpay5000Activity.getAmountText(activity));

        // no permission yet: it is asked for; a refusal shows the note
        activity.depositButton.performClick();
        // Without the fine-location grant, the deposit tap requests it with code 1221 instead of
        // sending anything.
        assertEquals(1221, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The -1 result is a denial. The refusal opens a non-cancelable note whose OK opens the
        // app's system settings page.
        activity.onRequestPermissionsResult(1221, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{-1});
        assertEquals("Location Permission / Allow location permission", dialogText());
        pressOk();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        // Clearing the settings intent keeps the later getNextStartedActivity check on the payment
        // page.
        shadowOf(activity).clearNextStartedActivities();

        grantLocation(19.07, 72.87);
        activity.depositButton.performClick();
        // With the fix granted, a second tap sends the deposit and opens the page. The wait covers
        // that network round trip.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("ManualDepositRpUpi", page.getStringExtra("type"));
        // game_url is the API base from resources plus "rushpay?order=" and the transaction id.
        // Fetching it returns the page for order TXN13001 with the 5000 amount.
        assertEquals(app.getString(R.string.api_base_url) + "rushpay?order=TXN13001", page.getStringExtra("game_url"));
        assertTrue(fetchPage(page.getStringExtra("game_url")).contains("Order TXN13001: Rs 5000"));
        JSONObject deposit = server.users.get("13").getJSONArray("deposits").getJSONObject(0);
        assertEquals("Rushpay", deposit.getString("type"));
        assertEquals("5000", deposit.getString("amount"));
        // The record is checked only for its latitude, while the preference keeps both values as
        // "lat,lng".
        assertEquals("19.07", deposit.getString("lat"));
        assertEquals("19.07,72.87", AppUtils.getPrefs(app).getString("sp_location", null));

        // leaving the screen ends its location updates
        assertTrue(locationListeners().contains(activity));
        screen.pause().stop().destroy();
        assertFalse(locationListeners().contains(activity));
    }

    @Test
    public void rushpayRefusedByTheServerSaysSo() throws Exception {
        payer("16", "Kiran");
        grantLocation(19.07, 72.87);
        // With the rushpay call answered FAILING, the tap ends in the network error toast, a
        // hidden loader and no started activity.
        answer("rushpayDeposit", FAILING);
        ManualDepositRushpay5000Activity activity = Robolectric.buildActivity(ManualDepositRushpay5000Activity.class,
                amount(ManualDepositRushpay5000Activity.class, "2000")).setup().get();
        waitFor(() -> activity.walletAmountText.getText().toString().equals("200.0"));
        activity.depositButton.performClick();
        waitFor(() -> !server.requests("rushpayDeposit").isEmpty() && "Network error, please try again".equals(lastToast()));
        assertFalse(activity.progressHelper.dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** OurUpiActivity as a caller starts it, with its profile loaded and saved on the first tap. */
    private OurUpiActivity startUpi() throws Exception {
        payer("14", "Meena");
        // The UPI id is passed padded with spaces. The link matched later in
        // upiPaymentAnswerReachesTheServer has no spaces.
        Intent intent = amount(OurUpiActivity.class, "500").putExtra("UPI_NAME", "PhonePe").putExtra("UPI_ID", " gamethree@upi ")
                .putExtra("MERCHANT_CODE", "5411").putExtra("NAME", "Game Three").putExtra("NOTE", "Deposit");
        upiScreen = Robolectric.buildActivity(OurUpiActivity.class, intent).setup();
        OurUpiActivity activity = upiScreen.get();
        waitFor(() -> activity.emailField.getText().toString().equals("meena@mail.com"));
        assertEquals("Deposit", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Rao", activity.lastNameField.getText().toString());
        assertEquals("9876543210", activity.mobileField.getText().toString());
        // Fields from the stored profile are shown but cannot be edited.
        assertFalse(activity.emailField.isEnabled());
        assertFalse(activity.cityField.isEnabled());

        // The first tap saves the details and copies the email onto the server record.
        activity.depositMoneyLayout.performClick();
        waitFor(() -> "Details saved".equals(lastToast()));
        assertEquals("meena@mail.com", server.users.get("14").getString("email"));

        // Location is granted only after the save, so the second tap is the one that creates the
        // payment.
        grantLocation(18.52, 73.85);
        activity.depositMoneyLayout.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        JSONObject order = server.requests("createPayment").get(0);
        // The order carries the screen's own pToken, the 500 amount and the granted latitude.
        // empcode is compared with the literal "036".
        assertEquals(activity.pToken, order.getString("pToken"));
        assertEquals("500", order.getString("amount"));
        assertEquals(18.52, order.getDouble("lat"), 0);
        assertEquals("036", order.getString("empcode"));
        return activity;
    }

    @Test
    @Config(shadows = UnreachableGeocoder.class) // the payment goes on without the geocoded address
    public void upiPaymentWithoutUpiAppEndsCancelled() throws Exception {
        OurUpiActivity activity = startUpi();
        // The started intent targets the payment library's UI activity. Building it here runs that
        // library with no UPI app installed.
        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentUiActivity.class.getName(), payment.getComponent().getClassName());
        Robolectric.buildActivity(PaymentUiActivity.class, payment).setup();
        assertEquals("No UPI app found! Please Install to Proceed!", lastToast());

        // Waits for both the status update and the dialog, since each arrives asynchronously.
        waitFor(() -> server.requests("updatePaymentStatus").size() == 1 && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Deposit / Your transaction is cancelled", dialogText());
        JSONObject deposit = server.users.get("14").getJSONArray("deposits").getJSONObject(0);
        assertEquals("Cancel", deposit.getString("status"));
        assertEquals(activity.transactionId, deposit.getString("transaction_id"));
        pressOk();
        // OK opens the dashboard with FLAG_ACTIVITY_CLEAR_TOP set. The mask checks that one flag
        // on its own.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityDashboard.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void upiPaymentAnswerReachesTheServer() throws Exception {
        OurUpiActivity activity = startUpi();
        Intent payment = shadowOf(activity).getNextStartedActivity();
        // The handler must match the exact link the library builds, including tid, tr and tn set
        // to the transaction id, the amount written as 500.00, and the package restriction.
        installUpiApp(new Intent(Intent.ACTION_VIEW, Uri.parse("upi://pay?pa=gamethree%40upi&pn=Game%20Three&tid=TXN14001"
                + "&mc=5411&tr=TXN14001&tn=TXN14001&am=500.00&cu=INR")).setPackage("com.phonepe.app"));
        PaymentUiActivity ui = Robolectric.buildActivity(PaymentUiActivity.class, payment).setup().get();
        ShadowActivity.IntentForResult upiApp = shadowOf(ui).getNextStartedActivityForResult();
        assertEquals("com.phonepe.app", ((Intent) upiApp.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
        // The response carries the UPI txnId, a success status and the order reference. The server
        // then credits 500 onto the 200 balance, giving 700.
        shadowOf(ui).receiveResult(upiApp.intent, Activity.RESULT_OK,
                new Intent().putExtra("response", "txnId=UPI77&responseCode=00&Status=SUCCESS&txnRef=TXN14001"));
        waitFor(() -> server.requests("updatePaymentStatus").size() == 1 && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Deposit / Your transaction is successful", dialogText());
        JSONObject user = server.users.get("14");
        assertEquals("UPI77", user.getJSONArray("deposits").getJSONObject(0).getString("upi_txn_id"));
        assertEquals(700.0, user.getDouble("wallet"), 0);

        // a token that the server doesn't hold for the transaction: the payment counts as failed
        user.getJSONArray("deposits").getJSONObject(0).put("pToken", "another");
        // Calling onTransactionCancelled directly triggers a second getPaymentToken request.
        // Because the stored token no longer matches, the screen shows failed and sends no second
        // status update.
        activity.onTransactionCancelled();
        waitFor(() -> server.requests("getPaymentToken").size() == 2 && !activity.loaderDialog.dialog.isShowing());
        assertEquals("Deposit / Your transaction is failed", dialogText());
        assertEquals(1, server.requests("updatePaymentStatus").size());
        pressOk();
        assertTrue(activity.isFinishing());
        // Finishing alone leaves the listener registered; it is removed only when the controller
        // destroys the screen.
        assertTrue(locationListeners().contains(activity));
        upiScreen.pause().stop().destroy();
        assertFalse(locationListeners().contains(activity));
    }
}
