/*
 * Displays winners in a RecyclerView: each row is inflated from winner_row, its ViewHolder looks
 * up the name and amount views once, and binding copies the WinnerItem at that position into them.
 * The adapter keeps the caller's list itself, so the row count follows that list's current size.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pritador.game.three.R;

import java.util.List;

import model.WinnerItem;

/**
 * Binds the highest winners: name and amount.
 */
public class WinnersAdapter extends RecyclerView.Adapter<WinnersAdapter.ViewHolder> {
    public final Context context;
    public final List<WinnerItem> winners;

    public WinnersAdapter(Context context, List<WinnerItem> winners) {
        this.context = context;
        this.winners = winners;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the inflated row gets proper layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.winner_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.nameText.setText(winners.get(position).name);
        holder.amountText.setText(winners.get(position).amount);
    }

    @Override
    public int getItemCount() {
        return winners.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText, amountText;

        public ViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tvWinnerName);
            amountText = view.findViewById(R.id.tvWinnerAmount);
        }
    }
}
