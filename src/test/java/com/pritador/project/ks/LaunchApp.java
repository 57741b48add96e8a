/*
 * Runs the app's launcher activity, or the one named by the screen system property, inside
 * Robolectric after storing a user and installing providers. It then prints every visible text and
 * saves a PNG of the window. The intent is built first and the extras property is folded into it.
 * The activity class is then taken from the intent's component, so Robolectric can build and set
 * it up. Before the view tree is walked and drawn, the main looper is idled for three seconds
 * between two waitFor calls.
 */
package com.pritador.project.ks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app in Robolectric with the stand-in server up and a registered user stored, prints the
 * texts on the first screen and saves target/screens/&lt;screen&gt;.png. Not in the default test run:
 *   mvn -q test -Dtest=LaunchApp                       (the launcher, ActivityDashboard)
 *   mvn -q test -Dtest=LaunchApp -Dscreen=com.pritador.project.ks.paymero.PaymeroGatewayActivity -Dextras=AMOUNT=500,GATEWAY=JT
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp extends AppTestCase {

    @Test
    public void launch() throws Exception {
        storeUser("1", "Player", 1000);
        installProviders();
        PackageManager pm = app.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(app.getPackageName());
        String screen = System.getProperty("screen", "");
        if (!screen.isEmpty()) {
            // A name containing a dot is taken as a full class name, and anything else gets the
            // app package prefixed, so ActivityDashboard becomes
            // com.pritador.project.ks.ActivityDashboard. The launch intent is replaced, not
            // edited.
            intent = new Intent().setClassName(app, screen.contains(".") ? screen : "com.pritador.project.ks." + screen);
        }
        // Split at the first '=', so AMOUNT=500 gives key AMOUNT and the string "500". Items
        // without '=' are skipped, which includes the single empty item an unset property yields.
        for (String extra : System.getProperty("extras", "").split(",")) {
            if (extra.contains("=")) intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        waitFor(() -> true);
        // Runs main-looper tasks scheduled up to three seconds ahead, so delayed start-up work
        // shows before the screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> true);
        System.out.println("screen: " + type.getName());
        View decor = activity.getWindow().getDecorView();
        printTexts(decor);
        File png = new File("target/screens/" + type.getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /**
     * Depth-first, in child order. isShown checks the view and its ancestors, so a hidden view's
     * whole subtree is skipped, and empty TextViews print nothing.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
