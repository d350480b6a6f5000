/*
 * Shows the names saved as favourites. A CursorLoader reads them from the favourites provider into
 * the favorites list behind FavBabyNameAdapter. Tapping a row builds a details dialog: it looks up
 * the name's id in both the boys and girls name providers, colours the dialog by list position and
 * shows the favourite state read from the favourites provider. The delete-all button first checks
 * that favourites exist, then opens a confirmation dialog whose listeners receive the same list
 * and adapter. The loader restarts on every resume, so the list is rebuilt whenever the screen
 * returns.
 */
package in.pribetra.merabachpan.activity;

import android.app.Dialog;
import android.database.Cursor;
import android.database.MergeCursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FavBabyNameAdapter;
import app.database.BabyNameContract;
import app.database.favourites.FavContract;
import app.model.NameRecord;
import app.ui.CancelDialogListener;
import app.ui.DeleteAllListener;
import app.ui.DismissDialogListener;
import app.ui.HideDialogListener;
import app.ui.ItemClickListener;
import app.ui.NameDetailsDialog;
import app.ui.NameListScreen;
import app.ui.RemoveFavouriteListener;
import app.ui.ShareNameListener;
import app.util.ToastHelper;

import com.airbnb.lottie.LottieAnimationView;

import in.pribetra.merabachpan.R;

import java.util.ArrayList;

/**
 * Acts as its own callback for the single loader with id 2, so loader deliveries go through
 * loadFavourites.
 */
