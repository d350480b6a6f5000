/*
 * Exercises the name search screen under Robolectric. Each test opens the screen with a query
 * passed as an intent extra and waits for the toolbar's "Found" count. The tests then check the
 * sorted, underlined results, the no-match view and the short-query warning, clearing, the result
 * card's favourite and share actions, and that the list refills only when a search ends. The last
 * test checks that going back shows the loaded interstitial and closes the screen.
 */
package in.pribetra.merabachpan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import in.pribetra.merabachpan.R;
import in.pribetra.merabachpan.Screens;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UniversalSearchActivityTest {

  @Before
  public void setUp() throws Exception {
    Screens.prepare();
  }

  /**
   * A toolbar text starting with "Found" signals that the search has finished, so callers can read
   * the list straight away.
   */
  private static UniversalSearchActivity searchFor(String text) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), UniversalSearchActivity.class)
        .putExtra("searchFromMainActivity", text);
    UniversalSearchActivity screen = Robolectric.buildActivity(UniversalSearchActivity.class, intent).setup().get();
    Screens.waitFor(() -> screen.toolbarText.getText().toString().startsWith("Found"));
    return screen;
  }

  @Test
  public void searchFindsSortedNamesOfBothListsWithTheMatchHighlighted() {
    // The mixed-case query still matches, and names holding the letters mid-word, such as Krish
    // and Manisha, are included and sorted alphabetically with the rest.
    UniversalSearchActivity screen = searchFor("iSH");

    assertEquals(Arrays.asList("Ishaan", "Ishita", "Krish", "Manisha"),
        Screens.rowTexts(screen.resultsRecyclerView, R.id.engName));
    assertEquals("Found 4 results", screen.toolbarText.getText().toString());
    // Row 2 is Krish, and its underline covers the name's own lowercase "ish", not the query's
    // "iSH".
    Spanned krish = (Spanned) ((TextView) screen.resultsRecyclerView.getChildAt(2).findViewById(R.id.engName)).getText();
    UnderlineSpan underline = krish.getSpans(0, krish.length(), UnderlineSpan.class)[0];
    assertEquals("ish", krish.subSequence(krish.getSpanStart(underline), krish.getSpanEnd(underline)).toString());
  }

  @Test
  public void searchWithNoMatchShowsNoDataAndShortTextWarns() {
    UniversalSearchActivity screen = searchFor("xyz");

    assertEquals(View.VISIBLE, screen.noDataLayout.getVisibility());
    assertEquals(View.INVISIBLE, screen.resultsRecyclerView.getVisibility());
    assertEquals("Found 0 results", screen.toolbarText.getText().toString());

    // " ab " has four characters yet still gets the three-character warning, so surrounding spaces
    // are not counted.
    screen.searchView.setText(" ab ");
    screen.searchButton.performClick();
    assertEquals("Enter at least 3 characters", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void clearEmptiesBoxAndList() {
    UniversalSearchActivity screen = searchFor("ish");
    screen.deleteAllButton.performClick();

    assertEquals("", screen.searchView.getText().toString());
    assertEquals(Collections.emptyList(), Screens.rowTexts(screen.resultsRecyclerView, R.id.engName));
    assertEquals("Enter a name here", screen.toolbarText.getText().toString());
    assertEquals("Cleared", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void resultCardSavesTheShownNameAndSharesIt() {
    UniversalSearchActivity screen = searchFor("ish");
    // Cursors recorded before the card opens are checked at the end, showing that viewing, saving
    // and sharing leave none open.
    List<Cursor> cursors = Screens.cursorsOpenedOnScreen();
    Screens.tapRow(screen.resultsRecyclerView, 1);
    Dialog card = ShadowDialog.getLatestDialog();
    assertEquals("इशिता", ((TextView) card.findViewById(R.id.hinName)).getText().toString());

    card.findViewById(R.id.favRL).performClick();
    assertEquals(Arrays.asList("103 Ishita इशिता Girl 1"), Screens.favourites());
    card.findViewById(R.id.shareBabyName).performClick();
    // The started activity is a chooser, and its EXTRA_INTENT holds the actual send intent
    // carrying the name's text.
    Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("Name: Ishita | इशिता\nGender: Girl\nMeaning: Mastery\nReligion: Hindu\nRashi: Mesh\nNakshtra: Krittika",
        send.getStringExtra(Intent.EXTRA_TEXT));
    assertTrue(Screens.allClosed(cursors));
  }

  @Test
  public void shownListChangesOnlyWhenTheSearchEnds() throws Exception {
    UniversalSearchActivity screen = searchFor("ish");
    screen.searchView.setText("krish");
    screen.searchButton.performClick();
    // Half a second after the new search starts, the adapter holds neither the four old rows nor
    // the new one. The new row arrives only with the final count awaited below.
    Thread.sleep(500);
    assertEquals(0, screen.resultAdapter.getItemCount());

    Screens.waitFor(() -> screen.toolbarText.getText().toString().equals("Found 1 results"));
    assertEquals(Arrays.asList("Krish"), Screens.rowTexts(screen.resultsRecyclerView, R.id.engName));
  }

  @Test
  public void backShowsTheLoadedInterstitialThenCloses() {
    // Cleared so that the first InterstitialAd log entry read below comes from this test.
    ShadowLog.clear();
    UniversalSearchActivity screen = searchFor("ish");
    // By the time the search's result count appears, the ad has already been loaded.
    assertTrue(screen.interstitialAd != null);
    screen.findViewById(R.id.backButton).performClick();

    assertTrue(screen.isFinishing());
    // The log line names the activity the ad was shown over, tying the shown ad to this screen.
    assertTrue(ShadowLog.getLogsForTag("InterstitialAd").get(0).msg.contains("UniversalSearchActivity"));
  }
}
