/*
 * Lists the user's game records for one status and date range, ten at a time. onCreateView wires
 * the date fields, calendars, paging buttons and search icon to listeners that share this
 * fragment's pageOffset, status and date text. Those listeners call loadTransactions, which checks
 * the id and calls fetchTransactions. That method encrypts a JSON request and sends it with the
 * stored bearer token. Its callback decrypts the reply into parseTransactions, which builds
 * GameHistory rows and passes them to showTransactions to set the list, the empty text and the
 * paging buttons.
 */
package app.deposit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.pritador.game.three.R;

import adapters.GameHistoryAdapter;
import api.ApiService;
import models.GameHistory;
import network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import util.AppUtils;

public class LoseTransactionsFragment extends DateHost {
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public GameHistoryAdapter adapter;
    public TextView emptyText;
    public LoaderDialog loadingDialog;
    public ApiService apiService;
    public TextView prevButton;
    public TextView nextButton;
    /**
     * Index of the first row of the current page, sent as offset1. The previous-page listener
     * lowers it by 10 before reloading, and showTransactions reads it to decide whether the
     * previous button shows.
     */
    public int pageOffset = 0;
    /** The rows this tab asks for: L lost, W won, P pending (My Bid), C cancelled. */
    public String status = "L";
    public ImageView searchIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.lose_fragment, container, false);
        // Created before any request so fetchTransactions and its callback can show and dismiss
        // it.
        loadingDialog = new LoaderDialog(getActivity());

        // A client is built here but not used; the service below comes from ApiClient.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient httpClient = new OkHttpClient.Builder().addInterceptor(loggingInterceptor).build();
        Gson gson = new GsonBuilder().setLenient().create();

        Retrofit.Builder retrofitBuilder =
                new Retrofit.Builder().baseUrl("https://backend.example/");
        retrofitBuilder.addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create(gson));
        retrofitBuilder.client(httpClient);
        retrofitBuilder.build();
        // Requests are sent through this service, which ApiClient builds for the activity.
        apiService =
                ApiClient.getClient(getActivity()).create(ApiService.class);

        AppUtils.getPrefs(getActivity()).getString("sp_emp_id", null);

        recyclerView = rootView.findViewById(R.id.recycler_transaction_lose);
        emptyText = rootView.findViewById(R.id.live_orders_info_tv_lose);
        fromDateText = rootView.findViewById(R.id.tvFromDate);
        toDateText = rootView.findViewById(R.id.tvToDate);
        
        // Both ends of the range start at today's date in yyyy-MM-dd, the same form the date
        // listeners write, so the first request sends today as both fromDate and toDate.
        String todaysDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        fromDateText.setText(todaysDate);
        toDateText.setText(todaysDate);
        
        // The date change listeners hide each calendar again after writing the chosen date into
        // its field.
        fromCalendar = rootView.findViewById(R.id.cvFromDate);
        fromCalendar.setVisibility(View.GONE);
        
        toCalendar = rootView.findViewById(R.id.cvToDate);
        toCalendar.setVisibility(View.GONE);
        
        prevButton = rootView.findViewById(R.id.btnPrevious);
        nextButton = rootView.findViewById(R.id.btnNext);
        searchIcon = rootView.findViewById(R.id.ivSearch);
        
        // Each listener gets this fragment, so they all read and change the same offset, status
        // and date fields.
        prevButton.setOnClickListener(new LosePreviousListener(this));
        nextButton.setOnClickListener(new LoseNextListener(this));

        fromDateText.setOnClickListener(new FromDateClickListener(this));
        toDateText.setOnClickListener(new ToDateClickListener(this));
        fromCalendar.setOnDateChangeListener(new FromDateChangeListener(this));
        toCalendar.setOnDateChangeListener(new ToDateChangeListener(this));

        searchIcon.setOnClickListener(new LoseSearchClickListener(this));

        return rootView;
    }

    /**
     * Static entry point used by the listeners. When AppUtils.isNotEmpty rejects the id, a toast
     * shows and nothing is sent. Otherwise any exception from starting the request is printed and
     * dropped.
     */
    public static void loadTransactions(LoseTransactionsFragment fragment, String id, String gameStatus) {
        if (AppUtils.isNotEmpty(id)) {
            try {
                fragment.fetchTransactions(id, gameStatus);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(fragment.getActivity(), "ID Not Found!", Toast.LENGTH_SHORT).show();
        }
    }
    
    public final void fetchTransactions(String id, String gameStatus) {
        try {
            // The loader is shown before the request is built, and each later path, including an
            // error while building it, dismisses it.
            loadingDialog.dialog.show();
            // The same Crypto instance encrypts the request and, captured by the callback below,
            // decrypts the reply.
            Crypto crypto = new Crypto(getActivity());
            JSONObject requestBody = new JSONObject();
            requestBody.put("dp_id", id);
            requestBody.put("status", gameStatus);
            // offset2 stays 10, matching the ten-row page that showTransactions checks. With
            // pageOffset 20 the request starts at row 20.
            requestBody.put("offset1", pageOffset);
            requestBody.put("offset2", 10);
            // The dates are sent as the text currently shown in the fields, whatever the date
            // listeners last wrote.
            requestBody.put("fromDate", fromDateText.getText().toString());
            requestBody.put("toDate", toDateText.getText().toString());
            String bearerToken = AppUtils.getPrefs(getActivity()).getString("sp_bearer_token", null);
            
            // The JSON is encrypted, encoded and trimmed into one string argument, and the token
            // from sp_bearer_token is wrapped by AppUtils.bearerHeader.
            apiService.loadGameHistory(Crypto.encode(crypto.encrypt(requestBody.toString()))
                            .trim(),
                            AppUtils.bearerHeader(bearerToken))
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            loadingDialog.dismiss();
                            AppUtils.showNetworkError(getActivity());
                        }

                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            loadingDialog.dismiss();
                            // A non-success status only closes the loader, so the list keeps its
                            // previous rows.
                            if (!response.isSuccessful()) return;
                            if (response.body() != null) try {
                                parseTransactions(LoseTransactionsFragment.this,
                                        new String(crypto.decrypt(response.body())).trim());
                            } catch (Exception e) {e.printStackTrace();}
                        }
                    });
        } catch (Exception e) {
            // An error before the call is queued only closes the loader, with no message.
            loadingDialog.dismiss();
        }
    }

    /**
     * A missing field in any row throws JSONException and aborts the whole parse. In that case
     * showTransactions is not called and the screen keeps its old state.
     */
    public static void parseTransactions(LoseTransactionsFragment fragment, String response) {
        try {
            JSONObject json = new JSONObject(response);
            // A macid that differs from this device's posts DeviceMismatchEvent, but parsing still
            // goes on.
            if (!json.optString("macid").equalsIgnoreCase(AppUtils.getMacId(fragment.getActivity()))) {
                EventBus.getDefault().post(new DeviceMismatchEvent());
            }
            String code = json.optString("Code");

            ArrayList<GameHistory> orders = new ArrayList<>();

            // Any Code other than "200" leaves the list empty, which showTransactions displays
            // with the empty message.
            if (code.equals("200")) {
                JSONArray array = json.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    GameHistory order = new GameHistory(
                            item.getString("id"),
                            item.getString("bazar"),
                            item.getString("game"),
                            item.getString("game_name"),
                            item.getString("time"),
                            item.getString("result_date"),
                            item.getString("money"),
                            item.getString("status"),
                            item.getString("winning_amount"),
                            item.getString("commission")
                    );
                    orders.add(order);
                }
            }
            fragment.showTransactions(orders);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Builds a new adapter on each call rather than updating the old one. Ten or more rows mean a
     * next page may exist.
     */
    public final void showTransactions(ArrayList<GameHistory> orders) {
        if (orders.size() >= 10) {
            if (pageOffset > 0) {
                prevButton.setVisibility(View.VISIBLE);
            } else {
                prevButton.setVisibility(View.GONE);
            }
            nextButton.setVisibility(View.VISIBLE);
        } else {
            // With fewer than ten rows and an offset of 0, the previous button keeps whatever
            // visibility it already had.
            if (pageOffset > 0) {
                prevButton.setVisibility(View.VISIBLE);
            }
            nextButton.setVisibility(View.GONE);
        }
        // Both branches set a fresh adapter, so rows from an earlier page are replaced; only
        // emptyText's visibility differs.
        if (orders.size() > 0) {
            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new GameHistoryAdapter(getActivity(), orders);
            adapter.notifyDataSetChanged();
            recyclerView.setAdapter(adapter);
            emptyText.setVisibility(View.GONE);
        } else {
            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new GameHistoryAdapter(getActivity(), orders);
            adapter.notifyDataSetChanged();
            recyclerView.setAdapter(adapter);
            emptyText.setVisibility(View.VISIBLE);
        }
    }
}
