/*
 * Click listener that removes every saved favourite: it deletes through the favourites provider,
 * empties the shown list, refreshes the adapter and closes the dialog.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import app.adapter.FavBabyNameAdapter;
import app.database.favourites.FavContract;

import java.util.ArrayList;

public class DeleteAllListener implements View.OnClickListener {
  public final Activity activity;
  public final ArrayList list;
  public final FavBabyNameAdapter adapter;
  public final Dialog dialog;

  public DeleteAllListener(NameListScreen nameListScreen, Activity activity, ArrayList list, FavBabyNameAdapter adapter, Dialog dialog) {
    this.activity = activity;
    this.list = list;
    this.adapter = adapter;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    // Null selection and arguments match all rows at FAV_URI; the list is cleared afterwards so
    // the adapter redraws with nothing left.
    activity.getContentResolver().delete(FavContract.FavColumns.FAV_URI, null, null);
    list.clear();
    adapter.notifyDataSetChanged();
    dialog.dismiss();
  }
}
