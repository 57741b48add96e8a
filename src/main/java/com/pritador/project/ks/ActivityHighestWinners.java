package com.pritador.project.ks;

import android.os.Bundle;
import android.view.View;

import adapter.WinnersAdapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiService;

import com.pritador.game.three.R;

import java.util.ArrayList;
import java.util.List;

import app.deposit.LoaderDialog;

import core.WinnersCallback;

import model.WinnerItem;

import network.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the highest winners fetched once when the screen opens.
 */
public class ActivityHighestWinners extends BaseActivity {

    public ApiService apiService;

    public RecyclerView recyclerView;

    public LoaderDialog loaderDialog;

    public final List<WinnerItem> winners = new ArrayList<>();

    /**
     * A missing "data" array or item field aborts the whole parse, leaving the list unset; items
     * already added stay in winners.
     */
    public static void showWinners(ActivityHighestWinners activityHighestWinners, String str) {
        try {
            JSONArray jSONArray = new JSONObject(str).getJSONArray("data");
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                WinnerItem winnerItem = new WinnerItem();
                winnerItem.name = jSONObject.getString("name");
                winnerItem.amount = jSONObject.getString("amount");
                // Items are appended, so a second call would show duplicates.
                activityHighestWinners.winners.add(winnerItem);
            }
            // Orientation 1 is vertical.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activityHighestWinners, 1, false);
            activityHighestWinners.recyclerView.setLayoutManager(linearLayoutManager);
            WinnersAdapter winnersAdapter = new WinnersAdapter(activityHighestWinners, activityHighestWinners.winners);
            activityHighestWinners.recyclerView.setAdapter(winnersAdapter);
            // The adapter is given the complete list, so one change notification is enough.
            winnersAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_highest_winners);
        getSupportActionBar().hide();
        this.recyclerView = (RecyclerView) findViewById(R.id.rvHighestWinners);
        this.loaderDialog = new LoaderDialog(this);
        this.apiService = ApiClient.getClient(this).create(ApiService.class);
        this.loaderDialog.dialog.show();
        this.apiService.fetchWinners().enqueue(new WinnersCallback(this));
    }

    public void back(View view) {
        finish();
    }
}
