package network;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.pritador.game.three.R;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The one Retrofit of the app: the base URL comes from the setting {@code api_base_url}, replies are
 * plain strings, and callbacks run on the main thread.
 */
public class ApiClient {
    /**
     * Builds a new Retrofit on each call. Retrofit rejects a base URL that does not end in "/".
     * Because of the main executor, callbacks may touch views directly.
     */
    public static Retrofit getClient(Context context) {
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_base_url))
                .addConverterFactory(ScalarsConverterFactory.create())
                .callbackExecutor(ContextCompat.getMainExecutor(context))
                .build();
    }
}
