package com.galredex;

import android.app.Application;
import android.content.Context;

import com.galredex.config.ServerEnvironment;
import com.c.a.a.a.b.c;
import com.c.a.a.b.a.b;
import com.c.a.b.c_2;
import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.google.android.gms.analytics.e;
import com.google.android.gms.analytics.i;

public class SugamApplication extends Application {

    public static c_2 displayOptions;
    public static e analytics;
    public static i tracker;

    private static SugamApplication instance;

    ServerEnvironment environment;

    /**
     * Sets global image loader state and must run before any image is loaded through d_2.a(), as
     * CartPagerAdapter does.
     */
    public static void initImageLoader(Context context) {
        displayOptions = new c_2.a()
                .a(true)
                .b(true).c(true)
                .b(R.drawable.app_icon)
                .c(R.drawable.app_icon)
                .a(R.drawable.app_icon)
                .a();

        e_2 config = new e_2.a(context)
                .a(displayOptions)
                .a(3)
                .b(3)
                .a(480, 480)
                .a(new b(26214400))
                .c(26214400)
                .a()
                .a(new c())
                .b();

        d_2.a().a(config);
    }

    public ServerEnvironment getEnvironment() {
        return environment;
    }

    @Override
    public void onCreate() {
        // The static fields are null until this runs. The adapters and the drawer fragment use
        // tracker directly.
        instance = this;
        initImageLoader(getApplicationContext());

        analytics = e.a((Context) this);
        analytics.a(1800);
        tracker = analytics.a("UA-XXXXXXXX-X");
        tracker.a(true);
        tracker.c(true);
        tracker.b(true);

        // getEnvironment returns null until this line has run.
        environment = ServerEnvironment.PRODUCTION;
        super.onCreate();
    }
}
