/*
 * RecyclerView adapter that shows a list of WacGameItem entries as a grid of cards.
 * onCreateViewHolder inflates item_casino_game for each cell. onBindViewHolder sets the cell's
 * text to the item's menu and loads its image URL through Picasso. The list is held by reference,
 * so its size at each call decides the item count.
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
import com.pritador.project.ks.pojo.WacGameItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The casino game grid of the dashboard: each game's picture and name.
 */
public class CasinoGameAdapter extends RecyclerView.Adapter<CasinoGameAdapter.Holder> {
    private final FragmentActivity activity;
    private final ArrayList<WacGameItem> list;
    public final boolean check;

    public CasinoGameAdapter(FragmentActivity activity, ArrayList<WacGameItem> list, boolean check) {
        this.activity = activity;
        this.list = list;
        this.check = check;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_casino_game, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        WacGameItem item = list.get(position);
        holder.menu.setText(item.getMenu());
        // Picasso loads asynchronously and cancels any earlier request on the same ImageView, so a
        // recycled cell ends up with the new game's picture.
        Picasso.get().load(item.getImageurl()).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the cell's image and name views so each bind skips the view lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView menu;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.ivCasinoGame);
            menu = view.findViewById(R.id.tvCasinoGame);
        }
    }
}
