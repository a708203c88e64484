/*
 * Base class for Robolectric tests that run the app against a local ShopServer. Before each test
 * it starts a server and writes its addresses into the app's static URL fields. After each test it
 * stops the server and drops process-wide singletons. waitFor is the shared synchronisation point,
 * and nextStarted and launch build on it.
 */
package com.galredex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galredex.api.ApiClient;
import com.galredex.database.DatabaseHelper;
import com.galredex.util.ResponseParser;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import shop.ShopServer;

/** Test helper: runs the shop server stand-in, points the app at it, and waits for the app's tasks. */
public abstract class ShopTestBase {

    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start(0);
        // These are static fields, so they must be set before any activity is built. They stay
        // pointed at this test's server until the next test replaces them.
        ApiClient.mobileApiUrl = server.mobileApiUrl();
        ApiClient.getHashUrl = server.hashUrl();
        ResponseParser.imageBaseUrl = server.imageBaseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
        ImageLoader.getInstance().destroy();
        // Clearing the static field drops the helper this test created, so none of its state
        // carries into the next test.
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
    }

    /** Runs the main looper until the condition holds, letting background tasks finish. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 1000 rounds of idling the main looper and then sleeping 10 ms, roughly ten
        // seconds in all. The check after the loop gives the "timed out" failure.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The next activity the given one starts, waiting for its tasks. */
    public static Intent nextStarted(Activity from) throws InterruptedException {
        // A one-slot array holds the result because the lambda cannot assign a local.
        // getNextStartedActivity removes the intent it returns, so the intent must be kept at
        // once.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the app from its launcher screen and follows it to the main screen. */
    public static MainActivity launch() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return Robolectric.buildActivity(MainActivity.class, nextStarted(splash)).setup().get();
    }
}
