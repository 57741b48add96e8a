/*
 * Shows a paged, date-filtered list of orders with a given status for the signed-in employee, read
 * as GameHistory rows. onCreateView must run first to create the loader, the ApiService and the
 * views, set both dates to today and attach the paging, date and search listeners. requestOrders
 * sends offset, status and the date texts encrypted. Its callback decrypts the reply into
 * parseOrders, which in one pass refills the shared orders list, sets the Previous and Next
 * buttons and rebinds the adapter.
 */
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

import adapters.GameHistoryAdapter;
import api.ApiService;
import models.GameHistory;
import network.ApiClient;
import util.AppUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pritador.game.three.R;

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

public class PendingOrdersFragment extends DateHost {
	public ApiService apiService;
	public LoaderDialog progressDialog;

	public RecyclerView recyclerView;
	public LinearLayoutManager layoutManager;
	public GameHistoryAdapter adapter;
	/**
	 * Reused across pages: parseOrders clears and refills this list in place, and each new
	 * GameHistoryAdapter is given this same list.
	 */
	public ArrayList<GameHistory> orders = new ArrayList<>();
	public TextView emptyText;

	public ImageView searchButton;
	/**
	 * Row offset sent as offset1 with a fixed page size of 10; PreviousPageListener lowers it by
	 * 10 before reloading.
	 */
	public int offset = 0;
	/** The rows this tab asks for, as in LoseTransactionsFragment: P pending (My Bid). */
	public String status = "P";
	public TextView prevButton, nextButton;

