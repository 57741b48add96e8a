package app.deposit;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import utils.AppUtils;

/**
 * Handles the state lookup for StateFragment. A decrypted reply with a differing macid posts a
 * MacterEvent, and its state field is still stored.
 */
public class StateFetchCallback implements xb.d_2<String> {

    public final Crypto crypto;
    public final StateFragment owner;

    public StateFetchCallback(StateFragment owner, Crypto crypto) {
        this.owner = owner;
        this.crypto = crypto;
    }

    @Override
    public void b(@NonNull xb.b_2<String> call, @NonNull xb.n_2<String> response) {
        // The loader is dismissed before the response is checked, so it closes on every outcome.
        owner.progressDialog.dismiss();
        if (response.a() && response.b != null) {
            try {
                String decryptedResponse = new String(crypto.decrypt(response.b));
                JSONObject jsonObject = new JSONObject(decryptedResponse.trim());
                String macIdFromServer = jsonObject.optString("macid");
                String macIdFromDevice = AppUtils.getMacId(owner.j());

                if (!macIdFromServer.equalsIgnoreCase(macIdFromDevice)) {
                    ub.c_2.b().f(new MacterEvent());
                }

                // A missing state key throws, is caught and logged, and leaves owner.state
                // unchanged.
                owner.state = jsonObject.getString("state");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void a(@NonNull xb.b_2<String> call, @NonNull Throwable t) {
        owner.progressDialog.dismiss();
        AppUtils.showConnectionError(owner.j());
    }
}
