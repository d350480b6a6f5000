/*
 * Toggles a name's favourite state using a NameDetailsDialog's shared cursor field, projection and
 * the names it last loaded. Each click queries the favourites provider for nameId; with no row it
 * adds one from details.engName, hinName and gender, otherwise it deletes it. The heart icon, the
 * Lottie animation and a toast then follow the new state. The names come from whichever
 * showDetails call last filled those fields, so they may be null if none has run.
 */
package app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;

import app.database.favourites.FavContract;
import app.util.ToastHelper;

import in.pribetra.merabachpan.R;

public class FavouriteClickListener implements View.OnClickListener {
  public final NameDetailsDialog details;
  public final Activity activity;
  public final String nameId;
  public final ImageView imageView;
  public final LottieAnimationView animation;

  public FavouriteClickListener(NameDetailsDialog details, Activity activity, String nameId, ImageView imageView,
                                LottieAnimationView animation) {
    this.details = details;
    this.activity = activity;
    this.nameId = nameId;
    this.imageView = imageView;
    this.animation = animation;
  }

  @Override
  public void onClick(View view) {
    // Assigning details.favCursor replaces that shared field; this cursor is closed at the end of
    // onClick.
    details.favCursor = activity.getContentResolver().query(FavContract.FavColumns.FAV_URI, details.favProjection, "dataid=?",
            new String[]{nameId}, null);

    Toast toast;
    if (details.favCursor.getCount() == 0) {
      // nameId must be a decimal integer string, or parseInt throws NumberFormatException before
      // anything is stored.
      details.addFavourite(activity, Integer.parseInt(nameId), details.engName, details.hinName, details.gender);
      imageView.setImageResource(R.drawable.ic_baseline_favorite_24);
      animation.setVisibility(View.VISIBLE);
      animation.playAnimation();
      toast = ToastHelper.success(activity, activity.getString(R.string.addtoFavourite), Toast.LENGTH_SHORT, true);
    } else {
      details.removeFavourite(activity, nameId);
      imageView.setImageResource(R.drawable.ic_baseline_favorite_border_24);
      animation.setVisibility(View.GONE);
      toast = ToastHelper.info(activity, activity.getString(R.string.removedfromFavourite),
              Toast.LENGTH_SHORT, true);
    }

    toast.show();
    details.favCursor.close();
  }
}