	/**
	 * Shows a toast instead of requesting when the id fails AppUtils.isNotEmpty; any exception from
	 * starting the request is only printed.
	 */
	public static void loadIfValid(PendingOrdersFragment fragment, String employeeId, String status) {
		if (AppUtils.isNotEmpty(employeeId)) {
			try {
				fragment.requestOrders(employeeId, status);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(fragment.getActivity(), "ID Not Found!",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			      ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.pending_fragment, container,
				false);

		// Drops rows kept from an earlier view; the new RecyclerView gets an adapter only once
		// parseOrders succeeds.
		orders.clear();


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

		// The employee id is read here but not used
		AppUtils.getPrefs(getActivity()).getString("sp_emp_id", null);

		recyclerView = (RecyclerView) layout
				.findViewById(R.id.recycler_transaction_pending);
		emptyText = (TextView) layout
				.findViewById(R.id.live_orders_info_tv_pending);
		fromDateText = (TextView) layout.findViewById(R.id.tvFromDate);
		toDateText = (TextView) layout.findViewById(R.id.tvToDate);

		Date todayDate = new Date();

		// Both fields start at today's date as yyyy-MM-dd and are sent unchanged as fromDate and
		// toDate.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		String today = dateFormat.format(todayDate);

		fromDateText.setText(today);
		toDateText.setText(today);

		fromCalendar = (CalendarView) layout.findViewById(R.id.cvFromDate);
		fromCalendar.setVisibility(View.GONE);
		toCalendar = (CalendarView) layout.findViewById(R.id.cvToDate);
		toCalendar.setVisibility(View.GONE);
		prevButton = (TextView) layout.findViewById(R.id.btnPrevious);

		nextButton = (TextView) layout.findViewById(R.id.btnNext);

		searchButton = (ImageView)layout.findViewById(R.id.ivSearch);
		// Previous goes through PreviousPageListener, which reloads with this fragment's status
		// field.
		prevButton.setOnClickListener(new PreviousPageListener(this));

		nextButton.setOnClickListener(new PendingNextListener(this));

		fromDateText.setOnClickListener(new FromDateClickListener(this));
		toDateText.setOnClickListener(new ToDateClickListener(this));


		fromCalendar.setOnDateChangeListener(new FromDateChangeListener(this));
		toCalendar.setOnDateChangeListener(new ToDateChangeListener(this));

		searchButton.setOnClickListener(new PendingSearchListener(this));
		return layout;

	}

	/**
	 * If macid differs from AppUtils.getMacId, ignoring case, the method only posts
	 * DeviceMismatchEvent and parsing continues. Any Code other than the string "200" leaves the
	 * cleared list empty and shows the empty-text view.
	 */
	public static void parseOrders(PendingOrdersFragment fragment, String data) {
		JSONObject json;
		try {
			json = new JSONObject(data);

			if(!json.optString("macid").equalsIgnoreCase(AppUtils.getMacId(fragment.getActivity()))) {
				EventBus.getDefault().post(new DeviceMismatchEvent());
			}
			fragment.orders.clear();

			if(json.optString("Code").equals("200")) {
				JSONArray array = json.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					// Every field is read with getString, so an item missing any one of the ten
					// keys throws JSONException and stops the loop at that item.
					GameHistory order = new GameHistory(
							item.getString("id"),item.getString("bazar"),item.getString("game"),item.getString("game_name"),item.getString("time"),item.getString("result_date"),item.getString("money"),item.getString("status"),item.getString("winning_amount"),item.getString("commission")
					);
					fragment.orders.add(order);
				}
			}
			// Next is shown only for a full page of at least 10 rows, and Previous while offset >
			// 0. For example, 10 rows at offset 0 hide Previous and show Next, while 3 rows at
			// offset 20 show Previous and hide Next. With fewer than 10 rows at offset 0, Previous
			// is left as it was.
			if(fragment.orders.size()>=10){
				if(fragment.offset>0){
					fragment.prevButton.setVisibility(View.VISIBLE);
				}else{
					fragment.prevButton.setVisibility(View.GONE);
				}
				fragment.nextButton.setVisibility(View.VISIBLE);
			}
			else{
				if(fragment.offset > 0){
					fragment.prevButton.setVisibility(View.VISIBLE);
				}
				fragment.nextButton.setVisibility(View.GONE);
			}
			// Both branches rebuild the layout manager and adapter over the same list and differ
			// only in the empty-text visibility.
			if (fragment.orders.size() > 0) {

				fragment.layoutManager = new LinearLayoutManager(fragment.getActivity());
				fragment.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
				fragment.recyclerView.setLayoutManager(fragment.layoutManager);
				fragment.adapter = new GameHistoryAdapter(fragment.getActivity(), fragment.orders);
				fragment.adapter.notifyDataSetChanged();
				fragment.recyclerView.setAdapter(fragment.adapter);
				fragment.emptyText.setVisibility(View.GONE);
			} else {
				fragment.layoutManager = new LinearLayoutManager(fragment.getActivity());
				fragment.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
				fragment.recyclerView.setLayoutManager(fragment.layoutManager);
				fragment.adapter = new GameHistoryAdapter(fragment.getActivity(), fragment.orders);
				fragment.adapter.notifyDataSetChanged();
				fragment.recyclerView.setAdapter(fragment.adapter);
				fragment.emptyText.setVisibility(View.VISIBLE);
			}

		} catch (JSONException e) {
			// On a JSONException the list may already be cleared or partly refilled, yet neither
			// the buttons nor the adapter are updated here.
			e.printStackTrace();
		}
	}

	/**
	 * Needs onCreateView to have run first. Unlike offset, status comes from the caller, as when
	 * PreviousPageListener passes the fragment's status field.
	 */
	public final void requestOrders(final String employeeId,String status) {
		try {
			progressDialog.dialog.show();
			final Crypto crypto = new Crypto(getActivity());
			JSONObject request = new JSONObject();
			request.put("dp_id", employeeId);
			request.put("status", status);
			// With offset 10 the body holds offset1 10 and offset2 10.
			request.put("offset1", offset);
			request.put("offset2", 10);
			request.put("fromDate", fromDateText.getText().toString());
			request.put("toDate", toDateText.getText().toString());

			String bearerToken = AppUtils.getPrefs(getActivity()).getString("sp_bearer_token", null);
			// The same Crypto instance encrypts this query and decrypts the reply.
			String encKey = Crypto.encode(crypto.encrypt(request.toString())).trim();
			Call<String> call = apiService.getPendingOrders(encKey, AppUtils.bearerHeader(bearerToken));
			call.enqueue(new Callback<String>() {

				@Override
				public void onFailure(Call<String> call, Throwable t) {

					// A transport failure closes the loader and shows the shared network error.
					progressDialog.dismiss();

					AppUtils.showNetworkError(getActivity());
				}

				@Override
				public void onResponse(Call<String> call,
						      Response<String> response) {

					String body = response.body();

					// The loader closes before the status check, so a failed status or a null body
					// leaves the current list on screen.
					progressDialog.dismiss();

					if (response.isSuccessful() && response.body() != null) {
						try {
							parseOrders(PendingOrdersFragment.this, (new String(crypto.decrypt(body))).trim());

						} catch (Exception e) {
							// A decryption error is only printed; no message is shown to the user.
							e.printStackTrace();
						}
					}

				}
			});
		} catch (Exception e) {
			// An exception while building or sending the request closes the loader silently.
			progressDialog.dismiss();
		}
	}


}
