/*
 * Lists the highest winners. onCreate shows the loader and requests the winners list without any
 * payload or token, handing the call to WinnersCallback. showWinners parses a reply's data array
 * into WinnerItem objects and shows them through a new WinnersAdapter.
 */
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

public class ActivityHighestWinners extends BaseActivity {

    public ApiService apiService;

    public RecyclerView recyclerView;

    public LoaderDialog loaderDialog;

    /**
     * Final list shared between showWinners and each adapter it creates.
     */
    public final List<WinnerItem> winners = new ArrayList<>();

    /**
     * Items are appended to winners without clearing it, so each call adds its entries after any
     * already there. If an item lacks name or amount, getString throws. Earlier items stay in the
     * list, but the catch skips attaching the adapter.
     */
    public static void showWinners(ActivityHighestWinners activity, String reply) {
        try {
            JSONArray data = new JSONObject(reply).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                WinnerItem winnerItem = new WinnerItem();
                winnerItem.name = item.getString("name");
                winnerItem.amount = item.getString("amount");
                activity.winners.add(winnerItem);
            }
            // A new layout manager and adapter are attached on every call, each over the whole
            // winners list.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            activity.recyclerView.setLayoutManager(linearLayoutManager);
            WinnersAdapter winnersAdapter = new WinnersAdapter(activity, activity.winners);
            activity.recyclerView.setAdapter(winnersAdapter);
            winnersAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
