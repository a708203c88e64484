/*
 * Shows the splash layout and then always moves on to MainActivity. With a network connection,
 * InitTask fetches sync details in the background and saves them through ResponseParser before
 * navigating. Without one, a plain thread waits up to splashDuration in steps of 100 ms.
 * navigateToMain prepares the database, clears the compare list, starts MainActivity with the
 * "Splash" extra and finishes the splash screen.
 */
package com.galredex;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.galredex.api.ApiRequests;
import com.galredex.database.DatabaseHelper;
import com.galredex.database.LocalDataStore;
import com.galredex.util.AppUtils;
import com.galredex.util.PrefsStore;
import com.galredex.util.ResponseParser;

import java.io.IOException;

public class SplashActivity extends Activity{

    /**
     * Setting this false ends the offline wait on the next 100 ms check.
     */
    protected boolean keepWaiting = true;
    /**
     * The offline wait time in milliseconds.
     */
    protected int splashDuration = 1500;
    private String[] cachedUrls = null;

    protected void navigateToMain() {

        DatabaseHelper helper = DatabaseHelper.getInstance(getApplicationContext());
        try {
            // The compare list is cleared only if the database check passes. An IOException skips
            // the clearing but navigation still happens.
            helper.createDatabase();

            if(helper.checkDatabase()) {
                LocalDataStore dataSource = new LocalDataStore();
                dataSource.clearCompareList(getApplicationContext());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("Splash", true);
        // CLEAR_TOP removes any activities above an existing MainActivity in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        AppUtils.loadFonts(this);

        if(AppUtils.isNetworkAvailable(getApplicationContext())) {
            InitTask task = new InitTask();
            task.execute();
        } else {
            Thread splashThread = new Thread() {
                @Override
                public void run() {
                    try {
                        int waited = 0;
                        // With 1500 ms and steps of 100 ms, the loop sleeps 15 times, about 1.5
                        // seconds.
                        while(keepWaiting && (waited < splashDuration)) {
                            sleep(100);
                            if(keepWaiting)
                                waited += 100;
                        }

                    } catch(InterruptedException e) {

                    } finally {
                        // Being in the finally block, navigation happens even if the sleep is
                        // interrupted. On this path navigateToMain runs on the splash thread
                        // rather than the main thread.
                        navigateToMain();
                    }
                }
            };
            splashThread.start();
        }
    }

    private class InitTask extends AsyncTask<Void, Void, String>{

        PrefsStore cache = null;

        @Override
        protected void onPreExecute() {
            // The PrefsStore is created on the main thread before the background work and later
            // used by onPostExecute.
            cache = new PrefsStore(getApplicationContext());
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            ApiRequests api = new ApiRequests();

            return api.getSyncDetails(AppUtils.currentDateTime());
        }

        @Override
        protected void onPostExecute(String result) {
            // A result of 5 characters or fewer is treated as no data and nothing is saved, but
            // navigation goes ahead either way.
            if(result != null && result.length() > 5) {
                ResponseParser parser = new ResponseParser();
                parser.saveHomeData(result, cache, getApplicationContext());
            }

            navigateToMain();
            super.onPostExecute(result);
        }
    }
}
