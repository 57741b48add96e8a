package app.deposit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PendingOrdersAdapter;
import app.api.ApiService;
import app.model.BetRecord;
import app.network.ApiClient;
import app.text.FormatUtils;
import app.util.AppUtils;

import com.pritador.game.three.R;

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
 * Lists pending orders for a date range, ten rows per page, fetched as an encrypted request and
 * shown in a recycler view.
 */
public class PendingOrdersFragment extends h1.m_2 {
	public ApiService apiService;
	public LoaderDialog progressDialog;

	public RecyclerView recyclerView;
	public LinearLayoutManager layoutManager;
	public PendingOrdersAdapter adapter;
	public ArrayList<BetRecord> orders = new ArrayList<>();
	public TextView emptyText;

	public TextView fromDateView, toDateView;
	public ImageView searchButton;
	public CalendarView fromCalendar, toCalendar;
	public int offset = 0;
	public TextView prevButton, nextButton;

	/**
	 * Shows a toast instead of requesting when the id fails AppUtils.isValid; any exception from
	 * starting the request is only printed.
	 */
	public static void loadIfValid(PendingOrdersFragment fragment, String employeeId, String status) {
		if (AppUtils.isValid(employeeId)) {
			try {
				fragment.requestOrders(employeeId, status);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(fragment.j(), "ID Not Found!",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public View T(LayoutInflater inflater,
			      ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.pending_fragment, container,
				false);

		// The list field outlives the view, so it is emptied each time the layout is inflated to
		// avoid showing rows from an earlier view.
		orders.clear();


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
		// Only this service instance is used for calls; it comes from ApiClient, not from the
		// builder above.
		apiService = ApiClient.getRetrofit(j()).b(ApiService.class);

		// The employee id is read here but not used
		((u1.a_2) AppUtils.getPreferences(j())).getString("sp_emp_id", null);

		recyclerView = (RecyclerView) layout
				.findViewById(R.id.recycler_transaction_pending);
		emptyText = (TextView) layout
				.findViewById(R.id.live_orders_info_tv_pending);
		fromDateView = (TextView) layout.findViewById(R.id.tvFromDate);
		toDateView = (TextView) layout.findViewById(R.id.tvToDate);

		Date todayDate = new Date();

		// Pattern yyyy-MM-dd matches what the calendar listeners write, so both date fields start
		// on today in the same form the request sends.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		String today = dateFormat.format(todayDate).toString();

		fromDateView.setText(today);
		toDateView.setText(today);

		fromCalendar = (CalendarView) layout.findViewById(R.id.cvFromDate);
		fromCalendar.setVisibility(View.GONE);
		toCalendar = (CalendarView) layout.findViewById(R.id.cvToDate);
		toCalendar.setVisibility(View.GONE);
		prevButton = (TextView) layout.findViewById(R.id.btnPrevious);

		nextButton = (TextView) layout.findViewById(R.id.btnNext);

		searchButton = (ImageView)layout.findViewById(R.id.ivSearch);
		prevButton.setOnClickListener(new PendingPreviousListener(this));

		nextButton.setOnClickListener(new PendingNextListener(this));

		fromDateView.setOnClickListener(new PendingFromDateClickListener(this));
		toDateView.setOnClickListener(new PendingToDateClickListener(this));


		fromCalendar.setOnDateChangeListener(new PendingFromDateChangeListener(this));
		toCalendar.setOnDateChangeListener(new PendingToDateChangeListener(this));

		searchButton.setOnClickListener(new PendingSearchListener(this));
		return layout;

	}

	/**
	 * A macid that differs from this device's posts a session-expired event but parsing still goes
	 * on and the list is still filled.
	 */
	public static void parseOrders(PendingOrdersFragment fragment, String data) {
		JSONObject json;
		try {
			json = new JSONObject(data);

			if(!json.optString("macid").equalsIgnoreCase(AppUtils.getMacId(fragment.j()))) {
				ub.c_2.b().f(new SessionExpiredEvent());
			}
			// Cleared before the Code check, so any response other than 200 empties the list and
			// shows the empty text.
			fragment.orders.clear();

			if(json.optString("Code").equals("200")) {
				JSONArray array = json.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					// getString throws on a missing field, which aborts the whole parse and leaves
					// the list partly filled.
					BetRecord barison = new BetRecord(
							obj.getString("id"),obj.getString("bazar"),obj.getString("game"),obj.getString("game_name"),obj.getString("time"),obj.getString("result_date"),obj.getString("money"),obj.getString("status"),obj.getString("winning_amount"),obj.getString("commission")
					);
					fragment.orders.add(barison);
				}
			}
			// Ten rows means a full page, so Next stays shown; fewer than ten hides it. Prev is
			// shown whenever offset is above zero.
			if(fragment.orders.size()>=10){
				if(fragment.offset>0){
					fragment.prevButton.setVisibility(View.VISIBLE);
				}else{
					fragment.prevButton.setVisibility(View.GONE);
				}
				fragment.nextButton.setVisibility(View.VISIBLE);
			}
			else{
				// On a short page Prev is never hidden here, so it keeps whatever visibility it
				// had when offset is zero.
				if(fragment.offset > 0){
					fragment.prevButton.setVisibility(View.VISIBLE);
				}
				fragment.nextButton.setVisibility(View.GONE);
			}
			// Both branches rebuild the layout manager and adapter; only the empty text visibility
			// differs.
			if (fragment.orders.size() > 0) {

				fragment.layoutManager = new LinearLayoutManager(fragment.j());
				fragment.layoutManager.A1(LinearLayoutManager.VERTICAL);
				fragment.recyclerView.setLayoutManager(fragment.layoutManager);
				fragment.adapter = new PendingOrdersAdapter(fragment.j(), fragment.orders);
				fragment.adapter.a.b();
				fragment.recyclerView.setAdapter(fragment.adapter);
				fragment.emptyText.setVisibility(View.GONE);
			} else {
				fragment.layoutManager = new LinearLayoutManager(fragment.j());
				fragment.layoutManager.A1(LinearLayoutManager.VERTICAL);
				fragment.recyclerView.setLayoutManager(fragment.layoutManager);
				fragment.adapter = new PendingOrdersAdapter(fragment.j(), fragment.orders);
				fragment.adapter.a.b();
				fragment.recyclerView.setAdapter(fragment.adapter);
				fragment.emptyText.setVisibility(View.VISIBLE);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * offset1 is the start row and offset2 the page size of 10; paging listeners move offset by 10
	 * to match.
	 */
	public final void requestOrders(final String employeeId,String status) {
		try {
			progressDialog.dialog.show();
			final Crypto rsa = new Crypto(j());
			JSONObject request = new JSONObject();
			request.put("dp_id", employeeId);
			request.put("status", status);
			request.put("offset1", offset);
			request.put("offset2", 10);
			request.put("fromDate", fromDateView.getText().toString());
			request.put("toDate", toDateView.getText().toString());

			String bearerToken = ((u1.a_2) AppUtils.getPreferences(j())).getString("sp_bearer_token", null);
			// The whole JSON request is encrypted and encoded; the reply body is decrypted with
			// the same Crypto instance before parsing.
			String encKey = Crypto.encode(rsa.encrypt(request.toString())).trim();
			xb.b_2<String> call = apiService.getPendingOrders(encKey, AppUtils.bearerHeader(bearerToken));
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

					// A failed HTTP status or null body only closes the loader; no message is
					// shown.
					if (response.a() && response.b != null) {
						try {
							parseOrders(PendingOrdersFragment.this, (new String(rsa.decrypt(res))).trim());

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			});
		} catch (Exception e) {
			// Any exception while building or sending the request closes the loader so it is not
			// left on screen.
			progressDialog.dismiss();
		}
	}


}
