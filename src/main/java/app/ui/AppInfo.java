package app.ui;

import android.app.Activity;
import android.content.Intent;

/**
 * What the update check read from the store page, and sharing of a name's text.
 */
public class AppInfo {

  /**
   * The store page that MainActivity.VersionCheckTask reads; a run may point it at a page on this
   * machine.
   */
  public static String storePageUrl = "https://play.google.com/store/apps/details?id=com.example.babynames";
  /**
   * Lower than any installed version until a store page has been read, so no update dialog opens.
   */
  public static String latestVersion = "0.0.0";
  public static String changelog = "";

  /**
   * Offers the text to any app that takes plain text.
   */
  public static void share(Activity activity, String title, String text) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_SUBJECT, title);
    intent.putExtra(Intent.EXTRA_TEXT, text);
    activity.startActivity(Intent.createChooser(intent, title));
  }
}
