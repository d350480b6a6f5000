/*
 * Handles a tap on one letter row: it notifies the adapter's listener, marks the row selected,
 * then refreshes the whole list.
 */
package app.adapter;

import android.view.View;

public class AlphabetClickListener implements View.OnClickListener {

    public final AlphabetAdapter adapter;
    public final int position;

    public AlphabetClickListener(AlphabetAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(v, position);
        adapter.selectedPosition = position;
        // A full refresh is what clears the previous row's highlight.
        adapter.notifyDataSetChanged();
    }
}
