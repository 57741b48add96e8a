/*
 * Shows game history rows in a RecyclerView: each row from game_history_row has three text views,
 * and binding builds their texts from one GameHistory entry. The list passed in is stored as is,
 * so the row count is its current size.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pritador.game.three.R;

import java.util.ArrayList;

import models.GameHistory;

/**
 * Binds the game rows of the history tabs.
 */
public class GameHistoryAdapter extends RecyclerView.Adapter<GameHistoryAdapter.ViewHolder> {
    public final Context context;
    public final ArrayList<GameHistory> games;

    public GameHistoryAdapter(Context context, ArrayList<GameHistory> games) {
        this.context = context;
        this.games = games;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.game_history_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GameHistory game = games.get(position);
        // For example, bazar A, gameName Single and game 5 give "A · Single (5)".
        holder.gameText.setText(game.bazar + " · " + game.gameName + " (" + game.game + ")");
        // A money of 10 and a winningAmount of 90 show as "Bet 10 · Win 90"; the values are
        // concatenated as they are, with no currency formatting.
        holder.amountText.setText("Bet " + game.money + " · Win " + game.winningAmount);
        // The date and time are joined by a space, and the status follows after a dot.
        holder.dateText.setText(game.resultDate + " " + game.time + " · " + game.status);
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView gameText, amountText, dateText;

        public ViewHolder(View view) {
            super(view);
            gameText = view.findViewById(R.id.tvGame);
            amountText = view.findViewById(R.id.tvAmount);
            dateText = view.findViewById(R.id.tvDate);
        }
    }
}
