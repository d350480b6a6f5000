/*
 * Dialog fragment asking the user to rate the app and storing the answer in the private "apprater"
 * shared preferences. "Rate us" opens the store page and, like "don't ask again", sets
 * dontshowagain to true. "Remind later" and the close icon reset launch_count and date_firstlaunch
 * to 0. Every button commits its change and then dismisses the dialog.
 */
package app.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import in.pribetra.merabachpan.R;
import in.pribetra.merabachpan.activity.MainActivity;

public class RateAppDialog extends DialogFragment {

  /**
   * Copied from MainActivity when this class is initialized and used to build the store link.
   */
  public static final String appPackageName = MainActivity.packageName;
  public SharedPreferences prefs;
  public SharedPreferences.Editor prefsEditor;

  @Override
  public void onStart() {
    super.onStart();
    // normal style with the Holo light dialog theme
    setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_Dialog);
    // Wrap-content size and a transparent window background let the inflated layout alone decide
    // the visible card shape.
    int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    Dialog dialog = getDialog();
    // getDialog returns null when the fragment is not shown as a dialog, so the window is only
    // changed when one exists.
    if (dialog != null) {
      dialog.getWindow().setLayout(width, height);
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Preferences and one editor are created per fragment creation; every button handler writes
    // through this same editor.
    prefs = getContext().getSharedPreferences("apprater", Context.MODE_PRIVATE);
    prefsEditor = prefs.edit();
    prefsEditor.apply();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootview = getActivity().getLayoutInflater().inflate(
            R.layout.dialog_rate_app, container, false);
    final TextView tv_remind = rootview.findViewById(R.id.tv_remind_later);
    final TextView tv_rate_us = rootview.findViewById(R.id.tv_rate_us);
    final TextView tv_dont_ask = rootview.findViewById(R.id.tv_dont_ask_again);
    final ImageView imgv_close = rootview.findViewById(R.id.imv_close);
    tv_rate_us.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException e) {
          // No app-store application is installed: there is no page to open, and the choice is
          // still saved.
        }
        // commit writes synchronously, so the choice is stored before the dialog is dismissed.
        if (prefsEditor != null) {
          prefsEditor.putBoolean("dontshowagain", true);
          prefsEditor.commit();
        }
        dismiss();
      }
    });
    tv_remind.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (prefsEditor != null) {
          // Both counters are set to 0 rather than removed, and dontshowagain is left unchanged,
          // so only the counters start over.
          prefsEditor.putLong("launch_count", 0L);
          prefsEditor.putLong("date_firstlaunch", 0L);
          prefsEditor.commit();
        }
        dismiss();
      }
    });
    // Sets the same flag as "Rate us" without opening the store.
    tv_dont_ask.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (prefsEditor != null) {
          prefsEditor.putBoolean("dontshowagain", true);
          prefsEditor.commit();
        }
        dismiss();
      }
    });
    // Closing acts like "Remind later": the same two counters are reset and dontshowagain is left
    // alone.
    imgv_close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (prefsEditor != null) {
          prefsEditor.putLong("launch_count", 0L);
          prefsEditor.putLong("date_firstlaunch", 0L);
          prefsEditor.commit();
        }
        dismiss();
      }
    });
    return rootview;
  }
}
