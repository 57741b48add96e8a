package app.deposit;

import com.pritador.project.ks.ActivityWebViewPaymentGateway;

import util.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the asynchronous response from the payment gateway API request.
 * <p>
 * This callback decrypts the response payload from the server and passes it to
 * {@link ActivityWebViewPaymentGateway#handleGatewayResponse(ActivityWebViewPaymentGateway, String)}.
 */
public class GatewayCallback implements Callback<String> {

    // The activity whose loader is dismissed and which receives the data
    public final ActivityWebViewPaymentGateway gateway;
    
    // Used to decrypt the response body
    public final Crypto decryptor;

    /**
     * Constructs a new GatewayCallback.
     *
     * @param gateway   The {@link ActivityWebViewPaymentGateway} instance.
     * @param decryptor The {@link Crypto} instance used to decrypt the response.
     */
    public GatewayCallback(ActivityWebViewPaymentGateway gateway, Crypto decryptor) {
        this.gateway = gateway;
        this.decryptor = decryptor;
    }

    /**
     * Called when the request fails.
     * <p>
     * This method dismisses the progress dialog and displays a network error message.
     *
     * @param call The call object.
     * @param t    The throwable that caused the failure.
     */
    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // Dismiss the progress dialog before showing the error
        gateway.loader.dismiss();
        
        // Display a network error to the user
        AppUtils.showNetworkError(gateway);
    }

    /**
     * Called when the server returns a response.
     * <p>
     * This method decrypts a successful response and passes the data to the activity.
     *
     * @param call     The call object.
     * @param response The response object containing the status and body.
     */
    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Dismiss the progress dialog
        gateway.loader.dismiss();
        
        // Ensure the response was successful and contains a body
        if (!response.isSuccessful()) return;
        
        // A successful response with a null body is ignored silently, with no error shown.
        if (response.body() != null) {
            // A decryption error or a handler exception is caught here and shown as the network
            // error.
            try {
                // Pass the decrypted string to the activity
                ActivityWebViewPaymentGateway.handleGatewayResponse(gateway, new String(decryptor.decrypt(response.body())).trim());
            } catch (Exception e) {
                // Print stack trace for any decryption or parsing errors
                e.printStackTrace();
                AppUtils.showNetworkError(gateway);
            }
        }
    }
}
