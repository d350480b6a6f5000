/*
 * Shows one name's details in a dialog and toggles it as a favourite. showDetails picks a card
 * gradient from the list position, reads the name row by Id from the given URI, fills the text
 * views and builds share text, then asks the favourites provider whether the name is stored to set
 * the heart icon, and wires the share, favourite and close clicks. addFavourite and
 * removeFavourite write through the favourites provider. The listener classes reuse those two
 * methods together with the engName, hinName, gender, shareText and favCursor fields, which hold
 * whatever the latest showDetails call loaded.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;

import app.database.favourites.FavContract;
import app.util.ToastHelper;

import in.pribetra.merabachpan.R;

/**
 * Name details and meanings with favourite button to mark name as favourite.
 */
public class NameDetailsDialog {

  /**
   * Columns requested from the favourites provider; only "flag" is read, to choose between the
   * filled and outline heart.
   */
  public String[] favProjection = {
          "dataid",
          "flag",
  };

  /**
   * Columns requested from the names URI; the loop reads them by name with getColumnIndexOrThrow,
   * so any column read there must be listed here or the read throws IllegalArgumentException.
   */
  public String[] projection = {
          "Id",
          "EnglishName",
          "HindiName",
          "Gender",
          "Meaning",
          "Numerology",
          "Religion",
          "Rashi",
          "Nakshtra",
          "IsFavourite",
          "FavouriteCount",
  };

  /**
   * Shared with FavouriteClickListener and RemoveFavouriteListener, which overwrite it with their
   * own query; every user closes it after use.
   */
  public Cursor favCursor;
  /**
   * Last flag read for a shown name: 1 shows the filled heart, any other value the outline; it
   * keeps its old value when no favourite row is found.
   */
  public int flag = 0;
  public Cursor nameCursor;
  /**
   * shareText and the three name fields are filled by showDetails and read later by the share and
   * favourite handlers, so they describe the most recently shown name.
   */
  public String shareText;
  public String engName;
  public String hinName;
  public String gender;

  public NameDetailsDialog() {
  }

