/*
 * Drives the Sign_Up activity through Robolectric and checks what it sent by reading the requests
 * the test server recorded and the users it holds. Before each test the Material snackbar
 * singleton is reset, Picasso's provider is set up and a network-provider location fix is put in
 * place, and the geocoder shadow turns any fix into one fixed address. open() builds the activity,
 * waits for its start-up dialog and dismisses it. Tests then fill the form fields directly, call
 * the activity's handlers and wait until the sign-up button is enabled again or the activity is
 * finishing. Cases run from a full registration through to the OTP screen, and also cover local
 * form checks, server refusals, location permission and mock fixes, VPN, terms, bank verification,
 * captcha and navigation.
 */
package com.pritador.project.ks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pritador.game.three.R;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import storage.TokenManager;
import util.AppUtils;

/**
 * Registration (Sign_Up) against the stand-in server, with a location fix in Pune.
 */
@Config(shadows = SignUpTest.PuneGeocoder.class)
public class SignUpTest extends AppTestCase {

    /** The device's geocoder answers every fix with one address in Pune. */
    @Implements(Geocoder.class)
    public static class PuneGeocoder {
        /**
         * Coordinates and max are ignored and exactly one address comes back. The geocity and
         * pincode in the register request therefore come from here whatever the fix.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.US);
            address.setLocality("Pune");
            address.setAdminArea("Maharashtra");
            address.setCountryName("India");
            address.setPostalCode("411001");
            address.setAddressLine(0, "MG Road, Pune");
            return Collections.singletonList(address);
        }
    }

    /**
     * Kept as a field so a later test step can mark the fix mocked.
     */
    private Location fix;

    @Before
    public void deviceWithLocation() throws Exception {
        // Material's SnackbarManager is a static of the shared sandbox: each test starts with a new one
        Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        // Clearing the static field drops any manager left by an earlier test, together with its
        // queued snackbars.
        snackbars.set(null, null);
        // Sets up Picasso's provider, which is where Picasso gets its context, before any screen
        // loads an image.
        Robolectric.setupContentProvider(PicassoProvider.class);
        fix = new Location(LocationManager.NETWORK_PROVIDER);
        // The register request is later checked for this latitude within 0.001.
        fix.setLatitude(18.52);
        fix.setLongitude(73.85);
        LocationManager manager = app.getSystemService(LocationManager.class);
        // The provider must be enabled for the fix to count; the location-off case later turns
        // this and GPS off.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    private Sign_Up open() throws Exception {
        Sign_Up activity = Robolectric.buildActivity(Sign_Up.class).setup().get();
        // Both checks are needed, because dialog is null until the activity creates it and can
        // exist before it shows. Clicking btnOk dismisses it, as the bonus test confirms.
        waitFor(() -> activity.dialog != null && activity.dialog.isShowing());
        activity.dialog.findViewById(R.id.btnOk).performClick();
        return activity;
    }

    private static void fill(Sign_Up a, String name, String last, String email, String mobile, String password,
                             String confirm, boolean terms) {
        a.name_edt.setText(name);
        a.last_name_edt.setText(last);
        a.txtEmail.setText(email);
        a.user_mobile_et.setText(mobile);
        a.create_password_et.setText(password);
        a.conform_password_et.setText(confirm);
        a.checkBox.setChecked(terms);
    }

    private void signUpAndWait(Sign_Up a) throws Exception {
        a.sign_up(null);
        // sign_up disables the button, as the location-off case shows. The wait ends once the
        // button is enabled again, as after a refusal, or once the activity is finishing.
        waitFor(() -> a.sign_up_button.isEnabled() || a.isFinishing());
    }

