/*
 * Retrofit callback for DailyBhav that dismisses its loading dialog on every outcome. A successful
 * non-null body is decrypted with the given Crypto, trimmed and handed to
 * DailyBhav.handleResponse; exceptions from that step are printed and dropped. Transport failures
 * show the shared network error with the DailyBhav instance.
 */
package app.deposit;

import com.pritador.project.ks.DailyBhav;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

public class DailyBhavResponseCallback implements Callback<String> {
    public final DailyBhav dailyBhav;
    public final Crypto encryptor;

    public void onResponse(Call<String> call, Response<String> response) {
        dailyBhav.loadingDialog.dismiss();
        if (response.isSuccessful()) {
            String body = response.body();
            if (body != null) {
                try {
                    DailyBhav.handleResponse(dailyBhav, new String(encryptor.decrypt(body)).trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onFailure(Call<String> call, Throwable th) {
        dailyBhav.loadingDialog.dismiss();
        AppUtils.showNetworkError(dailyBhav);
    }

    public DailyBhavResponseCallback(DailyBhav dailyBhav, Crypto crypto) {
        this.dailyBhav = dailyBhav;
        this.encryptor = crypto;
    }
}
