package app.ui;

import android.view.View;

/**
 * Callback for clicks on a list item.
 */
public interface ItemClickListener {
  /**
   * position is the index of the clicked item within its list.
   */
  void onItemClick(View view, int position);
}
