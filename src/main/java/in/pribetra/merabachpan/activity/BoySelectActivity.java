/*
 * Shows every boy name from the boys content provider and lets the user narrow the list to names
 * that start with a chosen letter. A CursorLoader fills nameList, and loadNames copies each row
 * into a NameRecord. The side alphabet list works differently: it runs a direct query and swaps in
 * a fresh adapter over nameItems. The loader is started in onCreate and restarted on each resume,
 * so the full list is rebuilt from the provider whenever the screen returns. Tapping a name opens
 * a details dialog. Going back first shows an interstitial ad if one has been stored in
 * interstitialAd.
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

import app.adapter.AlphabetAdapter;
import app.callback.InterstitialLoadCallback;
import app.adapter.BabyNameAdapter;
import app.database.BabyNameContract;
import app.model.NameCount;
import app.model.NameRecord;
import app.ui.ItemClickListener;
import app.ui.NameDetailsDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import in.pribetra.merabachpan.R;

import java.util.ArrayList;

/**
 * Acts as its own loader callback, so onCreateLoader, onLoadFinished and onLoaderReset below all
 * serve the single loader with id 0.
 */
public class BoySelectActivity extends AppCompatActivity
        implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final String CLASS_NAME = BoySelectActivity.class.getSimpleName();
    public RecyclerView recyclerView;
    public RecyclerView alphabetRecyclerView;
    public BabyNameAdapter adapter;
    public AlphabetAdapter alphabetAdapter;
    public ArrayList<NameRecord> nameList;
    public ArrayList<NameRecord> nameItems;
    public ArrayList<NameCount> alphabetItems;
    /**
     * Holds the cursor from the latest letter query. It is closed as soon as its rows are copied,
     * so it must not be read afterwards.
     */
    public Cursor cursor;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Scratch values overwritten for each row in loadNames and in the letter filter. After a loop
     * they hold the last row read.
     */
    public int id;
    public String englishName;
    public String hindiName;
    public TextView noDataText;
    public RelativeLayout loadingLayout;
    public LinearLayout noDataLayout;
    public LottieAnimationView noDataAnimation;
    public ImageView backButton;
    public TextView toolbarText;
    public ImageView alphabetImageView;
    public InterstitialAd interstitialAd;
    /**
     * Every column read by loadNames and the letter filter must be listed here, because
     * getColumnIndexOrThrow throws for a column the query did not return.
     */
    public String[] projectionColumns = {
            "Id",
            "EnglishName",
            "HindiName",
            "Gender",
    };
    /**
     * Paired by index with alphabetIcons, so entry i of each must describe the same letter. Both
     * arrays have 26 entries, which the fixed loop in onCreate relies on.
     */
    public static String[] alphabets = {
            "A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z",
    };
    public static Integer[] alphabetIcons = {

            R.drawable.ic_alphabet_a, R.drawable.ic_alphabet_b, R.drawable.ic_alphabet_c,
            R.drawable.ic_alphabet_d, R.drawable.ic_alphabet_e, R.drawable.ic_alphabet_f,
            R.drawable.ic_alphabet_g, R.drawable.ic_alphabet_h, R.drawable.ic_alphabet_i,
            R.drawable.ic_alphabet_j, R.drawable.ic_alphabet_k, R.drawable.ic_alphabet_l,
            R.drawable.ic_alphabet_m, R.drawable.ic_alphabet_n, R.drawable.ic_alphabet_o,
            R.drawable.ic_alphabet_p, R.drawable.ic_alphabet_q, R.drawable.ic_alphabet_r,
            R.drawable.ic_alphabet_s, R.drawable.ic_alphabet_t, R.drawable.ic_alphabet_u,
            R.drawable.ic_alphabet_v, R.drawable.ic_alphabet_w, R.drawable.ic_alphabet_x,
            R.drawable.ic_alphabet_y, R.drawable.ic_alphabet_z,

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boy_select);

        recyclerView = findViewById(R.id.my_recycler_view);
        loadingLayout = findViewById(R.id.loading);
        // Stays visible until the loader's first delivery reaches loadNames.
        loadingLayout.setVisibility(View.VISIBLE);
        noDataLayout = findViewById(R.id.no_dataLL);
        noDataText = findViewById(R.id.tv_no_data_found);
        noDataAnimation = findViewById(R.id.no_data);

        RelativeLayout toolbar = findViewById(R.id.toolbar);
        backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    onBackPressed();
            }
        });
        alphabetImageView = findViewById(R.id.alphabetImageView);
        alphabetImageView.setVisibility(View.GONE);
        toolbarText = findViewById(R.id.toolbar_text);
        toolbarText.setText(getString(R.string.all_boy_names));

        // nameList backs the full list and the first adapter. nameItems backs the adapter built on
        // each letter tap, so the two lists never share rows.
        nameList = new ArrayList<>();
        nameItems = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The click position indexes nameList, the list this adapter was built over.
        adapter = new BabyNameAdapter(nameList,this, new ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {

                NameDetailsDialog nameDetailsDialog = new NameDetailsDialog();
                nameDetailsDialog.showDetails(BoySelectActivity.this,String.valueOf(nameList.get(pos).getDataId()),pos, BabyNameContract.NameColumns.BOYS_URI);
            }
        });

        alphabetRecyclerView = findViewById(R.id.alphabetImageViewRV);
        alphabetItems = new ArrayList<>();
        alphabetRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BoySelectActivity.this, RecyclerView.VERTICAL, false);

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Runs exactly 26 times, matching the length of both arrays, so no index goes out of
        // range.
        for (int i = 0; i< 26; i++)
        {
            alphabetItems.add(new NameCount(alphabets[i],alphabetIcons[i]));
        }
        alphabetAdapter = new AlphabetAdapter(alphabetItems, BoySelectActivity.this,new ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                toolbarText.setText(getString(R.string.boy_names_by));
                alphabetImageView.setVisibility(View.VISIBLE);
                alphabetImageView.setImageResource(alphabetItems.get(pos).icon);
                String nameStartingAlphabet = alphabetItems.get(pos).name;
                // For example, tapping position 1 gives "B", the argument becomes "B%", and the
                // LIKE clause matches EnglishName values that begin with B.
                String[] selectionArgs = {nameStartingAlphabet + "%"};
                // ContentResolver.query runs synchronously, so this lookup happens on the main
                // thread inside the click.
                cursor = getContentResolver().query(BabyNameContract.NameColumns.BOYS_URI, projectionColumns, "EnglishName like ?",selectionArgs,null);
                // Both lists are cleared so a previous letter's rows do not stay behind. Only
                // nameItems is refilled below.
                nameList.clear();
                nameItems.clear();
                // With zero rows, moveToFirst fails and isAfterLast is already true, so the loop
                // body never runs and nameItems stays empty.
                cursor.moveToFirst();
                while (!cursor.isAfterLast())
                {
                    id = cursor.getInt(cursor.getColumnIndexOrThrow("Id"));
                    englishName = cursor.getString(cursor
                            .getColumnIndexOrThrow("EnglishName"));
                    hindiName = cursor.getString(cursor
                            .getColumnIndexOrThrow("HindiName"));
                    nameItems.add(new NameRecord(id,englishName,hindiName,"",
                            cursor.getString(cursor.getColumnIndexOrThrow("Gender"))));
                    cursor.moveToNext();
                }
                cursor.close();
                // With rows, the list is shown through a new adapter. With none, the no-data
                // message replaces it, and INVISIBLE keeps the list's layout space.
                if (nameItems!= null && !nameItems.isEmpty()) {
                    noDataAnimation.playAnimation();
                    noDataLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // A new adapter is built on each tap, and its click reads nameItems, so a
                    // position always maps to the filtered list it was built over.
                    adapter = new BabyNameAdapter(nameItems, BoySelectActivity.this, new ItemClickListener() {
                        @Override
                        public void onItemClick(View v, int pos) {
                            NameDetailsDialog nameDetailsDialog = new NameDetailsDialog();
                            nameDetailsDialog.showDetails(BoySelectActivity.this, String.valueOf(nameItems.get(pos).getDataId()), pos, BabyNameContract.NameColumns.BOYS_URI);

                        }
                    });
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                else {
                    noDataAnimation.playAnimation();
                    noDataText.setText(getResources().getString(R.string.no_names_found));
                    noDataLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.INVISIBLE);
                }
            }
        });

        alphabetRecyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(alphabetRecyclerView.getContext(),
                linearLayoutManager.getOrientation());
        alphabetRecyclerView.addItemDecoration(dividerItemDecoration);
        alphabetRecyclerView.setAdapter(alphabetAdapter);

        // Id 0 ties this loader to the callbacks below. onResume restarts the same id.
        LoaderManager.getInstance(this)
                .initLoader(0,null,this);

        String adUnitId = getString(R.string.interstitial_ad_unit_id);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The load completes in the background. onBackPressed shows the ad only if interstitialAd
        // has been set by the time the user leaves.
        InterstitialAd.load(this,adUnitId,adRequest, new InterstitialLoadCallback(this));

    }

    @Override
    public void onBackPressed() {
        // Without an ad this branch only logs, and back navigation goes ahead either way.
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
        super.onBackPressed();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarting on every resume runs a fresh query, so the full list reflects the provider
        // each time the screen returns.
        LoaderManager.getInstance(this)
                .restartLoader(0, null, this);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true reports the up navigation as handled after the same back handling runs.
        onBackPressed();
        return true;
    }


    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // With no selection, the loader returns every row of the boys provider in the four
        // projected columns.
        return new CursorLoader(BoySelectActivity.this,BabyNameContract.NameColumns.BOYS_URI,projectionColumns, null,null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        loadNames(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The loader's data is going away, so the full list is emptied and the adapter redraws
        // with no rows.
        nameList.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Refills nameList with the rows, hides the loading view and attaches the current adapter. The
     * loader delivers again on every resume, so the rows of the last delivery are dropped first. With
     * an empty cursor nothing is added, and the no-data layout is not shown on this path.
     */
    public void loadNames(Cursor cursor)
    {
        loadingLayout.setVisibility(View.GONE);
        nameList.clear();
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            id = cursor.getInt(cursor.getColumnIndexOrThrow("Id"));
            englishName = cursor.getString(cursor
                    .getColumnIndexOrThrow("EnglishName"));
            hindiName = cursor.getString(cursor
                    .getColumnIndexOrThrow("HindiName"));
            nameList.add(new NameRecord(id,englishName,hindiName,"",
                    cursor.getString(cursor.getColumnIndexOrThrow("Gender"))));
            cursor.moveToNext();
        }
        // Re-attaching makes the RecyclerView rebind from whichever adapter the field holds at
        // this moment.
        recyclerView.setAdapter(adapter);
    }

}
