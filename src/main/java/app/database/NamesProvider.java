/*
 * Exposes the boy and girl name tables through a content provider. A URI whose path is BoyNames or
 * GirlNames under BabyNameContract's authority picks the table, and query passes the projection,
 * selection and sort order straight to SQLite. Only reading is supported: insert, delete and
 * update throw, and getType returns null.
 */
package app.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * Serves the BoyNames and GirlNames tables of the names database, read only.
 */
public class NamesProvider extends ContentProvider {

  public static final int BOYS = 1;
  public static final int GIRLS = 2;
  /**
   * Shared by every instance, with both paths registered once in the static block below; any other
   * URI matches NO_MATCH.
   */
  public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

  static {
    uriMatcher.addURI(BabyNameContract.CONTENT_URI.getAuthority(), "BoyNames", BOYS);
    uriMatcher.addURI(BabyNameContract.CONTENT_URI.getAuthority(), "GirlNames", GIRLS);
  }

  public NamesDbHelper dbHelper;

  @Override
  public boolean onCreate() {
    dbHelper = new NamesDbHelper(getContext());
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    String table;
    switch (uriMatcher.match(uri)) {
      case BOYS:
        table = "BoyNames";
        break;
      case GIRLS:
        table = "GirlNames";
        break;
      // Any URI other than the two bare paths ends here, including one with an id appended such as
      // BoyNames/5, because addURI registered no id pattern.
      default:
        throw new IllegalArgumentException("Unknown URI " + uri);
    }
    // Opened here rather than in onCreate: the splash copies the database file in first.
    return dbHelper.getReadableDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    throw new UnsupportedOperationException("Names are read only");
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException("Names are read only");
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException("Names are read only");
  }
}
