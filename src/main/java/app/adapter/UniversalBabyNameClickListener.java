/*
 * Reports a tap on a search-result row to the adapter's listener with the holder's adapter
 * position taken at tap time, which RecyclerView gives as -1 (NO_POSITION) when there is none.
 */
package app.adapter;

import android.view.View;

public class UniversalBabyNameClickListener implements View.OnClickListener {

    public final UniversalBabyNameAdapter adapter;
    public final UniversalBabyNameAdapter.UniversalBabyNameViewHolder holder;

    public UniversalBabyNameClickListener(UniversalBabyNameAdapter adapter, UniversalBabyNameAdapter.UniversalBabyNameViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(v, holder.getAdapterPosition());
    }
}
