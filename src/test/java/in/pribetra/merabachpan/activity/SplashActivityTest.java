/*
 * Runs the splash screen offline under Robolectric. It waits until the names database has been
 * fully copied to the app's database path, then advances the main looper's clock to check that the
 * home screen starts only after the splash delay and that the splash finishes itself.
 */
package in.pribetra.merabachpan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import in.pribetra.merabachpan.Screens;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

  /** The start: the names database is copied in, and after the splash delay the home screen opens. */
  @Test
  public void splashCopiesNamesThenOpensHome() throws Exception {
    Screens.offline();
    ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
    SplashActivity splash = controller.get();
    File database = splash.getDatabasePath("data.sqlite");
    long bundled = splash.getAssets().open("data.sqlite").readAllBytes().length;
    // The copy counts as complete when the file's length equals the bundled asset's byte count, so
    // the timing checks below start from a finished copy.
    Screens.waitFor(() -> database.length() == bundled);

    // Idling 3400 ms starts nothing, and 100 ms more starts the home screen, so the delay ends
    // after 3400 ms and no later than 3500 ms.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3400));
    assertEquals(null, shadowOf(splash).getNextStartedActivity());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

    Intent next = shadowOf(splash).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(splash.isFinishing());

    MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    // Prints the home screen's texts without asserting on them.
    System.out.println("Home screen: " + Screens.shownTexts(home));
  }
}
