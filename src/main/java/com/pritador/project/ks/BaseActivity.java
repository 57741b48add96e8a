package com.pritador.project.ks;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.deposit.DeviceMismatchEvent;
import util.AppUtils;

/**
 * The screens' common base: while a screen is started, a reply that names another device
 * (DeviceMismatchEvent) ends the session.
 */
public class BaseActivity extends AppCompatActivity {
    /** The keys that name the signed-in user: the session and the profile that Sign_Up stores. */
    private static final String[] USER_KEYS = {"sp_emp_id", "sp_bearer_token", "sp_email", "sp_emp_name",
            "sp_emp_last_name", "sp_emp_state", "sp_emp_contact", "sp_emp_contact_status", "sp_postcode",
            "sp_emp_city", "sp_address"};

    /**
     * Registered only between onStart and onStop, so only started screens act on
     * DeviceMismatchEvent.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN mode runs this on the main thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceMismatchEvent(DeviceMismatchEvent event) {
        SharedPreferences.Editor editor = AppUtils.getPrefs(this).edit();
        // Only these keys are removed; every other preference survives the logout.
        for (String key : USER_KEYS) {
            editor.remove(key);
        }
        editor.apply();
        // NEW_TASK with CLEAR_TASK drops every screen of the task, so Back cannot return into the
        // ended session.
        startActivity(new Intent(this, Sign_in.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
