/*
 * Shows a contact screen and, on creation, requests the contact details for the "kalyansatta" key
 * through ApiService, passing the result to a ContactDetailsCallback built with this activity. The
 * call button opens a WhatsApp chat link to the number held in phoneNumber, but only when WhatsApp
 * is installed.
 */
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

import androidx.appcompat.app.AppCompatActivity;

import network.ApiClient;

public class ContactUs extends AppCompatActivity {

    public ApiService apiService;
    public TextView txtCall;
    public String phoneNumber = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        getSupportActionBar().hide();
        txtCall = findViewById(R.id.txt_call);
        apiService = ApiClient.getClient(this).create(ApiService.class);
        // The request is enqueued, so it runs off the main thread and onCreate returns before any
        // reply arrives.
        apiService.getContactDetails("kalyansatta").enqueue(new ContactDetailsCallback(this));

    }

    public void back(View view) {
        finish();
    }

    public void call_us(View view) {
        // The link is built from whatever phoneNumber holds at the moment of the tap.
        String url = "https://api.whatsapp.com/send?phone="+phoneNumber;
        try {
            PackageManager pm = getPackageManager();
            // This lookup throws NameNotFoundException when WhatsApp is not installed, which skips
            // the intent and shows the toast instead.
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
