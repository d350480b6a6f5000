package in.pribetra.merabachpan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.BabyNameContract;
import app.database.NamesProvider;
import app.database.favourites.FavContract;
import app.database.favourites.FavProvider;
import app.ui.AppInfo;

import in.pribetra.merabachpan.activity.SplashActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/** What the tests share: the names database in place, waits for background work, reading a screen. */
public final class Screens {

  private Screens() {
  }

  /** Puts the bundled names database in place, as the splash does, and keeps the update check on this machine. */
  public static void prepare() throws Exception {
    SplashActivity.copyDatabase(null, RuntimeEnvironment.getApplication(), "data.sqlite");
    offline();
  }

  /** Points the update check at a closed port of this machine, with nothing read yet. */
  public static void offline() {
    AppInfo.storePageUrl = "http://127.0.0.1:9/";
    AppInfo.latestVersion = "0.0.0";
    AppInfo.changelog = "";
  }

  /** Runs the main looper until the condition holds; background tasks and loaders run on real threads. */
  public static void waitFor(BooleanSupplier condition) {
    long end = System.nanoTime() + 10_000_000_000L;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) {
        return;
      }
      if (System.nanoTime() > end) {
        throw new AssertionError("timed out waiting");
      }
      try {
        Thread.sleep(5);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /** Keeps the main looper running for a while, for background work that shows nothing when it ends. */
  public static void idleFor(long millis) {
    long end = System.nanoTime() + millis * 1_000_000L;
    waitFor(() -> System.nanoTime() > end);
  }

  /** From now on, keeps each cursor that the names and favourites providers hand to the main thread. */
  public static List<Cursor> cursorsOpenedOnScreen() {
    List<Cursor> cursors = new ArrayList<>();
    register(BabyNameContract.CONTENT_URI, new NamesProvider() {
      @Override
      public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return kept(cursors, super.query(uri, projection, selection, args, order));
      }
    });
    register(FavContract.CONTENT_URI, new FavProvider() {
      @Override
      public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return kept(cursors, super.query(uri, projection, selection, args, order));
      }
    });
    return cursors;
  }

  private static Cursor kept(List<Cursor> cursors, Cursor cursor) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      cursors.add(cursor);
    }
    return cursor;
  }

  private static void register(Uri uri, ContentProvider provider) {
    ProviderInfo info = new ProviderInfo();
    info.authority = uri.getAuthority();
    provider.attachInfo(RuntimeEnvironment.getApplication(), info);
    ShadowContentResolver.registerProviderInternal(uri.getAuthority(), provider);
  }

  /** Whether some cursors were opened and every one of them is closed again. */
  public static boolean allClosed(List<Cursor> cursors) {
    return !cursors.isEmpty() && cursors.stream().allMatch(Cursor::isClosed);
  }

  /** The favourites table, a row a line. */
  public static List<String> favourites() {
    List<String> rows = new ArrayList<>();
    try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
        .query(FavContract.FavColumns.FAV_URI, null, null, null, null)) {
      while (cursor.moveToNext()) {
        rows.add(cursor.getInt(1) + " " + cursor.getString(2) + " " + cursor.getString(3) + " " + cursor.getString(4)
            + " " + cursor.getInt(5));
      }
    }
    return rows;
  }

  /** Lays the list out and returns the text of each shown row's view with the given id. */
  public static List<String> rowTexts(RecyclerView list, int id) {
    layOut(list);
    List<String> texts = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
    }
    return texts;
  }

  /** Taps row i of a laid out list. */
  public static void tapRow(RecyclerView list, int i) {
    layOut(list);
    list.getChildAt(i).performClick();
  }

  public static void layOut(RecyclerView list) {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 20000);
  }

  /** Every text that shows on the screen, in order: what a user reads. */
  public static List<String> shownTexts(Activity activity) {
    List<String> texts = new ArrayList<>();
    collect(activity.getWindow().getDecorView(), texts);
    return texts;
  }

  private static void collect(View view, List<String> texts) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      texts.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), texts);
      }
    }
  }
}
