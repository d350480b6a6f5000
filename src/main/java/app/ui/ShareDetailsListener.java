/*
 * Click listener that shares the NameDetailsDialog's current shareText through AppInfo.share,
 * titled with the app name; the text is read at click time, so it reflects the latest showDetails
 * call.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

import in.pribetra.merabachpan.R;

public class ShareDetailsListener implements View.OnClickListener {
  public final NameDetailsDialog details;
  public final Activity activity;

  public ShareDetailsListener(NameDetailsDialog details, Activity activity) {
    this.details = details;
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    AppInfo.share(activity, activity.getString(R.string.app_name), details.shareText);
  }
}
