/*
 * Shows every girl name from the content provider at GIRLS_URI in a vertical list, and lets the
 * user narrow it by first letter from a 26-entry side list. The full list comes through a
 * CursorLoader: initLoader in onCreate and restartLoader in each onResume lead to onCreateLoader,
 * and onLoadFinished then hands the cursor to populateGirls, which refills girlList. Tapping a
 * letter runs a direct query on the UI thread instead, fills girlItems and puts a new
 * BabyNameAdapter on the same RecyclerView. Tapping a name opens NameDetailsDialog with that row's
 * id, and every back path goes through onBackPressed, which shows the interstitial ad when one is
 * held.
 */
package in.pribetra.merabachpan.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import com.airbnb.lottie.LottieAnimationView;

import app.adapter.AlphabetAdapter;
import app.adapter.BabyNameAdapter;
import app.database.BabyNameContract;
import app.model.NameCount;
import app.model.NameRecord;
import app.ui.ItemClickListener;
import app.ui.NameDetailsDialog;

import app.callback.InterstitialLoadCallback;

import in.pribetra.merabachpan.R;

import java.util.ArrayList;

public class GirlSelectActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final String TAG = GirlSelectActivity.class.getSimpleName();
    public RecyclerView girlRecyclerView;
    public BabyNameAdapter girlAdapter;
    /**
     * Full, unfiltered list filled by populateGirls; the adapter built in onCreate reads it
     * directly, so it is cleared and refilled in place rather than replaced.
     */
    public ArrayList<NameRecord> girlList;
    public RelativeLayout loadingLayout;
    public RecyclerView.LayoutManager layoutManager;
    public Cursor cursor;
    /**
     * Scratch fields overwritten for each cursor row in both read loops; they hold only the last
     * row read.
     */
    public String hindiName, englishName;
    public ImageView backButton, alphabetImageView;
    public RecyclerView alphabetRecyclerView;
    /**
     * Paired by index with alphabetImages in onCreate, so both arrays must keep 26 entries in the
     * same letter order.
     */
    public static String[] alphabets = {"A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    public AlphabetAdapter alphabetAdapter;
    public static Integer[] alphabetImages = {R.drawable.ic_alphabet_a, R.drawable.ic_alphabet_b, R.drawable.ic_alphabet_c,
            R.drawable.ic_alphabet_d, R.drawable.ic_alphabet_e, R.drawable.ic_alphabet_f, R.drawable.ic_alphabet_g,
            R.drawable.ic_alphabet_h, R.drawable.ic_alphabet_i, R.drawable.ic_alphabet_j, R.drawable.ic_alphabet_k,
            R.drawable.ic_alphabet_l, R.drawable.ic_alphabet_m, R.drawable.ic_alphabet_n, R.drawable.ic_alphabet_o,
            R.drawable.ic_alphabet_p, R.drawable.ic_alphabet_q, R.drawable.ic_alphabet_r, R.drawable.ic_alphabet_s,
            R.drawable.ic_alphabet_t, R.drawable.ic_alphabet_u, R.drawable.ic_alphabet_v, R.drawable.ic_alphabet_w,
            R.drawable.ic_alphabet_x, R.drawable.ic_alphabet_y, R.drawable.ic_alphabet_z};

    public ArrayList<NameCount> alphabetItems;
    /**
     * Scratch field holding the id of the row being read, overwritten for each row in both read
     * loops.
     */
    public int girlId;
    public LinearLayout noDataLayout;
    public LottieAnimationView noDataAnimation;
    public TextView noDataText, toolbarText;
    /**
     * Rows matching the chosen letter, refilled on each letter tap and read by the filtered
     * adapter.
     */
    public ArrayList<NameRecord> girlItems;

    public InterstitialAd interstitialAd;

    /**
     * Column names read back with getColumnIndexOrThrow in both read loops; dropping one here
     * makes those calls throw IllegalArgumentException.
     */
    public String[] projectionColumns = {
            "Id",
            "EnglishName",
            "HindiName",
            "Gender",
    };

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Empties the list the adapter reads so it holds no rows from the cursor being released.
        girlList.clear();   //THIS IS THE VARIABLE CONTAINING EARLIER DATA.
        girlAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // The ad is shown only when the field is non-null; either way super.onBackPressed still
        // runs, so the activity closes in both cases.
        if(interstitialAd != null) {
            interstitialAd.show(this);
        }
        else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_girl_select);

        girlRecyclerView = findViewById(R.id.my_recycler_view);

        loadingLayout = findViewById(R.id.loading);
        // Stays visible until populateGirls receives the first loader result.
        loadingLayout.setVisibility(View.VISIBLE);

        noDataLayout = findViewById(R.id.no_dataLL);
        noDataText = findViewById(R.id.tv_no_data_found);
        noDataAnimation = findViewById(R.id.no_data);

        RelativeLayout toolbar = findViewById(R.id.toolbar);
        backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        alphabetImageView = findViewById(R.id.alphabetImageView);
        alphabetImageView.setVisibility(View.GONE);

        toolbarText = findViewById(R.id.toolbar_text);
        toolbarText.setText(getString(R.string.all_girl_names));

        girlList = new ArrayList<>();
        girlItems = new ArrayList<>();

        girlRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        girlRecyclerView.setLayoutManager(layoutManager);

        girlAdapter = new BabyNameAdapter(girlList, this, new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                NameDetailsDialog detailsDialog = new NameDetailsDialog();
                // The position indexes girlList, so this listener is only valid while the onCreate
                // adapter is attached.
                detailsDialog.showDetails(GirlSelectActivity.this, String.valueOf(girlList.get(position).dataId), position, BabyNameContract.NameColumns.GIRLS_URI);
            }
        });

        alphabetRecyclerView = findViewById(R.id.alphabetImageViewRV);
        alphabetItems = new ArrayList<>();
        alphabetRecyclerView.setHasFixedSize(true);
        LinearLayoutManager alphaLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        alphaLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // The bound 26 matches the length of both letter arrays; a shorter array would throw
        // ArrayIndexOutOfBoundsException here.
        for(int i=0; i<26; i++) {

            alphabetItems.add(new NameCount(alphabets[i], alphabetImages[i]));
        }

        alphabetAdapter = new AlphabetAdapter(alphabetItems, this, new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                // Replaces the all-names title and shows the chosen letter's icon next to it.
                toolbarText.setText(getString(R.string.girl_names_by));
                alphabetImageView.setVisibility(View.VISIBLE);
                alphabetImageView.setImageResource(alphabetItems.get(position).icon);

                // The letter is passed as a bound argument with a trailing wildcard; for position
                // 0 the argument is "A%", so only names starting with A match.
                cursor = getContentResolver().query(BabyNameContract.NameColumns.GIRLS_URI, projectionColumns, "EnglishName like ?",
                        new String[]{alphabetItems.get(position).name + "%"}, null);

                girlList.clear();
                girlItems.clear();

                // On an empty cursor moveToFirst returns false and isAfterLast is true, so the
                // loop is skipped and girlItems stays empty.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    girlId = cursor.getInt(cursor.getColumnIndexOrThrow("Id"));
                    englishName = cursor.getString(cursor.getColumnIndexOrThrow("EnglishName"));
                    hindiName = cursor.getString(cursor.getColumnIndexOrThrow("HindiName"));
                    girlItems.add(new NameRecord(girlId, englishName, hindiName, "", cursor.getString(cursor.getColumnIndexOrThrow("Gender"))));
                    cursor.moveToNext();
                }
                cursor.close();

                // With no matches, the list is made INVISIBLE, which keeps its layout space, and
                // the no-data message is shown in its place.
                if(girlItems == null || girlItems.isEmpty()) {
                    noDataAnimation.playAnimation();
                    noDataText.setText(getResources().getString(R.string.no_names_found));
                    noDataLayout.setVisibility(View.VISIBLE);
                    girlRecyclerView.setVisibility(View.INVISIBLE);
                }
                else {
                    noDataAnimation.playAnimation();
                    noDataLayout.setVisibility(View.GONE);
                    girlRecyclerView.setVisibility(View.VISIBLE);
                    // Replaces the girlAdapter field, so later code that uses girlAdapter,
                    // including populateGirls, works with this filtered adapter.
                    girlAdapter = new BabyNameAdapter(girlItems, GirlSelectActivity.this, new ItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            NameDetailsDialog detailsDialog = new NameDetailsDialog();
                            // Reads from girlItems, so positions match the filtered rows shown.
                            detailsDialog.showDetails(GirlSelectActivity.this, String.valueOf(girlItems.get(position).dataId), position, BabyNameContract.NameColumns.GIRLS_URI);
                        }
                    });
                    girlRecyclerView.setAdapter(girlAdapter);
                    girlAdapter.notifyDataSetChanged();
                }

            }
        });

        alphabetRecyclerView.setLayoutManager(alphaLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                alphabetRecyclerView.getContext(), alphaLayoutManager.getOrientation());
        alphabetRecyclerView.addItemDecoration(dividerItemDecoration);
        alphabetRecyclerView.setAdapter(alphabetAdapter);

        // Id 1 is the only loader used here; restartLoader in onResume must use the same id to
        // replace it.
        LoaderManager.getInstance(this).initLoader(1, null, this);

        String interstitialAdUnitId = getString(R.string.interstitial_ad_unit_id);
        AdRequest adRequest = new AdRequest.Builder().build();

        // The callback receives this activity; no code shown here assigns interstitialAd.
        InterstitialAd.load(this, interstitialAdUnitId, adRequest, new InterstitialLoadCallback(this));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Throws away the previous result and queries all girl names again each time the activity
        // comes to the foreground.
        LoaderManager.getInstance(this).restartLoader(1, null, this);
        // Redraws the adapter currently held in girlAdapter.
        girlAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        populateGirls(data);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // With a null selection and null arguments, the loader returns every row at GIRLS_URI in
        // the provider's default order.
        return new CursorLoader(this, BabyNameContract.NameColumns.GIRLS_URI, projectionColumns, null, null, null);  //SAME AS YOU DO WITH CURSOR
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routes the up action through onBackPressed so it gets the same ad handling as the back
        // key.
        onBackPressed();
        return true;
    }

    /**
     * Called from onLoadFinished; the loader owns this cursor, so the method reads it but does not
     * close it.
     */
    public void populateGirls(Cursor cursor)
    {
        loadingLayout.setVisibility(View.GONE);
        // The loader delivers again on every resume, so girlList drops the last delivery's rows first.
        girlList.clear();
        cursor.moveToFirst();

        //REPRESENTS EACH ROW
        while (!cursor.isAfterLast())
        {
            girlId = cursor.getInt(cursor.getColumnIndexOrThrow("Id"));
            englishName = cursor.getString(cursor.getColumnIndexOrThrow("EnglishName"));
            hindiName = cursor.getString(cursor.getColumnIndexOrThrow("HindiName"));
            girlList.add(new NameRecord(girlId, englishName, hindiName, "", cursor.getString(cursor.getColumnIndexOrThrow("Gender"))));
            cursor.moveToNext();
        }
        // Attaches whatever girlAdapter refers to at this point, which after a letter tap is the
        // adapter over girlItems.
        girlRecyclerView.setAdapter(girlAdapter);
    }
}
