package com.pritador.project.ks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import util.AppUtils;

/**
 * Common ground of the screen tests: the stand-in server, this device's id, a stored user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Setup writes this as ANDROID_ID, and storeUser gives it to each user, so the server sees the
     * same device the app reports.
     */
    public static final String DEVICE_ID = "device-1";
    /** A path whose requests are lost on the way, as without a network. */
    protected static final StandInServer.Route LOST = (request, bearer) -> {
        throw new IOException("connection lost");
    };
    /** A path that answers with the server's error status (500). */
    protected static final StandInServer.Route FAILING = (request, bearer) -> {
        throw new IllegalStateException("server error");
    };
    protected Application app;
    protected StandInServer server;

    /** The device's geocoder when its service can't be reached. */
    @Implements(Geocoder.class)
    public static class UnreachableGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) throws IOException {
            throw new IOException("Service not Available");
        }
    }

    /**
     * Holds the first route each path had, so it can be put back after the test; putIfAbsent keeps
     * that original when a test replaces a path twice.
     */
    private final Map<String, StandInServer.Route> replaced = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Written before the server starts and before any screen reads the device id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        server = StandInServer.start(app);
        // the screens that an earlier test left started in this sandbox leave the event bus
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the field null, the next EventBus.getDefault() builds a new bus with no
        // subscribers.
        bus.set(null, null);
    }

    /** Answers a path of the stand-in with the route until the test ends. */
    protected void answer(String path, StandInServer.Route route) {
        synchronized (server) {
            // A path already in plainRoutes stays in that table; any other path goes into routes.
            Map<String, StandInServer.Route> table = server.plainRoutes.containsKey(path) ? server.plainRoutes : server.routes;
            replaced.putIfAbsent(path, table.put(path, route));
        }
    }

    @After
    public void restoreRoutes() {
        synchronized (server) {
            for (Map.Entry<String, StandInServer.Route> route : replaced.entrySet()) {
                (server.plainRoutes.containsKey(route.getKey()) ? server.plainRoutes : server.routes).put(route.getKey(), route.getValue());
            }
        }
    }

    /** Makes a user on the server and stores it in the prefs as registration does. */
    protected JSONObject storeUser(String id, String name, double wallet) throws Exception {
        JSONObject user = server.addUser(id, name, "9876543210", DEVICE_ID, wallet);
        // Uses the keys the registration flow writes; apply() makes them visible to the screen at
        // once.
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
            // Each provider class named in the manifest must be on the test classpath, or
            // Class.forName throws.
            Robolectric.setupContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class), p.authority);
        }
    }

    /**
     * Runs the main looper until the condition holds, then until the replies of the requests sent so
     * far are applied: no call is on its way and nothing is due on the main looper.
     */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Both phases share one 30-second budget.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // idleFor moves the looper clock forward, so delayed posts come due; the sleep gives
            // OkHttp threads time to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // Ends after three quiet checks in a row, 10 ms apart. A running call or a pending
        // main-thread task resets the count to 0.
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
            // Depends on OkHttp's thread names; if those names change, this always answers false.
            if (name.startsWith("OkHttp http")
                    || name.equals("OkHttp Dispatcher") && thread.getState() == Thread.State.RUNNABLE) return true;
        }
        return false;
    }

    /** The body of a page of the stand-in; a status other than 200 throws. */
    protected static String fetchPage(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // "\\A" makes the whole stream one token. An empty body makes next() throw
            // NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The listeners that the location manager sends updates to. */
    protected List<LocationListener> locationListeners() {
        return shadowOf(app.getSystemService(LocationManager.class)).getLocationUpdateListeners();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
