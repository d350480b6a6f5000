/*
 * Keeps the user's favourite names in the Favourites table and serves them under the single path
 * fav. Each entry point first runs checkUri, and update is refused. Query registers the returned
 * cursor for change notification on the request URI, and insert and delete call notifyChange on
 * that same URI. As a result, whatever holds a cursor from an earlier query is told to reload
 * after each add or removal.
 */
package app.database.favourites;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * Serves the Favourites table of FavDbHelper under FavContract's fav path.
 */
public class FavProvider extends ContentProvider {

  public static final int FAVOURITES = 1;
  public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

  static {
    uriMatcher.addURI(FavContract.CONTENT_URI.getAuthority(), "fav", FAVOURITES);
  }

  public FavDbHelper dbHelper;

  @Override
  public boolean onCreate() {
    dbHelper = new FavDbHelper(getContext());
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    checkUri(uri);
    Cursor cursor = dbHelper.getReadableDatabase().query("Favourites", projection, selection, selectionArgs, null,
            null, sortOrder);
    // Without this registration, the notifyChange calls in insert and delete would not reach
    // cursors handed out here.
    cursor.setNotificationUri(getContext().getContentResolver(), uri);
    return cursor;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    checkUri(uri);
    // SQLiteDatabase.insert returns -1 when the row is not added; that -1 is then appended to the
    // returned URI, and observers are still notified.
    long id = dbHelper.getWritableDatabase().insert("Favourites", null, values);
    getContext().getContentResolver().notifyChange(uri, null);
    return ContentUris.withAppendedId(uri, id);
  }

  /**
   * A null selection deletes every favourite.
   */
  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    checkUri(uri);
    int count = dbHelper.getWritableDatabase().delete("Favourites", selection, selectionArgs);
    getContext().getContentResolver().notifyChange(uri, null);
    return count;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException("Favourites are added and deleted, not updated");
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  /**
   * Static, so it needs no provider instance; it throws for anything but the fav path, whatever
   * the operation.
   */
  public static void checkUri(Uri uri) {
    if (uriMatcher.match(uri) != FAVOURITES) {
      throw new IllegalArgumentException("Unknown URI " + uri);
    }
  }
}
