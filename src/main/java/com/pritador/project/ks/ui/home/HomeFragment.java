/*
 * Runs the dashboard screen: onCreateView binds the views, wires the click handlers and fires
 * encrypted Retrofit requests, and onResume calls refreshData to reload account type, dashboard
 * info, marquee text, contact details, wallet and unread chat count. Most request bodies are small
 * JSON objects passed through Crypto; many replies go to static helpers that take the fragment and
 * write into its public fields and views. Every request first shows the shared loader dialog.
 * Location moves from the permission check through fetchLocation and a background geocode to
 * sendLocation, whose reply sets the deposit button. Views, apiService and the scheduler exist
 * only after onCreateView, so no request may start before it.
 */
package com.pritador.project.ks.ui.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.pritador.game.three.R;
import com.pritador.project.ks.ActivityDepositWithdrawal;
import com.pritador.project.ks.ActivityFeedback;
import com.pritador.project.ks.ActivityInstantDeposit;
import com.pritador.project.ks.ActivityWebView;
import com.pritador.project.ks.ActivityWebViewLiveChat;
import com.pritador.project.ks.AppWebView;
import com.pritador.project.ks.LotteryActivity;
import com.pritador.project.ks.SportsBookSelectionActivity;
import com.pritador.project.ks.paymero.LiveResultActivity;
import com.pritador.project.ks.pojo.BannerModel;
import com.pritador.project.ks.pojo.DataItem;
import com.pritador.project.ks.pojo.WacGameItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.deposit.BannerPagerAdapter;
import app.deposit.BazarAdapter;
import app.deposit.CasinoGameAdapter;
import app.deposit.Crypto;
import app.deposit.GridSpacingItemDecoration;
import app.deposit.LoaderDialog;
import app.deposit.DeviceMismatchEvent;
import app.deposit.ExitDialogListener;
import app.deposit.UpdateBadgeCountEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import network.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.nikartm.support.ImageBadgeView;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;
import uk.co.deanwild.materialshowcaseview.target.ViewTarget;

import util.AppUtils;

import api.ApiService;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Registered as the LocationListener in fetchLocation so the providers have a listener to hold;
 * its four callbacks at the end are empty, so coordinates come only from getLastKnownLocation at
 * fetch time, not from later updates.
 */
public class HomeFragment extends Fragment implements LocationListener {

    public TextView nameText;
    public LocationManager locationManager;
    public TextView drawerNameText;
    public LocationRequest locationRequest;
    public TextView walletAmountText;
    /**
     * city, state, country and pincode are filled by the geocoding thread in fetchLocation and
     * read by sendLocation. They stay null until a lookup returns an address, and org.json drops a
     * key whose value is null, so such fields are left out of the upload.
     */
    public String city;
    public TextView callText;
    public String state;
    public TextView gameAppText;
    public String country;
    public TextView marqueeText;
    public String pincode;
    public TextView feedbackText;
    public TextView liveChatLabel;
    public LinearLayout liveResultDrawerLayout;
    public LinearLayout callDrawerLayout;
    public LinearLayout feedbackDrawerLayout;
    public LinearLayout liveChatDrawerLayout;
    public LinearLayout telegramDrawerLayout;
    public LinearLayout depositDrawerLayout;
    public LinearLayout withdrawDrawerLayout;
    public LinearLayout bonusDrawerLayout;
    public LinearLayout kingStarBazarLayout;
    public LinearLayout exchangeLotteryLayout;
    public LinearLayout callUsLayout;
    public LinearLayout transferFormLayout;
    public ImageView telegramIcon;
    public ImageView instantDepositIcon;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Handed unchanged to CasinoGameAdapter by showCasinoGames; it keeps the boolean default false
     * unless something outside this class sets it.
     */
    public boolean check;
    public WebView webView;
    public ExtendedFloatingActionButton depositFab;
    public ViewPager bannerPager;
    public TabLayout bannerTabs;
    /**
     * Single-thread scheduler created in onCreateView; setupBanners schedules pageRunnable on it
     * and onDestroy shuts it down.
     */
    public ScheduledExecutorService scheduler;
    /**
     * Assigned in setupBanners before the scheduler first runs pageRunnable, which calls getCount
     * on it to wrap the page index.
     */
    public BannerPagerAdapter bannerAdapter;
    /**
     * Game base URLs taken from the id 1 and id 2 items of the loadKingStarBazar reply.
     * openMatkaGame appends the bazar token, the encrypted employee id and the app suffix to them,
     * and they are null until that reply arrives.
     */
    public String kingBazarUrl;
    public TextView liveChatText;
    public String starlineUrl;
    /**
     * Shared progress dialog: each request method calls loader.dialog.show() first, and the
     * callbacks written in this class and the catch blocks call loader.dismiss().
     */
    public LoaderDialog loader;
    /**
     * tvUrl and holidayUrl come from the app config reply via applyAppConfig and are copied into
     * every DataItem as image1 and image2 by showBazarList, so they must be set before loadMarkets
     * runs.
     */
    public String tvUrl;
    /**
     * Created once in onCreateView before the first request; every request method here goes
     * through it, so none of them may run before onCreateView.
     */
    public ApiService apiService;
    public String holidayUrl;
    public RecyclerView bazarRecycler;
    public View rootView;
    public RecyclerView casinoRecycler;
    public DrawerLayout drawerLayout;
    public SwitchCompat bonusSwitch;
    public SwitchCompat secondBonusSwitch;
    public ImageView drawerOpenIcon;
    public TextView mainWalletText;
    public ImageView sportsIcon;
    public TextView bonusWalletText;
    public ImageView crazyMatkaIcon;
    public TextView exposureText;
    public ImageView megaLotteryIcon;
    public TextView transferButton;
    public ImageView kingBazarIcon;
    /**
     * Unread chat counter: updateChatBadge sets it from the server, opening live chat from
     * callUsLayout resets it to 0, and onCreateView caps the shown value at 999.
     */
    public ImageBadgeView chatBadge;
    public ImageView starlineIcon;
    public TextInputEditText mobileInput;
    public ImageView referIcon;
    public TextInputEditText amountInput;
    public ImageView walletTransferIcon;
    public TextView emptyBazarText;
    public TextView casinoLoadingText;
    /**
     * lastLocation holds the result of getLastKnownLocation from the network or GPS provider;
     * latitude and longitude keep 0.0 until one is found, and sendLocation treats a 0 in either as
     * no location.
     */
    public Location lastLocation;
    public TextView walletText;
    public double latitude;
    public TextView liveResultText;
    public double longitude;
    public String whatsAppNumber;
    /**
     * contactNumber and whatsAppUrl start as empty strings and are replaced by the contactus and
     * whatsApp values from loadContactInfo. The chat and call handlers put contactNumber into a
     * send link, and the Telegram handlers do nothing while whatsAppUrl is still empty.
     */
    public String contactNumber;
    public String whatsAppUrl;
    /**
     * Chooses the screen for the drawer live chat entry: true opens ActivityWebViewLiveChat, false
     * opens ActivityWebView with type live_chat. The constructor sets it to true.
     */
    public boolean useNewLiveChat;
    public boolean transferFormHidden;
    /**
     * Created by the constructor with the no-argument Handler, so it posts to the looper of the
     * thread that built the fragment; pageRunnable and the geocoding thread use it to get back
     * onto that thread before touching views.
     */
    public final Handler uiHandler;
    /**
     * Next banner index for pageRunnable. Starting at 1 means the first automatic move goes to the
     * second banner, since the pager already shows index 0.
     */
    public int currentPage;
    /**
     * Snapshot of whether each provider is enabled, retaken on every fetchLocation call; with both
     * false only the settings dialog is requested.
     */
    public boolean gpsEnabled;
    public boolean networkEnabled;
    public final Runnable pageRunnable;

    /**
     * Asks the backend for app data: a one-key JSON body is encrypted with Crypto, encoded and
     * trimmed, and AppDataCallback handles the reply. Any exception while building the request,
     * including from Crypto, is caught after dismissing the loader, so nothing is sent.
     */
    public static void fetchAppData(HomeFragment fragment) {
        try {
            fragment.loader.dialog.show();
            Crypto crypto = new Crypto(fragment.getActivity());
            JSONObject json = new JSONObject();
            json.put("appname", "kalyansatta");
            fragment.apiService.getAppData(Crypto.encode(crypto.encrypt(json.toString())).trim())
                    .enqueue(new AppDataCallback(fragment));
        } catch (Exception e) {
            fragment.loader.dismiss();
        }
    }

