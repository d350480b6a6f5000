package in.pribetra.merabachpan.activity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.callback.SplashRunnable;

import in.pribetra.merabachpan.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SplashActivity extends AppCompatActivity {

    public static final int DEFAULT_MODE = Context.MODE_PRIVATE;

    // Overriding method is the way of providing certain information
    // to Android that is not in the original version of the method.
    @Override
    // We start by creating a new activity.
    public void onCreate(Bundle savedInstanceState) {

        // Now we are calling the onCreate method of the actual, original version of the method.
        super.onCreate(savedInstanceState);

        // This is used to point to the file that contains the layout for this activity.
        setContentView(R.layout.activity_splash);

        // Lets the layout extend under the status bar, which is made fully transparent below.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        Window window = this.getWindow();

        // let the window draw the system bar backgrounds:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(Color.TRANSPARENT);

        new DatabaseCopyTask().execute();

    }

    /**
     * Overwrites the database file with the asset's bytes on every call.
     */
    public static void copyDatabase(SplashActivity activity, Context context, String databaseToCopy)
            throws IOException {
        final String outputPath = context.getDatabasePath(databaseToCopy).getAbsolutePath();

        InputStream is = context.getAssets().open(databaseToCopy);
        File outFile = new File(outputPath);

        // create an empty database first if the file doesn't exist yet
        if (!outFile.exists()) {
            SQLiteDatabase db = context.openOrCreateDatabase(databaseToCopy,
                    DEFAULT_MODE, null);
            if (db != null) {
                db.close();
            }
        }

        OutputStream os = new FileOutputStream(outFile);

        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, so the loop stops there.
        while ((length = is.read(buffer)) > 0) {
            os.write(buffer, 0, length);
        }

        os.flush();
        os.close();
        is.close();
    }

    public final class DatabaseCopyTask extends AsyncTask<Void, Void, Void> {

        DatabaseCopyTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                final Context context = getApplicationContext();
                // Runs on every splash. An IOException is only logged and the splash still moves
                // on.
                SplashActivity.copyDatabase(SplashActivity.this, context, "data.sqlite");
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            Handler handler=new Handler();

            //set 3.5 Sec Delay Handler
            handler.postDelayed(new SplashRunnable(SplashActivity.this), 3500);
        }

    }

}
