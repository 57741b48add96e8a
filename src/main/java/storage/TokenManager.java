package storage;

import android.content.Context;

import util.AppUtils;

/**
 * Keeps the push token where registration reads it: "sp_token" in the app's preferences.
 */
public class TokenManager {
    private final Context context;

    private TokenManager(Context context) {
        this.context = context;
    }

    /**
     * Unlike AppController, this keeps the context exactly as it is given.
     */
    public static TokenManager getInstance(Context context) {
        return new TokenManager(context);
    }

    public void saveToken(String token) {
        // apply() writes to disk later, but later reads through getPrefs in this process see the
        // token at once.
        AppUtils.getPrefs(context).edit().putString("sp_token", token).apply();
    }
}
