/*
 * Passes a row tap to the adapter's listener with the holder's position read at tap time; that is
 * -1 (NO_POSITION) when the row has none.
 */
package app.adapter;

import android.view.View;

public class BabyNameClickListener implements View.OnClickListener {

    public final BabyNameAdapter adapter;
    public final BabyNameAdapter.BabyNameViewHolder holder;

    public BabyNameClickListener(BabyNameAdapter adapter, BabyNameAdapter.BabyNameViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(v, holder.getAdapterPosition());
    }
}