    /**
     * Returns the text of the last snackbar_text view met in a depth-first walk, or null when none
     * is attached. Visibility is not checked, so a snackbar that is still animating out still
     * counts.
     */
    private static String snackbar(View view) {
        String text = null;
        if (view.getId() == com.google.android.material.R.id.snackbar_text) text = ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String found = snackbar(((ViewGroup) view).getChildAt(i));
                if (found != null) text = found;
            }
        }
        return text;
    }

    @Test
    public void registerCreatesTheUserAndOpensTheOtpScreen() throws Exception {
        // An existing user on another device id, so the referral code entered below is not refused
        // as this device's own, as it is in the refusal test.
        server.addUser("7", "Asha", "9000000007", "device-2", 0);
        // This token is expected back as firebase_token in the register request.
        TokenManager.getInstance(app).saveToken("fcm-1");
        // With the permission granted up front, sign_up goes straight on without a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Sign_Up a = open();
        fill(a, "Ravi", "Kumar", "ravi@mail.com", "9876512345", "secret1", "secret1", true);
        // The two handlers are called as the user's taps would be, before the referral and
        // employee code fields are filled.
        a.looking_around(null);
        a.create_Referal_code_et.setText("KS7");
        a.toggleEmployeeCodeView(null);
        a.employee_code_text_input.setText("EMP7");
        signUpAndWait(a);

        // Each server check must have run once before register. The asserts read the body each
        // request carried.
        assertEquals(1, server.requests("verifyReferralCode").size());
        assertEquals("EMP7", server.requests("verifyEmployeeCode").get(0).getString("emp_code"));
        assertEquals("9876512345", server.requests("checkMobile").get(0).getString("mobile"));
        assertEquals(DEVICE_ID, server.requests("checkDevice").get(0).getString("deviceid"));
        JSONObject sent = server.requests("register").get(0);
        assertEquals(DEVICE_ID, sent.getString("macid"));
        assertEquals("fcm-1", sent.getString("firebase_token"));
        assertEquals("KS7", sent.getString("referral_code"));
        assertEquals("Pune", sent.getString("geocity"));
        assertEquals("411001", sent.getString("pincode"));
        assertEquals(18.52, sent.getDouble("latitude"), 0.001);

        // 1001 is the id the server gave the new user, and its stored otp is what the OTP intent
        // and screen must show.
        JSONObject user = server.users.get("1001");
        assertEquals("Kumar", user.getString("lastname"));
        assertEquals("1001", AppUtils.getPrefs(app).getString("sp_emp_id", null));
        assertEquals("9876512345", AppUtils.getPrefs(app).getString("sp_emp_contact", null));
        // A fresh registration leaves the stored contact status Inactive.
        assertEquals("Inactive", AppUtils.getPrefs(app).getString("sp_emp_contact_status", null));
        Intent otp = shadowOf(a).getNextStartedActivity();
        assertEquals(OtpVerfications.class.getName(), otp.getComponent().getClassName());
        assertEquals(user.getString("otp"), otp.getStringExtra("otp"));
        assertEquals(sent.getString("app"), otp.getStringExtra("app"));
        // A missing from extra would read as the default 0 and fail here.
        assertEquals(1, otp.getIntExtra("from", 0));

        // Built from the captured intent, so the texts checked below are what the OTP screen shows
        // for these extras.
        OtpVerfications screen = Robolectric.buildActivity(OtpVerfications.class, otp).setup().get();
        assertEquals("Ravi", ((TextView) screen.findViewById(R.id.txtOtpName)).getText().toString());
        assertEquals("OTP sent to 9876512345", ((TextView) screen.findViewById(R.id.txtOtpPhone)).getText().toString());
        assertEquals(user.getString("otp"), ((TextView) screen.findViewById(R.id.txtOtp)).getText().toString());
    }

    @Test
    public void eachFormCheckShowsItsMessageAndSendsNothing() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Sign_Up a = open();
        // Columns are first name, last name, email, mobile, password, confirm and the expected
        // message. Each row is meant to trip the check named by its message, and an empty email
        // passes since most rows leave it empty. For example, "Ram" passes the letters-only check
        // and fails only the four-character minimum.
        String[][] cases = {
                {"", "Kumar", "", "9876512345", "secret1", "secret1", "Please enter first name"},
                {"Ravi2", "Kumar", "", "9876512345", "secret1", "secret1", "First name field accept only alphabet character"},
                {"Ram", "Kumar", "", "9876512345", "secret1", "secret1", "First name field accept min. 4 character"},
                {"Ravi", "", "", "9876512345", "secret1", "secret1", "Please enter last name"},
                {"Ravi", "Kumar", "ravi@mail", "9876512345", "secret1", "secret1", "Please enter valid email id"},
                {"Ravi", "Kumar", "", "9876512345", "", "", "FIELDS CAN'T BE EMPTY!"},
                {"Ravi", "Kumar", "", "9876512345", "secr", "secr", "PASSWORD LENGTH IS MINIMUM 6 CHARACTER"},
                {"Ravi", "Kumar", "", "9876512345", "secret1", "secret2", "PASSWORD MISMATCH!"},
                {"Ravi", "Kumar", "", "12345", "secret1", "secret1", "PLEASE ENTER VALID MOBILE NUMBER!"},
                {"Ravi", "Kumar", "", "9876512345", "secret1", "secret1", "Please Accept terms & conditions!"},
        };
        View decor = a.getWindow().getDecorView();
        for (String[] c : cases) {
            // Terms are ticked on every row except the last, whose message is the terms check.
            fill(a, c[0], c[1], c[2], c[3], c[4], c[5], c[6].startsWith("Please Accept") ? false : true);
            a.sign_up(null);
            waitFor(() -> snackbar(decor) != null);
            assertEquals(c[6], snackbar(decor));
            // A local check leaves the button enabled, so the next row can be submitted.
            assertTrue(a.sign_up_button.isEnabled());
            // the next one is shown once this one is gone: one queued behind another is held weakly and can be lost
            waitFor(() -> snackbar(decor) == null);
        }
        // No row got as far as the server's mobile check.
        assertTrue(server.requests("checkMobile").isEmpty());
    }

    @Test
    public void refusalsOfTheServerShowTheirMessage() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Sign_Up a = open();
        // Each later step clears the field that caused the previous refusal, so the next check is
        // reached in turn: referral, employee code, mobile, device, then own-device referral.
        fill(a, "Ravi", "Kumar", "", "9876543210", "secret1", "secret1", true);
        a.create_Referal_code_et.setText("KS99");
        signUpAndWait(a);
        assertEquals("Invalid referral code", lastToast());
        assertEquals("Invalid referral code", a.create_Referal_code_et.getError().toString());

        a.create_Referal_code_et.setText("");
        a.employee_code_text_input.setText("EMP1");
        signUpAndWait(a);
        assertEquals("Invalid employee code", lastToast());
        // The employee code refusal leaves that view shown.
        assertEquals(View.VISIBLE, a.employee_code_text.getVisibility());

        a.employee_code_text_input.setText("");
        // This user has the form's mobile and this device's id, so the mobile check refuses first.
        // Changing the mobile next gets past it to the device check.
        server.addUser("3", "Asha", "9876543210", DEVICE_ID, 0);
        signUpAndWait(a);
        assertEquals("Mobile number already registered", lastToast());

        a.user_mobile_et.setText("9876500001");
        signUpAndWait(a);
        assertEquals("This device is already registered", lastToast());

        server.users.remove("3");
        // The only user left now shares this device id and is Inactive. The referral KS5 entered
        // with it is refused as this device's own, and both code fields are emptied.
        server.addUser("5", "Ravi", "9876500005", DEVICE_ID, 0).put("status", "Inactive");
        a.create_Referal_code_et.setText("KS5");
        a.employee_code_text_input.setText("EMP12");
        signUpAndWait(a);
        assertEquals("Referral code of your own device can't be used", lastToast());
        assertEquals("", a.create_Referal_code_et.getText().toString());
        assertEquals("", a.employee_code_text_input.getText().toString());

        a.user_mobile_et.setText("9876500005");
        a.sign_up(null);
        // Waits both for the second register request and for a started activity, since the OTP
        // screen opens only after the server answers.
        waitFor(() -> server.requests("register").size() == 2 && shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("Mobile number already registered, verify it with the OTP", lastToast());
        Intent otp = shadowOf(a).getNextStartedActivity();
        assertEquals("9876500005", otp.getStringExtra("phone"));
        assertTrue(otp.getBooleanExtra("sendOtp", false));
        // The server still holds one user, so this path reuses the Inactive account instead of
        // creating another.
        assertEquals(1, server.users.size());
    }

    @Test
    public void locationRefusedOrMockedStopsRegistration() throws Exception {
        // No permission is granted here, so sign_up has to ask for it.
        Sign_Up a = open();
        fill(a, "Ravi", "Kumar", "", "9876512345", "secret1", "secret1", true);
        a.sign_up(null);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // Discards anything started so far, so the next activity read is the one the dialog opens.
        shadowOf(a).getNextStartedActivity();
        // Robolectric does not answer permission requests, so the denial is delivered by calling
        // the handler directly.
        a.onRequestPermissionsResult(1221, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Allow location permission", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's work is posted, so the looper is idled before the settings intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(a).getNextStartedActivity().getAction());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With the permission now granted, the fix is marked mocked. The activity answers with an
        // App Exit dialog whose positive button finishes it.
        fix.setMock(true);
        a.onRequestPermissionsResult(1221, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("App Exit", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        // Neither refusal reached the server.
        assertTrue(server.requests("checkMobile").isEmpty());
    }

    @Test
    public void onOpenLoadsDetailsBonusAndPrefillsTheGoogleAccount() throws Exception {
        // A Google account on the device: the email field is prefilled from it and locked.
        shadowOf(AccountManager.get(app)).addAccount(new Account("ravi.kumar@gmail.com", "com.google"));
        Sign_Up a = Robolectric.buildActivity(Sign_Up.class).setup().get();
        assertEquals("ravi.kumar@gmail.com", a.txtEmail.getText().toString());
        assertFalse(a.txtEmail.isEnabled());
        // whatsAppNumber is filled from the server's answer, and txtCall below needs it.
        waitFor(() -> a.dialog != null && a.dialog.isShowing() && !a.whatsAppNumber.isEmpty());
        // All three start-up requests must carry the same app name, under the keys app, app_name
        // and appname.
        String appName = server.requests("getAppDetails").get(0).getString("app");
        assertFalse(appName.isEmpty());
        assertEquals(appName, server.requests("getAppSettings").get(0).getString("app_name"));
        assertEquals(appName, server.requests("getSignUpBonus").get(0).getString("appname"));
        android.widget.ImageView banner = a.dialog.findViewById(R.id.ivBonusAlert);
        waitFor(() -> banner.getDrawable() != null);
        a.dialog.findViewById(R.id.btnOk).performClick();
        assertFalse(a.dialog.isShowing());

        // While the package it checks for is not installed, the click only shows a toast. Once a
        // PackageInfo with that name is installed, the click starts an intent bound to that
        // package with the number from the server.
        a.txtCall.performClick();
        assertEquals("Whatsapp app not installed in your phone", lastToast());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        a.txtCall.performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals("https://api.whatsapp.com/send?phone=+919800000001", intent.getDataString());
        assertEquals("com.whatsapp", intent.getPackage());
    }

    @Test
    @Config(shadows = UnreachableGeocoder.class)
    public void aStepThatFailsLetsTheUserTryAgain() throws Exception {
        // With the geocoder unreachable, the attempt ends with a network error toast and the
        // button usable again.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Sign_Up a = open();
        fill(a, "Ravi", "Kumar", "", "9876512345", "secret1", "secret1", true);
        // the geocoder can't be reached
        signUpAndWait(a);
        assertEquals("Network error, please try again", lastToast());

        // the employee code check gets the server's error
        answer("verifyEmployeeCode", FAILING);
        // With verifyEmployeeCode answered by FAILING, the attempt makes exactly one request and
        // still ends with the button usable.
        a.employee_code_text_input.setText("EMP7");
        signUpAndWait(a);
        assertEquals(1, server.requests("verifyEmployeeCode").size());

        // location is off and the user declines to turn it on
        a.employee_code_text_input.setText("");
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // With both providers off, sign_up asks for location to be turned on and keeps the button
        // disabled until a result arrives.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        a.sign_up(null);
        assertFalse(a.sign_up_button.isEnabled());
        // A cancelled result, delivered directly with code 10001, re-enables the button and sends
        // nothing.
        a.onActivityResult(10001, android.app.Activity.RESULT_CANCELED, null);
        assertTrue(a.sign_up_button.isEnabled());
        assertTrue(server.requests("checkMobile").isEmpty());
    }

    @Test
    public void aVpnClosesTheApp() {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        // The active network reports a VPN transport before the activity is built. The check then
        // runs at start-up, and no details request is sent.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), vpn);
        Sign_Up a = Robolectric.buildActivity(Sign_Up.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Vpn Enabled", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        assertTrue(server.requests("getAppDetails").isEmpty());
    }

    @Test
    public void termsOpenInTheWebView() throws Exception {
        Sign_Up a = open();
        a.lblTerms.performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityWebView.class.getName(), intent.getComponent().getClassName());
        // The type extra carries the label and the terms text the server returned.
        assertEquals("Terms_Condition : <h3>Terms</h3><p>Players must be 18 or older. One account per device.</p>",
                intent.getStringExtra("type"));
    }

    @Test
    public void bankVerifyFillsTheHolderAndCountsTheAttempts() throws Exception {
        Sign_Up a = open();
        // Two local checks come first: a 2-digit account number and a 6-character IFSC code are
        // each refused with no request.
        a.etAccountNumber.setText("12");
        a.pressVerify(null);
        assertEquals("Please enter valid bank account number", lastToast());
        a.etAccountNumber.setText("123456789012");
        a.etIFSCCode.setText("SBIN00");
        a.pressVerify(null);
        assertEquals("Please enter valid IFSC code", lastToast());
        assertTrue(server.requests("verifyBankAccount").isEmpty());

        a.etIFSCCode.setText("SBIN0001234");
        a.pressVerify(null);
        waitFor(() -> a.etAccountHolderName.getText().length() > 0);
        assertEquals("Ravi Kumar", a.etAccountHolderName.getText().toString());
        // Three attempts in all: one successful verify leaves 3 - 1 = 2.
        assertEquals("You have 2 attempts to verify your account", a.tvBankDetailsVerifyCount.getText().toString());

        a.etIFSCCode.setText("HDFC0004321");
        // Editing the IFSC code clears the holder name filled by the last verify.
        assertEquals("", a.etAccountHolderName.getText().toString());
        a.pressVerify(null);
        waitFor(() -> "Bank account not found".equals(lastToast()));
        assertEquals("You have 1 attempts to verify your account", a.tvBankDetailsVerifyCount.getText().toString());
        a.pressVerify(null);
        // The third attempt counts once the server has seen it. The fourth press sends nothing and
        // points to support.
        waitFor(() -> server.requests("verifyBankAccount").size() == 3);
        a.pressVerify(null);
        assertEquals("Please contact customer support", lastToast());
        assertEquals("Please contact customer support", a.tvBankDetailsVerifyCount.getText().toString());
        assertEquals(3, server.requests("verifyBankAccount").size());
        // A new Sign_Up shows the same message, so the used-up count outlives this activity
        // instance.
        assertEquals("Please contact customer support", ((TextView) Robolectric.buildActivity(Sign_Up.class).setup().get()
                .findViewById(R.id.tvBankDetailsVerifyCount)).getText().toString());
    }

    @Test
    public void captchaLogInAndBack() throws Exception {
        Sign_Up a = open();
        Object before = a.image.getDrawable();
        a.regen.performClick();
        // The regenerated image is set through the main looper, so it is idled before comparing
        // drawable objects.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(before, a.image.getDrawable());

        a.Log_in(null);
        // Log_in opens Sign_in and finishes this screen.
        assertEquals(Sign_in.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        Sign_in signIn = Robolectric.buildActivity(Sign_in.class).setup().get();
        assertNull(signIn.getCallingActivity());

        Sign_Up b = open();
        // Back goes to the dashboard, not to whatever screen came before, and finishes sign-up.
        b.onBackPressed();
        assertEquals(ActivityDashboard.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        assertTrue(b.isFinishing());
    }
}
