/*
 * Robolectric tests of the boy and girl name screens over the bundled database. They cover full
 * lists with pictures and gradients, letter filtering and its empty state, and reloads after
 * returning to a screen. They also cover the name card with favourites and sharing, and the
 * interstitial shown on back. Waits cover the lists loading off the main thread.
 */
package in.pribetra.merabachpan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import in.pribetra.merabachpan.R;
import in.pribetra.merabachpan.Screens;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NameListsTest {

  /**
   * The twelve boy names in the order the list shows them.
   */
  private static final List<String> BOYS = Arrays.asList("Aarav", "Aditya", "Arjun", "Dev", "Ishaan", "Karan",
      "Krish", "Manav", "Rohan", "Vihaan", "Vivek", "Yash");
  /**
   * The twelve girl names in the order shown; Anika comes last, so the order checked is not
   * alphabetical.
   */
  private static final List<String> GIRLS = Arrays.asList("Aanya", "Diya", "Ishita", "Kavya", "Manisha", "Meera",
      "Neha", "Priya", "Riya", "Saanvi", "Tara", "Anika");

  @Before
  public void setUp() throws Exception {
    Screens.prepare();
  }

  /**
   * The loading panel becoming GONE marks the list as filled.
   */
  private static BoySelectActivity boys() {
    BoySelectActivity screen = Robolectric.buildActivity(BoySelectActivity.class).setup().get();
    Screens.waitFor(() -> screen.loadingLayout.getVisibility() == View.GONE);
    return screen;
  }

  /**
   * The drawable resource id that Robolectric recorded for the image's drawable.
   */
  private static int resourceOf(ImageView image) {
    return shadowOf(image.getDrawable()).getCreatedFromResId();
  }

  /**
   * The rail holds A to Z from position 0, so K is 10, M is 12 and Q is 16.
   */
  private static void tapLetter(RecyclerView rail, String letter) {
    Screens.tapRow(rail, letter.charAt(0) - 'A');
  }

  @Test
  public void boyListShowsEveryBoyNameWithItsPicture() {
    BoySelectActivity screen = boys();

    assertEquals(BOYS, Screens.rowTexts(screen.recyclerView, R.id.engName));
    // Row 5 is Karan, shown with its Hindi name.
    assertEquals("करण", Screens.rowTexts(screen.recyclerView, R.id.hinName).get(5));
    assertEquals(R.drawable.boy_img_org, resourceOf(screen.recyclerView.getChildAt(0).findViewById(R.id.imgBoyOrGirl)));
    assertEquals("All boy names", screen.toolbarText.getText().toString());
  }

  @Test
  public void girlListShowsEveryGirlNameWithItsPicture() {
    GirlSelectActivity screen = Robolectric.buildActivity(GirlSelectActivity.class).setup().get();
    Screens.waitFor(() -> screen.loadingLayout.getVisibility() == View.GONE);

    assertEquals(GIRLS, Screens.rowTexts(screen.girlRecyclerView, R.id.engName));
    // Row 3 is Kavya, shown with the girl picture.
    assertEquals(R.drawable.girl_img_org,
        resourceOf(screen.girlRecyclerView.getChildAt(3).findViewById(R.id.imgBoyOrGirl)));
    assertEquals("All girl names", screen.toolbarText.getText().toString());
  }

  @Test
  public void returningToTheListShowsEachNameOnce() {
    ActivityController<GirlSelectActivity> controller = Robolectric.buildActivity(GirlSelectActivity.class).setup();
    GirlSelectActivity screen = controller.get();
    // Waits for the first load to fill girlList before the screen goes through stop and restart.
    Screens.waitFor(() -> screen.girlList.size() == 12);
    // Restart and resume must not add a second copy of the names; the checks below expect each
    // name once.
    controller.pause().stop().restart().start().resume();
    ActivityController<BoySelectActivity> boys = Robolectric.buildActivity(BoySelectActivity.class).setup();
    Screens.waitFor(() -> boys.get().nameList.size() == 12);
    boys.pause().stop().restart().start().resume();
    // Lets any reload begun on resume finish before the rows are read.
    Screens.idleFor(500);

    assertEquals(GIRLS, Screens.rowTexts(screen.girlRecyclerView, R.id.engName));
    assertEquals(BOYS, Screens.rowTexts(boys.get().recyclerView, R.id.engName));
  }

  @Test
  public void rowsCycleThroughTheSevenGradients() {
    BoySelectActivity screen = boys();
    // Lays the list out so that its first rows exist as children.
    Screens.rowTexts(screen.recyclerView, R.id.engName);
    // Row i uses gradient (i mod 7) + 1, so rows 7 and 8 start the cycle again with 1 and 2.
    int[] expected = {R.drawable.gradient_slide_1, R.drawable.gradient_slide_2, R.drawable.gradient_slide_3,
        R.drawable.gradient_slide_4, R.drawable.gradient_slide_5, R.drawable.gradient_slide_6,
        R.drawable.gradient_slide_7, R.drawable.gradient_slide_1, R.drawable.gradient_slide_2};
    for (int i = 0; i < expected.length; i++) {
      assertEquals(expected[i], resourceOf(screen.recyclerView.getChildAt(i).findViewById(R.id.thiva)));
    }
  }

  @Test
  public void letterFiltersTheListAndHighlightsTheLetter() {
    BoySelectActivity screen = boys();
    // Registered after the first load, so only the letter filter's main-thread queries are
    // collected.
    List<Cursor> cursors = Screens.cursorsOpenedOnScreen();
    tapLetter(screen.alphabetRecyclerView, "K");
    // The filter query runs on the main thread, and its cursor must be closed by the time the tap
    // returns.
    assertTrue(Screens.allClosed(cursors));

    // K keeps Karan and Krish, in list order.
    assertEquals(Arrays.asList("Karan", "Krish"), Screens.rowTexts(screen.recyclerView, R.id.engName));
    assertEquals("Boy names by", screen.toolbarText.getText().toString());
    assertEquals(View.VISIBLE, screen.alphabetImageView.getVisibility());
    assertEquals(R.drawable.ic_alphabet_k, resourceOf(screen.alphabetImageView));
    Screens.layOut(screen.alphabetRecyclerView);
    for (int i = 0; i < screen.alphabetRecyclerView.getChildCount(); i++) {
      LinearLayout letter = screen.alphabetRecyclerView.getChildAt(i).findViewById(R.id.alphabetImageViewParent);
      // Only position 10, the tapped K, has the highlight background; every other letter has
      // 0xFFFFFFFF.
      assertEquals(i == 10 ? 0xFFFFEB3B : 0xFFFFFFFF, ((ColorDrawable) letter.getBackground()).getColor());
    }
  }

  @Test
  public void letterWithNoNamesShowsTheNoDataPanel() {
    GirlSelectActivity screen = Robolectric.buildActivity(GirlSelectActivity.class).setup().get();
    Screens.waitFor(() -> screen.loadingLayout.getVisibility() == View.GONE);
    // No girl name starts with Q, so the list is hidden and the no-data panel shows.
    tapLetter(screen.alphabetRecyclerView, "Q");

    assertEquals(View.VISIBLE, screen.noDataLayout.getVisibility());
    assertEquals("No names found", screen.noDataText.getText().toString());
    // INVISIBLE rather than GONE, so the list keeps its place in the layout.
    assertEquals(View.INVISIBLE, screen.girlRecyclerView.getVisibility());

    // Tapping a letter that has names hides the panel again.
    tapLetter(screen.alphabetRecyclerView, "M");
    assertEquals(View.GONE, screen.noDataLayout.getVisibility());
    assertEquals(Arrays.asList("Manisha", "Meera"), Screens.rowTexts(screen.girlRecyclerView, R.id.engName));
  }

  private static String text(Dialog dialog, int id) {
    return ((TextView) dialog.findViewById(id)).getText().toString();
  }

  @Test
  public void tappingANameShowsItsCardAndCloseDismissesIt() {
    BoySelectActivity screen = boys();
    Screens.tapRow(screen.recyclerView, 5);
    Dialog card = ShadowDialog.getLatestDialog();

    assertTrue(card.isShowing());
    assertEquals(Arrays.asList("Karan", "करण", "A warrior of the Mahabharata", "9", "Hindu", "Mithun", "Ardra"),
        Arrays.asList(text(card, R.id.engName), text(card, R.id.hinName), text(card, R.id.tv_meaning),
            text(card, R.id.tv_numberology), text(card, R.id.tv_religion), text(card, R.id.tv_rashi),
            text(card, R.id.tv_nakshtra)));
    // The card header uses the same gradient as the row: row 5 gives (5 mod 7) + 1 = 6.
    assertEquals(R.drawable.gradient_slide_6,
        shadowOf(card.findViewById(R.id.details_dialog_colorRL).getBackground()).getCreatedFromResId());

    card.findViewById(R.id.imv_close).performClick();
    assertFalse(card.isShowing());
  }

  @Test
  public void heartOnTheCardSavesAndRemovesAFavourite() {
    BoySelectActivity screen = boys();
    List<Cursor> cursors = Screens.cursorsOpenedOnScreen();
    // Row 4 is Ishaan, stored with id 5.
    Screens.tapRow(screen.recyclerView, 4);
    Dialog card = ShadowDialog.getLatestDialog();
    ImageView heart = card.findViewById(R.id.favIMG);

    card.findViewById(R.id.favRL).performClick();
    // The first tap adds the row: id, English name, Hindi name, gender, then a last column of 1.
    assertEquals(Arrays.asList("5 Ishaan ईशान Boy 1"), Screens.favourites());
    assertEquals(R.drawable.ic_baseline_favorite_24, resourceOf(heart));
    assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());

    // A second tap on the same card removes the name, leaving the table empty.
    card.findViewById(R.id.favRL).performClick();
    assertEquals(new ArrayList<String>(), Screens.favourites());
    assertEquals(R.drawable.ic_baseline_favorite_border_24, resourceOf(heart));
    assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
    // Every cursor that these taps opened on the main thread has been closed.
    assertTrue(Screens.allClosed(cursors));
  }

  @Test
  public void cardOfASavedNameShowsTheFilledHeart() {
    BoySelectActivity screen = boys();
    Screens.tapRow(screen.recyclerView, 4);
    ShadowDialog.getLatestDialog().findViewById(R.id.favRL).performClick();

    // Reopening row 4 after saving it must read the favourite back and show the filled heart; row
    // 5 was never saved.
    Screens.tapRow(screen.recyclerView, 4);
    assertEquals(R.drawable.ic_baseline_favorite_24, resourceOf(ShadowDialog.getLatestDialog().findViewById(R.id.favIMG)));
    Screens.tapRow(screen.recyclerView, 5);
    assertEquals(R.drawable.ic_baseline_favorite_border_24,
        resourceOf(ShadowDialog.getLatestDialog().findViewById(R.id.favIMG)));
  }

  @Test
  public void shareSendsTheNamesFieldsUnderTheirLabels() {
    GirlSelectActivity screen = Robolectric.buildActivity(GirlSelectActivity.class).setup().get();
    Screens.waitFor(() -> screen.loadingLayout.getVisibility() == View.GONE);
    Screens.tapRow(screen.girlRecyclerView, 3);
    ShadowDialog.getLatestDialog().findViewById(R.id.shareBabyName).performClick();

    Intent chooser = shadowOf(screen).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // AppInfo.share wraps the send intent in a chooser, so the inner intent is read from
    // EXTRA_INTENT.
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("text/plain", send.getType());
    // Each field sits on its own line after its label, and the English and Hindi names are joined
    // by " | ".
    assertEquals("Name: Kavya | काव्या\nGender: Girl\nMeaning: Poetry\nReligion: Hindu\nRashi: Mithun\nNakshtra: Ardra",
        send.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void backShowsTheLoadedInterstitialThenCloses() {
    // Clears earlier log lines so that entry 0 comes from this screen.
    ShadowLog.clear();
    BoySelectActivity screen = boys();
    // The loaded ad must already sit in the screen's interstitialAd field before back is pressed.
    assertTrue(screen.interstitialAd != null);
    screen.findViewById(R.id.backButton).performClick();

    assertTrue(screen.isFinishing());
    // The first InterstitialAd log line names the screen that showed the ad.
    assertTrue(ShadowLog.getLogsForTag("InterstitialAd").get(0).msg.contains("BoySelectActivity"));
  }
}
