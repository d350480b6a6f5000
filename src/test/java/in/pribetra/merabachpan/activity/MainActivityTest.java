/*
 * Robolectric tests of the home screen. They cover search box checks and hand-off, the about link,
 * the rate prompt driven by the apprater preferences, and the update check against a local HTTP
 * server. Every test first points the store page at this machine. Tests that need a page start a
 * JDK HttpServer, which tearDown stops.
 */
package in.pribetra.merabachpan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.ui.AppInfo;
import app.ui.RateAppDialog;
import app.ui.UpdateDialogFragment;

import com.sun.net.httpserver.HttpServer;

import in.pribetra.merabachpan.R;
import in.pribetra.merabachpan.Screens;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  /**
   * Five days in milliseconds: 5 × 24 × 60 × 60 × 1000 = 432,000,000, the age the first launch
   * must reach before the rate prompt shows.
   */
  private static final long FIVE_DAYS = 5L * 24 * 60 * 60 * 1000;
  /**
   * Set only by tests that serve a store page; tearDown stops it so the next test starts clean.
   */
  private HttpServer server;

  @Before
  public void setUp() throws Exception {
    Screens.prepare();
  }

  @After
  public void tearDown() {
    if (server != null) {
      server.stop(0);
    }
  }

  private static MainActivity home() {
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  /**
   * The preferences file that holds the rate prompt's launch count, first-launch time and
   * dontshowagain flag.
   */
  private static SharedPreferences rater() {
    return RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
  }

  /**
   * The rate and update dialogs are both looked up under the tag FullScreenDialog, so tests check
   * the fragment's type to tell them apart.
   */
  private static Fragment dialogOf(MainActivity home) {
    return home.getSupportFragmentManager().findFragmentByTag("FullScreenDialog");
  }

  @Test
  public void searchFromHomeOpensSearchWithTrimmedText() {
    MainActivity home = home();
    // The extra is expected to arrive trimmed, with "  ish " becoming "ish".
    home.searchView.setText("  ish ");
    home.searchButton.performClick();

    Intent next = shadowOf(home).getNextStartedActivity();
    assertEquals(UniversalSearchActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("ish", next.getStringExtra("searchFromMainActivity"));
  }

  @Test
  public void searchKeyWithUnderThreeCharactersWarns() {
    MainActivity home = home();
    AutoCompleteTextView box = home.findViewById(R.id.search_view);
    // Trimmed, " ab  " has two characters, one short of three, so no screen opens and a toast asks
    // for more.
    box.setText(" ab  ");
    box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

    assertNull(shadowOf(home).getNextStartedActivity());
    assertEquals(home.getString(R.string.enter_atleast_3), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void aboutOpensTheAboutScreen() {
    MainActivity home = home();
    home.findViewById(R.id.about_home).performClick();

    Intent next = shadowOf(home).getNextStartedActivity();
    assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
    AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
    // 1.1.1 is the installed versionName, formatted by R.string.version.
    assertTrue(Screens.shownTexts(about).contains("Version 1.1.1"));
  }

  @Test
  public void ratePromptAtTenthLaunchAfterFiveDaysAndRateStopsIt() {
    // Nine earlier launches and a first launch five days ago: this launch is the tenth, so both
    // conditions are met.
    rater().edit().putLong("launch_count", 9).putLong("date_firstlaunch", System.currentTimeMillis() - FIVE_DAYS).commit();
    MainActivity home = home();
    assertTrue(dialogOf(home) instanceof RateAppDialog);

    View dialog = dialogOf(home).getView();
    dialog.findViewById(R.id.tv_rate_us).performClick();
    assertEquals("market://details?id=in.pribetra.merabachpan",
        shadowOf(home).getNextStartedActivity().getData().toString());
    assertTrue(rater().getBoolean("dontshowagain", false));

    home();
    // The first launch raised the count from 9 to 10; with dontshowagain set, the second launch
    // leaves it at 10.
    assertEquals(10, rater().getLong("launch_count", 0));
  }

  @Test
  public void rateWithNoStoreAppStillStopsThePrompt() {
    rater().edit().putLong("launch_count", 9).putLong("date_firstlaunch", System.currentTimeMillis() - FIVE_DAYS).commit();
    MainActivity home = home();
    // Makes startActivity throw when nothing resolves the intent, as with no store app installed;
    // the prompt must still close and stop for good.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    dialogOf(home).getView().findViewById(R.id.tv_rate_us).performClick();

    Screens.waitFor(() -> dialogOf(home) == null);
    assertTrue(rater().getBoolean("dontshowagain", false));
  }

  @Test
  public void ratePromptWaitsForBothTenLaunchesAndFiveDays() {
    long now = System.currentTimeMillis();
    // One minute short of five days, so the tenth launch alone does not bring the prompt.
    rater().edit().putLong("launch_count", 9).putLong("date_firstlaunch", now - FIVE_DAYS + 60_000).commit();
    assertNull(dialogOf(home()));

    // Fifty days old, but this is only the ninth launch; the count still rises from 8 to 9.
    rater().edit().putLong("launch_count", 8).putLong("date_firstlaunch", now - 10 * FIVE_DAYS).commit();
    assertNull(dialogOf(home()));
    assertEquals(9, rater().getLong("launch_count", 0));
  }

  @Test
  public void rateDialogRemindLaterAndCloseResetTheCountDontAskStopsIt() {
    int[] buttons = {R.id.tv_remind_later, R.id.imv_close, R.id.tv_dont_ask_again};
    for (int button : buttons) {
      // Twelve earlier launches and a first launch 1 ms after the epoch meet both conditions, so
      // every round opens the dialog.
      rater().edit().putLong("launch_count", 12).putLong("date_firstlaunch", 1).commit();
      MainActivity home = home();
      dialogOf(home).getView().findViewById(button).performClick();
      Screens.waitFor(() -> dialogOf(home) == null);
      boolean stopped = button == R.id.tv_dont_ask_again;
      assertEquals(stopped, rater().getBoolean("dontshowagain", false));
      // Remind later and close reset the count and first-launch time to 0; don't ask keeps this
      // launch's count of 13 and the time 1.
      assertEquals(stopped ? 13 : 0, rater().getLong("launch_count", -1));
      assertEquals(stopped ? 1 : 0, rater().getLong("date_firstlaunch", -1));
    }
  }

  /** Serves the stand-in store page, with its version swapped for the given one, or a 404 when null. */
  private AtomicInteger serveStorePage(String version) throws Exception {
    String page = new String(Files.readAllBytes(Paths.get("stubs/store-page.html")), StandardCharsets.UTF_8);
    // A null version gives an empty body; otherwise every 1.2.0 in the page is replaced by the
    // requested version.
    byte[] body = version == null ? new byte[0] : page.replace("1.2.0", version).getBytes(StandardCharsets.UTF_8);
    AtomicInteger served = new AtomicInteger();
    // Port 0 lets the system choose a free port, which is read back below to build storePageUrl.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      // For the 404 the length is -1, which HttpServer takes as no body; a 200 sends the exact
      // body length.
      exchange.sendResponseHeaders(version == null ? 404 : 200, body.length == 0 ? -1 : body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
      // Counted after the exchange closes, so a test can wait until the check has fetched the
      // page.
      served.incrementAndGet();
    });
    server.start();
    // The context "/" catches every path, including /store.
    AppInfo.storePageUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/store";
    return served;
  }

  @Test
  public void newerStoreVersionOpensTheUpdateDialog() throws Exception {
    serveStorePage("1.2.0");
    MainActivity home = home();
    // The fragment is added before its view exists, so the wait also requires getView.
    Screens.waitFor(() -> dialogOf(home) instanceof UpdateDialogFragment && dialogOf(home).getView() != null);

    View dialog = dialogOf(home).getView();
    assertEquals("Version 1.2.0", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
    assertEquals("Search names of both lists at once\nFaster favourites",
        ((TextView) dialog.findViewById(R.id.tv_changelog)).getText().toString());
    dialog.findViewById(R.id.tv_update).performClick();
    assertEquals("market://details?id=in.pribetra.merabachpan",
        shadowOf(home).getNextStartedActivity().getData().toString());
  }

  @Test
  public void sameOrOlderStoreVersionOrUnreadablePageOpensNothing() throws Exception {
    // An equal version, an older one, a much older one, then a 404: none may open a dialog.
    for (String version : new String[] {"1.1.1", "1.0.9", "0.9.5", null}) {
      AtomicInteger served = serveStorePage(version);
      MainActivity home = home();
      Screens.waitFor(() -> served.get() == 1);
      // There is no dialog to wait for, so the looper keeps running 300 ms to let the check
      // finish.
      Screens.idleFor(300);
      assertNull(version, dialogOf(home));
      // Stopped here so the next round starts a new server; tearDown stops the last one again.
      server.stop(0);
    }
    // After the 404 round, latestVersion still holds 0.9.5, the last version read from a page.
    assertEquals("0.9.5", AppInfo.latestVersion);
  }
}
