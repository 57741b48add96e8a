package session;

import android.content.Context;

/**
 * The application-wide context, whose preferences hold the push token (sp_token).
 */
public class AppController {
    public final Context context;

    private AppController(Context context) {
        this.context = context;
    }

    /**
     * Each call makes a new instance that holds the application context, so keeping it does not
     * keep an activity alive.
     */
    public static AppController getInstance(Context context) {
        return new AppController(context.getApplicationContext());
    }
}
