/*
 * Opens the names database file "data.sqlite" through SQLiteOpenHelper at schema version 1 and
 * turns off write-ahead logging on each open; its create and upgrade steps run no SQL.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Helper for the local names database.
 */
public class NamesDbHelper extends SQLiteOpenHelper {

  public static final int DEFAULT_FLAG = 0;

  public NamesDbHelper(Context context) {
    super(context, "data.sqlite", null, 1);
  }

  @Override
  public void onOpen(SQLiteDatabase db) {
    super.onOpen(db);
    db.disableWriteAheadLogging();
  }

  @Override
  public void onCreate(SQLiteDatabase sqLiteDatabase) {
  }

  @Override
  public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

  }
}
