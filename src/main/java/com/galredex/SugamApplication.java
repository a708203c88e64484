/*
 * Sets up process-wide state when the application starts. It configures the Universal Image Loader
 * with shared display options and caches, creates the Google Analytics tracker, and chooses the
 * server environment. The tracker and display options are public static fields that other classes
 * read directly, so they are null until onCreate has run.
 */
package com.galredex;

import android.app.Application;
import android.content.Context;

import com.galredex.config.ServerEnvironment;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class SugamApplication extends Application {

    public static DisplayImageOptions displayOptions;
    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    /**
     * Assigned in onCreate.
     */
    private static SugamApplication instance;

    ServerEnvironment environment;

    /**
     * Sets global image loader state and must run before any image is loaded through ImageLoader.getInstance(), as
     * CartPagerAdapter does.
     */
    public static void initImageLoader(Context context) {
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .showImageOnFail(R.drawable.app_icon)
                .showImageForEmptyUri(R.drawable.app_icon)
                .showImageOnLoading(R.drawable.app_icon)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(displayOptions)
                .threadPoolSize(3)
                .threadPriority(3)
                .memoryCacheExtraOptions(480, 480)
                .memoryCache(new LruMemoryCache(26214400))
                .diskCacheSize(26214400)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .build();

        ImageLoader.getInstance().init(config);
    }

    public ServerEnvironment getEnvironment() {
        return environment;
    }

    @Override
    public void onCreate() {
        instance = this;
        initImageLoader(getApplicationContext());

        analytics = GoogleAnalytics.getInstance(this);
        // The local dispatch period is in seconds, so hits are batched and sent every 30 minutes.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.enableExceptionReporting(true);
        // Activity screen views are reported automatically, in addition to the explicit events
        // sent from the drawer and the category list.
        tracker.enableAutoActivityTracking(true);
        tracker.enableAdvertisingIdCollection(true);

        // Fixed to PRODUCTION here. getEnvironment returns null before onCreate runs.
        environment = ServerEnvironment.PRODUCTION;
        super.onCreate();
    }
}
