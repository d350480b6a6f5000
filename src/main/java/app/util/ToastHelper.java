/*
 * Builds toasts of three kinds, success, info and warning, each mapped to its own icon and colour
 * resource. All three go through custom, which creates a padded TextView and installs it as the
 * toast's view. The toast is returned without being shown, so the caller must call show.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import in.pribetra.merabachpan.R;

/**
 * Toasts whose text shows in the colour of their kind, with the kind's icon when asked for.
 */
public class ToastHelper {

  public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
    return ofKind(context, message, R.drawable.ic_toast_success, R.color.successColor, duration, withIcon);
  }

  public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
    return ofKind(context, message, R.drawable.ic_toast_info, R.color.infoColor, duration, withIcon);
  }

  public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
    return ofKind(context, message, R.drawable.ic_toast_warning, R.color.warningColor, duration, withIcon);
  }

  /**
   * The text in textColor on a tintColor background when shouldTint, with icon before it when
   * withIcon and there is one.
   */
  public static Toast custom(Context context, CharSequence message, Drawable icon, int tintColor, int textColor,
                             int duration, boolean withIcon, boolean shouldTint) {
    TextView view = new TextView(context);
    view.setText(message);
    view.setTextColor(textColor);
    view.setGravity(Gravity.CENTER_VERTICAL);
    // Twelve density-independent pixels converted to pixels and truncated by the cast: density 2.0
    // gives 24, and 1.33 gives 15.96, which becomes 15.
    int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
    view.setPadding(padding, padding, padding, padding);
    if (shouldTint) {
      view.setBackgroundColor(tintColor);
    }
    // A null icon is skipped even when withIcon is true, leaving a text-only toast.
    if (withIcon && icon != null) {
      view.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
      view.setCompoundDrawablePadding(padding);
    }
    // makeText only supplies a Toast with its duration set; its own view is replaced by the custom
    // one on the next line.
    Toast toast = Toast.makeText(context, message, duration);
    toast.setView(view);
    return toast;
  }

  private static Toast ofKind(Context context, CharSequence message, int iconRes, int colorRes, int duration,
                              boolean withIcon) {
    // The kind's colour becomes the text colour, and normalColor becomes the background tint;
    // shouldTint is always true for these three kinds.
    return custom(context, message, ContextCompat.getDrawable(context, iconRes),
            ContextCompat.getColor(context, R.color.normalColor), ContextCompat.getColor(context, colorRes),
            duration, withIcon, true);
  }
}
