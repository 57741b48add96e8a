package com.pritador.project.ks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.provider.Settings;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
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
        // the screens that an earlier test left started in this sandbox leave the event bus
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Makes a user on the server and stores it in the prefs as registration does. */
    protected JSONObject storeUser(String id, String name, double wallet) throws Exception {
        JSONObject user = server.addUser(id, name, "9876543210", DEVICE_ID, wallet);
        AppUtils.getPrefs(app).edit()
                .putString("sp_emp_id", id)
                .putString("sp_emp_name", name)
                .putString("sp_bearer_token", user.getString("token"))
                .putString("sp_emp_contact", user.getString("mobile"))
                .apply();
        return user;
    }

    /** Installs the content providers of the manifest, as the system does when the app starts. */
    protected void installProviders() throws Exception {
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo p : providers) {
            Robolectric.setupContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class), p.authority);
        }
    }

    /**
     * Runs the main looper until the condition holds, then until the replies of the requests sent so
     * far are applied: no call is on its way and nothing is due on the main looper.
     */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        for (int quiet = 0; quiet < 3; Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for replies");
            shadowOf(Looper.getMainLooper()).idle();
            quiet = callRunning() || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
        }
    }

    /**
     * Whether OkHttp runs a call: it names the call's thread after the URL until the reply is posted
     * to the main looper, and a dispatcher thread that has just been handed a call is running.
     */
    private static boolean callRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String name = thread.getName();
            if (name.startsWith("OkHttp http")
                    || name.equals("OkHttp Dispatcher") && thread.getState() == Thread.State.RUNNABLE) return true;
        }
        return false;
    }

    /** The body of a page of the stand-in; a status other than 200 throws. */
    protected static String fetchPage(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
