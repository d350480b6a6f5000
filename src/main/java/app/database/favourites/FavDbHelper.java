/*
 * Creates and opens the "favDB" database with one Favourites table, one row per favourite name,
 * and turns off write-ahead logging on each open.
 */
package app.database.favourites;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FavDbHelper extends SQLiteOpenHelper {

  public FavDbHelper(Context context) {
    // Raising this version above 20 makes SQLiteOpenHelper call onUpgrade the next time an
    // existing database is opened.
    super(context, "favDB", null, 20);
  }

  @Override
  public void onOpen(SQLiteDatabase db) {
    super.onOpen(db);
    db.disableWriteAheadLogging();
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // dataid is UNIQUE, so a name can be stored at most once, and flag falls back to 0 when an
    // insert leaves it out.
    db.execSQL("CREATE TABLE Favourites (" +
            "id INTEGER PRIMARY KEY, " +
            "dataid INTEGER UNIQUE NOT NULL, " +
            "EnglishName TEXT NOT NULL, " +
            "HindiName TEXT NOT NULL, " +
            "Gender TEXT NOT NULL, " +
            "flag INTEGER DEFAULT 0" +
            ");");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Any version change drops the table with every saved favourite, then recreates the same empty
    // schema; no rows are carried over.
    db.execSQL("DROP TABLE IF EXISTS Favourites");
    db.execSQL("CREATE TABLE Favourites (" +
            "id INTEGER PRIMARY KEY, " +
            "dataid INTEGER UNIQUE NOT NULL, " +
            "EnglishName TEXT NOT NULL, " +
            "HindiName TEXT NOT NULL, " +
            "Gender TEXT NOT NULL, " +
            "flag INTEGER DEFAULT 0" +
            ");");
  }

}