  /**
   * Show name details in dialog.
   */
  public void showDetails(final Activity activity, final String dataId, int position, Uri uri) {

    final String[] selectionArgs = {dataId};
    final Dialog dialog = new Dialog(activity);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCancelable(true);
    dialog.setContentView(R.layout.details_dialog);

    // transparent background of dialog
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    final RelativeLayout colorLayout = dialog.findViewById(R.id.details_dialog_colorRL);
    final RelativeLayout share = dialog.findViewById(R.id.shareBabyName);
    final RelativeLayout favlayout = dialog.findViewById(R.id.favRL);

    // card colours [1, 2, 3, 4, 5, 6, 7]
    int cardColor = 1;
    // Steps through 1 to 7 once per position and wraps after 7, so cardColor equals position % 7 +
    // 1; for position 9 that is 3, and for 0 or a negative position the loop does not run and it
    // stays 1.
    for(int i=1; i < position +1; i++){
      cardColor++;
      if(cardColor > 7){
        cardColor = 1;
      }
    }

    // Each case gives the header, share and favourite layouts the same gradient so all three
    // match.
    switch (cardColor) {
      case 1:
        // set gradiant number 1 as card background
        colorLayout.setBackgroundResource(R.drawable.gradient_slide_1);
        share.setBackgroundResource(R.drawable.gradient_slide_1);
        favlayout.setBackgroundResource(R.drawable.gradient_slide_1);
        break;

      case 2:
        // set gradiant number 2 as card background
        colorLayout.setBackgroundResource(R.drawable.gradient_slide_2);
        share.setBackgroundResource(R.drawable.gradient_slide_2);
        favlayout.setBackgroundResource(R.drawable.gradient_slide_2);
        break;

      case 3:
        // set gradiant number 3 as card background
        colorLayout.setBackgroundResource(R.drawable.gradient_slide_3);
        share.setBackgroundResource(R.drawable.gradient_slide_3);
        favlayout.setBackgroundResource(R.drawable.gradient_slide_3);
        break;

      case 4:
        // set gradiant number 4 as card background
        colorLayout.setBackgroundResource(R.drawable.gradient_slide_4);
        share.setBackgroundResource(R.drawable.gradient_slide_4);
        favlayout.setBackgroundResource(R.drawable.gradient_slide_4);
        break;

      case 5:
        // set gradiant number 5 as card background
        colorLayout.setBackgroundResource(R.drawable.gradient_slide_5);
        share.setBackgroundResource(R.drawable.gradient_slide_5);
        favlayout.setBackgroundResource(R.drawable.gradient_slide_5);
        break;

      case 6:
        // set gradiant number 6 as card background
        colorLayout.setBackgroundResource(R.drawable.gradient_slide_6);
        share.setBackgroundResource(R.drawable.gradient_slide_6);
        favlayout.setBackgroundResource(R.drawable.gradient_slide_6);
        break;

      case 7:
        // set gradiant number 7 as card background
        colorLayout.setBackgroundResource(R.drawable.gradient_slide_7);
        share.setBackgroundResource(R.drawable.gradient_slide_7);
        favlayout.setBackgroundResource(R.drawable.gradient_slide_7);
        break;
    }

    // Initialize
    final TextView engName = dialog.findViewById(R.id.engName);
    final TextView hinName = dialog.findViewById(R.id.hinName);
    final TextView mean = dialog.findViewById(R.id.tv_meaning);
    final TextView numerOlogy = dialog.findViewById(R.id.tv_numberology);
    final TextView religion = dialog.findViewById(R.id.tv_religion);
    final TextView rashi = dialog.findViewById(R.id.tv_rashi);
    final TextView nakshtra = dialog.findViewById(R.id.tv_nakshtra);
    final ImageView btn_dialogClose = dialog.findViewById(R.id.imv_close);
    final ImageView favImg = dialog.findViewById(R.id.favIMG);
    final LottieAnimationView favAnim = dialog.findViewById(R.id.animfav);
    // Same view id as share above, so both variables refer to one layout.
    final RelativeLayout shareName = dialog.findViewById(R.id.shareBabyName);

    // The selection "Id = ?" is bound to dataId, so only that name's row is asked for.
    nameCursor = activity.getContentResolver().query(uri, projection, "Id = ?", selectionArgs, null);

    // Moving to the first row and looping until isAfterLast copes with any row count: several rows
    // leave the last one's values, and no rows leave the fields as they were.
    nameCursor.moveToFirst();

    while (!nameCursor.isAfterLast()) {
      this.engName = nameCursor.getString(nameCursor.getColumnIndexOrThrow("EnglishName"));
      this.hinName = nameCursor.getString(nameCursor.getColumnIndexOrThrow("HindiName"));
      this.gender = nameCursor.getString(nameCursor.getColumnIndexOrThrow("Gender"));
      mean.setText(nameCursor.getString(nameCursor.getColumnIndexOrThrow("Meaning")));
      numerOlogy.setText(nameCursor.getString(nameCursor.getColumnIndexOrThrow("Numerology")));
      religion.setText(nameCursor.getString(nameCursor.getColumnIndexOrThrow("Religion")));
      rashi.setText(nameCursor.getString(nameCursor.getColumnIndexOrThrow("Rashi")));
      nakshtra.setText(nameCursor.getString(nameCursor.getColumnIndexOrThrow("Nakshtra")));
      // Logs the FavouriteCount column at error level; the shareText below joins the English and
      // Hindi names with " | " on one line, then adds one localized "label: value" line each for
      // gender, meaning, religion, rashi and nakshtra.
      Log.e("TOPA2", nameCursor.getString(nameCursor.getColumnIndexOrThrow("FavouriteCount")));

      // Share
      shareText = activity.getString(R.string.name)
              + ": "
              + this.engName
              + " | "
              + this.hinName
              + "\n"
              + activity.getString(R.string.gender)
              + ": "
              + nameCursor.getString(nameCursor.getColumnIndexOrThrow("Gender"))
              + "\n"
              + activity.getString(R.string.meaning)
              + ": "
              + nameCursor.getString(nameCursor.getColumnIndexOrThrow("Meaning"))
              + "\n"
              + activity.getString(R.string.religion)
              + ": "
              + nameCursor.getString(nameCursor.getColumnIndexOrThrow("Religion"))
              + "\n"
              + activity.getString(R.string.rashi)
              + ": "
              + nameCursor.getString(nameCursor.getColumnIndexOrThrow("Rashi"))
              + "\n"
              + activity.getString(R.string.nakshtra)
              + ": "
              + nameCursor.getString(nameCursor.getColumnIndexOrThrow("Nakshtra"));

      // Advancing here is what ends the loop once the last row is passed.
      nameCursor.moveToNext();
    }
    // Closed before the dialog shows; later handlers use the copied fields, not this cursor.
    nameCursor.close();

    // Names are set after the loop from the fields, so a repeated Id shows the last row read.
    engName.setText(this.engName);
    hinName.setText(this.hinName);

    // shareText is read when the button is clicked, so another showDetails call on this object
    // changes what an already open dialog shares.
    shareName.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        AppInfo.share(activity, activity.getString(R.string.app_name), shareText);
      }
    });

    String selection = "dataid=?";
    // Looks up the favourite row for the same dataId to decide the heart icon on opening.
    favCursor = activity.getContentResolver().query(FavContract.FavColumns.FAV_URI, favProjection, selection, new String[]{dataId}, null);

    if (favCursor != null) {
      // With no favourite row, the icon keeps its layout default and flag is not changed.
      if (favCursor.moveToFirst()) {
        flag = favCursor.getInt(favCursor.getColumnIndexOrThrow("flag"));

        if (flag == 1) {
          favImg.setImageResource(R.drawable.ic_baseline_favorite_24);
        } else {
          favImg.setImageResource(R.drawable.ic_baseline_favorite_border_24);
        }
      }
      favCursor.close();
    }

    // fav cick
    favlayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        // Querying again on every click makes the toggle follow what is stored now, not the flag
        // read on opening; a count of 0 means the name is not a favourite.
        favCursor = activity.getContentResolver().query(FavContract.FavColumns.FAV_URI, favProjection, "dataid=?", new String[]{dataId}, null);

        if (favCursor.getCount() == 0) {
          // The locals engName and hinName are TextViews, so NameDetailsDialog.this reaches the
          // string fields; gender is not shadowed and reads the field directly.
          addFavourite(activity, Integer.parseInt(dataId), NameDetailsDialog.this.engName, NameDetailsDialog.this.hinName, gender);
          favImg.setImageResource(R.drawable.ic_baseline_favorite_24);
          favAnim.setVisibility(View.VISIBLE);
          favAnim.playAnimation();
          ToastHelper.success(activity, activity.getString(R.string.addtoFavourite), Toast.LENGTH_SHORT, true).show();
        } else {
          removeFavourite(activity, dataId);
          favImg.setImageResource(R.drawable.ic_baseline_favorite_border_24);
          favAnim.setVisibility(View.GONE);
          ToastHelper.info(activity, activity.getString(R.string.removedfromFavourite),
                  Toast.LENGTH_SHORT, true).show();
        }
        favCursor.close();
      }
    });

    // Only the close icon dismisses here, besides cancelling, which setCancelable(true) allows.
    btn_dialogClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });

    // Display dialog
    dialog.show();
  }

  /**
   * Add name to database and marks it as a favourite.
   *
   * @param activity individual activity instance of calling activity
   * @param dataId   ID of name in local db
   * @param engName  english name of baby
   * @param hinName  Hindi name of baby
   * @param gender   gender of baby
   */
  public void addFavourite(Activity activity, int dataId, String engName, String hinName, String gender) {
    // flag 1 marks the row as a favourite, matching the check in showDetails; because dataid is
    // UNIQUE in the Favourites table, the callers query first and add only when no row exists.
    ContentValues values = new ContentValues();
    values.put("dataid", dataId);
    values.put("EnglishName", engName);
    values.put("HindiName", hinName);
    values.put("Gender", gender);
    values.put("flag", 1);

    activity.getContentResolver().insert(FavContract.FavColumns.FAV_URI, values);
  }

  /**
   * Remove Name from saved favourite names.
   *
   * @param activity individual activity instance of calling activity
   * @param dataId   ID of name in local db
   */
  public void removeFavourite(Activity activity, String dataId) {
    // Deletes rows whose dataid equals the given string; with dataid UNIQUE that is at most one
    // row.
    activity.getContentResolver().delete(FavContract.FavColumns.FAV_URI, "dataid = ?", new String[]{dataId});
  }
}