public class FavouriteActivity extends AppCompatActivity
        implements LoaderManager.LoaderCallbacks<Cursor> {

    public RecyclerView favoriteRecyclerView;
    public FavBabyNameAdapter favoriteAdapter;
    public ArrayList<NameRecord> favorites;
    public RecyclerView.LayoutManager layoutManager;
    public LinearLayout noDataLayout;
    public ImageView backButton;
    public ImageView deleteAllButton;
    public LottieAnimationView noDataAnimation;
    /**
     * Scratch values overwritten for each row in loadFavourites. After the loop they hold the last
     * row read.
     */
    public String englishName;
    public String hindiName;
    public String gender;
    public int dataId;

    /**
     * Reused by the delete-all check and onCreate. Each query assigned here is closed in the same
     * block.
     */
    public Cursor cursor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);
        backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the screen directly with finish, without the ad step used elsewhere.
                finish();
            }
        });
        deleteAllButton = findViewById(R.id.deleteAll);
        deleteAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Counts favourites at tap time instead of trusting the list, so the decision
                // follows the provider's current contents.
                cursor = getContentResolver().query(FavContract.FavColumns.FAV_URI, null, null, null, null);
                // With zero rows the user gets the no-data view and a warning toast, and no
                // confirmation dialog opens.
                if (cursor.getCount() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataAnimation.playAnimation();
                    ToastHelper.warning(FavouriteActivity.this, getString(R.string.noFavourite), Toast.LENGTH_SHORT, true).show();
                } else {
                    NameListScreen nameListScreen = new NameListScreen();
                    Dialog dialog = new Dialog(FavouriteActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // Back presses and outside taps do not dismiss the dialog, so ending it is
                    // left to the three click listeners set below.
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.delete_all_alert_dialog);
                    // A transparent window background leaves only the layout's own drawing
                    // visible.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    TextView cancelText = dialog.findViewById(R.id.tv_cancel_delete);
                    TextView deleteText = dialog.findViewById(R.id.tv_delete);
                    ImageView closeImage = dialog.findViewById(R.id.imv_close);
                    cancelText.setOnClickListener(new CancelDialogListener(nameListScreen, dialog));
                    // DeleteAllListener is handed the live favorites list and favoriteAdapter, the
                    // same objects the loader refills.
                    deleteText.setOnClickListener(new DeleteAllListener(nameListScreen, FavouriteActivity.this, favorites, favoriteAdapter, dialog));
                    closeImage.setOnClickListener(new DismissDialogListener(nameListScreen, dialog));
                    dialog.show();
                }
                // Closed in both branches, after the count has been read.
                cursor.close();
            }
        });

        favoriteRecyclerView = findViewById(R.id.favRV);
        noDataLayout = findViewById(R.id.lyt_no_data);
        noDataAnimation = findViewById(R.id.no_data);
        favorites = new ArrayList<>();
        favoriteRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        favoriteRecyclerView.setLayoutManager(layoutManager);
        cursor = getContentResolver().query(FavContract.FavColumns.FAV_URI, null, null, null, null);
        cursor.close();
        // favorites was created empty just above, so the else branch runs here. The no-data view
        // shows until the loader delivers rows.
        if (favorites!= null && !favorites.isEmpty()) {
            noDataLayout.setVisibility(View.GONE);
            noDataAnimation.cancelAnimation();
            favoriteRecyclerView.setVisibility(View.VISIBLE);
        }
        else {
            favorites.clear();
            noDataLayout.setVisibility(View.VISIBLE);
            noDataAnimation.playAnimation();
            favoriteRecyclerView.setVisibility(View.GONE);
        }
        // The click handler builds its own dialog here instead of calling showDetails. The
        // NameDetailsDialog instance only holds the values and cursors that the listeners below
        // receive.
        favoriteAdapter = new FavBabyNameAdapter(favorites, this, new ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                NameDetailsDialog nameDetailsDialog = new NameDetailsDialog();
                // The row's data id becomes the single selection argument for all three lookups
                // below.
                String selectedDataId = String.valueOf(favorites.get(pos).getDataId());
                String[] selectionArgs = {selectedDataId};
                Dialog dialog = new Dialog(FavouriteActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.details_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                RelativeLayout colorLayout = dialog.findViewById(R.id.details_dialog_colorRL);
                RelativeLayout shareLayout = dialog.findViewById(R.id.shareBabyName);
                RelativeLayout favLayout = dialog.findViewById(R.id.favRL);
                // pick one of the seven gradients, cycling by list position
                int gradientIndex = 1;
                // Leaves gradientIndex equal to pos % 7 + 1. For example, pos 0 gives 1, pos 6
                // gives 7, pos 7 wraps to 1, and pos 9 gives 3.
                for (int i = 1; i < pos + 1; i++) {
                    gradientIndex++;
                    if (gradientIndex > 7) {
                        gradientIndex = 1;
                    }
                }
                int backgroundRes;
                // gradientIndex is always between 1 and 7, so the default case never runs. All
                // three layouts share one gradient.
                switch (gradientIndex) {
                    case 1:
                        backgroundRes = R.drawable.gradient_slide_1;
                        colorLayout.setBackgroundResource(backgroundRes);
                        shareLayout.setBackgroundResource(backgroundRes);
                        favLayout.setBackgroundResource(backgroundRes);
                        break;
                    case 2:
                        backgroundRes = R.drawable.gradient_slide_2;
                        colorLayout.setBackgroundResource(backgroundRes);
                        shareLayout.setBackgroundResource(backgroundRes);
                        favLayout.setBackgroundResource(backgroundRes);
                        break;
                    case 3:
                        backgroundRes = R.drawable.gradient_slide_3;
                        colorLayout.setBackgroundResource(backgroundRes);
                        shareLayout.setBackgroundResource(backgroundRes);
                        favLayout.setBackgroundResource(backgroundRes);
                        break;
                    case 4:
                        backgroundRes = R.drawable.gradient_slide_4;
                        colorLayout.setBackgroundResource(backgroundRes);
                        shareLayout.setBackgroundResource(backgroundRes);
                        favLayout.setBackgroundResource(backgroundRes);
                        break;
                    case 5:
                        backgroundRes = R.drawable.gradient_slide_5;
                        colorLayout.setBackgroundResource(backgroundRes);
                        shareLayout.setBackgroundResource(backgroundRes);
                        favLayout.setBackgroundResource(backgroundRes);
                        break;
                    case 6:
                        backgroundRes = R.drawable.gradient_slide_6;
                        colorLayout.setBackgroundResource(backgroundRes);
                        shareLayout.setBackgroundResource(backgroundRes);
                        favLayout.setBackgroundResource(backgroundRes);
                        break;
                    case 7:
                        backgroundRes = R.drawable.gradient_slide_7;
                        colorLayout.setBackgroundResource(backgroundRes);
                        shareLayout.setBackgroundResource(backgroundRes);
                        favLayout.setBackgroundResource(backgroundRes);
                        break;
                    default:
                        break;
                }
                TextView engNameText = dialog.findViewById(R.id.engName);
                TextView hinNameText = dialog.findViewById(R.id.hinName);
                TextView meaningText = dialog.findViewById(R.id.tv_meaning);
                TextView numerologyText = dialog.findViewById(R.id.tv_numberology);
                TextView religionText = dialog.findViewById(R.id.tv_religion);
                TextView rashiText = dialog.findViewById(R.id.tv_rashi);
                TextView nakshtraText = dialog.findViewById(R.id.tv_nakshtra);
                ImageView closeImage = dialog.findViewById(R.id.imv_close);
                ImageView favImage = dialog.findViewById(R.id.favIMG);
                LottieAnimationView favAnimation = dialog.findViewById(R.id.animfav);
                RelativeLayout shareButton = dialog.findViewById(R.id.shareBabyName);
                // The same id is looked up in both name providers, since a favourite may be a boy
                // or a girl name.
                Cursor boysCursor = getContentResolver().query(BabyNameContract.NameColumns.BOYS_URI, nameDetailsDialog.projection, "Id = ?", selectionArgs, null);
                Cursor girlsCursor = getContentResolver().query(BabyNameContract.NameColumns.GIRLS_URI, nameDetailsDialog.projection, "Id = ?", selectionArgs, null);
                // MergeCursor walks the boys rows and then the girls rows. If both tables hold the
                // id, the girls row's values are written last and win.
                MergeCursor mergeCursor = new MergeCursor(new Cursor[]{boysCursor, girlsCursor});
                mergeCursor.moveToFirst();
                // If neither table has the id, the loop never runs and the text views keep their
                // previous contents.
                while (!mergeCursor.isAfterLast()) {
                    // Every column read here, including FavouriteCount, must be in projection,
                    // or getColumnIndexOrThrow throws.
                    nameDetailsDialog.engName = mergeCursor.getString(mergeCursor.getColumnIndexOrThrow("EnglishName"));
                    nameDetailsDialog.hinName = mergeCursor.getString(mergeCursor.getColumnIndexOrThrow("HindiName"));
                    nameDetailsDialog.gender = mergeCursor.getString(mergeCursor.getColumnIndexOrThrow("Gender"));
                    meaningText.setText(mergeCursor.getString(mergeCursor.getColumnIndexOrThrow("Meaning")));
                    numerologyText.setText(mergeCursor.getString(mergeCursor.getColumnIndexOrThrow("Numerology")));
                    religionText.setText(mergeCursor.getString(mergeCursor.getColumnIndexOrThrow("Religion")));
                    rashiText.setText(mergeCursor.getString(mergeCursor.getColumnIndexOrThrow("Rashi")));
                    nakshtraText.setText(mergeCursor.getString(mergeCursor.getColumnIndexOrThrow("Nakshtra")));
                    // shareText is kept on nameDetailsDialog, the object later handed to
                    // ShareNameListener.
                    nameDetailsDialog.shareText = getString(R.string.name) + ": " + nameDetailsDialog.engName + " | " + nameDetailsDialog.hinName + "\n"
                            + getString(R.string.gender) + ": "
                            + mergeCursor.getString(mergeCursor.getColumnIndexOrThrow("Gender")) + "\n"
                            + getString(R.string.meaning) + ": "
                            + mergeCursor.getString(mergeCursor.getColumnIndexOrThrow("Meaning")) + "\n"
                            + getString(R.string.religion) + ": "
                            + mergeCursor.getString(mergeCursor.getColumnIndexOrThrow("Religion")) + "\n"
                            + getString(R.string.rashi) + ": "
                            + mergeCursor.getString(mergeCursor.getColumnIndexOrThrow("Rashi")) + "\n"
                            + getString(R.string.nakshtra) + ": "
                            + mergeCursor.getString(mergeCursor.getColumnIndexOrThrow("Nakshtra"));
                    Log.e("TOPA2", mergeCursor.getString(mergeCursor.getColumnIndexOrThrow("FavouriteCount")));
                    mergeCursor.moveToNext();
                }
                // Closing the MergeCursor also closes boysCursor and girlsCursor.
                mergeCursor.close();
                engNameText.setText(nameDetailsDialog.engName);
                hinNameText.setText(nameDetailsDialog.hinName);
                shareButton.setOnClickListener(new ShareNameListener(nameDetailsDialog, FavouriteActivity.this));
                // Reads the favourite state for this id from the favourites provider.
                Cursor favCursor = getContentResolver()
                        .query(FavContract.FavColumns.FAV_URI, nameDetailsDialog.favProjection, "dataid=?", new String[]{selectedDataId}, null);
                nameDetailsDialog.favCursor = favCursor;
                // flag and the icon are set only when a favourite row exists. Otherwise the
                // icon keeps its layout default.
                if (favCursor != null && favCursor.moveToFirst()) {
                    // The flag is stored on nameDetailsDialog in the same expression. A value of 1
                    // shows the filled heart, and any other value shows the outline.
                    favImage.setImageResource((nameDetailsDialog.flag = favCursor.getInt(favCursor.getColumnIndexOrThrow("flag"))) == 1
                            ? R.drawable.ic_baseline_favorite_24 : R.drawable.ic_baseline_favorite_border_24);
                }
                if (favCursor != null) {
                    favCursor.close();
                }
                // RemoveFavouriteListener receives the position, the favorites list and the
                // adapter, so it works on the same list the screen shows.
                favLayout.setOnClickListener(new RemoveFavouriteListener(nameDetailsDialog, FavouriteActivity.this, selectedDataId, favImage, favAnimation, favorites, pos, favoriteAdapter));
                closeImage.setOnClickListener(new HideDialogListener(nameDetailsDialog, dialog));
                dialog.show();
            }
        });
        // Id 2 ties this loader to the callbacks below. onResume restarts the same id.
        LoaderManager.getInstance(this)
                .initLoader(2, null, this);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Redraws the current rows first. The restarted loader then replaces them with a fresh
        // query through loadFavourites.
        favoriteAdapter.notifyDataSetChanged();
        LoaderManager.getInstance(this)
                .restartLoader(2, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // A null projection returns every column, including the dataid, EnglishName, HindiName and
        // Gender columns that loadFavourites reads.
        return new CursorLoader(FavouriteActivity.this, FavContract.FavColumns.FAV_URI, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        loadFavourites(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The loader's data is going away, so the list is emptied and the adapter redraws with no
        // rows.
        favorites.clear();
        favoriteAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds favorites from a loader delivery and toggles between the list and the no-data view
     * by row count. The previous contents are always dropped first, so an empty delivery leaves an
     * empty list.
     */
    public void loadFavourites(Cursor cursor) {
        favorites.clear();
        // With zero rows the list is hidden and the adapter is not re-attached. Its rows were
        // already cleared above.
        if (cursor.getCount() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            noDataAnimation.playAnimation();
            favoriteRecyclerView.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            noDataAnimation.cancelAnimation();
            favoriteRecyclerView.setVisibility(View.VISIBLE);
            favorites.clear();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // These column names belong to the favourites table. A missing column makes
                // getColumnIndexOrThrow throw.
                dataId = cursor.getInt(cursor.getColumnIndexOrThrow("dataid"));
                englishName = cursor.getString(cursor
                        .getColumnIndexOrThrow("EnglishName"));
                hindiName = cursor.getString(cursor
                        .getColumnIndexOrThrow("HindiName"));
                gender = cursor.getString(cursor
                        .getColumnIndexOrThrow("Gender"));
                // The fourth field is passed as an empty string, because the favourites rows read
                // here supply only id, names and gender.
                favorites.add(new NameRecord(dataId, englishName, hindiName,"",gender));
                cursor.moveToNext();
            }
            // Re-attaching makes the RecyclerView rebind to the refilled favorites list.
            favoriteRecyclerView.setAdapter(favoriteAdapter);
        }
    }
}
