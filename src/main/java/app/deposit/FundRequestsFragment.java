package app.deposit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiService;
import app.network.ApiClient;
import app.text.FormatUtils;
import app.util.AppUtils;

import com.pritador.game.three.R;
import com.pritador.project.ks.pojo.FundRequest;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists fund requests for a date range, ten per page, and shows the stored contact number and app
 * name above the list.
 */
public class FundRequestsFragment extends h1.m_2 {
    public ArrayList<FundRequest> requests = new ArrayList<>();
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public FundRequestAdapter adapter;
    public LoaderDialog progressDialog;

    public TextView emptyText, mobileView,appNameView;
    public ApiService apiService;
    public TextView fromDateView, toDateView;
    public ImageView searchButton;
    public CalendarView fromCalendar, toCalendar;
    public int offset = 0;
    public TextView prevButton, nextButton;

    /**
     * Unlike the pending list, an invalid id is ignored silently with no toast.
     */
    public static void loadIfValid(FundRequestsFragment fragment, String employeeId) {
        if (AppUtils.isValid(employeeId)) {
            try {
                fragment.requestRequests(employeeId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View T(LayoutInflater inflater, ViewGroup container, Bundle b) {
        View layout = inflater.inflate(R.layout.fund_request,
                container, false);

        // The list field survives view recreation, so it is emptied when the layout is inflated
        // again.
        requests.clear();

        progressDialog = new LoaderDialog(j());

        // Building Retrofit (the built instance is not kept; the service comes from ApiClient)
        rb.a_2 loggingInterceptor = new rb.a_2();
        cb.e0_2.a_2 clientBuilder = FormatUtils.loggingClientBuilder(loggingInterceptor, rb.a_2.a_3.BODY, loggingInterceptor);
        cb.e0_2 client = new cb.e0_2(clientBuilder);
        u8.o_2 excluder = u8.o_2.l;
        s8.x_2 longPolicy = s8.x_2.DEFAULT;
        s8.c_2 namingPolicy = s8.c_2.IDENTITY;
        HashMap typeAdapters = new HashMap<>();
        ArrayList factories = FormatUtils.mergeLists(new ArrayList<>(), new ArrayList<>());
        s8.e_2 gson = new s8.e_2(excluder, namingPolicy, typeAdapters, false, false, false, true, false, true, false, longPolicy, factories);
        xb.o_2.b_2 builder = FormatUtils.retrofitBuilder("https://api.example/");
        zb.k_2 scalars = new zb.k_2();
        yb.a_2 gsonFactory = FormatUtils.gsonConverterFactory(builder.d, scalars, gson);
        builder.d.add(gsonFactory);
        builder.c(client);
        builder.b();
        // Calls use this ApiClient service; the locally built Retrofit instance is discarded.
        apiService = ApiClient.getRetrofit(j()).b(ApiService.class);

        u1.a_2 prefs = (u1.a_2) AppUtils.getPreferences(j());
        // The employee id is read here but not used
        prefs.getString("sp_emp_id", null);
        recyclerView = (RecyclerView) layout
                .findViewById(R.id.recycler_history_his_request);
        emptyText = (TextView) layout
                .findViewById(R.id.live_orders_info_tv_his_request);
        fromDateView = (TextView)layout.findViewById(R.id.tvFromDate);
        toDateView = (TextView)layout.findViewById(R.id.tvToDate);
        Date todayDate = new Date();

        // yyyy-MM-dd is also the form the date listeners write and the request sends, so today's
        // date fits both.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String today = dateFormat.format(todayDate).toString();

        fromDateView.setText(today);
        toDateView.setText(today);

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
        // A missing sp_emp_contact preference gives null, which leaves the label empty.
        mobileView.setText(prefs.getString("sp_emp_contact", null));
        appNameView.setText(F(R.string.app_name));
        prevButton.setOnClickListener(new FundPreviousListener(this));

        nextButton.setOnClickListener(new FundNextListener(this));

        fromDateView.setOnClickListener(new FundFromDateClickListener(this));
        toDateView.setOnClickListener(new FundToDateClickListener(this));


        fromCalendar.setOnDateChangeListener(new FundFromDateChangeListener(this));
        toCalendar.setOnDateChangeListener(new FundToDateChangeListener(this));
        searchButton.setOnClickListener(new FundSearchListener(this));

        return layout;
    }

    public static void parseRequests(FundRequestsFragment fragment, String data) {
        JSONObject json;
        try {
            json = new JSONObject(data);

            // A differing macid only posts a session-expired event; parsing continues regardless.
            if(!json.optString("macid").equalsIgnoreCase(AppUtils.getMacId(fragment.j()))) {
                ub.c_2.b().f(new SessionExpiredEvent());
            }
            // Emptied before the Code check, so any non-200 response ends up showing the empty
            // text.
            fragment.requests.clear();

            if(json.optString("Code").equals("200")) {
                JSONArray array = json.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    FundRequest fundRequest = new FundRequest();
                    JSONObject obj = array.getJSONObject(i);
                    // date, id, amount and status use optString and become empty when missing; the
                    // other fields use getString and throw, aborting the parse.
                    fundRequest.setDate(obj.optString("date"));
                    fundRequest.setId(obj.optString("id"));
                    fundRequest.setAmount(obj.optString("amount"));
                    fundRequest.setAttachment(obj.getString("attachment"));
                    fundRequest.setStatus(obj.optString("status"));
                    fundRequest.setAdminAllot(obj.getString("admin_allot"));
                    fundRequest.setType(obj.getString("type"));
                    fundRequest.setTime(obj.getString("time"));
                    fundRequest.setGet_way(obj.getString("get_way"));
                    fundRequest.setNote(obj.getString("note"));
                    fragment.requests.add(fundRequest);
                }
            }
            // Called only after the JSON parse succeeds; a JSONException leaves paging buttons and
            // adapter untouched.
            fragment.updateList(fragment.requests);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends dp_id with a ten-row window starting at offset plus the shown dates, encrypted as one
     * string.
     */
    public final void requestRequests(final String employeeId) {
        try {
            progressDialog.dialog.show();
            final Crypto rsa = new Crypto(j());
            JSONObject request = new JSONObject();
            request.put("dp_id", employeeId);
            request.put("offset1", offset);
            request.put("offset2", 10);
            request.put("fromDate", fromDateView.getText().toString());
            request.put("toDate", toDateView.getText().toString());


            u1.a_2 prefs = (u1.a_2) AppUtils.getPreferences(j());
            String bearerToken = prefs.getString("sp_bearer_token", null);
            String encKey = Crypto.encode(rsa.encrypt(request.toString())).trim();
            xb.b_2<String> call = apiService.getFundRequests(encKey, AppUtils.bearerHeader(bearerToken));
            call.G(new xb.d_2<String>() {

                @Override
                public void a(xb.b_2<String> arg0, Throwable arg1) {

                    progressDialog.dismiss();

                    AppUtils.onRequestFailed(j());
                }

                @Override
                public void b(xb.b_2<String> call,
                              xb.n_2<String> response) {

                    String res = response.b;

                    progressDialog.dismiss();

                    // A non-success status or null body just closes the loader without a message.
                    if (response.a() && response.b != null) {
                        try {
                            parseRequests(FundRequestsFragment.this, (new String(rsa.decrypt(res))).trim());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
        }
    }
    /**
     * Ten or more rows is treated as a full page, so Next is shown; fewer hides it. Prev follows
     * offset above zero.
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
            // Prev is not hidden on a short page at offset zero, so its earlier visibility stays.
            if(offset > 0){
                prevButton.setVisibility(View.VISIBLE);
            }
            nextButton.setVisibility(View.GONE);
        }
        if (requestList.size() > 0) {
            layoutManager = new LinearLayoutManager(j());
            layoutManager.A1(LinearLayoutManager.VERTICAL);

            recyclerView.setLayoutManager(layoutManager);
            // The old adapter is detached before the new one is set, so the view drops its
            // previous rows.
            recyclerView.setAdapter(null);
            adapter = new FundRequestAdapter(j(),
                    requestList);
            recyclerView.setAdapter(adapter);
            adapter.a.b();
            emptyText.setVisibility(View.GONE);
        } else {
            layoutManager = new LinearLayoutManager(j());
            layoutManager.A1(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(null);
            adapter = new FundRequestAdapter(j(),
                    requestList);
            recyclerView.setAdapter(adapter);
            adapter.a.b();
            emptyText.setVisibility(View.VISIBLE);
        }
    }

}
