/*
 * Searches the boys and girls name tables by English name and shows the matches in a fast-scroll
 * list, opening a details dialog when a row is tapped. A query comes from the launching intent or
 * from the search field, through the search button or the keyboard search action. performSearch
 * checks the query's length and starts a SearchTask. The task's background step queries both
 * content URIs, merges and sorts the rows, and its main-thread step copies them into the results
 * list the adapter draws from. Tapping a row queries both tables again for that Id, fills a
 * dialog, and reads the favourites table to set the heart icon.
 */
package in.pribetra.merabachpan.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.database.Cursor;
import android.database.MergeCursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import com.airbnb.lottie.LottieAnimationView;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import app.adapter.UniversalBabyNameAdapter;
import app.database.BabyNameContract;
import app.database.favourites.FavContract;
import app.callback.InterstitialLoadCallback;
import babynames.app.core.listener.NameComparator;
import app.model.NameRecord;
import app.ui.CloseDialogListener;
import app.ui.FavouriteClickListener;
import app.ui.ItemClickListener;
import app.ui.NameDetailsDialog;
import app.ui.ShareDetailsListener;
import app.util.ToastHelper;

import in.pribetra.merabachpan.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Keeps its search state in public fields, which the static performSearch and the inner SearchTask
 * read and write directly.
 */
public class UniversalSearchActivity extends AppCompatActivity {

    public static final String CLASS_NAME = UniversalSearchActivity.class.getSimpleName();
    /**
     * This is the same list instance handed to the adapter in onCreate, so it is cleared and
     * refilled in place; assigning a new list here would leave the adapter drawing the old one.
     */
    public ArrayList<NameRecord> results;
    /**
     * Holds the trimmed text of the search field and is set only by performSearch. The first
     * search, started from the intent extra, does not set it.
     */
    public String query;
    public UniversalBabyNameAdapter resultAdapter;
    public FastScrollRecyclerView resultsRecyclerView;
    /**
     * Holds the merged cursor of the latest SearchTask, which closes it before returning.
     */
    public Cursor searchCursor;
    public AutoCompleteTextView searchView;
    public ImageView searchButton, deleteAllButton;
    public ImageView backButton;
    /**
     * id, englishName, hindiName and gender hold the values of the row SearchTask is reading;
     * after a search they keep the last row's values.
     */
    public int id;
    public String englishName;
    public String hindiName;
    public String gender;
    public TextView noDataText, toolbarText;
    public RelativeLayout loadingLayout;
    public LinearLayout noDataLayout;
    public LottieAnimationView noDataAnimation;
    /**
     * Read only in onBackPressed, which shows it when it is non-null.
     */
    public InterstitialAd interstitialAd;

