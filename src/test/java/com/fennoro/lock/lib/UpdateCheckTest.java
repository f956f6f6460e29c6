/*
 * Tests the app's update check against a local HTTP server that answers {"u":true,"v":2}. The
 * app's requests reach that server because http.proxyPort is set to its port. The server and the
 * saved property are static, so they are shared across tests and restored after the class
 * finishes. Each test first waits for the check that app start queued on AsyncTask's serial
 * executor, then reads the answer cached under "json" in the "update" preferences. The second test
 * then checks that a recent checkTime holds back a new fetch, and that a forced check with the
 * server stopped still reports success and keeps the cache.
 */
package com.fennoro.lock.lib;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;

import com.fennoro.lock.lib.update.LandingLoadAsync;
import com.fennoro.lock.lib.update.ReadUrl;
import com.fennoro.lock.lib.update.UpddateHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import server.UpdateServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update check at the app's start, against the update-server stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private static HttpServer server;
    private static String proxyPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // Port 0 lets the OS pick a free port; the arguments mean ads on and latest version 2.
        server = UpdateServer.start(0, true, 2);
        // Saved so stopStandIn can put the earlier value back.
        proxyPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @AfterClass
    public static void stopStandIn() {
        server.stop(0);
        System.setProperty("http.proxyPort", proxyPort);
    }

    /**
     * SERIAL_EXECUTOR runs tasks one at a time in submission order, so once this empty task
     * completes, all background work queued before it has finished. Idling the main looper then
     * runs the callbacks those tasks posted. Waiting longer than 30 seconds throws
     * TimeoutException and fails the test.
     */
    private static void awaitCheck() throws Exception {
        FutureTask<Void> after = new FutureTask<Void>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(after);
        after.get(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String cached(Application app) {
        // Null means no answer has been cached yet.
        return app.getSharedPreferences("update", Context.MODE_PRIVATE).getString("json", null);
    }

    @Test
    public void anHttpErrorStatusReadsAsAFailedFetch() throws Exception {
        awaitCheck();
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            // A length of -1 sends status 500 with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            // doFetch is expected to return "e" on an error status rather than throw.
            assertEquals("e", new ReadUrl().doFetch("http://127.0.0.1:" + failing.getAddress().getPort() + "/check"));
        } finally {
            // Stopped in finally so the port is released even when the assertion fails.
            failing.stop(0);
        }
    }

    @Test
    public void fetchesCachesAndThrottlesTheCheck() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        awaitCheck();
        assertEquals("{\"u\":true,\"v\":2}", cached(app));
        assertTrue(MyApplication.enable);
        assertTrue(LandingLoadAsync.updateAvailable);
        // With ads enabled by the cached answer, this click is expected to make
        // SettingsTest.adShown() true.
        Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.tv_moreapp).performClick();
        assertTrue(SettingsTest.adShown());

        int port = server.getAddress().getPort();
        server.stop(0);
        // Restarted on the same port so the proxy setting still applies, now answering
        // {"u":false,"v":1}.
        server = UpdateServer.start(port, false, 1);
        SharedPreferences update = app.getSharedPreferences("update", Context.MODE_PRIVATE);
        // A check one minute old must fall inside the throttle window: the cache keeps v 2 and
        // checkTime stays unchanged.
        long stamp = System.currentTimeMillis() - 60000;
        update.edit().putLong("checkTime", stamp).commit();
        UpddateHandler.checkUpdate(app, null);
        awaitCheck();
        assertEquals("{\"u\":true,\"v\":2}", cached(app));
        assertEquals(stamp, update.getLong("checkTime", 0));

        server.stop(0);
        // A one-element array lets the lambda store the callback's result.
        final boolean[] fetched = new boolean[1];
        // The true argument forces a check even though the server is now stopped.
        UpddateHandler.checkUpdate(app, true, success -> fetched[0] = success);
        awaitCheck();
        assertTrue(fetched[0]);
        assertEquals("{\"u\":true,\"v\":2}", cached(app));
        assertTrue(MyApplication.enable);
        assertTrue(LandingLoadAsync.updateAvailable);
    }
}
