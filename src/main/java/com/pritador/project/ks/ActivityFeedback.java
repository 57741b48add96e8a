package com.pritador.project.ks;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import api.ApiService;

import cb.e0_2;

import com.pritador.game.three.R;

import java.util.ArrayList;
import java.util.HashMap;

import core.Crypto;
import core.FeedbackCallback;
import core.LoaderDialog;
import core.ProfileCallback;
import app.deposit.SessionExpiredEvent;

import network.ApiClient;

import org.json.JSONObject;

import s8.e_2;
import s8.x_2;

import u8.o_2;

import utils.AppUtils;

import zb.k_2;

/**
 * Feedback screen: loads the user's first name on open, then posts the typed note with that name
 * under the stored employee id.
 */
public class ActivityFeedback extends BaseActivity {
    public ApiService apiService;
    public LoaderDialog loaderDialog;
    public EditText noteEditText;
    public String userName = "";

    /**
     * Parses the profile reply; any parse failure is only printed, leaving userName as it was
     * (initially "").
     */
    public static void handleProfileResponse(ActivityFeedback activityFeedback, String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            // A response issued for another device ends the session
            if (!jSONObject.optString("macid").equalsIgnoreCase(AppUtils.getMacId(activityFeedback))) {
                ub.c_2.b().f(new SessionExpiredEvent());
            }
            // getString throws when "firstname" is absent, so the stored-name fallback below runs
            // only when the field is present but empty.
            activityFeedback.userName = jSONObject.getString("firstname");
            SharedPreferences preferences = AppUtils.getPreferences(activityFeedback);
            if (!AppUtils.isNotEmpty(activityFeedback.userName)) {
                activityFeedback.userName = preferences.getString("sp_emp_name", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty note is rejected before any request; whitespace-only text still passes.
     */
    public void feedbackBtn(View view) {
        if (this.noteEditText.getText().toString().equals("")) {
            Toast.makeText(this, "Please Enter Note", 0).show();
            return;
        }
        try {
            // The loader is shown before the request; if building or encrypting the payload
            // throws, the catch dismisses it so it never stays open.
            this.loaderDialog.dialog.show();
            Crypto crypto = new Crypto(this);
            SharedPreferences preferences = AppUtils.getPreferences(this);
            String str = preferences.getString("sp_emp_id", null);
            String str2 = preferences.getString("sp_bearer_token", null);
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("dp_id", str);
            // userName may still be "" or null if the profile reply has not arrived yet.
            jSONObject.put("name", this.userName);
            jSONObject.put("app", "kalyansatta");
            jSONObject.put("massage", this.noteEditText.getText().toString());
            this.apiService.submitFeedback(Crypto.encode(crypto.encrypt(jSONObject.toString())).trim(), AppUtils.formatBearer(str2)).G(new FeedbackCallback(this, crypto));
        } catch (Exception e) {
            this.loaderDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_feedback);
        w().g();
        this.loaderDialog = new LoaderDialog(this);
        SharedPreferences preferences = AppUtils.getPreferences(this);
        preferences.getString("sp_emp_id", null);
        preferences.getString("sp_emp_name", null);
        // Builds a client that is never used; the service below comes from ApiClient
        rb.a_2 interceptor = new rb.a_2();
        e0_2.a_2 clientBuilder = p2.a_2.t(interceptor, rb.a_2.a_3.BODY, interceptor);
        e0_2 client = new e0_2(clientBuilder);
        o_2 excluder = o_2.l;
        x_2 longPolicy = x_2.DEFAULT;
        s8.c_2 namingPolicy = s8.c_2.IDENTITY;
        HashMap map = new HashMap<>();
        ArrayList list = p2.a_2.q(new ArrayList<>(), new ArrayList<>());
        e_2 converter = new e_2(excluder, namingPolicy, map, false, false, false, true, false, true, false, longPolicy, list);
        xb.o_2.b_2 builder = p2.a_2.u("https://service.example/");
        k_2 factory = new k_2();
        yb.a_2 converterFactory = p2.a_2.v(builder.d, factory, converter);
        builder.d.add(converterFactory);
        builder.c(client);
        builder.b();
        this.apiService = ApiClient.forContext(this).b(ApiService.class);
        try {
            this.loaderDialog.dialog.show();
            SharedPreferences preferences2 = AppUtils.getPreferences(this);
            String str3 = preferences2.getString("sp_emp_id", null);
            String str4 = preferences2.getString("sp_bearer_token", null);
            Crypto crypto = new Crypto(this);
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("dp_id", str3);
            // The profile request must run before the user submits, or the feedback goes out
            // without a name.
            this.apiService.fetchProfile(Crypto.encode(crypto.encrypt(jSONObject.toString())).trim(), AppUtils.formatBearer(str4)).G(new ProfileCallback(this, crypto));
        } catch (Exception e) {
            this.loaderDialog.dismiss();
        }
        // The note field is bound last, so feedbackBtn must not run before onCreate finishes.
        this.noteEditText = (EditText) findViewById(R.id.edit_note_tv);
    }

    public void back(View view) {
        finish();
    }
}
