package com.pritador.project.ks;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pritador.game.three.R;

import api.ApiService;

import common.ContactDetailsCallback;

import h8.c_2;
import h8.e_2;
import h8.x_2;

import j8.o_2;

import java.util.ArrayList;
import java.util.HashMap;

import pa.k_2;

import s9.e0_2;

import t.f_2;

/**
 * Screen that loads a contact number from the backend and opens a WhatsApp chat with it;
 * phoneNumber stays empty until ContactDetailsCallback fills it.
 */
public class ContactUs extends f_2 {

    public ApiService apiService;
    public TextView txtCall;
    public String phoneNumber = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        t().f();
        txtCall = findViewById(R.id.txt_call);
        // Retrofit client with body logging and a lenient Gson converter
        ga.a loggingInterceptor = new ga.a();
        // The same interceptor is passed twice to l2.a.t along with the BODY level, so request and
        // response bodies are logged.
        e0_2.a clientBuilder = l2.a.t(loggingInterceptor, ga.a.a_2.BODY, loggingInterceptor);
        e0_2 client = new e0_2(clientBuilder);
        o_2 excluder = o_2.l;
        x_2 longSerializationPolicy = x_2.DEFAULT;
        c_2 fieldNamingPolicy = c_2.IDENTITY;
        HashMap instanceCreators = new HashMap<>();
        ArrayList factories = l2.a.s(new ArrayList<>(), new ArrayList<>());
        // The Gson instance is built directly from its parts rather than through a builder, so
        // every flag here is positional and swapping two booleans changes parsing silently.
        e_2 gson = new e_2(excluder, fieldNamingPolicy, instanceCreators, false, false, false, true, false, true, false, longSerializationPolicy, factories);
        na.o_2.b retrofitBuilder = l2.a.u("https://backend.example/");
        k_2 converterFactory = new k_2();
        oa.a gsonFactory = l2.a.v(retrofitBuilder.d, converterFactory, gson);
        apiService = (ApiService) l2.a.E(retrofitBuilder.d, gsonFactory, retrofitBuilder, client, ApiService.class);
        // The request is asynchronous; until the callback runs, tapping call_us builds a link with
        // an empty phone number.
        apiService.getContactDetails("kalyansatta").D(new ContactDetailsCallback(this));

    }

    public void back(View view) {
        finish();
    }

    /**
     * Builds a WhatsApp send link for phoneNumber, but only starts it when the WhatsApp package is
     * installed; the lookup throws NameNotFoundException otherwise, which turns into a toast.
     */
    public void call_us(View view) {
        String url = "https://api.whatsapp.com/send?phone="+phoneNumber;
        try {
            PackageManager pm = getPackageManager();
            // Used only as an existence check; the returned package info is ignored.
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "Whatsapp app not installed in your phone", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
