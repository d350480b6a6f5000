/*
 * Forwards a favourite-row tap to the adapter's listener with the holder's adapter position at the
 * moment of the tap, or -1 (NO_POSITION) if it has none.
 */
package app.adapter;

import android.view.View;

public class FavBabyNameClickListener implements View.OnClickListener {

    public final FavBabyNameAdapter adapter;
    public final FavBabyNameAdapter.FavBabyNameViewHolder holder;

    public FavBabyNameClickListener(FavBabyNameAdapter adapter, FavBabyNameAdapter.FavBabyNameViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(v, holder.getAdapterPosition());
    }
}
