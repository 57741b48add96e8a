package util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;

import java.security.MessageDigest;

/**
 * Static helpers shared by the screens: the app's preferences, the device id that the server
 * echoes as "macid", the bearer header and the common checks.
 */
public class AppUtils {

    public static SharedPreferences getPrefs(Context context) {
        // One private file holds every key the app uses, such as sp_token, sp_emp_id and
        // sp_wallet.
        return context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    /** The device id sent at registration; replies name it as "macid". */
    public static String getMacId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String bearerHeader(String token) {
        return "Bearer " + token;
    }

    public static boolean isNotEmpty(String text) {
        // Null and whitespace-only text both count as empty.
        return text != null && !text.trim().isEmpty();
    }

    public static void showNetworkError(Context context) {
        Toast.makeText(context, "Network error, please try again", Toast.LENGTH_SHORT).show();
    }

    public static boolean isVpnEnabled(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, and the check answers false.
        Network network = manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    /**
     * The context must be an Activity; any other kind throws ClassCastException.
     */
    public static void closeApp(Context context) {
        ((Activity) context).finishAffinity();
    }

    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    /** A fix from a mock provider; no fix is no mock. */
    public static boolean isMockLocation(Location location) {
        // A null fix returns false, so a missing location never closes the app.
        return location != null && location.isFromMockProvider();
    }

    // dashboard

    /** True when the field holds text; otherwise shows the message as the field's error. */
    public static boolean validateField(TextInputEditText field, String message) {
        if (isNotEmpty(field.getText().toString())) return true;
        field.setError(message);
        return false;
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 8 dp at density 2.75 gives 22 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    // registration

    /** True when every text is non-empty. */
    public static boolean isNotEmpty(String... texts) {
        // With no texts at all, this returns true.
        for (String text : texts) {
            if (!isNotEmpty(text)) return false;
        }
        return true;
    }

    /** An Indian mobile number: ten digits starting with 6 to 9. */
    public static boolean isValidMobile(String phone) {
        // Must match the whole string, so "+919876543210" fails. A null phone throws.
        return phone.matches("[6-9][0-9]{9}");
    }

    public static boolean isValidAccountNumber(TextInputEditText field, boolean required, String message) {
        // Allows 9 to 18 digits and nothing else.
        return isValidField(field, required, "[0-9]{9,18}", message);
    }

    public static boolean isValidIfsc(TextInputEditText field, boolean required, String message) {
        // Eleven characters: four letters, then "0", then six letters or digits. Either letter
        // case is accepted.
        return isValidField(field, required, "[A-Za-z]{4}0[A-Za-z0-9]{6}", message);
    }

    private static boolean isValidField(TextInputEditText field, boolean required, String pattern, String message) {
        String text = field.getText().toString().trim();
        // The text is trimmed first. An empty optional field passes and gets no error.
        if (text.isEmpty() && !required) return true;
        if (text.matches(pattern)) return true;
        field.setError(message);
        return false;
    }

    // deposit screen

    // history screens

    /** A money amount with two decimals, as the lists show it. */
    public static String formatAmount(double amount) {
        // Locale.US keeps "." as the decimal point on every device: 100 gives "100.00".
        return String.format(java.util.Locale.US, "%.2f", amount);
    }

    // manual and UPI deposits

    /** SHA-256 of the text in hex (the payment token of a UPI deposit). */
    public static String hash(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        // Each byte becomes two lowercase hex digits, so the result is always 64 characters.
        // Fixing UTF-8 keeps the hash the same whatever the device charset.
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    // gateway deposits
}
