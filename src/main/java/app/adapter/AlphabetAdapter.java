/*
 * Lists letter icons taken from a list of NameCount records and keeps one row highlighted as the
 * current choice. Each bind attaches an AlphabetClickListener holding that row's position. A tap
 * passes the position to the shared ItemClickListener, stores it in selectedPosition and redraws
 * every row, so only the chosen row turns yellow.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.model.NameCount;
import app.ui.ItemClickListener;

import in.pribetra.merabachpan.R;

import java.util.ArrayList;

public class AlphabetAdapter extends RecyclerView.Adapter<AlphabetAdapter.AlphabetViewHolder> {
    public ArrayList<NameCount> items;
    public ItemClickListener listener;
    /**
     * Index of the highlighted row; -1 matches no position, so every row stays white until the
     * first tap.
     */
    public int selectedPosition = -1;

    public AlphabetAdapter(ArrayList<NameCount> items, Context context, ItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public class AlphabetViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public LinearLayout container;

        public AlphabetViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.alphabetImageView);
            container = view.findViewById(R.id.alphabetImageViewParent);
        }
    }

    @Override
    public AlphabetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alphabet, parent, false);
        return new AlphabetAdapter.AlphabetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AlphabetAdapter.AlphabetViewHolder holder, int position) {
        // icon is passed as a drawable resource id.
        holder.image.setImageResource(items.get(position).icon);
        // A fresh listener is made on each bind so the position it carries matches the row this
        // holder now shows.
        holder.container.setOnClickListener(new AlphabetClickListener(this, position));
        // highlight the selected letter
        if (selectedPosition == position) holder.container.setBackgroundColor(Color.parseColor("#FFEB3B"));
        else holder.container.setBackgroundColor(Color.WHITE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
