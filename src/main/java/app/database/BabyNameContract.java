package app.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract class for interacting with the Android Content Provider that serves the name data.
 */
public final class BabyNameContract {

  public static final Uri CONTENT_URI = Uri.parse("content://in.pribetra.merabachpan");

  /**
   * Content URIs for boy and girl names.
   */
  public static final class NameColumns implements BaseColumns {

    /**
     * Both name tables share one authority, and the path segment picks which table the provider
     * serves.
     */
    public static final Uri BOYS_URI = Uri.withAppendedPath(CONTENT_URI, "BoyNames");
    public static final Uri GIRLS_URI = Uri.withAppendedPath(CONTENT_URI, "GirlNames");
  }
}
