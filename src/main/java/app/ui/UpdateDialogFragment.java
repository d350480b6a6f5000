package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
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

/**
 * Tells of a newer version on the store, with its changelog, and opens its store page.
 */
public class UpdateDialogFragment extends DialogFragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootview = inflater.inflate(R.layout.dialog_update, container, false);
    final TextView tv_version = rootview.findViewById(R.id.tv_version);
    final TextView tv_changelog = rootview.findViewById(R.id.tv_changelog);
    final TextView tv_update = rootview.findViewById(R.id.tv_update);
    final ImageView imgv_close = rootview.findViewById(R.id.imv_close);
    // R.string.version is formatted with the stored version, so a latestVersion of 1.2.0 reads
    // Version 1.2.0.
    tv_version.setText(getString(R.string.version, AppInfo.latestVersion));
    tv_changelog.setText(AppInfo.changelog);
    tv_update.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MainActivity.packageName)));
        } catch (ActivityNotFoundException e) {
          // No app-store application is installed: there is no page to open.
        }
        // Placed after the try, so the dialog also closes when no app could open the store page.
        dismiss();
      }
    });
    imgv_close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    });
    return rootview;
  }
}
