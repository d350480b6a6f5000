/*
 * Click listener that dismisses the given dialog; the NameDetailsDialog argument is not stored.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public class HideDialogListener implements View.OnClickListener {
  public final Dialog dialog;

  public HideDialogListener(NameDetailsDialog nameDetailsDialog, Dialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }
}
