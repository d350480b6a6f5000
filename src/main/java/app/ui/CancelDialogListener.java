/*
 * Click listener that dismisses the dialog it was built with; the NameListScreen argument is
 * accepted but never stored.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public class CancelDialogListener implements View.OnClickListener {

  public final Dialog dialog;

  public CancelDialogListener(NameListScreen nameListScreen, Dialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    dialog.dismiss();
  }
}
