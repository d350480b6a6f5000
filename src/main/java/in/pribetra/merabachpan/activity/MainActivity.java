/*
 * Home screen that opens the boy, girl, favourites, about and search screens, checks for a newer
 * app version and may show a rate-app prompt. onCreate wires the click handlers, starts
 * VersionCheckTask, then updates launch statistics in the "apprater" preferences. VersionCheckTask
 * fetches the page at AppInfo.storePageUrl on a background thread, stores the version text and
 * changelog in AppInfo's static fields, and compares that version with the built-in "1.1.1" in
 * onPostExecute, calling showUpdateDialog when the fetched one is higher. Both search triggers
 * require at least three characters after trimming.
 */
package in.pribetra.merabachpan.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.ui.AppInfo;
import app.ui.RateAppDialog;
import app.ui.UpdateDialogFragment;
import app.util.ToastHelper;

import org.jsoup.Jsoup;
import org.jsoup.internal.StringUtil;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Collector;
import org.jsoup.select.Evaluator;

import in.pribetra.merabachpan.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    public ImageView boySelectImage;
    public ImageView girlSelectImage;
    public AutoCompleteTextView searchView;
    public ImageView searchButton;
    public RelativeLayout aboutHome;
    public RelativeLayout favouriteHome;
    /**
     * Static, so it can be read without a MainActivity instance; it is set in each onCreate.
     */
    public static String packageName;

    /**
     * Static helper used by VersionCheckTask.onPostExecute to show UpdateDialogFragment on the
     * given activity.
     */
    public static void showUpdateDialog(MainActivity mainActivity) {
        DialogFragment dialog = new UpdateDialogFragment();
        FragmentManager fm = mainActivity.getSupportFragmentManager();
        dialog.show(fm.beginTransaction(), "FullScreenDialog");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        packageName = getApplicationContext().getPackageName();

        boySelectImage = findViewById(R.id.boy_selectIMG);
        girlSelectImage = findViewById(R.id.girl_selectIMG);

        searchView = findViewById(R.id.search_view);
        searchButton = findViewById(R.id.search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming comes first, so " ab " counts as 2 characters and gets the warning
                // toast instead of a search.
                if(searchView.getText().toString().trim().length() >= 3) {
                    Intent intent = new Intent(MainActivity.this, UniversalSearchActivity.class);
                    intent.putExtra("searchFromMainActivity", searchView.getText().toString().trim());
                    startActivity(intent);
                }
                else {
                    ToastHelper.warning(MainActivity.this, getString(R.string.enter_atleast_3), Toast.LENGTH_SHORT, true).show();
                }
            }
        });

        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener(){

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Other editor actions are ignored.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    if(searchView.getText().toString().trim().length() >= 3) {
                        Intent intent = new Intent(MainActivity.this, UniversalSearchActivity.class);
                        intent.putExtra("searchFromMainActivity", searchView.getText().toString().trim());
                        startActivity(intent);
                    }
                    else {
                        ToastHelper.warning(MainActivity.this, getString(R.string.enter_atleast_3), Toast.LENGTH_SHORT, true).show();
                    }

                }
                // Returning false leaves the event unconsumed, so the keyboard's default handling
                // for the action still runs.
                return false;
            }
        });

        favouriteHome = findViewById(R.id.favHome);
        aboutHome = findViewById(R.id.about_home);

        boySelectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, BoySelectActivity.class);
                startActivity(intent);
            }
        });

        girlSelectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, GirlSelectActivity.class);
                startActivity(intent);
            }
        });

        favouriteHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, FavouriteActivity.class);
                startActivity(intent);
            }
        });

        aboutHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });

        // Runs asynchronously; the update dialog can appear after the rate prompt below.
        new VersionCheckTask().execute();

        SharedPreferences prefs = MainActivity.this.getSharedPreferences("apprater", MODE_PRIVATE);
        // Once this flag is true, the launch counter is not incremented and no prompt appears.
        if (prefs.getBoolean("dontshowagain", false)) { return ; }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least 5 days before opening
        if (launch_count >= 10) {
            // The window is 5 × 24 × 60 × 60 × 1000 = 432,000,000 ms, which fits in an int before
            // being added to the long timestamp. The prompt needs both 10 or more launches and
            // five days since the first launch, and it shows again on each later launch while
            // dontshowagain stays false.
            if (System.currentTimeMillis() >= date_firstLaunch + (5 * 24 * 60 * 60 * 1000)) {
                DialogFragment dialog = new RateAppDialog();
                FragmentManager fm = getSupportFragmentManager();
                dialog.show(fm.beginTransaction(), "FullScreenDialog");
            }
        }

        // Saves the new count and, on the first launch, the first-launch time; apply writes
        // asynchronously.
        editor.apply();

    }

    /**
     * The result type is JSONObject, but doInBackground always returns an empty one; the real
     * output goes into AppInfo's static fields.
     */
    public class VersionCheckTask extends AsyncTask<String, Integer, JSONObject> {


        @Override
        public JSONObject doInBackground(String... strings) {
            try {

                Document doc = Jsoup.connect(AppInfo.storePageUrl).get();
                Evaluator latestSelector = new Evaluator.Class("htlgb");
                ArrayList<Element> versionList = Collector.collect(latestSelector, doc);
                // Takes the own text of the seventh element with that class; a page with fewer
                // matches throws here, and the catch below leaves AppInfo.latestVersion unchanged.
                AppInfo.latestVersion = versionList.get(6).ownText();

                Evaluator changelogSelector = new Evaluator.Class("DWPxHb");

                ArrayList<Element> changelogElement = Collector.collect(changelogSelector, doc);
                // The changelog is read from the second element matching this class.
                Element changelogDiv = changelogElement.get(1);

                Evaluator changelogTextSelector = new Evaluator.Tag("span");

                StringBuilder changelogBuilder = StringUtil.borrowBuilder();
                // Each span's text becomes one line, with a newline added only when text is
                // already present, so spans "a" and "b" give "a\nb" with no leading newline.
                for (Element span : Collector.collect(changelogTextSelector, changelogDiv)) {
                    if (changelogBuilder.length() != 0)
                        changelogBuilder.append("\n");
                    changelogBuilder.append(span.text());
                }
                // releaseBuilder returns the built string and hands the pooled builder back to
                // jsoup.
                AppInfo.changelog = StringUtil.releaseBuilder(changelogBuilder);
            } catch (Exception e) {
                // Any failure, network or parsing, is only logged, so the task still reaches
                // onPostExecute.
                e.printStackTrace();
            }
            return new JSONObject();
        }

        @Override
        public void onPostExecute(JSONObject result) {

            String installedVersion = "1.1.1";
            // The dot is escaped because split takes a regular expression, and a bare "." would
            // match every character.
            String[] installedVerNr = installedVersion.split("\\.");
            String[] storeVerNr = AppInfo.latestVersion.split("\\.");
            try {
                // Compares major, then minor, then patch. For a store version "1.2.0" against
                // "1.1.1", the majors tie and 2 > 1, so the dialog shows. For a store version
                // "1.1", the third part is missing and throws, and the catch skips the dialog.
                if (Integer.parseInt(storeVerNr[0]) > Integer.parseInt(installedVerNr[0]) ||
                        (Integer.parseInt(storeVerNr[0]) == Integer.parseInt(installedVerNr[0]) &&
                                Integer.parseInt(storeVerNr[1]) > Integer.parseInt(installedVerNr[1])) ||
                        (Integer.parseInt(storeVerNr[0]) == Integer.parseInt(installedVerNr[0]) &&
                                Integer.parseInt(storeVerNr[1]) == Integer.parseInt(installedVerNr[1]) &&
                                Integer.parseInt(storeVerNr[2]) > Integer.parseInt(installedVerNr[2]))) {

                    showUpdateDialog(MainActivity.this);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }
}