    @SuppressLint("NotifyDataSetChanged")
    public static void performSearch(UniversalSearchActivity universalSearchActivity) {
        InputMethodManager inputMethodManager = (InputMethodManager) universalSearchActivity
                .getSystemService(INPUT_METHOD_SERVICE);

        // Closes the keyboard using the focused view's window token; when nothing has focus, it
        // falls back to a new View so the call still has a view to read.
        inputMethodManager.hideSoftInputFromWindow((universalSearchActivity.getCurrentFocus() != null ?
                universalSearchActivity.getCurrentFocus() : new View(universalSearchActivity)).getWindowToken(), 0);

        universalSearchActivity.query = universalSearchActivity.searchView.getText().toString().trim();

        // Trimming happens before the length check, so input "ab " becomes "ab" with length 2 and
        // shows the warning instead of starting a search.
        if (universalSearchActivity.query.length() >= 3) {
            // The loading overlay stays up until onPostExecute hides it.
            universalSearchActivity.loadingLayout.setVisibility(View.VISIBLE);
            // Cleared before the task starts; the task's matches replace the list when it ends.
            universalSearchActivity.results.clear();

            // Начать строковый поиск
            universalSearchActivity.new SearchTask().execute(universalSearchActivity.query);

        } else {
            ToastHelper.warning(universalSearchActivity, universalSearchActivity
                    .getString(R.string.enter_atleast_3), Toast.LENGTH_SHORT, true).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Shows the interstitial only when the field holds one; otherwise it just logs.
        if (interstitialAd != null) {
            interstitialAd.show(UniversalSearchActivity.this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
        // Runs whether or not an ad was shown, so leaving the screen never waits on the ad.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_universal);

        // May be null when the activity starts without this extra. The value goes into the field
        // and is searched as is, without the three-character check that performSearch applies.
        String textForSearch = getIntent().getStringExtra("searchFromMainActivity");
        toolbarText = findViewById(R.id.toolbar_text);

        backButton = findViewById(R.id.backButton);
        // Routes the toolbar back button through onBackPressed so it also gets the ad check.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        deleteAllButton = findViewById(R.id.deleteAll);
        // Resets the screen to its empty state: the prompt in the toolbar, an empty field and an
        // empty list. The adapter is notified because results was changed in place.
        deleteAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbarText.setText(getString(R.string.enter_name_here));
                searchView.setText("");
                results.clear();
                resultAdapter.notifyDataSetChanged();

                ToastHelper.custom(
                        UniversalSearchActivity.this,
                        "Cleared",
                        null,
                        ContextCompat.getColor(UniversalSearchActivity.this, R.color.normalColor),
                        ContextCompat.getColor(UniversalSearchActivity.this, R.color.defaultTextColor),
                        Toast.LENGTH_SHORT,
                        false,
                        true
                ).show();

            }
        });

        // Must exist before the first SearchTask and before the adapter below, since both use this
        // list.
        results = new ArrayList<>();
        loadingLayout = findViewById(R.id.loading);
        noDataLayout = findViewById(R.id.no_dataLL);
        noDataText = findViewById(R.id.tv_no_data_found);
        noDataAnimation = findViewById(R.id.no_data);
        resultsRecyclerView = findViewById(R.id.RV_Universal);
        // Tells the RecyclerView that content changes do not alter its own size, so it skips
        // relayout of itself on updates.
        resultsRecyclerView.setHasFixedSize(true);
        resultsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));


        // Обработка поисковых запросов
        searchView = findViewById(R.id.search_view);

        searchButton = findViewById(R.id.search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSearch(UniversalSearchActivity.this);
            }
        });

        // Only the keyboard's search action starts a search; other actions return false and are
        // left to the default handling.
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch(UniversalSearchActivity.this);
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Показать запрос пользователя для поиска в поле ввода
        searchView.setText(textForSearch);

        // Начать строковый поиск
        new SearchTask().execute(textForSearch);

        // The first SearchTask was started above, before this adapter exists. This works because
        // onPostExecute runs on the main thread after onCreate returns, by which time
        // resultAdapter is assigned.
        resultAdapter = new UniversalBabyNameAdapter(results, UniversalSearchActivity.this, new ItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(View v, int position) {

                // Serves as a holder for the cursor, projections, name fields, share text and
                // favourite flag that the share, favourite and close listeners read.
                NameDetailsDialog nameDetailsDialog = new NameDetailsDialog();

                // The tapped record's dataId is the key in both name tables (the Id column) and in
                // the favourites table (the dataid column).
                String dataid_ = String.valueOf(results.get(position).dataId);
                String selection =
                        "Id = ?";
                String[] selectionArgs = {
                        dataid_
                };

                Dialog dialog = new Dialog(UniversalSearchActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.details_dialog);
                // Makes the window background transparent so only the layout's own drawables show.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                RelativeLayout colorRelativeLayout = dialog.findViewById(R.id.details_dialog_colorRL);

                RelativeLayout shareBabyName = dialog.findViewById(R.id.shareBabyName);

                RelativeLayout favLayout = dialog.findViewById(R.id.favRL);

                // Adds one per position and wraps after 7, which gives position % 7 + 1. For
                // position 9 it steps through 2,3,4,5,6,7,1,2,3, so gradient 3 is used.
                int modcoloridx = 1;

                for (int i = 1; i < position + 1; i++) {
                    modcoloridx += 1;

                    if (modcoloridx > 7) {
                        modcoloridx = 1;
                    }

                }

                // The same gradient goes on the header, the share button and the favourite button,
                // so each row slot maps to one colour across the dialog.
                switch (modcoloridx) {
                    case 1:
                        colorRelativeLayout.setBackgroundResource(R.drawable.gradient_slide_1);
                        shareBabyName.setBackgroundResource(R.drawable.gradient_slide_1);
                        favLayout.setBackgroundResource(R.drawable.gradient_slide_1);
                        break;

                    case 2:
                        colorRelativeLayout.setBackgroundResource(R.drawable.gradient_slide_2);
                        shareBabyName.setBackgroundResource(R.drawable.gradient_slide_2);
                        favLayout.setBackgroundResource(R.drawable.gradient_slide_2);
                        break;

                    case 3:
                        colorRelativeLayout.setBackgroundResource(R.drawable.gradient_slide_3);
                        shareBabyName.setBackgroundResource(R.drawable.gradient_slide_3);
                        favLayout.setBackgroundResource(R.drawable.gradient_slide_3);
                        break;

                    case 4:
                        colorRelativeLayout.setBackgroundResource(R.drawable.gradient_slide_4);
                        shareBabyName.setBackgroundResource(R.drawable.gradient_slide_4);
                        favLayout.setBackgroundResource(R.drawable.gradient_slide_4);
                        break;

                    case 5:
                        colorRelativeLayout.setBackgroundResource(R.drawable.gradient_slide_5);
                        shareBabyName.setBackgroundResource(R.drawable.gradient_slide_5);
                        favLayout.setBackgroundResource(R.drawable.gradient_slide_5);
                        break;

                    case 6:
                        colorRelativeLayout.setBackgroundResource(R.drawable.gradient_slide_6);
                        shareBabyName.setBackgroundResource(R.drawable.gradient_slide_6);
                        favLayout.setBackgroundResource(R.drawable.gradient_slide_6);
                        break;

                    case 7:
                        colorRelativeLayout.setBackgroundResource(R.drawable.gradient_slide_7);
                        shareBabyName.setBackgroundResource(R.drawable.gradient_slide_7);
                        favLayout.setBackgroundResource(R.drawable.gradient_slide_7);
                        break;
                }

                TextView Engname = dialog.findViewById(R.id.engName);
                TextView Hinname = dialog.findViewById(R.id.hinName);
                TextView tv_meaning = dialog.findViewById(R.id.tv_meaning);
                TextView tv_number = dialog.findViewById(R.id.tv_numberology);
                TextView tv_religion = dialog.findViewById(R.id.tv_religion);
                TextView tv_rashi = dialog.findViewById(R.id.tv_rashi);
                TextView tv_nakshtra = dialog.findViewById(R.id.tv_nakshtra);
                ImageView img_close = dialog.findViewById(R.id.imv_close);

                ImageView favIMG = dialog.findViewById(R.id.favIMG);
                LottieAnimationView animationView = dialog.findViewById(R.id.animfav);

                // Refers to the same view id as shareBabyName above; this reference is the one
                // that gets the share listener.
                RelativeLayout shareButton = dialog.findViewById(R.id.shareBabyName);

                // Both tables are queried with the same Id because the record may come from either
                // one. The dialog's projection must include every column read below, or
                // getColumnIndexOrThrow throws.
                Cursor cursorListBoys = getContentResolver().query(
                        BabyNameContract.NameColumns.BOYS_URI,
                        nameDetailsDialog.projection,
                        selection,
                        selectionArgs,
                        null
                );

                Cursor cursorListGirls = getContentResolver().query(
                        BabyNameContract.NameColumns.GIRLS_URI,
                        nameDetailsDialog.projection,
                        selection,
                        selectionArgs,
                        null
                );

                // Boys rows come first, then girls rows. If both tables have a row with this Id,
                // the loop ends with the girls row's values in the fields and views.
                nameDetailsDialog.nameCursor = new MergeCursor(new Cursor[]{cursorListBoys, cursorListGirls});
                nameDetailsDialog.nameCursor.moveToFirst();
                while (!nameDetailsDialog.nameCursor.isAfterLast()) {
                    nameDetailsDialog.engName = nameDetailsDialog.nameCursor.getString(nameDetailsDialog.nameCursor.getColumnIndexOrThrow("EnglishName"));
                    nameDetailsDialog.hinName = nameDetailsDialog.nameCursor.getString(nameDetailsDialog.nameCursor.getColumnIndexOrThrow("HindiName"));
                    nameDetailsDialog.gender = nameDetailsDialog.nameCursor.getString(nameDetailsDialog.nameCursor.getColumnIndexOrThrow("Gender"));
                    tv_meaning.setText(nameDetailsDialog.nameCursor.getString(nameDetailsDialog.nameCursor.getColumnIndexOrThrow("Meaning")));
                    tv_number.setText(nameDetailsDialog.nameCursor.getString(nameDetailsDialog.nameCursor.getColumnIndexOrThrow("Numerology")));
                    tv_religion.setText(nameDetailsDialog.nameCursor.getString(nameDetailsDialog.nameCursor.getColumnIndexOrThrow("Religion")));
                    tv_rashi.setText(nameDetailsDialog.nameCursor.getString(nameDetailsDialog.nameCursor.getColumnIndexOrThrow("Rashi")));
                    tv_nakshtra.setText(nameDetailsDialog.nameCursor.getString(nameDetailsDialog.nameCursor.getColumnIndexOrThrow("Nakshtra")));

                    // Rebuilt for each row, so the share listener gets the text of the last row
                    // read.
                    nameDetailsDialog.shareText = getString(R.string.name) + ": " + nameDetailsDialog.engName
                            + " | " + nameDetailsDialog.hinName
                            + "\n" + getString(R.string.gender) + ": " + nameDetailsDialog.nameCursor.getString(nameDetailsDialog.nameCursor.getColumnIndexOrThrow("Gender"))
                            + "\n" + getString(R.string.meaning) + ": " + nameDetailsDialog.nameCursor.getString(nameDetailsDialog.nameCursor.getColumnIndexOrThrow("Meaning"))
                            + "\n" + getString(R.string.religion) + ": " + nameDetailsDialog.nameCursor.getString(nameDetailsDialog.nameCursor.getColumnIndexOrThrow("Religion"))
                            + "\n" + getString(R.string.rashi) + ": " + nameDetailsDialog.nameCursor.getString(nameDetailsDialog.nameCursor.getColumnIndexOrThrow("Rashi"))
                            + "\n" + getString(R.string.nakshtra) + ": " + nameDetailsDialog.nameCursor.getString(nameDetailsDialog.nameCursor.getColumnIndexOrThrow("Nakshtra"));

                    // Like the other reads, this needs FavouriteCount in the dialog's projection.
                    Log.e("TOPA2", nameDetailsDialog.nameCursor.getString(nameDetailsDialog.nameCursor.getColumnIndexOrThrow("FavouriteCount")));
                    nameDetailsDialog.nameCursor.moveToNext();
                }
                // Closing is fine once the loop ends, because every value needed later has already
                // been copied into fields or views.
                nameDetailsDialog.nameCursor.close();

                Engname.setText(nameDetailsDialog.engName);
                Hinname.setText(nameDetailsDialog.hinName);

                shareButton.setOnClickListener(new ShareDetailsListener(nameDetailsDialog, UniversalSearchActivity.this));
                // get favourites name details
                nameDetailsDialog.favCursor = getContentResolver().query(
                        FavContract.FavColumns.FAV_URI,
                        nameDetailsDialog.favProjection,
                        "dataid=?",
                        new String[]{dataid_},
                        null);

                // With no favourites row for this name, the icon keeps its layout default and flag
                // keeps whatever value the dialog object starts with.
                if (nameDetailsDialog.favCursor != null) {
                    if (nameDetailsDialog.favCursor.moveToFirst()) {
                        nameDetailsDialog.flag = nameDetailsDialog.favCursor.getInt(nameDetailsDialog.favCursor.getColumnIndexOrThrow("flag"));
                        // A flag of 1 means favourited and shows the filled heart; any other value
                        // shows the outline.
                        favIMG.setImageResource(nameDetailsDialog.flag == 1 ? R.drawable.ic_baseline_favorite_24 : R.drawable.ic_baseline_favorite_border_24);
                    }
                    nameDetailsDialog.favCursor.close();
                }

                // Given the dataId and both views, so a tap can update the favourite state and its
                // icon and animation.
                favLayout.setOnClickListener(new FavouriteClickListener(nameDetailsDialog, UniversalSearchActivity.this, dataid_, favIMG, animationView));
                img_close.setOnClickListener(new CloseDialogListener(nameDetailsDialog, dialog));

                dialog.show();


            }
        });

        resultsRecyclerView.setAdapter(resultAdapter);
        // Requests the interstitial when the screen opens; the result goes to
        // InterstitialLoadCallback, which is given this activity.
        String interstitialAdUnitId = getString(R.string.interstitial_ad_unit_id);
        AdRequest request = new AdRequest.Builder().build();
        InterstitialAd.load(this, interstitialAdUnitId, request, new InterstitialLoadCallback(this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Класс AsyncTask для выполнения поиска в фоновом потоке
     */
    @SuppressLint("StaticFieldLeak")
    public final class SearchTask extends AsyncTask<String, Void, ArrayList<NameRecord>> {

        @Override
        public ArrayList<NameRecord> doInBackground(String... strings) {

            // Wraps the term for a substring LIKE match, so "ra" becomes "%ra%" and matches names
            // containing ra anywhere. Because the term is a bound argument, quotes in it are not
            // parsed as SQL.
            String searchString = "%" + strings[0] + "%";

            String selection = "EnglishName like ?";

            String[] selectionArgs = {searchString};

            // A null projection returns all columns, which covers the four read in the loop below.
            Cursor boysCursor = UniversalSearchActivity.this.getContentResolver().query(
                    BabyNameContract.NameColumns.BOYS_URI,
                    null,
                    selection,
                    selectionArgs,
                    null
            );

            Cursor girlsCursor = UniversalSearchActivity.this.getContentResolver().query(
                    BabyNameContract.NameColumns.GIRLS_URI,
                    null,
                    selection,
                    selectionArgs,
                    null
            );

            // Merges boys rows first, then girls rows. With no rows the cursor starts after the
            // last row, so the loop does not run and an empty list is returned.
            searchCursor = new MergeCursor(new Cursor[]{boysCursor, girlsCursor});
            searchCursor.moveToFirst();
            ArrayList<NameRecord> matches = new ArrayList<>();

            while (!searchCursor.isAfterLast()) {
                // Each column is looked up by name on every row; a missing column throws here.
                id = searchCursor.getInt(searchCursor.getColumnIndexOrThrow("Id"));
                englishName = searchCursor.getString(searchCursor.getColumnIndexOrThrow("EnglishName"));
                hindiName = searchCursor.getString(searchCursor.getColumnIndexOrThrow("HindiName"));
                gender = searchCursor.getString(searchCursor.getColumnIndexOrThrow("Gender"));

                // Добавить запись в список
                matches.add(new NameRecord(id, englishName, hindiName, strings[0], gender));

                searchCursor.moveToNext();
            }
            // The cursor is closed before sorting because the records already hold copies of the
            // values.
            searchCursor.close();

            // Отсортировать все совпадения
            Collections.sort(matches, new NameComparator(this));

            // Built apart from results, which the shown list reads on the main thread; onPostExecute
            // puts the matches into results.
            return matches;
        }

        // Обработать список NameRecord, созданный в doInBackground()
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onPostExecute(ArrayList<NameRecord> match) {

            // For 12 matches this joins the found string, a space, 12, a space and the results
            // string.
            String toolbarNew = getString(R.string.found) + " " + match.size() + " " + getString(R.string.results);

            loadingLayout.setVisibility(View.GONE);
            // Clears and refills in place so the adapter, which holds this list, sees the new
            // matches.
            results.clear();
            results.addAll(match);
            // When there are matches, the list is shown, the no-data panel is hidden and the
            // adapter is redrawn.
            if (!match.isEmpty()) {
                noDataAnimation.playAnimation();
                noDataLayout.setVisibility(View.GONE);
                resultsRecyclerView.setVisibility(View.VISIBLE);
                toolbarText.setText(toolbarNew);
                resultAdapter.notifyDataSetChanged();

            } else {
                // When there are no matches, the toolbar still shows the count (0), the no-data
                // message and panel appear, and the list is made invisible.
                toolbarText.setText(toolbarNew);
                loadingLayout.setVisibility(View.GONE);
                noDataAnimation.playAnimation();
                noDataText.setText(getResources().getString(R.string.no_names_found));
                noDataLayout.setVisibility(View.VISIBLE);
                resultsRecyclerView.setVisibility(View.INVISIBLE);
            }

        }
    }


}
