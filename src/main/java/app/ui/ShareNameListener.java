/*
 * Click listener that passes the dialog's shareText, read when clicked, to AppInfo.share with the
 * app name as title; it behaves the same as ShareDetailsListener.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

import in.pribetra.merabachpan.R;

public class ShareNameListener implements View.OnClickListener {
  public final NameDetailsDialog details;
  public final Activity activity;

  public ShareNameListener(NameDetailsDialog details, Activity activity) {
    this.details = details;
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    AppInfo.share(activity, activity.getString(R.string.app_name), details.shareText);
  }
}
