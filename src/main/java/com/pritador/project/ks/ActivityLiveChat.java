/*
 * Shows the live chat layout; unlike the other screens, it extends AppCompatActivity and does not
 * hide the action bar.
 */
package com.pritador.project.ks;

import android.os.Bundle;

import com.pritador.game.three.R;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityLiveChat extends AppCompatActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_live_chat);
    }
}
