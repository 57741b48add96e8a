/*
 * Drives several single-purpose screens under Robolectric. Each test builds an activity with
 * setup(), acts on its public fields or click handlers, and then checks toasts, started intents,
 * dialogs and the requests the server recorded under each path name. Tests that need a logged-in
 * user call storeUser first, and the screen then shows that user's name or wallet. waitFor holds
 * the test until its condition is true, so the assertions after it see the state once the
 * asynchronous replies have been handled.
 */
package com.pritador.project.ks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pritador.game.three.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * The feedback, instant-deposit, contact and live-chat screens against the stand-in server.
 */
public class SmallScreensTest extends AppTestCase {

    @Test
    public void feedbackSendsTheNoteWithTheProfileName() throws Exception {
        storeUser("7", "Asha", 500);
        ActivityFeedback activity = Robolectric.buildActivity(ActivityFeedback.class).setup().get();
        // The submit has to wait for the profile name, because both the request and the thank-you
        // toast carry that name.
        waitFor(() -> "Asha".equals(activity.userName));

        activity.noteEditText.setText("Results come late");
        activity.feedbackBtn(null);
        // The test waits for both the recorded request and a toast, so the reply has been handled
        // before the field checks below.
        waitFor(() -> server.requests("submitFeedback").size() == 1 && lastToast() != null);

        JSONObject sent = server.requests("submitFeedback").get(0);
        assertEquals("7", sent.getString("dp_id"));
        assertEquals("Asha", sent.getString("name"));
        assertEquals("Results come late", sent.getString("massage"));
        assertEquals("Thank you Asha, your feedback is saved", lastToast());
        // The note field is read back by its resource id and must be empty, so a successful send
        // clears the input.
        assertEquals("", ((EditText) activity.findViewById(R.id.edit_note_tv)).getText().toString());
    }

    @Test
    public void feedbackRefusesAnEmptyNote() throws Exception {
        storeUser("7", "Asha", 500);
        ActivityFeedback activity = Robolectric.buildActivity(ActivityFeedback.class).setup().get();
        // With no text, the tap shows a toast at once, before any network wait.
        activity.feedbackBtn(null);
        assertEquals("Please Enter Note", lastToast());
        // Waiting for the startup profile fetch first means the empty submitFeedback list below
        // shows that the tap sent nothing, not only that nothing has been sent yet.
        waitFor(() -> server.requests("fetchProfile").size() == 1);
        assertTrue(server.requests("submitFeedback").isEmpty());
    }

    @Test
    public void instantDepositShowsTheWallet() throws Exception {
        storeUser("8", "Ravi", 1250);
        ActivityInstantDeposit activity = Robolectric.buildActivity(ActivityInstantDeposit.class).setup().get();
        // The stored balance 1250 is shown in its double form, "1250.0".
        waitFor(() -> activity.walletTextView.getText().toString().equals("1250.0"));
        // With no VPN transport set, the latest dialog is not an appcompat alert.
        assertFalse(ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
    }

    @Test
    public void instantDepositBlocksAVpn() throws Exception {
        storeUser("8", "Ravi", 1250);
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        // A capabilities object with the VPN transport is attached to the active network, so the
        // screen sees a VPN when it is built.
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), vpn);

        ActivityInstantDeposit activity = Robolectric.buildActivity(ActivityInstantDeposit.class).setup().get();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The dialog is not cancelable, and pressing its positive button ends the screen.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the click, so isFinishing reflects it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void contactUsOpensWhatsAppWithTheNumber() throws Exception {
        ContactUs activity = Robolectric.buildActivity(ContactUs.class).setup().get();
        // The number arrives asynchronously, and the call label shows it once it is set.
        waitFor(() -> !activity.phoneNumber.isEmpty());
        assertEquals("919800000001", ((TextView) activity.findViewById(R.id.txt_call)).getText().toString());

        // The messaging package is not installed yet, so the tap only shows a toast and starts no
        // activity.
        activity.call_us(null);
        assertEquals("Whatsapp app not installed in your phone", lastToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // After the package is registered with the shadow package manager, the same tap opens a
        // send link that carries the number as its phone parameter.
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        activity.call_us(null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://api.whatsapp.com/send?phone=919800000001", intent.getDataString());

        activity.back(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void liveChatAndDashboardOpen() throws Exception {
        storeUser("9", "Kiran", 100);
        installProviders();
        AppCompatActivity chat = Robolectric.buildActivity(ActivityLiveChat.class).setup().get();
        // The chat screen's content root holds a text view as its first child, and the test reads
        // that view's text directly.
        TextView content = (TextView) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Live chat", content.getText().toString());
        AppCompatActivity dashboard = Robolectric.buildActivity(ActivityDashboard.class).setup().get();
        assertNotNull(dashboard.findViewById(R.id.dashboard_container));
    }

    @Test
    public void webViewsShowTheirExtras() {
        // AppWebView takes its title from the type extra and loads game_url as a URL.
        AppWebView page = Robolectric.buildActivity(AppWebView.class, new Intent()
                .putExtra("type", "Crazy Matka").putExtra("game_url", "http://127.0.0.1:8765/game")).setup().get();
        assertEquals("Crazy Matka", page.getTitle().toString());
        assertEquals("http://127.0.0.1:8765/game", shadowOf(page.webView).getLastLoadedUrl());
        // As the assertions show, ActivityWebView splits the type extra at " : ". For
        // "Terms_Condition : <p>Play fair</p>", the title becomes "Terms_Condition" and "<p>Play
        // fair</p>" is loaded as data with a base URL.
        ActivityWebView terms = Robolectric.buildActivity(ActivityWebView.class, new Intent()
                .putExtra("type", "Terms_Condition : <p>Play fair</p>")).setup().get();
        assertEquals("Terms_Condition", terms.getTitle().toString());
        assertEquals("<p>Play fair</p>", shadowOf(terms.webView).getLastLoadDataWithBaseURL().data);
    }
}