    /**
     * Rebuilds the market grid from the marketList array. Every key is read with getString or
     * getInt, which throw on a missing or mistyped field, so one bad item aborts the whole parse
     * into the catch and leaves the grid as it was; no partial list is shown.
     */
    public static void showBazarList(HomeFragment fragment, String response) {
        try {
            ArrayList<DataItem> list = new ArrayList<>();
            JSONArray jsonArray = new JSONObject(response).getJSONArray("marketList");
            for (int i = 0; i < jsonArray.length(); i++) {
                DataItem item = new DataItem();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                item.setBazarName(jsonObject.getString("bazar_name"));
                item.setBazar_image(jsonObject.getString("bazar_image"));
                item.setOpenTime(jsonObject.getString("open_time"));
                item.setCloseTime(jsonObject.getString("close_time"));
                item.setResult(jsonObject.getString("result"));
                item.setBazar_id(jsonObject.getInt("bazar_id"));
                // Only the first entry of the oD and cD arrays is used; an empty array throws and
                // ends the parse as above.
                item.setOpenDayStart(jsonObject.getJSONArray("oD").getString(0));
                item.setCloseDayStart(jsonObject.getJSONArray("cD").getString(0));
                // The same two image URLs go to every item; they come from the fragment fields set
                // by applyAppConfig, not from the market entry.
                item.setImage1(fragment.tvUrl);
                item.setImage2(fragment.holidayUrl);
                item.setText1(jsonObject.getString("text1"));
                item.setText2(jsonObject.getString("text2"));
                item.setIcon_status1(jsonObject.getInt("icon_status1"));
                item.setIcon_status2(jsonObject.getInt("icon_status2"));
                item.setTime_status(jsonObject.getInt("time_status"));
                // Every item gets the same bundled drawable as its icon.
                item.setIcon(R.drawable.shri_devi);
                list.add(item);
            }
            BazarAdapter adapter = new BazarAdapter(fragment.getActivity(), list);
            GridLayoutManager manager = new GridLayoutManager(fragment.getActivity(), 2);
            // Old decorations are removed before a new one is added, because this method can run
            // more than once on the same RecyclerView and each added GridSpacingItemDecoration
            // would apply its spacing again on top of the previous ones.
            while (fragment.bazarRecycler.getItemDecorationCount() > 0) {
                fragment.bazarRecycler.removeItemDecorationAt(0);
            }
            int spacing = AppUtils.dpToPx(fragment.getActivity(), 10.0F);
            // The span count of 2 matches the two-column GridLayoutManager above; the false and 0
            // arguments are passed as they stand.
            fragment.bazarRecycler.addItemDecoration(new GridSpacingItemDecoration(2, spacing, false, 0));
            fragment.bazarRecycler.setLayoutManager(manager);
            fragment.bazarRecycler.setAdapter(adapter);
            // An empty marketList still installs an empty adapter, clearing any old items, and
            // shows the empty-state text instead.
            if (list.size() > 0) {
                fragment.emptyBazarText.setVisibility(View.GONE);
            } else {
                fragment.emptyBazarText.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the casino grid from the data array; the adapter and the span lookup get only items
     * whose status is 1. As in showBazarList, a missing field in any item aborts the parse and
     * leaves the grid unchanged.
     */
    public static void showCasinoGames(HomeFragment fragment, String response) {
        try {
            ArrayList<WacGameItem> list = new ArrayList<>();
            JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                WacGameItem item = new WacGameItem();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                item.setId(jsonObject.getInt("id"));
                item.setMenu(jsonObject.getString("menu"));
                item.setSubmenu(jsonObject.getString("submenu"));
                item.setGameId(jsonObject.getInt("gameId"));
                item.setGameType(jsonObject.getInt("gameType"));
                item.setImageurl(jsonObject.getString("imageurl"));
                // Inactive items are still fully parsed before being dropped, so they too must
                // carry every field read above.
                if (jsonObject.getInt("status") == 1) {
                    list.add(item);
                }
            }
            CasinoGameAdapter adapter = new CasinoGameAdapter(fragment.getActivity(), list, fragment.check);
            GridLayoutManager manager = new GridLayoutManager(fragment.getActivity(), 2);
            // The span lookup receives the same filtered list as the adapter, so positions line up
            // between them.
            manager.setSpanSizeLookup(new CasinoSpanSizeLookup(fragment, list));
            fragment.casinoRecycler.setLayoutManager(manager);
            fragment.casinoRecycler.setAdapter(adapter);
            // The loading text stays visible when no game is active, for example a reply whose
            // items all have status 0.
            if (list.size() > 0) {
                fragment.casinoLoadingText.setVisibility(View.GONE);
            } else {
                fragment.casinoLoadingText.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a wallet reply: main and bonus go to their text views and data becomes the wallet
     * total through saveWallet. optString turns a numeric 200 into the string 200, so the Code
     * check works whether the server sends a number or a string; any other Code leaves the views
     * as they were.
     */
    public static void updateWalletBalances(HomeFragment fragment, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // If the macid in the reply differs from this device's id, a DeviceMismatchEvent is
            // posted. The balances are still updated afterwards when Code is "200".
            if (!jsonObject.optString("macid").equalsIgnoreCase(AppUtils.getMacId(fragment.getActivity()))) {
                EventBus.getDefault().post(new DeviceMismatchEvent());
            }
            if (jsonObject.optString("Code").equals("200")) {
                String wallet = jsonObject.optString("data");
                fragment.mainWalletText.setText(jsonObject.optString("main"));
                fragment.bonusWalletText.setText(jsonObject.optString("bonus"));
                // saveWallet stores and shows the total only when data passes AppUtils.isNotEmpty;
                // otherwise it shows a toast and walletAmountText keeps the 0.0 that refreshWallet
                // set.
                fragment.saveWallet(wallet);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a title-less, cancelable dialog with a banner image and a click-now button; the button
     * listener is given the link and the dialog, and the image callback is given the button.
     */
    public static void showPopupBanner(HomeFragment fragment, String imageUrl, String link) {
        Dialog dialog = new Dialog(fragment.getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.item_popup);
        Window window = dialog.getWindow();
        // requireNonNull throws NullPointerException if the dialog has no window, before anything
        // is shown.
        Objects.requireNonNull(window);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        ImageView bannerImage = (ImageView) dialog.findViewById(R.id.imgView);
        TextView clickNow = (TextView) dialog.findViewById(R.id.mbClickNow);
        clickNow.setOnClickListener(new PopupClickListener(fragment, link, dialog));
        RequestCreator request = Picasso.get().load(imageUrl);
        // Picasso scales the downloaded image to 1000 by 1000 pixels before setting it into the
        // view.
        request.resize(1000, 1000);
        request.into(bannerImage, new PopupImageCallback(fragment, clickNow));
        dialog.show();
    }

    /**
     * Sends dp_id and the Google email to updateEmail with the bearer header; the instant flag
     * travels with EmailUpdateCallback. The click handlers call it only when the stored sp_email
     * is null or differs from sp_email_google ignoring case, and onEmailUpdated, given a 200
     * reply, copies the Google email into sp_email so later taps open the screen directly.
     */
    public static void openWalletOrDeposit(HomeFragment fragment, String empId, String email, boolean instant) {
        try {
            fragment.loader.dialog.show();
            Crypto crypto = new Crypto(fragment.getActivity());
            String token = AppUtils.getPrefs(fragment.getActivity()).getString("sp_bearer_token", null);
            JSONObject json = new JSONObject();
            json.put("dp_id", empId);
            json.put("email", email);
            fragment.apiService.updateEmail(Crypto.encode(crypto.encrypt(json.toString())).trim(),
                    AppUtils.bearerHeader(token)).enqueue(new EmailUpdateCallback(fragment, crypto, instant));
        } catch (Exception e) {
            fragment.loader.dismiss();
        }
    }

    /**
     * Builds the banner list from the data array. The metadata value decides which fields are read
     * from urlparameters, a JSON object held as a string for Wac, SSG and both casino types; Matka
     * keeps the raw string, and any other metadata keeps only banner and metadata. Items whose
     * status is not 1 are parsed and then dropped.
     */
    public static void setupBanners(HomeFragment fragment, String response) {
        try {
            ArrayList<BannerModel> list = new ArrayList<>();
            JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                BannerModel model = new BannerModel();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                model.setBanner(jsonObject.getString("banner"));
                model.setMetadata(jsonObject.getString("metadata"));
                // metadata is compared case-sensitively, so Wac and wac are different types here.
                if (jsonObject.getString("metadata").equals("Wac")) {
                    model.setGame(new JSONObject(jsonObject.getString("urlparameters")).getString("game"));
                }
                if (jsonObject.getString("metadata").equals("SSG")) {
                    JSONObject params = new JSONObject(jsonObject.getString("urlparameters"));
                    model.setId(params.getString("id"));
                    model.setParent(params.getString("parent"));
                    model.setProvider(params.getString("provider"));
                }
                if (jsonObject.getString("metadata").equals("Matka")) {
                    model.setUrlparameters(jsonObject.getString("urlparameters"));
                }
                if (jsonObject.getString("metadata").equals("Casino_Lobby")) {
                    JSONObject params = new JSONObject(jsonObject.getString("urlparameters"));
                    model.setMenu(params.getString("menu"));
                    model.setProviderType(params.getString("provider_type"));
                    model.setGameId(params.getInt("gameId"));
                    model.setGameType(params.getInt("gameType"));
                }
                if (jsonObject.getString("metadata").equals("Casino_Game")) {
                    JSONObject params = new JSONObject(jsonObject.getString("urlparameters"));
                    model.setId(params.getString("id"));
                    model.setParent(params.getString("parent"));
                    model.setProvider(params.getString("provider"));
                }
                if (jsonObject.getInt("status") == 1) {
                    list.add(model);
                }
            }
            // The adapter is stored in the field before scheduling because pageRunnable reads
            // bannerAdapter.getCount() on every tick.
            BannerPagerAdapter adapter = fragment.bannerAdapter = new BannerPagerAdapter(fragment.getActivity(), list);
            fragment.bannerPager.setAdapter(adapter);
            // After the tabs are linked to the pager, pageRunnable is scheduled with a first tick
            // 3 seconds later, and each following tick starts 5 seconds after the previous one
            // ends.
            fragment.bannerTabs.setupWithViewPager(fragment.bannerPager);
            // Auto-scrolls the banners every 5 seconds
            fragment.scheduler.scheduleWithFixedDelay(fragment.pageRunnable, 3L, 5L, TimeUnit.SECONDS);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads tv_url and holiday_url from the data object into the fields, then starts
     * loadKingStarBazar and loadMarkets. The order matters because showBazarList copies these two
     * fields into each market item; a missing key skips both loads.
     */
    public static void applyAppConfig(HomeFragment fragment, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response).getJSONObject("data");
            fragment.tvUrl = jsonObject.getString("tv_url");
            fragment.holidayUrl = jsonObject.getString("holiday_url");
            fragment.loadKingStarBazar();
            fragment.loadMarkets("kalyansatta");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the updateEmail reply. Code is read with optInt, which also parses a string 200, and
     * a missing Code gives 0, which counts as refused.
     */
    public static void onEmailUpdated(HomeFragment fragment, String response, boolean instant) {
        try {
            JSONObject reply = new JSONObject(response);
            if (!reply.optString("macid").equalsIgnoreCase(AppUtils.getMacId(fragment.getActivity()))) {
                EventBus.getDefault().post(new DeviceMismatchEvent());
            }
            // a refused update keeps the stored email and stays on the dashboard
            if (reply.optInt("Code") != 200) {
                AppUtils.showToast(fragment.getActivity(), reply.optString("message"), Toast.LENGTH_SHORT);
                return;
            }
            // On success the Google email becomes sp_email, so the email check in the wallet and
            // deposit handlers passes on the next tap and they skip this request.
            SharedPreferences appPrefs = AppUtils.getPrefs(fragment.getActivity());
            SharedPreferences.Editor editor = appPrefs.edit();
            String googleEmail = appPrefs.getString("sp_email_google", null);
            editor.putString("sp_email", googleEmail);
            editor.apply();
            Intent intent;
            // instant picks the instant-deposit screen; otherwise the deposit and withdrawal
            // screen opens with withdraw shown.
            if (instant) {
                intent = new Intent(fragment.getActivity(), ActivityInstantDeposit.class);
            } else {
                intent = new Intent(fragment.getActivity(), ActivityDepositWithdrawal.class);
                intent.putExtra("hide_withdraw", false);
            }
            fragment.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks only at items with id 3 in the saveLocation reply and shows the deposit button when
     * status is 1, hiding it otherwise. If several items have id 3 the last one wins; if none does
     * the button keeps its state, and an item missing id or status stops the loop there.
     */
    public static void updateDepositButton(HomeFragment fragment, String response) {
        try {
            JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.getInt("id") == 3) {
                    if (jsonObject.getInt("status") == 1) {
                        fragment.depositFab.setVisibility(View.VISIBLE);
                    } else {
                        fragment.depositFab.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For account types 1 and 2 the bonus switch is set to match; any other type changes nothing.
     * game decides whether anything opens: refreshData passes null, so there the call only syncs
     * the switch.
     */
    public static void openMatkaGame(HomeFragment fragment, String response, String game) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Account type 1 (main) takes the else branch; type 2 (bonus) gets the warning.
            if (jsonObject.getInt("acount_type") != 1) {
                if (jsonObject.getInt("acount_type") == 2) {
                    fragment.bonusSwitch.setChecked(true);
                    // With a game requested on a bonus account, a non-cancelable warning is shown
                    // and no game opens.
                    if (AppUtils.isNotEmpty(game)) {
                        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(fragment.getActivity(),
                                R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background);
                        dialogBuilder.setCancelable(false);
                        Drawable icon = fragment.getResources().getDrawable(R.drawable.ic_warning_20);
                        dialogBuilder.setIcon(icon);
                        dialogBuilder.setTitle("Wallet");
                        dialogBuilder.setMessage("Bonus amount not applicable for casino, matka and lottery. Please use your main account.");
                        dialogBuilder.setPositiveButton("Ok", WalletAlertListener.INSTANCE);
                        dialogBuilder.create().show();
                    }
                }
            } else {
                fragment.bonusSwitch.setChecked(false);
                if (AppUtils.isNotEmpty(game)) {
                    try {
                        Intent intent;
                        // Game names are matched ignoring case against the two strings the icon
                        // handlers pass; any other name returns before startActivity.
                        if (game.equalsIgnoreCase("KingBazarMatka")) {
                            SharedPreferences appPrefs = AppUtils.getPrefs(fragment.getActivity());
                            String empId = appPrefs.getString("sp_emp_id", null);
                            String bazarToken = appPrefs.getString("sp_bazar_token", null);
                            Crypto crypto = new Crypto(fragment.getActivity());
                            // The URL is the base URL, then the sp_bazar_token value as token,
                            // then sp_emp_id encrypted and encoded as id, then app=KS; the encoded
                            // id is not trimmed here, unlike request bodies.
                            String gameUrl = fragment.kingBazarUrl + "?token=" + bazarToken + "&id="
                                    + Crypto.encode(crypto.encrypt(empId)) + "&app=KS";
                            intent = new Intent(fragment.getActivity(), AppWebView.class);
                            intent.putExtra("type", "King Bazar");
                            intent.putExtra("game_url", gameUrl);
                        } else if (game.equalsIgnoreCase("StarlineMatka")) {
                            SharedPreferences appPrefs = AppUtils.getPrefs(fragment.getActivity());
                            String empId = appPrefs.getString("sp_emp_id", null);
                            String bazarToken = appPrefs.getString("sp_bazar_token", null);
                            Crypto crypto = new Crypto(fragment.getActivity());
                            String gameUrl = fragment.starlineUrl + "?token=" + bazarToken + "&id="
                                    + Crypto.encode(crypto.encrypt(empId)) + "&app=KS";
                            intent = new Intent(fragment.getActivity(), AppWebView.class);
                            intent.putExtra("type", "Star Line Bazar");
                            intent.putExtra("game_url", gameUrl);
                        } else {
                            return;
                        }
                        fragment.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a wallet switch reply: the server message is toasted only for codes 200, 201, 202
     * and 204, and any reply that parses then triggers refreshWallet and unchecks the bonus
     * switch. This reply uses lowercase code read with getInt, so a missing code throws and skips
     * the refresh too.
     */
    public static void onWalletSwitched(HomeFragment fragment, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("code") == 200 || jsonObject.getInt("code") == 201
                    || jsonObject.getInt("code") == 202 || jsonObject.getInt("code") == 204) {
                AppUtils.showToast(fragment.getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT);
            }
            fragment.refreshWallet();
            fragment.bonusSwitch.setChecked(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the exposure from a reply whose code is 200. getInt truncates a decimal, so 12.7 shows
     * as 12.
     */
    public static void showExposure(HomeFragment fragment, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (!jsonObject.optString("macid").equalsIgnoreCase(AppUtils.getMacId(fragment.getActivity()))) {
                EventBus.getDefault().post(new DeviceMismatchEvent());
            }
            if (jsonObject.optString("code").equals("200")) {
                fragment.exposureText.setText(String.valueOf(jsonObject.getInt("exposure")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Code is read with getInt, so a reply without it throws before the toast and nothing visible
     * happens.
     */
    public static void onTransferResult(HomeFragment fragment, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // On success, the inputs are cleared, the transfer form is hidden and transferFormHidden is
            // reset, so the next tap on the transfer icon opens the form again. The server message
            // is shown whether or not the transfer succeeded.
            if (jsonObject.getInt("Code") == 200) {
                fragment.mobileInput.setText("");
                fragment.amountInput.setText("");
                fragment.transferFormLayout.setVisibility(View.GONE);
                fragment.transferFormHidden = true;
                fragment.refreshWallet();
            }
            AppUtils.showToast(fragment.getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates the session, then reloads the balance. After the macid check, walletAmountText is
     * set to 0.0 before loadWalletBalance is sent, so the view shows 0.0 until that second reply
     * arrives; the transfer button parses this same text, so it stays numeric. Nothing more
     * happens when sp_emp_id is empty or the reply is unsuccessful.
     */
    public void refreshWallet() {
        try {
            loader.dialog.show();
            SharedPreferences appPrefs = AppUtils.getPrefs(getActivity());
            String empId = appPrefs.getString("sp_emp_id", null);
            String token = appPrefs.getString("sp_bearer_token", null);
            Crypto crypto = new Crypto(getActivity());
            JSONObject json = new JSONObject();
            json.put("dp_id", empId);
            String jsonString = json.toString();
            byte[] encrypted = crypto.encrypt(jsonString);
            String encodedData = Crypto.encode(encrypted).trim();
            Call<String> sessionRequest = apiService.validateSession(encodedData, AppUtils.bearerHeader(token));
            sessionRequest.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    HomeFragment.this.loader.dismiss();
                    if (response.isSuccessful() && response.body() != null) {
                        try {
                            // The Crypto instance built for the request is captured by the
                            // callback and reused to decrypt the reply.
                            String decrypted = new String(crypto.decrypt(response.body())).trim();
                            if (!new JSONObject(decrypted).optString("macid")
                                    .equalsIgnoreCase(AppUtils.getMacId(HomeFragment.this.getActivity()))) {
                                EventBus.getDefault().post(new DeviceMismatchEvent());
                            }
                            HomeFragment.this.walletAmountText.setText("0.0");
                            if (AppUtils.isNotEmpty(empId)) {
                                try {
                                    HomeFragment.this.loadWalletBalance(empId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    HomeFragment.this.loader.dismiss();
                    AppUtils.showNetworkError(HomeFragment.this.getActivity());
                }
            });
        } catch (Exception e) {
            loader.dismiss();
        }
    }

    /**
     * Order matters here: loader, scheduler and apiService are created before the first request
     * because the callbacks and setupBanners use them, and drawerLayout must be set before
     * onResume closes the drawer.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        loader = new LoaderDialog(getActivity());
        scheduler = Executors.newScheduledThreadPool(1);
        chatBadge = rootView.findViewById(R.id.ibv_icon4);

        depositFab = rootView.findViewById(R.id.fab);
        // The floating button opens instant deposit directly, without the email check that
        // instantDepositIcon does.
        depositFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent depositIntent = new Intent(getActivity(), ActivityInstantDeposit.class);
                startActivity(depositIntent);
            }
        });
        swipeRefresh = rootView.findViewById(R.id.swipeContainer);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared at once, since refreshData only enqueues requests; the
                // loader dialog shows their progress instead.
                refreshData();
                swipeRefresh.setRefreshing(false);
            }
        });
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        webView = (WebView) rootView.findViewById(R.id.wvContainer);
        kingStarBazarLayout = rootView.findViewById(R.id.llKingStarBazar);
        exchangeLotteryLayout = rootView.findViewById(R.id.llExchangeLottery);
        liveChatLabel = rootView.findViewById(R.id.txt_live_chat);
        liveChatDrawerLayout = rootView.findViewById(R.id.txt_live_chat_drawer_menu);
        feedbackText = rootView.findViewById(R.id.txt_feedback);
        feedbackDrawerLayout = rootView.findViewById(R.id.txt_feedback_drawer_menu);
        liveChatText = rootView.findViewById(R.id.live_chat);
        walletText = rootView.findViewById(R.id.txt_wallet);
        withdrawDrawerLayout = rootView.findViewById(R.id.withdraw_drawer_menu);
        bonusDrawerLayout = rootView.findViewById(R.id.bonus_drawer_menu);
        callText = rootView.findViewById(R.id.txt_call);
        callDrawerLayout = rootView.findViewById(R.id.txt_call_drawer_menu);
        drawerOpenIcon = rootView.findViewById(R.id.drawer_open);
        sportsIcon = rootView.findViewById(R.id.ivSportExchange);
        crazyMatkaIcon = rootView.findViewById(R.id.ivCrazyMatka);
        kingBazarIcon = rootView.findViewById(R.id.ivKingBazarMatka);
        starlineIcon = rootView.findViewById(R.id.ivStarlineMatka);
        referIcon = rootView.findViewById(R.id.refer_earn);
        walletTransferIcon = rootView.findViewById(R.id.ivWalletToWallet);
        depositDrawerLayout = rootView.findViewById(R.id.deposit_drawer_menu);
        megaLotteryIcon = rootView.findViewById(R.id.ivMegaLottery);
        mobileInput = rootView.findViewById(R.id.textInputMobileNumber);
        amountInput = rootView.findViewById(R.id.txtAmount);

        SharedPreferences appPrefs = AppUtils.getPrefs(getActivity());
        // Use a boolean to determine whether the animation should run
        boolean shouldAnimate = appPrefs.getBoolean("sp_show_bonus_animation", true);

        if (shouldAnimate) {
            // Alpha runs from 0.5 to 0 in 500 ms and reverses without end, so the drawer icon
            // fades out and back once per second, never more than half opaque.
            Animation animation = new AlphaAnimation(0.5f, 0.0f);
            animation.setDuration(500);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            drawerOpenIcon.startAnimation(animation);
        }

        ImageView banner = rootView.findViewById(R.id.ivMainBanner);
        instantDepositIcon = rootView.findViewById(R.id.ivInstantDeposit);
        callUsLayout = rootView.findViewById(R.id.llCallUS);
        transferFormLayout = rootView.findViewById(R.id.llReferralCodeWalletToWallet);
        liveResultDrawerLayout = rootView.findViewById(R.id.txt_check_live_result_drawer_menu);
        liveResultText = rootView.findViewById(R.id.txt_check_live_result);
        bannerPager = rootView.findViewById(R.id.vpDashboard);
        bannerTabs = rootView.findViewById(R.id.tlDashboard);
        bazarRecycler = rootView.findViewById(R.id.bazar_rview);
        casinoRecycler = rootView.findViewById(R.id.rvCasino);
        emptyBazarText = rootView.findViewById(R.id.live_orders_info_tv);
        casinoLoadingText = rootView.findViewById(R.id.tvCasinoLoading);

        nameText = (TextView) rootView.findViewById(R.id.name_gamer_tv);
        drawerNameText = (TextView) rootView.findViewById(R.id.name_gamer_tv_drawer);
        TextView liveChatView = (TextView) rootView.findViewById(R.id.live_chat);
        walletAmountText = (TextView) rootView.findViewById(R.id.wallet_text_vs);
        String name = appPrefs.getString("sp_emp_name", null);

        gameAppText = rootView.findViewById(R.id.text_v_game_app);
        marqueeText = rootView.findViewById(R.id.txt_marquee);

        nameText.setText(name);
        drawerNameText.setText("Welcome" + ", " + name);

        // A full fade from 1 to 0 over 1000 ms, reversed without end: one
        // visible-invisible-visible cycle takes 2 seconds.
        Animation animationGame = new AlphaAnimation(1.0f, 0.0f);
        animationGame.setDuration(1000);
        animationGame.setInterpolator(new LinearInterpolator());
        animationGame.setRepeatCount(Animation.INFINITE);
        animationGame.setRepeatMode(Animation.REVERSE);
        gameAppText.startAnimation(animationGame);

        // A TextView marquee scrolls only while the view is selected or focused, so selecting it
        // starts the scroll.
        marqueeText.setSelected(true);

        // create an instance of the ApiService interface
        apiService = ApiClient.getClient(getActivity()).create(ApiService.class);

        // call the getBanners method
        loader.dialog.show();
        // BannersCallback gets this fragment; getBanners sends no encrypted body, unlike most
        // calls below.
        apiService.getBanners().enqueue(new BannersCallback(this));

        try {
            loader.dialog.show();
            // The body key is app here, app_name for the app config call and appname for the popup
            // banner and several later calls; each endpoint gets the key written at its own call.
            Crypto crypto = new Crypto(getActivity());
            JSONObject json = new JSONObject();
            json.put("app", "kalyansatta");
            String jsonString = json.toString();
            byte[] encryptedData = crypto.encrypt(jsonString);
            String encodedData = Crypto.encode(encryptedData).trim();
            Call<String> appSettingsRequest = apiService.getAppSettings(encodedData);
            // The Crypto used for the body is handed to AppSettingsCallback as well.
            appSettingsRequest.enqueue(new AppSettingsCallback(this, crypto));
        } catch (Exception e) {
            loader.dismiss();
        }

        drawerLayout = rootView.findViewById(R.id.drawer_layout);

        // Both drawer buttons delegate to listener classes that receive this fragment.
        rootView.findViewById(R.id.drawer_close).setOnClickListener(new DrawerCloseClickListener(this));
        drawerOpenIcon.setOnClickListener(new DrawerOpenClickListener(this));

        try {
            loader.dialog.show();
            Crypto crypto = new Crypto(getActivity());
            JSONObject json = new JSONObject();
            json.put("app_name", "kalyansatta");
            String jsonString = json.toString();
            byte[] encryptedData = crypto.encrypt(jsonString);
            String encodedData = Crypto.encode(encryptedData).trim();
            Call<String> appConfigRequest = apiService.getAppConfig(encodedData);
            // AppConfigCallback is given this fragment and the Crypto; applyAppConfig, which
            // consumes an app config body, chains loadKingStarBazar and loadMarkets.
            appConfigRequest.enqueue(new AppConfigCallback(this, crypto));
        } catch (Exception e) {
            loader.dismiss();
        }

        loader.dialog.show();
        // The game list and matka games calls send no body, each with its own callback holding
        // this fragment.
        apiService.getGameList().enqueue(new GameListCallback(this));

        loader.dialog.show();
        apiService.getMatkaGames().enqueue(new MatkaGamesCallback(this));

        // The popup banner is shown only once per flag set
        if (appPrefs.getBoolean("show_banner", false)) {
            // The flag is cleared before the request, so a failed popup request is not retried on
            // the next creation; the popup needs show_banner set to true again.
            SharedPreferences.Editor bannerEditor = appPrefs.edit();
            bannerEditor.putBoolean("show_banner", false);
            bannerEditor.apply();
            try {
                loader.dialog.show();
                Crypto crypto = new Crypto(getActivity());
                JSONObject json = new JSONObject();
                json.put("appname", "kalyansatta");
                String jsonString = json.toString();
                byte[] encryptedData = crypto.encrypt(jsonString);
                String encodedData = Crypto.encode(encryptedData).trim();
                apiService.getPopupBanner(encodedData).enqueue(new PopupBannerCallback(this, crypto));
            } catch (Exception e) {
                loader.dismiss();
            }
        }

        // check Permission
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fetchLocation();
        } else {
            // requestPermissions on the fragment, not the activity, routes the answer to this
            // fragment's onRequestPermissionsResult under code 1221.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1221);
        }

        instantDepositIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences appPrefs = AppUtils.getPrefs(getActivity());
                String empEmail = appPrefs.getString("sp_email", null);
                String empEmailGoogle = appPrefs.getString("sp_email_google", null);
                String empId = appPrefs.getString("sp_emp_id", null);
                if (empEmail != null && empEmail.equalsIgnoreCase(empEmailGoogle)) {
                    Intent depositIntent = new Intent(getActivity(), ActivityInstantDeposit.class);
                    startActivity(depositIntent);
                } else {
                    openWalletOrDeposit(HomeFragment.this, empId, empEmailGoogle, true);
                }

            }
        });
        // Same email check as instantDepositIcon, but both outcomes lead to the deposit and
        // withdrawal screen with hide_withdraw false; the withdraw and deposit drawer entries
        // below repeat this handler.
        walletText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences appPrefs = AppUtils.getPrefs(getActivity());
                String empEmail = appPrefs.getString("sp_email", null);
                String empEmailGoogle = appPrefs.getString("sp_email_google", null);
                String empId = appPrefs.getString("sp_emp_id", null);
                if (empEmail != null && empEmail.equalsIgnoreCase(empEmailGoogle)) {
                    Intent walletIntent = new Intent(getActivity(), ActivityDepositWithdrawal.class);
                    walletIntent.putExtra("hide_withdraw", false);
                    startActivity(walletIntent);
                } else {
                    openWalletOrDeposit(HomeFragment.this, empId, empEmailGoogle, false);
                }
            }
        });

        withdrawDrawerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences appPrefs = AppUtils.getPrefs(getActivity());
                String empEmail = appPrefs.getString("sp_email", null);
                String empEmailGoogle = appPrefs.getString("sp_email_google", null);
                String empId = appPrefs.getString("sp_emp_id", null);
                if (empEmail != null && empEmail.equalsIgnoreCase(empEmailGoogle)) {
                    Intent walletIntent = new Intent(getActivity(), ActivityDepositWithdrawal.class);
                    walletIntent.putExtra("hide_withdraw", false);
                    startActivity(walletIntent);
                } else {
                    openWalletOrDeposit(HomeFragment.this, empId, empEmailGoogle, false);
                }

            }
        });
        depositDrawerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences appPrefs = AppUtils.getPrefs(getActivity());
                String empEmail = appPrefs.getString("sp_email", null);
                String empEmailGoogle = appPrefs.getString("sp_email_google", null);
                String empId = appPrefs.getString("sp_emp_id", null);
                if (empEmail != null && empEmail.equalsIgnoreCase(empEmailGoogle)) {
                    Intent walletIntent = new Intent(getActivity(), ActivityDepositWithdrawal.class);
                    walletIntent.putExtra("hide_withdraw", false);
                    startActivity(walletIntent);
                } else {
                    openWalletOrDeposit(HomeFragment.this, empId, empEmailGoogle, false);
                }

            }
        });
        liveResultText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent liveResultIntent = new Intent(getActivity(), LiveResultActivity.class);
                startActivity(liveResultIntent);
            }
        });

        liveResultDrawerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent liveResultIntent = new Intent(getActivity(), LiveResultActivity.class);
                startActivity(liveResultIntent);
            }
        });

        // The string passed here is what openMatkaGame compares against; loadAccountType fetches
        // the account type first, so the game opens only for account type 1.
        starlineIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAccountType("StarlineMatka");
            }
        });
        kingBazarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAccountType("KingBazarMatka");
            }
        });
        sportsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sportsIntent = new Intent(getActivity(), SportsBookSelectionActivity.class);
                startActivity(sportsIntent);
            }
        });

        // Builds the referral dialog on each tap. The displayed code is sp_emp_id read when the
        // dialog opens, and the copy button reads it again at click time.
        referIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(getActivity(), 0);
                LayoutInflater inflater = getActivity().getLayoutInflater();
                View referralView = inflater.inflate(R.layout.referral_dialog, null);
                String empId = appPrefs.getString("sp_emp_id", null);
                ImageView copyIcon = referralView.findViewById(R.id.ivCopyReferralCode);
                copyIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences appPrefs = AppUtils.getPrefs(getActivity());
                        String empId = appPrefs.getString("sp_emp_id", null);
                        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        // The clip label is Copy and the clip text is the employee id itself.
                        ClipData clip = ClipData.newPlainText("Copy", empId);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(getActivity(), "Referral Code Copy", Toast.LENGTH_SHORT).show();
                    }
                });
                ImageView shareIcon = referralView.findViewById(R.id.ivShareReferralCode);
                shareIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Share fetches the referral message from the server;
                        // ReferralShareCallback gets the fragment and the Crypto.
                        try {
                            loader.dialog.show();
                            Crypto crypto = new Crypto(getActivity());
                            JSONObject json = new JSONObject();
                            json.put("appname", "kalyansatta");
                            String jsonString = json.toString();
                            byte[] encryptedData = crypto.encrypt(jsonString);
                            String encodedData = Crypto.encode(encryptedData).trim();
                            Call<String> referralRequest = apiService.getReferralMessage(encodedData);
                            referralRequest.enqueue(new ReferralShareCallback(HomeFragment.this, crypto));
                        } catch (Exception e) {
                            loader.dismiss();
                        }

                    }
                });
                TextView referralCodeText = referralView.findViewById(R.id.tvReferralCode);
                // String.format fills the employee id into the referral_code_in_dialog string
                // resource.
                String formattedText = String.format(getString(R.string.referral_code_in_dialog), empId);
                referralCodeText.setText(formattedText);
                dialogBuilder.setView(referralView);
                dialogBuilder.create().show();
            }
        });

        walletTransferIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // transferFormHidden is the open/closed state of the transfer form. true means
                // the form is hidden and the next tap shows it.
                if (transferFormHidden) {
                    transferFormLayout.setVisibility(View.VISIBLE);
                    transferFormHidden = false;
                } else {
                    transferFormLayout.setVisibility(View.GONE);
                    transferFormHidden = true;
                }
            }
        });

        megaLotteryIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent lotteryIntent = new Intent(getActivity(), LotteryActivity.class);
                startActivity(lotteryIntent);
            }
        });

        // Builds the crazy matka URL like openMatkaGame does, with app=KS# at the end and no trim
        // on the encoded id. It opens without the account-type check the other two matka icons go
        // through; an exception while encrypting is caught and nothing opens.
        crazyMatkaIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SharedPreferences appPrefs = AppUtils.getPrefs(getActivity());
                    String crazyMatkaUrl = "https://games.example/crazy-matka";
                    String empId = appPrefs.getString("sp_emp_id", null);
                    String bazarToken = appPrefs.getString("sp_bazar_token", null);
                    Crypto crypto = new Crypto(getActivity());
                    byte[] encryptedId = crypto.encrypt(empId);
                    String encodedEmpId = Crypto.encode(encryptedId);
                    crazyMatkaUrl += "?token=" + bazarToken + "&id=" + encodedEmpId + "&app=KS#";
                    Intent crazyMatkaIntent = new Intent(getActivity(), AppWebView.class);
                    crazyMatkaIntent.putExtra("type", "Crazy Matka");
                    crazyMatkaIntent.putExtra("game_url", crazyMatkaUrl);
                    startActivity(crazyMatkaIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        feedbackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent feedbackIntent = new Intent(getActivity(), ActivityFeedback.class);
                startActivity(feedbackIntent);
            }
        });
        feedbackDrawerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent feedbackIntent = new Intent(getActivity(), ActivityFeedback.class);
                startActivity(feedbackIntent);
            }
        });

        // sp_is_in_pip_mode blocks a second live chat screen; when it is false the chat opens and
        // the badge is reset to 0 locally, without asking the server.
        callUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences appPrefs = AppUtils.getPrefs(getActivity());
                boolean isInPipMode = appPrefs.getBoolean("sp_is_in_pip_mode", false);
                if (isInPipMode) {
                    AppUtils.showToast(getActivity(), "Live Chat is already open. First close it and Click it again", Toast.LENGTH_LONG);
                } else {
                    Intent liveChatIntent = new Intent(getActivity(), ActivityWebViewLiveChat.class);
                    startActivity(liveChatIntent);
                    chatBadge.setBadgeValue(0);
                }
            }
        });

        // Same guard as callUsLayout, but this entry follows useNewLiveChat and leaves the badge
        // count unchanged.
        liveChatDrawerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences appPrefs = AppUtils.getPrefs(getActivity());
                boolean isInPipMode = appPrefs.getBoolean("sp_is_in_pip_mode", false);
                if (isInPipMode) {
                    AppUtils.showToast(getActivity(), "Live Chat is already open. First close it and Click it again", Toast.LENGTH_LONG);
                } else {
                    Intent liveChatIntent;
                    if (useNewLiveChat) {
                        liveChatIntent = new Intent(getActivity(), ActivityWebViewLiveChat.class);
                    } else {
                        liveChatIntent = new Intent(getActivity(), ActivityWebView.class);
                        liveChatIntent.putExtra("type", "live_chat");
                    }
                    startActivity(liveChatIntent);
                }
            }
        });

        liveChatText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This entry omits the "+"; the call entries below use contactNumber with a "+".
                String url = "https://api.whatsapp.com/send?phone=" + contactNumber;
                try {
                    String whatsAppPackage = "com.whatsapp";

                    // getPackageInfo throws NameNotFoundException when com.whatsapp is not
                    // installed, so it serves as a presence check before the view intent; this
                    // intent has no package set, so the system picks the handler for the link.
                    PackageManager packageManager = getActivity().getPackageManager();
                    packageManager.getPackageInfo(whatsAppPackage, PackageManager.GET_ACTIVITIES);

                    Intent whatsAppIntent = new Intent(Intent.ACTION_VIEW);
                    whatsAppIntent.setData(Uri.parse(url));
                    startActivity(whatsAppIntent);

                } catch (PackageManager.NameNotFoundException e) {
                    Toast.makeText(getActivity(), "Whatsapp app not installed in your phone", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });

        callText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the number gets a leading plus sign and setPackage ties the intent to
                // com.whatsapp, so it opens only in that app.
                String url = "https://api.whatsapp.com/send?phone=+" + contactNumber;
                try {
                    String whatsAppPackage = "com.whatsapp";

                    PackageManager packageManager = getActivity().getPackageManager();
                    packageManager.getPackageInfo(whatsAppPackage, PackageManager.GET_ACTIVITIES);

                    Intent whatsAppIntent = new Intent(Intent.ACTION_VIEW);
                    whatsAppIntent.setPackage("com.whatsapp");
                    whatsAppIntent.setData(Uri.parse(url));
                    startActivity(whatsAppIntent);

                } catch (PackageManager.NameNotFoundException e) {
                    Toast.makeText(getActivity(), "Whatsapp app not installed in your phone", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });

        // Drawer copy of callText: same link, same package check.
        callDrawerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://api.whatsapp.com/send?phone=+" + contactNumber;
                try {
                    String whatsAppPackage = "com.whatsapp";

                    PackageManager packageManager = getActivity().getPackageManager();
                    packageManager.getPackageInfo(whatsAppPackage, PackageManager.GET_ACTIVITIES);

                    Intent whatsAppIntent = new Intent(Intent.ACTION_VIEW);
                    whatsAppIntent.setPackage("com.whatsapp");
                    whatsAppIntent.setData(Uri.parse(url));
                    startActivity(whatsAppIntent);

                } catch (PackageManager.NameNotFoundException e) {
                    Toast.makeText(getActivity(), "Whatsapp app not installed in your phone", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });

        telegramDrawerLayout = rootView.findViewById(R.id.imgTelegram_drawer_menu);
        // whatsAppUrl is opened through org.telegram.messenger and nothing happens while it is
        // still empty. If the package launch throws, the catch shows a toast and opens the same
        // URL without a package, letting any handler take it.
        telegramDrawerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!whatsAppUrl.equals("")) {
                        Intent telegramIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(whatsAppUrl));
                        telegramIntent.setPackage("org.telegram.messenger");
                        startActivity(telegramIntent);
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Telegram app is not installed", Toast.LENGTH_LONG).show();
                    Intent telegramIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(whatsAppUrl));
                    startActivity(telegramIntent);
                }
            }
        });

        telegramIcon = rootView.findViewById(R.id.imgTelegram);
        // Same behaviour as the drawer Telegram entry above.
        telegramIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!whatsAppUrl.equals("")) {
                        Intent telegramIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(whatsAppUrl));
                        telegramIntent.setPackage("org.telegram.messenger");
                        startActivity(telegramIntent);
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Telegram app is not installed", Toast.LENGTH_LONG).show();
                    Intent telegramIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(whatsAppUrl));
                    startActivity(telegramIntent);
                }
            }
        });

        mainWalletText = rootView.findViewById(R.id.tvMainWallet);
        bonusWalletText = rootView.findViewById(R.id.tvBonusWallet);
        exposureText = rootView.findViewById(R.id.tvExposure);
        transferButton = rootView.findViewById(R.id.btnTransfer);
        // Both bonus switches hand the click to listener classes holding this fragment;
        // onWalletSwitched and openMatkaGame also set bonusSwitch in code.
        bonusSwitch = rootView.findViewById(R.id.bw);
        bonusSwitch.setOnClickListener(new BonusSwitchClickListener(this));
        secondBonusSwitch = rootView.findViewById(R.id.sbw);
        secondBonusSwitch.setOnClickListener(new SecondBonusSwitchClickListener(this));

        transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are validated before the check, with no short-circuit, so a tap with
                // both empty flags both fields at once.
                boolean hasMobile = AppUtils.validateField(mobileInput, "Please enter mobile number");
                boolean hasAmount = AppUtils.validateField(amountInput, "Please enter amount");
                if (hasMobile && hasAmount) {
                    // The balance text is parsed as a float and the amount as an int, so both must
                    // hold plain numbers; an amount of 200 against a balance of 150.5 is refused,
                    // while 150 passes because equal or lower is allowed.
                    float walletBalance = Float.parseFloat(walletAmountText.getText().toString());
                    int transferAmount = Integer.parseInt(amountInput.getText().toString().trim());
                    if (transferAmount > walletBalance) {
                        AppUtils.showToast(getActivity(), "Amount should be less or equal to wallet balance for transfer", Toast.LENGTH_LONG);
                    } else {
                        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(getActivity(), R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background);
                        dialogBuilder.setCancelable(false);
                        Drawable icon = getResources().getDrawable(R.drawable.ic_warning_20);
                        dialogBuilder.setIcon(icon);
                        dialogBuilder.setTitle("Transfer Money");
                        String amountText = amountInput.getText().toString().trim();
                        String mobile = mobileInput.getText().toString().trim();
                        // The confirmation repeats the trimmed amount and mobile number; Ok goes
                        // to TransferConfirmListener with this fragment and Cancel to the shared
                        // DismissListener.
                        dialogBuilder.setMessage("Are you sure, you want to transfer " + amountText + " INR to " + mobile);
                        dialogBuilder.setPositiveButton("Ok", new TransferConfirmListener(HomeFragment.this));
                        dialogBuilder.setNegativeButton("Cancel", DismissListener.INSTANCE);
                        dialogBuilder.create().show();
                    }
                }
            }
        });

        // Each showcase step appears 500 ms after the previous one, with white content text unless
        // a step sets its own colour.
        ShowcaseConfig showcaseConfig = new ShowcaseConfig();
        showcaseConfig.setDelay(500L);
        Context context = getActivity();
        showcaseConfig.setContentTextColor(ContextCompat.getColor(context, R.color.colorWhite));

        // Steps show in the order added: drawer button, sports icon, wallet text, call-us layout
        // and deposit button. The sequence id ks games keys its stored progress, and the final
        // step has no skip text and a GOT IT button.
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity(), "ks games");
        sequence.setOnItemShownListener(new ShowcaseSequenceListener(this));
        sequence.setConfig(showcaseConfig);

        MaterialShowcaseView drawerShowcase = new MaterialShowcaseView(getActivity());
        drawerShowcase.setSkipText("SKIP");
        drawerShowcase.setTarget(new ViewTarget(drawerOpenIcon));
        drawerShowcase.setDismissText("NEXT");
        drawerShowcase.setDismissTextColor(ContextCompat.getColor(context, R.color.red));
        drawerShowcase.setContentText("Navigation Drawer Menu\nWhere you see all the menu of KS Games");
        drawerShowcase.setContentTextColor(ContextCompat.getColor(context, R.color.yellow));
        drawerShowcase.setShapePadding(40);
        drawerShowcase.withCircleShape();
        sequence.addSequenceItem(drawerShowcase);

        MaterialShowcaseView sportsShowcase = new MaterialShowcaseView(getActivity());
        sportsShowcase.setSkipText("SKIP");
        sportsShowcase.setTarget(new ViewTarget(sportsIcon));
        sportsShowcase.setDismissText("NEXT");
        sportsShowcase.setContentText("Enjoy Exchange Gameplay on KS Games");
        sportsShowcase.withRectangleShape(true);
        sequence.addSequenceItem(sportsShowcase);

        MaterialShowcaseView walletShowcase = new MaterialShowcaseView(getActivity());
        walletShowcase.setSkipText("SKIP");
        walletShowcase.setTarget(new ViewTarget(walletText));
        walletShowcase.setDismissText("NEXT");
        walletShowcase.setContentText("Deposit Money into Your Account to Enhance Your KS Games Experience");
        walletShowcase.withRectangleShape(false);
        sequence.addSequenceItem(walletShowcase);

        MaterialShowcaseView callUsShowcase = new MaterialShowcaseView(getActivity());
        callUsShowcase.setSkipText("SKIP");
        callUsShowcase.setTarget(new ViewTarget(callUsLayout));
        callUsShowcase.setDismissText("NEXT");
        callUsShowcase.setContentText(
                "Here you can do Live Call & Chat with our Customer Support\nFor any of your needs, our support staff is available, whether you prefer to have a detailed telephone discussion or just a quick chat.");
        callUsShowcase.withCircleShape();
        sequence.addSequenceItem(callUsShowcase);

        MaterialShowcaseView depositShowcase = new MaterialShowcaseView(getActivity());
        depositShowcase.setTarget(new ViewTarget(depositFab));
        depositShowcase.setDismissText("GOT IT");
        depositShowcase.setContentText("Here you can Deposit Money Instantly");
        depositShowcase.withRectangleShape(false);
        sequence.addSequenceItem(depositShowcase);

        // The sequence is not started when its stored position is -1; otherwise it resumes at
        // the stored position (a stored value of 2 resumes at the wallet step).
        sequence.start();

        // With a WebViewClient set, links clicked inside the view load there instead of in a
        // browser; JavaScript is enabled before the page is requested.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://games.example/live");

        chatBadge.setBadgeValue(0);
        // Every badge setter is followed by invalidate so the view redraws with the new setting;
        // the count starts at 0 and caps at 999.
        chatBadge.setBadgeOvalAfterFirst(true);
        chatBadge.invalidate();
        // 10 dp becomes 30 px at density 3. It uses the system display metrics, not the
        // activity's.
        chatBadge.setBadgeTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, Resources.getSystem().getDisplayMetrics()));
        chatBadge.invalidate();
        chatBadge.setMaxBadgeValue(999);
        chatBadge.invalidate();

        Drawable badgeBackground = getResources().getDrawable(R.drawable.badge_background, null);
        chatBadge.setBadgeBackground(badgeBackground);
        chatBadge.invalidate();

        chatBadge.setBadgePosition(1);
        chatBadge.invalidate();
        chatBadge.setBadgeTextStyle(Typeface.NORMAL);
        chatBadge.invalidate();
        chatBadge.setShowCounter(true);
        chatBadge.invalidate();
        // 1 sp through the system metrics: at a scaled density of 3.0 this is 3.0, cast to 3 px of
        // padding.
        chatBadge.setBadgePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, Resources.getSystem().getDisplayMetrics()));
        chatBadge.invalidate();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Stops the banner timer along with the view. The scheduler is created in onCreateView, so it can
        // still be null here if this runs before onCreateView.
        if (scheduler != null) {
            scheduler.shutdown();
        }
        // fetchLocation registers this fragment for location updates
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    /**
     * Fetches the unread chat count for sp_emp_id and sets it on chatBadge when code is 200; any
     * other code, an unsuccessful response or a parse error leaves the badge as it was. It runs
     * from refreshData and from each UpdateBadgeCountEvent.
     */
    public final void updateChatBadge() {
        try {
            loader.dialog.show();
            Crypto crypto = new Crypto(getActivity());

            String empId, token;
            SharedPreferences appPrefs;
            appPrefs = AppUtils.getPrefs(getActivity());
            token = appPrefs.getString("sp_bearer_token", null);
            empId = appPrefs.getString("sp_emp_id", null);
            JSONObject json = new JSONObject();
            json.put("dp_id", empId);
            String jsonString = json.toString();
            byte[] encryptedData = crypto.encrypt(jsonString);
            String encodedData = Crypto.encode(encryptedData).trim();
            Call<String> unreadRequest = apiService.getUnreadMessages(encodedData, AppUtils.bearerHeader(token));
            unreadRequest.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    HomeFragment.this.loader.dismiss();
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            try {
                                String decrypted = new String(crypto.decrypt(response.body())).trim();
                                JSONObject reply = new JSONObject(decrypted);
                                if(reply.optString("code").equals("200"))
                                {
                                    int unreadMsg = reply.getInt("unread_msg");
                                    chatBadge.setBadgeValue(unreadMsg);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    HomeFragment.this.loader.dismiss();
                    AppUtils.showNetworkError(HomeFragment.this.getActivity());
                }
            });
        } catch (Exception e) {
            loader.dismiss();
        }
    }

    /**
     * Requests the account type for sp_emp_id and passes the decrypted reply with game to
     * openMatkaGame; game is null when called from refreshData. The callback captures game, so
     * each reply is matched to the tap that started it.
     */
    public final void loadAccountType(String game) {
        try {
            loader.dialog.show();
            SharedPreferences appPrefs = AppUtils.getPrefs(getActivity());
            String empId = appPrefs.getString("sp_emp_id", null);
            String token = appPrefs.getString("sp_bearer_token", null);
            Crypto crypto = new Crypto(getActivity());
            JSONObject json = new JSONObject();
            json.put("dp_id", empId);
            String jsonString = json.toString();
            byte[] encryptedData = crypto.encrypt(jsonString);
            String encodedData = Crypto.encode(encryptedData).trim();
            Call<String> accountTypeRequest = apiService.getAccountType(encodedData, AppUtils.bearerHeader(token));
            accountTypeRequest.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    HomeFragment.this.loader.dismiss();
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            try {
                                String reply = new String(crypto.decrypt(response.body())).trim();
                                openMatkaGame(HomeFragment.this, reply, game);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    HomeFragment.this.loader.dismiss();
                    AppUtils.showNetworkError(HomeFragment.this.getActivity());
                }
            });
        } catch (Exception e) {
            loader.dismiss();
        }
    }

    /**
     * Asks Play services whether device settings allow a high-accuracy request every 5 s, at most
     * every 2 s; setAlwaysShow keeps the resolution dialog offered. This request only serves the
     * check; positions come from LocationManager in fetchLocation.
     */
    public final void requestLocationSettings() {
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5000L);
        locationRequest.setFastestInterval(2000L);

        ArrayList<LocationRequest> list = new ArrayList<>();
        LocationRequest request = locationRequest;
        if (request != null) {
            list.add(request);
        }

        Context applicationContext = getActivity().getApplicationContext();
        LocationServices.getSettingsClient(applicationContext).checkLocationSettings(new LocationSettingsRequest.Builder()
                .addAllLocationRequests(list).setAlwaysShow(true).build()).addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(Task<LocationSettingsResponse> task) {
                try {
                    // getResult throws ApiException when the settings are not satisfied; a
                    // satisfied check needs no further action here.
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                } catch (ApiException ex) {
                    // The settings can be fixed by asking the user
                    if (ex.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                        try {
                            // A RESOLUTION_REQUIRED failure is a ResolvableApiException, so the
                            // cast holds; other status codes end here without any dialog.
                            ResolvableApiException resolvable = (ResolvableApiException) ex;
                            // Request code 10001 is what onActivityResult checks to retry the location fetch.
                            HomeFragment.this.startIntentSenderForResult(resolvable.getResolution().getIntentSender(), 10001, null, 0, 0, 0, null);
                        } catch (IntentSender.SendIntentException sendEx) {
                            sendEx.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Loads the scrolling message: when Code is 200, app_msg is rendered as HTML in compact mode
     * into marqueeText; otherwise the text keeps its current value.
     */
    public final void loadMarqueeMessage() {
        try {
            loader.dialog.show();
            Crypto crypto = new Crypto(getActivity());
            JSONObject json = new JSONObject();
            json.put("app", "kalyansatta");
            apiService.getAppMessage(Crypto.encode(crypto.encrypt(json.toString())).trim()).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    HomeFragment.this.loader.dismiss();
                    if (response.isSuccessful() && response.body() != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(new String(crypto.decrypt(response.body())).trim());
                            if (jsonObject.getInt("Code") == 200) {
                                HomeFragment.this.marqueeText.setText(Html.fromHtml(jsonObject.getString("app_msg"), Html.FROM_HTML_MODE_COMPACT));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    HomeFragment.this.loader.dismiss();
                    AppUtils.showNetworkError(HomeFragment.this.getActivity());
                }
            });
        } catch (Exception e) {
            loader.dismiss();
        }
    }

    /**
     * Fetches the market list for the given app name and hands the decrypted body to
     * showBazarList; the loader is dismissed inside the try, so it closes even when decryption
     * fails.
     */
    public final void loadMarkets(String app) {
        try {
            loader.dialog.show();
            Crypto crypto = new Crypto(getActivity());
            JSONObject json = new JSONObject();
            json.put("app", app);
            apiService.getMarketList(Crypto.encode(crypto.encrypt(json.toString())).trim()).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        HomeFragment.this.loader.dismiss();
                        if (response.isSuccessful()) {
                            String body = response.body();
                            if (body != null) {
                                showBazarList(HomeFragment.this, new String(crypto.decrypt(body)).trim());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    HomeFragment.this.loader.dismiss();
                    AppUtils.showNetworkError(HomeFragment.this.getActivity());
                }
            });
        } catch (Exception e) {
            loader.dismiss();
        }
    }

    /**
     * Loads support contacts; on Code 200 it sets contactNumber and whatsAppUrl, which the chat,
     * call and Telegram handlers read at click time, so a tap before this reply uses the empty
     * defaults.
     */
    public final void loadContactInfo() {
        try {
            loader.dialog.show();
            Crypto crypto = new Crypto(getActivity());
            JSONObject json = new JSONObject();
            json.put("app_name", "kalyansatta");
            apiService.getContactInfo(Crypto.encode(crypto.encrypt(json.toString())).trim()).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    HomeFragment.this.loader.dismiss();
                    if (response.isSuccessful() && response.body() != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(new String(crypto.decrypt(response.body())).trim());
                            if (jsonObject.getInt("Code") == 200) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                HomeFragment.this.contactNumber = data.getString("contactus");
                                HomeFragment.this.whatsAppUrl = data.getString("whatsApp");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    HomeFragment.this.loader.dismiss();
                    AppUtils.showNetworkError(HomeFragment.this.getActivity());
                }
            });
        } catch (Exception e) {
            loader.dismiss();
        }
    }

    /**
     * Reads the data array for the two matka tiles: id 1 feeds kingBazarUrl and kingBazarIcon, id
     * 2 feeds starlineUrl and starlineIcon, and other ids are ignored. The URL is stored whatever
     * the status, and the icon is shown with the server image only when status is 1.
     */
    public void loadKingStarBazar() {
        try {
            loader.dialog.show();
            Crypto crypto = new Crypto(getActivity());
            JSONObject json = new JSONObject();
            json.put("appname", "kalyansatta");
            apiService.getKingStarBazar(Crypto.encode(crypto.encrypt(json.toString())).trim()).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        HomeFragment.this.loader.dismiss();
                        if (response.isSuccessful() && response.body() != null) {
                            // Unlike the other callbacks, this reply is decrypted with a new
                            // Crypto built from the activity.
                            Crypto responseCrypto = new Crypto(HomeFragment.this.getActivity());
                            JSONArray jsonArray = new JSONObject(new String(responseCrypto.decrypt(response.body())).trim())
                                    .getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                if (jsonObject.getInt("id") == 1) {
                                    HomeFragment.this.kingBazarUrl = jsonObject.getString("url");
                                    if (jsonObject.getInt("status") == 1) {
                                        HomeFragment.this.kingBazarIcon.setVisibility(View.VISIBLE);
                                        // The icon image is loaded from the relative imageurl
                                        // joined to the backend base, with the bundled drawable
                                        // passed as the placeholder.
                                        RequestCreator request = Picasso.get().load(HomeFragment.this.getString(R.string.api_base_url) + jsonObject.getString("imageurl"));
                                        request.placeholder(R.drawable.king_bazar_matka);
                                        request.into(HomeFragment.this.kingBazarIcon, null);
                                    } else {
                                        HomeFragment.this.kingBazarIcon.setVisibility(View.GONE);
                                    }
                                    jsonObject.getInt("kingicon_status1");
                                    jsonObject.getInt("kingicon_status2");
                                } else if (jsonObject.getInt("id") == 2) {
                                    HomeFragment.this.starlineUrl = jsonObject.getString("url");
                                    if (jsonObject.getInt("status") == 1) {
                                        HomeFragment.this.starlineIcon.setVisibility(View.VISIBLE);
                                        RequestCreator request = Picasso.get().load(HomeFragment.this.getString(R.string.api_base_url) + jsonObject.getString("imageurl"));
                                        request.placeholder(R.drawable.starline_matka);
                                        request.into(HomeFragment.this.starlineIcon, null);
                                    } else {
                                        HomeFragment.this.starlineIcon.setVisibility(View.GONE);
                                    }
                                    jsonObject.getInt("staricon_status1");
                                    jsonObject.getInt("staricon_status2");
                                }
                            }
                            // The wrapper is hidden only when both icons end up GONE, for example
                            // two items with status 0; one visible icon keeps it.
                            if (HomeFragment.this.kingBazarIcon.getVisibility() == View.GONE
                                    && HomeFragment.this.starlineIcon.getVisibility() == View.GONE) {
                                HomeFragment.this.kingStarBazarLayout.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    HomeFragment.this.loader.dismiss();
                    AppUtils.showNetworkError(HomeFragment.this.getActivity());
                }
            });
        } catch (Exception e) {
            loader.dismiss();
        }
    }

    /**
     * Reads a first position and starts the geocode and upload. Either provider that yields a last
     * known position stores it as text in sp_location, so latitude 12.5 and longitude 77.25 become
     * 12.5,77.25, which sendLocation can parse back later.
     */
    public void fetchLocation() {
        try {
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            // Check if GPS and network are enabled
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With both providers off, only the settings dialog is requested. The location is
            // fetched again from onActivityResult after the user accepts.
            if (!gpsEnabled && !networkEnabled) {
                requestLocationSettings();
            } else {
                if (networkEnabled) {
                    // Try to get the location from network
                    try {
                        // Updates are requested every 60 s or 10 m, but onLocationChanged is
                        // empty, so the value used is the last known location read right after.
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 10, this);
                        if (locationManager != null) {
                            // getLastKnownLocation can return null, for example when the provider
                            // has no cached fix; lastLocation then stays null and GPS is tried
                            // below.
                            lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            if (lastLocation != null) {
                                latitude = lastLocation.getLatitude();
                                longitude = lastLocation.getLongitude();
                                String location = latitude + "," + longitude;
                                SharedPreferences appPrefs = AppUtils.getPrefs(getActivity());
                                SharedPreferences.Editor editor = appPrefs.edit();
                                editor.putString("sp_location", location);
                                editor.apply();
                            }
                        }
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }

                if (gpsEnabled) {
                    // Try to get the location from GPS only if network location was not obtained
                    if (lastLocation == null) {
                        try {
                            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 10, this);
                            if (locationManager != null) {
                                lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                if (lastLocation != null) {
                                    latitude = lastLocation.getLatitude();
                                    longitude = lastLocation.getLongitude();
                                    String location = latitude + "," + longitude;
                                    SharedPreferences appPrefs = AppUtils.getPrefs(getActivity());
                                    SharedPreferences.Editor editor = appPrefs.edit();
                                    editor.putString("sp_location", location);
                                    editor.apply();
                                }
                            }
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // A mock position ends here with a non-cancelable dialog whose button goes to
                // ExitDialogListener; no geocode or upload follows.
                if (AppUtils.isMockLocation(lastLocation)) {
                    MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(getActivity(), R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background);
                    dialogBuilder.setCancelable(false);
                    Drawable icon = getResources().getDrawable(R.drawable.ic_warning_20);
                    dialogBuilder.setIcon(icon);
                    dialogBuilder.setTitle("App Exit");
                    dialogBuilder.setMessage("Mock location is enabled in your device. Please turn it off to use this app.");
                    dialogBuilder.setPositiveButton("Ok", new ExitDialogListener(getActivity()));
                    dialogBuilder.create().show();
                } else {
                    // A US locale makes the geocoder return English names, which the India
                    // comparison below relies on.
                    Geocoder geocoder = new Geocoder(getActivity(), Locale.US); // Set the locale to US
                    // Geocoding waits on the network, so it runs on its own thread, and sendLocation
                    // then runs on the main thread. With a 0,0 fallback it is still attempted. A
                    // failed lookup or a null or empty list leaves the address fields as they were.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // At most one address is requested, and only its locality, admin
                                // area, country name and postal code are kept.
                                List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);
                                if (addressList != null && addressList.size() > 0) {
                                    Address address = addressList.get(0);
                                    city = address.getLocality();
                                    state = address.getAdminArea();
                                    country = address.getCountryName();
                                    pincode = address.getPostalCode();
                                    // Outside India, or with no country, city and state are replaced
                                    // with the fixed "XyzAbc". Country and pincode are still sent
                                    // unchanged.
                                    if (!"India".equalsIgnoreCase(country)) {
                                        city = "XyzAbc";
                                        state = "XyzAbc";
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The fragment may have been detached while geocoding ran;
                                    // isAdded keeps sendLocation from running without an activity.
                                    if (isAdded()) {
                                        sendLocation();
                                    }
                                }
                            });
                        }
                    }).start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the balances for the given employee id with the bearer token and passes the decrypted
     * reply to updateWalletBalances; refreshWallet calls it after a valid session.
     */
    public final void loadWalletBalance(String empId) {
        try {
            loader.dialog.show();
            Crypto crypto = new Crypto(getActivity());
            JSONObject json = new JSONObject();
            json.put("dp_id", empId);
            String token = AppUtils.getPrefs(getActivity()).getString("sp_bearer_token", null);
            apiService.getWalletBalance(Crypto.encode(crypto.encrypt(json.toString())).trim(),
                    AppUtils.bearerHeader(token)).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    HomeFragment.this.loader.dismiss();
                    if (response.isSuccessful()) {
                        String body = response.body();
                        if (body != null) {
                            try {
                                updateWalletBalances(HomeFragment.this, new String(crypto.decrypt(body)).trim());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    HomeFragment.this.loader.dismiss();
                    AppUtils.showNetworkError(HomeFragment.this.getActivity());
                }
            });
        } catch (Exception e) {
            loader.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes fall through with no action.
        switch (requestCode) {
            case 1221: {
                // 1221 is the code used when the permission is requested in onCreateView. The grant is
                // checked again here instead of reading grantResults.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    fetchLocation();
                } else {
                    Activity activity = getActivity();
                    // Check if user has disabled "Don't ask again" checkbox
                    if (activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(getActivity(), R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background);
                        dialogBuilder.setCancelable(false);
                        Drawable icon = getResources().getDrawable(R.drawable.ic_warning_20);
                        dialogBuilder.setIcon(icon);
                        dialogBuilder.setTitle("Location Permission");
                        dialogBuilder.setMessage("Allow location permission");
                        dialogBuilder.setPositiveButton("Ok", new PermissionRationaleListener(this));
                        dialogBuilder.create().show();

                    } else {
                        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(getActivity(), R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background);
                        dialogBuilder.setCancelable(false);
                        Drawable icon = getResources().getDrawable(R.drawable.ic_warning_20);
                        dialogBuilder.setIcon(icon);
                        dialogBuilder.setTitle("Location Permission");
                        dialogBuilder.setMessage("Allow location permission");
                        dialogBuilder.setPositiveButton("Ok", new OpenSettingsListener(this));
                        dialogBuilder.create().show();
                    }
                }
            }
        }
    }

    /**
     * Uploads position and address, then passes the decrypted reply to updateDepositButton, which
     * reads its id 3 item.
     */
    public final void sendLocation() {
        try {
            loader.dialog.show();

            // Fall back to the last saved location when none was obtained
            if (latitude == 0 || longitude == 0) {
                SharedPreferences appPrefs = AppUtils.getPrefs(getActivity());
                String location = appPrefs.getString("sp_location", "");
                // Either coordinate being exactly 0 triggers this, so a position on the equator is
                // replaced too. An empty sp_location splits into one part and 0,0 stays; a stored
                // 12.5,77.25 gives two parts. A non-numeric part throws, and the outer catch
                // dismisses the loader without sending.
                String[] locationParts = location.split(",");
                int locationPartsLength = 2;
                String latText, lngText;
                if (locationParts.length >= locationPartsLength) {
                    latText = locationParts[0].trim();
                    lngText = locationParts[1].trim();
                    latitude = Double.parseDouble(latText);
                    longitude = Double.parseDouble(lngText);
                }
            }

            Crypto crypto = new Crypto(getActivity());
            JSONObject json = new JSONObject();
            json.put("lat", latitude);
            json.put("lng", longitude);
            json.put("geocity", city);
            json.put("geostate", state);
            json.put("geocountry", country);
            json.put("geopincode", pincode);
            String jsonString = json.toString();
            byte[] encryptedData = crypto.encrypt(jsonString);
            String encodedData = Crypto.encode(encryptedData).trim();
            Call<String> locationRequestCall = apiService.saveLocation(encodedData);
            locationRequestCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    HomeFragment.this.loader.dismiss();
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            try {
                                String reply = new String(crypto.decrypt(response.body())).trim();
                                updateDepositButton(HomeFragment.this, reply);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    HomeFragment.this.loader.dismiss();
                    AppUtils.showNetworkError(HomeFragment.this.getActivity());
                }
            });
        } catch (Exception e) {
            loader.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onCreateView and each return from
        // another screen, so balances and badge reload then.
        refreshData();
        // The drawer sits on the start (left) edge.
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Fires six independent requests, each showing the loader: account type without a game,
     * dashboard info, marquee message, contact info, session check followed by wallet, and unread
     * chat count. Their replies are not ordered against each other.
     */
    public final void refreshData() {
        loadAccountType(null);
        try {
            loader.dialog.show();
            Crypto crypto = new Crypto(getActivity());
            JSONObject json = new JSONObject();
            json.put("appname", "kalyansatta");
            String jsonString = json.toString();
            byte[] encryptedData = crypto.encrypt(jsonString);
            String encodedData = Crypto.encode(encryptedData).trim();
            Call<String> dashboardRequest = apiService.getDashboardInfo(encodedData);
            // DashboardInfoCallback receives this fragment and the Crypto.
            dashboardRequest.enqueue(new DashboardInfoCallback(this, crypto));
        } catch (Exception e) {
            loader.dismiss();
        }

        if (AppUtils.isNotEmpty("kalyansatta")) {
            try {
                loadMarqueeMessage();
                loadContactInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        refreshWallet();
        updateChatBadge();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers this fragment on the event bus here and unregisters it in onStop. Without the
        // pairing, onUpdateBadgeCountEvent would keep firing after the view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets field defaults before any view exists: empty contact strings so the link handlers and
     * the Telegram check have text, the transfer form marked hidden, and the Handler bound to the
     * constructing thread.
     */
    public HomeFragment() {
        whatsAppNumber = "";
        contactNumber = "";
        whatsAppUrl = "";
        useNewLiveChat = true;
        transferFormHidden = true;
        uiHandler = new Handler();
        currentPage = 1;
        gpsEnabled = false;
        networkEnabled = false;
        pageRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs on the scheduler thread, so the page change is posted to uiHandler; with
                // three banners the pages go 1, 2, 0, 1 and so on, because the index wraps to 0
                // when it reaches getCount.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        bannerPager.setCurrentItem(currentPage);
                        if (++currentPage >= bannerAdapter.getCount()) {
                            currentPage = 0;
                        }
                    }
                });
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the 10001 request from requestLocationSettings. The 3-second delay lets the
        // provider become enabled before fetchLocation checks isProviderEnabled again.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            fetchLocation();
                        }
                    },
                    3000);

        }
    }

    /**
     * Stores the wallet total in sp_wallet and shows it when AppUtils.isNotEmpty accepts the
     * value; otherwise a toast appears and both prefs and the view keep their old values.
     */
    public final void saveWallet(String wallet) {
        if (AppUtils.isNotEmpty(wallet)) {
            SharedPreferences appPrefs = AppUtils.getPrefs(getActivity());
            SharedPreferences.Editor editor = appPrefs.edit();
            editor.putString("sp_wallet", wallet);
            editor.apply();
            editor.commit();
            walletAmountText.setText(wallet);
        } else {
            Toast.makeText(getActivity(), "Wallet Balance not Found!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Position updates are not used; fetchLocation reads coordinates once from
     * getLastKnownLocation.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * MAIN delivery runs updateChatBadge on the main thread, where it shows the loader dialog;
     * events arrive only between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateBadgeCountEvent(UpdateBadgeCountEvent event) {
        updateChatBadge();
    }

    public void wallet(View view) {
    }
}
