/*
 * Lets a signed-in user send a text note as feedback. onCreate sends an encrypted request carrying
 * the stored employee id to fetch the profile. handleProfileResponse takes a profile reply and
 * fills userName from it, falling back to the stored name. feedbackBtn then encrypts the note
 * together with that name and the employee id, and sends it with the stored bearer token. userName
 * starts empty, so a note sent before a profile reply is handled carries an empty name.
 */
package com.pritador.project.ks;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import api.ApiService;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pritador.game.three.R;

import app.deposit.Crypto;
import app.deposit.DeviceMismatchEvent;
import core.FeedbackCallback;
import app.deposit.LoaderDialog;
import core.ProfileCallback;

import network.ApiClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import util.AppUtils;

public class ActivityFeedback extends BaseActivity {
    public ApiService apiService;
    public LoaderDialog loaderDialog;
    public EditText noteEditText;
    public String userName = "";

    /**
     * Static and given the activity explicitly, so code outside the activity can hand it a reply.
     * getString throws when firstname is missing, which lands in the catch and leaves userName
     * unchanged. So the stored-name fallback only covers a first name that AppUtils.isNotEmpty
     * rejects. The device check only posts an event, and parsing continues after it.
     */
    public static void handleProfileResponse(ActivityFeedback activity, String reply) {
        try {
            JSONObject json = new JSONObject(reply);
            // A response issued for another device ends the session
            if (!json.optString("macid").equalsIgnoreCase(AppUtils.getMacId(activity))) {
                EventBus.getDefault().post(new DeviceMismatchEvent());
            }
            activity.userName = json.getString("firstname");
            SharedPreferences preferences = AppUtils.getPrefs(activity);
            if (!AppUtils.isNotEmpty(activity.userName)) {
                activity.userName = preferences.getString("sp_emp_name", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void feedbackBtn(View view) {
        // Only an exactly empty note is refused; a note made only of spaces passes this check.
        if (this.noteEditText.getText().toString().equals("")) {
            Toast.makeText(this, "Please Enter Note", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The loader is shown before the request is built; if building or sending throws, the
            // catch dismisses it again.
            this.loaderDialog.dialog.show();
            Crypto crypto = new Crypto(this);
            SharedPreferences preferences = AppUtils.getPrefs(this);
            String empId = preferences.getString("sp_emp_id", null);
            String bearerToken = preferences.getString("sp_bearer_token", null);
            JSONObject payload = new JSONObject();
            payload.put("dp_id", empId);
            payload.put("name", this.userName);
            payload.put("app", "kalyansatta");
            payload.put("massage", this.noteEditText.getText().toString());
            // The payload is serialized, encrypted with this Crypto instance, encoded and trimmed,
            // and the same Crypto instance is handed to FeedbackCallback.
            this.apiService.submitFeedback(Crypto.encode(crypto.encrypt(payload.toString())).trim(), AppUtils.bearerHeader(bearerToken)).enqueue(new FeedbackCallback(this, crypto));
        } catch (Exception e) {
            this.loaderDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_feedback);
        getSupportActionBar().hide();
        this.loaderDialog = new LoaderDialog(this);
        SharedPreferences preferences = AppUtils.getPrefs(this);
        preferences.getString("sp_emp_id", null);
        preferences.getString("sp_emp_name", null);
        // Builds a client that is never used; the service below comes from ApiClient
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();
        Gson gson = new GsonBuilder().setLenient().create();
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl("https://service.example/");
        builder.addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create(gson));
        builder.client(client);
        builder.build();
        // apiService must be assigned here, before the profile request below uses it.
        this.apiService = ApiClient.getClient(this).create(ApiService.class);
        try {
            this.loaderDialog.dialog.show();
            SharedPreferences prefs = AppUtils.getPrefs(this);
            String empId = prefs.getString("sp_emp_id", null);
            String bearerToken = prefs.getString("sp_bearer_token", null);
            Crypto crypto = new Crypto(this);
            JSONObject payload = new JSONObject();
            payload.put("dp_id", empId);
            // Same encrypt, encode and trim steps as feedbackBtn, but the payload carries only
            // dp_id; ProfileCallback receives the same Crypto instance.
            this.apiService.fetchProfile(Crypto.encode(crypto.encrypt(payload.toString())).trim(), AppUtils.bearerHeader(bearerToken)).enqueue(new ProfileCallback(this, crypto));
        } catch (Exception e) {
            this.loaderDialog.dismiss();
        }
        // The note field is looked up last, but it is still set before any click can reach
        // feedbackBtn, which reads it.
        this.noteEditText = (EditText) findViewById(R.id.edit_note_tv);
    }

    public void back(View view) {
        finish();
    }
}
