/*
 * Retrofit callback for the contact details: it parses the plain JSON body and, on Code "200",
 * stores data.whatsApp in the activity's phoneNumber and shows it in txtCall.
 */
package common;

import com.pritador.project.ks.ContactUs;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Reads the support number from the plain contact-details reply into {@link ContactUs#phoneNumber}.
 */
public class ContactDetailsCallback implements Callback<String> {
    public final ContactUs activity;

    public ContactDetailsCallback(ContactUs activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // There is no loader here to close; a failure only shows the network error.
        AppUtils.showNetworkError(activity);
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        try {
            // The body is read without an isSuccessful check, so a body that doesn't parse lands
            // in the catch below and changes nothing.
            JSONObject reply = new JSONObject(response.body());
            // optString renders a numeric Code as text, so both 200 and "200" pass; a missing Code
            // gives "" and is skipped.
            if (reply.optString("Code").equals("200")) {
                // A missing "whatsApp" gives "", so the field and the view are cleared rather than
                // left unchanged.
                activity.phoneNumber = reply.getJSONObject("data").optString("whatsApp");
                activity.txtCall.setText(activity.phoneNumber);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
