/*
 * Retrofit callback for the highest-winners list: it closes the loader, shows the network error on
 * failure, and passes a successful plain body to the activity's static showWinners.
 */
package core;

import com.pritador.project.ks.ActivityHighestWinners;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Hands the winners reply (plain JSON) to {@link ActivityHighestWinners#showWinners}.
 */
public class WinnersCallback implements Callback<String> {
    public final ActivityHighestWinners activity;

    public WinnersCallback(ActivityHighestWinners activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        activity.loaderDialog.dismiss();
        AppUtils.showNetworkError(activity);
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        activity.loaderDialog.dismiss();
        // Error replies and empty bodies do nothing beyond closing the loader.
        if (response.isSuccessful() && response.body() != null) {
            // Unlike the other callbacks, there is no try/catch here, so an exception from
            // showWinners is not caught by this method.
            ActivityHighestWinners.showWinners(activity, response.body());
        }
    }
}
