package com.pritador.project.ks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import util.AppUtils;

/**
 * Common ground of the screen tests: the stand-in server, this device's id, a stored user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    public static final String DEVICE_ID = "device-1";
    protected Application app;
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        server = StandInServer.start(app);
    }

    /** Makes a user on the server and stores it in the prefs as registration does. */
    protected JSONObject storeUser(String id, String name, double wallet) throws Exception {
        JSONObject user = server.addUser(id, name, "9876543210", DEVICE_ID, wallet);
        AppUtils.getPrefs(app).edit()
                .putString("sp_emp_id", id)
                .putString("sp_emp_name", name)
                .putString("sp_bearer_token", user.getString("token"))
                .putString("sp_mobile", user.getString("mobile"))
                .apply();
        return user;
    }

    /** Runs the main looper until the condition holds (replies arrive on the main thread). */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
