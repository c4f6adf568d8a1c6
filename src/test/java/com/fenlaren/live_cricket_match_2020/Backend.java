/*
 * Shared test support that starts one local Backend_Server on the test data file for the whole
 * run. It routes the app's HTTP traffic there through the http.proxyHost and http.proxyPort system
 * properties, so the app's own URLs reach it unchanged. Further helpers switch that route between
 * answering, refused and hanging, mark the device offline, pump the main looper until a condition
 * holds, and read started intents and visible texts. start must run before each test, since it
 * restores the answering route after a test that left it refused or hanging and resets
 * LocalBroadcastManager's singleton.
 */
package com.fenlaren.live_cricket_match_2020;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenlaren.live_cricket_match_2020.activities.DetailChannel_Activity;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stand_in.Backend_Server;

/** The backend stand-in on the tests' data, reached as the app reaches it, and what the tests share. */
public final class Backend {

    /**
     * Created once and kept for the whole run, so its recorded requests and devices pile up across
     * tests; tests read them through this field.
     */
    public static Backend_Server server;
    private static int port;
    /**
     * Listening socket whose connections wait in the backlog and are never accepted or read;
     * created lazily and then reused.
     */
    private static ServerSocket silent;

    public static void start() throws Exception {
        if (server == null) {
            server = new Backend_Server("src/test/resources/test-data.json");
            // Port 0 lets the server pick a free port, and the returned port is what
            // reachable(true) points the proxy at.
            port = server.start(0);
        }
        reachable(true);
        // Each test is a new app: no receiver of an earlier test's screens stays registered.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // Clearing the private static mInstance makes the next LocalBroadcastManager.getInstance
        // build a fresh manager with no receivers.
        instance.set(null, null);
    }

    // Unreachable: the proxy points at a port nothing listens on.
    public static void reachable(boolean yes) {
        // Setting the host here as well means a call to reachable also undoes hanging(), which
        // changes only the port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(yes ? port : 1));
    }

    // Slow: the proxy takes the connection and never answers, so requests stay pending.
    public static void hanging() throws IOException {
        if (silent == null) {
            silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        }
        // Only the port changes, so this depends on reachable having set the proxy host to
        // loopback first, as start does.
        System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
    }

    public static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        // Clears the shadowed ConnectivityManager's active network, so the app's connectivity
        // check finds no network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    // Runs the main looper, with its clock, until done holds.
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Runs up to 500 rounds of 50 ms of looper time plus 20 ms of real sleep, about 10 s of
        // wall time in all; the sleep lets background threads such as an AsyncTask's request make
        // progress between looper passes.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // Checks once more, so a condition that became true in the last round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    // What a list's row passes to DetailChannel_Activity, for a channel of the category "Cricket".
    public static Intent detail(String id, String name, String url, String type) {
        return new Intent(RuntimeEnvironment.getApplication(), DetailChannel_Activity.class)
                .putExtra("key.CHANNEL_CATEGORY", "Cricket").putExtra("key.CHANNEL_ID", id)
                .putExtra("key.CHANNEL_NAME", name).putExtra("key.CHANNEL_IMAGE", id + ".png")
                .putExtra("key.CHANNEL_URL", url).putExtra("key.CHANNEL_DESCRIPTION", "About " + name)
                .putExtra("key.CHANNEL_TYPE", type).putExtra("key.VIDEO_ID", "vid" + id);
    }

    public static Intent started() {
        // Removes and returns the next started activity intent, or null when none was started,
        // which tests use to assert that nothing opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // The texts of every shown TextView under view.
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden or gone view drops its whole subtree, so its children's texts are skipped even
        // when those children are VISIBLE themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        // Depth-first: a view's own text comes before its children's, and children follow in child
        // order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
