/*
 * Shows a paged, date-filtered list of fund requests for the signed-in employee. onCreateView must
 * run first: it creates the loader, the ApiService and all views, sets both date fields to today
 * and hands this fragment to the paging, date and search listeners. requestRequests sends an
 * encrypted query built from offset and the two date texts. Its callback decrypts the reply into
 * parseRequests, which refills the shared requests list and calls updateList to set the Previous
 * and Next buttons and rebind the adapter. The date views and calendars are fields inherited from
 * DateHost.
 */
package app.deposit;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiService;
import network.ApiClient;
import util.AppUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pritador.game.three.R;
import com.pritador.project.ks.pojo.FundRequest;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class FundRequestsFragment extends DateHost {
    /**
     * One list is reused across pages: parseRequests clears and refills it in place, and
     * updateList gives this same list to each new adapter.
     */
    public ArrayList<FundRequest> requests = new ArrayList<>();
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public FundRequestAdapter adapter;
    public LoaderDialog progressDialog;

    public TextView emptyText, mobileView,appNameView;
    public ApiService apiService;
    public ImageView searchButton;
    /**
     * Row offset sent as offset1 with a fixed page size of 10; updateList shows Previous only
     * while it is above 0.
     */
    public int offset = 0;
    public TextView prevButton, nextButton;

    /**
     * Starts a load only when AppUtils.isNotEmpty accepts the id. Otherwise it does nothing and
     * shows no message, and any exception thrown while starting the request is only printed.
     */
    public static void loadIfValid(FundRequestsFragment fragment, String employeeId) {
        if (AppUtils.isNotEmpty(employeeId)) {
            try {
                fragment.requestRequests(employeeId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fund_request,
                container, false);

        // Drops rows kept from an earlier view; the new RecyclerView gets an adapter only when a
        // response reaches updateList.
        requests.clear();

        progressDialog = new LoaderDialog(getActivity());

        // Building Retrofit (the built instance is not kept; the service comes from ApiClient)
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(loggingInterceptor).build();
        Gson gson = new GsonBuilder().setLenient().create();
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl("https://api.example/");
        builder.addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create(gson));
        builder.client(client);
        builder.build();
        apiService = ApiClient.getClient(getActivity()).create(ApiService.class);

        SharedPreferences prefs = AppUtils.getPrefs(getActivity());
        // The employee id is read here but not used
        prefs.getString("sp_emp_id", null);
        recyclerView = (RecyclerView) layout
                .findViewById(R.id.recycler_history_his_request);
        emptyText = (TextView) layout
                .findViewById(R.id.live_orders_info_tv_his_request);
        fromDateText = (TextView)layout.findViewById(R.id.tvFromDate);
        toDateText = (TextView)layout.findViewById(R.id.tvToDate);
        Date todayDate = new Date();

        // Both fields start at today's date as yyyy-MM-dd, and their texts are sent unchanged as
        // fromDate and toDate.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String today = dateFormat.format(todayDate);

        fromDateText.setText(today);
        toDateText.setText(today);

        fromCalendar = (CalendarView) layout.findViewById(R.id.cvFromDate);
        fromCalendar.setVisibility(View.GONE);
        toCalendar = (CalendarView)layout.findViewById(R.id.cvToDate);
        toCalendar.setVisibility(View.GONE);
        prevButton = (TextView)layout.findViewById(R.id.btnPrevious);

        nextButton = (TextView)layout.findViewById(R.id.btnNext);

        mobileView = (TextView) layout
                .findViewById(R.id.lblMobile);
        appNameView = (TextView)layout.findViewById(R.id.lblAppName);
        searchButton = (ImageView)layout.findViewById(R.id.ivSearch);
        mobileView.setText(prefs.getString("sp_emp_contact", null));
        appNameView.setText(getString(R.string.app_name));
        prevButton.setOnClickListener(new FundPreviousListener(this));

        nextButton.setOnClickListener(new FundNextListener(this));

        fromDateText.setOnClickListener(new FromDateClickListener(this));
        toDateText.setOnClickListener(new ToDateClickListener(this));


        fromCalendar.setOnDateChangeListener(new FromDateChangeListener(this));
        toCalendar.setOnDateChangeListener(new ToDateChangeListener(this));
        searchButton.setOnClickListener(new FundSearchListener(this));

        return layout;
    }

    /**
     * Takes the decrypted reply text. If macid differs from AppUtils.getMacId, ignoring case, the
     * method only posts DeviceMismatchEvent and parsing goes on. The list is cleared before Code
     * is checked, so any Code other than the string "200" ends in an empty list and the empty-text
     * view.
     */
    public static void parseRequests(FundRequestsFragment fragment, String data) {
        JSONObject json;
        try {
            json = new JSONObject(data);

            if(!json.optString("macid").equalsIgnoreCase(AppUtils.getMacId(fragment.getActivity()))) {
                EventBus.getDefault().post(new DeviceMismatchEvent());
            }
            fragment.requests.clear();

            if(json.optString("Code").equals("200")) {
                JSONArray array = json.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    FundRequest fundRequest = new FundRequest();
                    JSONObject item = array.getJSONObject(i);
                    fundRequest.setDate(item.optString("date"));
                    fundRequest.setId(item.optString("id"));
                    fundRequest.setAmount(item.optString("amount"));
                    // date, id, amount and status use optString and become "" when absent. The
                    // remaining fields use getString, so an item lacking, for example, note throws
                    // JSONException at that item.
                    fundRequest.setAttachment(item.getString("attachment"));
                    fundRequest.setStatus(item.optString("status"));
                    fundRequest.setAdminAllot(item.getString("admin_allot"));
                    fundRequest.setType(item.getString("type"));
                    fundRequest.setTime(item.getString("time"));
                    fundRequest.setGet_way(item.getString("get_way"));
                    fundRequest.setNote(item.getString("note"));
                    fragment.requests.add(fundRequest);
                }
            }
            // A JSONException shows the rows read before it, so the list never keeps what was cleared.
            fragment.updateList(fragment.requests);


        } catch (JSONException e) {
            e.printStackTrace();
            fragment.updateList(fragment.requests);
        }
    }

    /**
     * Needs onCreateView to have run, since it uses progressDialog, apiService and the date views.
     * The loader is shown first and is closed on every path below.
     */
    public final void requestRequests(final String employeeId) {
        try {
            progressDialog.dialog.show();
            final Crypto crypto = new Crypto(getActivity());
            JSONObject request = new JSONObject();
            request.put("dp_id", employeeId);
            // offset1 is the current offset and offset2 the page size, so with offset 20 the body
            // holds offset1 20 and offset2 10.
            request.put("offset1", offset);
            request.put("offset2", 10);
            request.put("fromDate", fromDateText.getText().toString());
            request.put("toDate", toDateText.getText().toString());


            SharedPreferences prefs = AppUtils.getPrefs(getActivity());
            String bearerToken = prefs.getString("sp_bearer_token", null);
            // The query JSON is encrypted with this call's Crypto instance, then encoded and
            // trimmed; the same instance decrypts the reply in onResponse.
            String encKey = Crypto.encode(crypto.encrypt(request.toString())).trim();
            Call<String> call = apiService.getFundRequests(encKey, AppUtils.bearerHeader(bearerToken));
            call.enqueue(new Callback<String>() {

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                    // A transport failure closes the loader and shows the shared network error;
                    // the list and buttons stay as they were.
                    progressDialog.dismiss();

                    AppUtils.showNetworkError(getActivity());
                }

                @Override
                public void onResponse(Call<String> call,
                              Response<String> response) {

                    String body = response.body();

                    // The loader closes before the status is checked, so a failed status or a null
                    // body ends here with the old list still shown.
                    progressDialog.dismiss();

                    if (response.isSuccessful() && response.body() != null) {
                        try {
                            parseRequests(FundRequestsFragment.this, (new String(crypto.decrypt(body))).trim());

                        } catch (Exception e) {
                            // Any exception from decryption, or a non-JSON exception inside
                            // parseRequests, is reported as a network error.
                            e.printStackTrace();
                            AppUtils.showNetworkError(getActivity());
                        }
                    }

                }
            });
        } catch (Exception e) {
            // An exception while building or sending the request closes the loader without any
            // message.
            progressDialog.dismiss();
        }
    }
    /**
     * Previous is shown while offset > 0, and Next only for a full page of at least 10 rows. For
     * example, 10 rows at offset 0 hide Previous and show Next, while 4 rows at offset 10 show
     * Previous and hide Next. With fewer than 10 rows at offset 0, Previous keeps whatever
     * visibility it had.
     */
    public final void updateList (ArrayList<FundRequest> requestList){

        if(requestList.size() >= 10){
            if(offset>0){
                prevButton.setVisibility(View.VISIBLE);
            }else{
                prevButton.setVisibility(View.GONE);
            }
            nextButton.setVisibility(View.VISIBLE);
        }
        else{
            if(offset > 0){
                prevButton.setVisibility(View.VISIBLE);
            }
            nextButton.setVisibility(View.GONE);
        }
        // Both branches build a new layout manager and a fresh adapter over the same list after
        // clearing the old adapter; they differ only in showing or hiding the empty-text view.
        if (requestList.size() > 0) {
            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(null);
            adapter = new FundRequestAdapter(getActivity(),
                    requestList);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            emptyText.setVisibility(View.GONE);
        } else {
            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(null);
            adapter = new FundRequestAdapter(getActivity(),
                    requestList);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            emptyText.setVisibility(View.VISIBLE);
        }
    }

}
