/*
 * Fills a RecyclerView of markets. Each row from item_bazar holds an icon and three texts, and
 * binding sets them from the DataItem at that position. The list is the one the caller passed, so
 * its size is the row count.
 */
package app.deposit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pritador.game.three.R;
import com.pritador.project.ks.pojo.DataItem;

import java.util.ArrayList;

/**
 * The market grid of the dashboard: each market's name, open and close times and result.
 */
public class BazarAdapter extends RecyclerView.Adapter<BazarAdapter.Holder> {
    private final FragmentActivity activity;
    private final ArrayList<DataItem> list;

    public BazarAdapter(FragmentActivity activity, ArrayList<DataItem> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_bazar, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        DataItem item = list.get(position);
        // getIcon is used as a drawable resource id, not a URL.
        holder.icon.setImageResource(item.getIcon());
        holder.name.setText(item.getBazarName());
        // An open time of 09:00 and a close time of 11:00 show as "09:00 - 11:00"; both values are
        // joined exactly as returned.
        holder.time.setText(item.getOpenTime() + " - " + item.getCloseTime());
        holder.result.setText(item.getResult());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * This holder finds the row's four views once, so binding does no lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name, time, result;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.ivBazarIcon);
            name = view.findViewById(R.id.tvBazarName);
            time = view.findViewById(R.id.tvBazarTime);
            result = view.findViewById(R.id.tvBazarResult);
        }
    }
}
