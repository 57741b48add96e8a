/*
 * Retrofit callback that decrypts a reply with the Crypto instance given at construction and
 * copies its state value onto the owning StateFragment. The owner's progress dialog is dismissed
 * on both reply and failure.
 */
package app.deposit;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Handles the state lookup for StateFragment. A decrypted reply with a differing macid posts a
 * DeviceMismatchEvent, and its state field is still stored.
 */
public class StateFetchCallback implements Callback<String> {

    public final Crypto crypto;
    public final StateFragment owner;

    public StateFetchCallback(StateFragment owner, Crypto crypto) {
        this.owner = owner;
        this.crypto = crypto;
    }

    @Override
    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
        // Dismissed before any check, so the dialog closes for error codes and empty bodies too;
        // those replies change nothing else.
        owner.progressDialog.dismiss();
        if (response.isSuccessful() && response.body() != null) {
            try {
                String decryptedResponse = new String(crypto.decrypt(response.body()));
                // The decrypted text is trimmed before parsing, and any parse or decrypt failure
                // is logged and leaves owner.state unchanged.
                JSONObject jsonObject = new JSONObject(decryptedResponse.trim());
                String macIdFromServer = jsonObject.optString("macid");
                String macIdFromDevice = AppUtils.getMacId(owner.getActivity());

                if (!macIdFromServer.equalsIgnoreCase(macIdFromDevice)) {
                    EventBus.getDefault().post(new DeviceMismatchEvent());
                }

                // getString throws when state is missing, so owner.state keeps its earlier value
                // in that case.
                owner.state = jsonObject.getString("state");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
        // A network failure closes the dialog and shows the app's network error message.
        owner.progressDialog.dismiss();
        AppUtils.showNetworkError(owner.getActivity());
    }
}
