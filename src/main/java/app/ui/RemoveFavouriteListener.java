/*
 * Toggles a favourite from the favourites list screen. Each click queries the favourites provider
 * for nameId through the NameDetailsDialog's shared cursor field. When a row exists it deletes it,
 * removes the item at position from the shown list and refreshes the adapter. When none exists it
 * adds the name back using the names that details last loaded, without putting it back in the
 * list. Icon, animation and a toast follow the new state in both cases.
 */
package app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;

import app.adapter.FavBabyNameAdapter;
import app.database.favourites.FavContract;
import app.util.ToastHelper;

import in.pribetra.merabachpan.R;

import java.util.ArrayList;

public class RemoveFavouriteListener implements View.OnClickListener {
  public final NameDetailsDialog details;
  public final Activity activity;
  public final String nameId;
  public final ImageView imageView;
  public final LottieAnimationView animation;
  public final ArrayList list;
  public final int position;
  public final FavBabyNameAdapter adapter;

  public RemoveFavouriteListener(NameDetailsDialog details, Activity activity, String nameId, ImageView imageView,
                                 LottieAnimationView animation, ArrayList list, int position, FavBabyNameAdapter adapter) {
    this.details = details;
    this.activity = activity;
    this.nameId = nameId;
    this.imageView = imageView;
    this.animation = animation;
    this.list = list;
    this.position = position;
    this.adapter = adapter;
  }

  @Override
  public void onClick(View view) {
    // Overwrites the dialog's shared favCursor; it is closed at the end of this method.
    details.favCursor = activity.getContentResolver().query(FavContract.FavColumns.FAV_URI, details.favProjection,
            "dataid=?", new String[]{nameId}, null);

    Toast toast;
    if (details.favCursor.getCount() == 0) {
      // Re-adding uses details.engName, hinName and gender, which belong to the name last shown by
      // showDetails, not necessarily to nameId.
      details.addFavourite(activity, Integer.parseInt(nameId), details.engName, details.hinName, details.gender);
      imageView.setImageResource(R.drawable.ic_baseline_favorite_24);
      animation.setVisibility(View.VISIBLE);
      animation.playAnimation();
      toast = ToastHelper.success(activity, activity.getString(R.string.addtoFavourite), Toast.LENGTH_SHORT, true);
    } else {
      details.removeFavourite(activity, nameId);
      imageView.setImageResource(R.drawable.ic_baseline_favorite_border_24);
      animation.setVisibility(View.GONE);

      // remove(int) removes by index, so position must still be this item's index in list when the
      // click happens.
      list.remove(position);
      adapter.notifyDataSetChanged();

      toast = ToastHelper.info(activity, activity.getString(R.string.removedfromFavourite), Toast.LENGTH_SHORT, true);
    }

    toast.show();
    // Closes the shared cursor after either branch.
    details.favCursor.close();
  }
}
