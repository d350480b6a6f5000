/*
 * Robolectric tests of the favourites screen: listing saved names, the empty state, removing and
 * re-adding a name from its card, and the delete-all dialog. Each test first puts the names
 * database in place. Favourites are written with NameDetailsDialog.addFavourite and read back
 * through the provider with Screens.favourites.
 */
package in.pribetra.merabachpan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;

import app.ui.NameDetailsDialog;

import in.pribetra.merabachpan.R;
import in.pribetra.merabachpan.Screens;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouriteActivityTest {

  @Before
  public void setUp() throws Exception {
    Screens.prepare();
  }

  /**
   * Saves Ishaan (id 5) and Meera (id 106) after create but before the screen starts and shows;
   * the wait covers the list being filled off the main thread.
   */
  private static FavouriteActivity withTwoSaved() {
    ActivityController<FavouriteActivity> controller = Robolectric.buildActivity(FavouriteActivity.class).create();
    FavouriteActivity screen = controller.get();
    new NameDetailsDialog().addFavourite(screen, 5, "Ishaan", "ईशान", "Boy");
    new NameDetailsDialog().addFavourite(screen, 106, "Meera", "मीरा", "Girl");
    controller.start().postCreate(null).resume().visible();
    Screens.waitFor(() -> screen.favorites.size() == 2);
    return screen;
  }

  @Test
  public void favouritesListShowsTheSavedNames() {
    FavouriteActivity screen = withTwoSaved();

    assertEquals(Arrays.asList("Ishaan", "Meera"), Screens.rowTexts(screen.favoriteRecyclerView, R.id.engName));
    assertEquals(View.GONE, screen.noDataLayout.getVisibility());
  }

  @Test
  public void withNoFavouritesTheNoDataPanelShowsAndDeleteAllWarns() {
    FavouriteActivity screen = Robolectric.buildActivity(FavouriteActivity.class).setup().get();

    assertEquals(View.VISIBLE, screen.noDataLayout.getVisibility());
    assertEquals(View.GONE, screen.favoriteRecyclerView.getVisibility());
    screen.deleteAllButton.performClick();
    // With an empty table, delete-all shows a toast saying nothing is saved.
    assertEquals("No favourite names saved", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void heartOnAFavouritesCardRemovesItFromTableAndList() {
    FavouriteActivity screen = withTwoSaved();
    // Registered after the initial load, so only cursors that the card taps open on the main
    // thread are collected.
    List<Cursor> cursors = Screens.cursorsOpenedOnScreen();
    Screens.tapRow(screen.favoriteRecyclerView, 0);
    Dialog card = ShadowDialog.getLatestDialog();
    // Row 0 is Ishaan, and the card shows its meaning from the names table.
    assertEquals("Lord Shiva", ((android.widget.TextView) card.findViewById(R.id.tv_meaning)).getText().toString());

    card.findViewById(R.id.favRL).performClick();
    // Removing Ishaan leaves only Meera's row in the table at once, while the list updates later,
    // hence the wait.
    assertEquals(Arrays.asList("106 Meera मीरा Girl 1"), Screens.favourites());
    Screens.waitFor(() -> Screens.rowTexts(screen.favoriteRecyclerView, R.id.engName).equals(Arrays.asList("Meera")));

    card.findViewById(R.id.favRL).performClick();
    // Saving again appends Ishaan's row after Meera's.
    assertEquals(Arrays.asList("106 Meera मीरा Girl 1", "5 Ishaan ईशान Boy 1"), Screens.favourites());
    assertTrue(Screens.allClosed(cursors));
  }

  @Test
  public void deleteAllDialogDeletesOnlyOnDelete() {
    FavouriteActivity screen = withTwoSaved();
    // Cancel and close must leave both favourites in place; only delete empties the table and the
    // list.
    int[] buttons = {R.id.tv_cancel_delete, R.id.imv_close, R.id.tv_delete};
    for (int button : buttons) {
      screen.deleteAllButton.performClick();
      Dialog dialog = ShadowDialog.getLatestDialog();
      dialog.findViewById(button).performClick();
      assertFalse(dialog.isShowing());
      // The table and the screen's in-memory list are both checked right after the click, with no
      // wait.
      assertEquals(button == R.id.tv_delete ? 0 : 2, Screens.favourites().size());
      assertEquals(button == R.id.tv_delete ? 0 : 2, screen.favorites.size());
    }
    // The no-data panel shows once the emptied list has reloaded.
    Screens.waitFor(() -> screen.noDataLayout.getVisibility() == View.VISIBLE);
  }
}
