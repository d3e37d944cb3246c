/*
 * Robolectric tests that run MainActivity's promo-app grid against an in-process HTTP server on
 * the loopback interface. Each test first chooses the response with serve. It then calls start,
 * which sets the emulated connectivity, builds the activity and polls until the grid has an
 * adapter. The helper names reads back what the grid shows, and saved reads what was stored in the
 * default SharedPreferences. MainFragment's static app lists are cleared before every test
 * because, being static, they carry over from earlier tests. The server also answers /echo, which
 * the last test uses to check ApiClient's request method and parameters directly.
 */
package com.garrebex.beautymakeup.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.TextView;

import com.garrebex.beautymakeup.R;
import com.garrebex.beautymakeup.StartApp;
import com.garrebex.beautymakeup.startmodule.ApiClient;
import com.garrebex.beautymakeup.startmodule.AppItem;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Promoted apps fetched from the promo server (a local one on promo_base_url's port). */
@RunWith(RobolectricTestRunner.class)
public class PromoAppsTest {
    /**
     * Created in startServer and stopped in stopServer, so each test gets a fresh server on the
     * same fixed port.
     */
    private HttpServer server;
    /**
     * Written on the test thread by serve and read on the server's handler thread; volatile makes
     * the latest value visible there. serve must run before anything requests /promo_apps.php,
     * since the handler calls getBytes on it.
     */
    private volatile String body;
    /**
     * Kept so a test can drive the activity's lifecycle itself; start replaces it, together with
     * activity, on every call.
     */
    private ActivityController<MainActivity> controller;
    private Activity activity;

    @Before
    public void startServer() throws Exception {
        // The first test also clears mainApps again before its second, offline start.
        MainFragment.mainApps.clear();
        MainFragment.footerApps.clear();
        MainFragment.backApps.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/promo_apps.php", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The exact byte count is passed, so the response carries a fixed Content-Length
            // rather than being chunked.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.createContext("/echo", exchange -> {
            // Replies with the method followed by the query string, or by the request body when
            // there is no query: a GET with a=1 gives "GET a=1", and a POST with body a=1 gives
            // "POST a=1".
            String query = exchange.getRequestURI().getQuery();
            byte[] bytes = (exchange.getRequestMethod() + " " + (query != null ? query
                    : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** 20 entries; the one at missingKeyAt lacks acc_link. */
    private void serve(int missingKeyAt) {
        // With missingKeyAt -1 every entry is complete; serve(2) gives entries 0 and 1 in full and
        // entry 2 without acc_link.
        StringBuilder sb = new StringBuilder("{\"details\":[");
        for (int i = 0; i < 20; i++) {
            // The comma is added before every entry except the first, so the array stays valid
            // JSON.
            sb.append(i > 0 ? "," : "").append("{\"apps_name\":\"App ").append(i)
                    .append("\",\"app_links\":\"https://example.com/app").append(i)
                    .append("\",\"app_icon\":\"http://127.0.0.1:8765/icon.png\"")
                    .append(i == missingKeyAt ? "}" : ",\"acc_link\":\"https://example.com/dev\"}");
        }
        body = sb.append("]}").toString();
    }

    private GridView start(boolean online) throws InterruptedException {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online registers a connected Wi-Fi network; offline sets no active network at all.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // setup runs the activity through create, start and resume, which starts the fetch.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        GridView grid = activity.findViewById(R.id.listAppList);
        // The fetch runs on AsyncTask's background thread; onPostExecute sets the adapter.
        for (int i = 0; i < 50 && grid.getAdapter() == null; i++) {
            // Polls at most 50 × 100 ms = 5 s of real time. The sleep lets the background thread
            // finish, and idling the main looper runs the result it posted. If the adapter never
            // appears, start returns anyway and the caller's getAdapter() call fails.
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return grid;
    }

    /**
     * A set, so the order changes caused by reshuffling do not matter.
     */
    private static Set<String> names(GridView grid) {
        Set<String> names = new HashSet<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((AppItem) grid.getAdapter().getItem(i)).getAppName());
        }
        return names;
    }

    private static int saved(String key) throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Counts the entries of the JSON array stored under key.
        return new JSONArray(prefs.getString(key, null)).length();
    }

    @Test
    public void fetchSplitsSavesShowsOpensAndFallsBackOffline() throws Exception {
        serve(-1);
        GridView grid = start(true);
        // The 20 served entries are split 6 + 9 + 5 = 20 across the main, footer and back lists,
        // and the grid shows the main six.
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals(6, saved("applistmain"));
        assertEquals(9, saved("applistfooter"));
        assertEquals(5, saved("applistback"));

        AppItem first = (AppItem) grid.getAdapter().getItem(0);
        TextView name = grid.getAdapter().getView(0, null, grid).findViewById(R.id.txtAppName);
        assertEquals(first.getAppName(), name.getText().toString());
        // A null view at position 0 still reaches the grid's item click listener, and
        // getNextStartedActivity then returns the intent it started.
        grid.performItemClick(null, 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(first.getAppLink(), opened.getDataString());

        // The 5 s reshuffle keeps the same six.
        Set<String> shown = names(grid);
        // Advances the main looper's fake clock by 5 s, so the delayed reshuffle runs.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(shown, names(grid));

        // Offline, a new home screen shows the saved main list, and a tap opens the entry shown.
        MainFragment.mainApps.clear();
        // start replaces activity with the new offline one, so the getNextStartedActivity below
        // reads that activity's intents.
        GridView offline = start(false);
        // Set equality: the same six names, in whatever order.
        assertEquals(shown, names(offline));
        offline.performItemClick(null, 0, 0);
        assertEquals(((AppItem) offline.getAdapter().getItem(0)).getAppLink(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void reshuffleRunsOnceWhenTheHomeScreenReturnsAndStopsWithIt() throws Exception {
        serve(-1);
        StartApp.prepareHost();
        GridView first = start(true);
        // Home -> My creations -> back: the same MainFragment makes its view again.
        PickPhotoTest.tap(activity, R.id.linear_creation);
        // Returning to the home screen makes MainFragment create its view again.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        GridView grid = activity.findViewById(R.id.listAppList);
        // Proves the grid view was recreated rather than reused.
        assertNotSame(first, grid);
        // A one-element array, because an anonymous class can only capture an effectively final
        // variable.
        int[] reshuffles = {0};
        grid.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                reshuffles[0]++;
            }
        });
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // 10 s of fake time over the 5 s period allows exactly two changes from a single reshuffle
        // loop.
        assertEquals(2, reshuffles[0]);

        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // A zero next-task time means nothing is left scheduled after destroy, so the reshuffle
        // stopped reposting itself.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void entryMissingKeyStopsLoopKeepingEarlierOnes() throws Exception {
        serve(2);
        GridView grid = start(true);
        // The loop stops at entry 2, which lacks acc_link. Entries 0 and 1 are shown and saved,
        // and the footer key is never written, so getString returns its null default.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(2, saved("applistmain"));
        assertNull(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("applistfooter", null));
    }

    @Test
    public void apiClientSendsParamsAndReportsNon2xxAsError() {
        List<String> results = new ArrayList<>();
        ApiClient.Callback callback = new ApiClient.Callback() {
            @Override
            public void onResponse(int code, String body) {
                results.add(code + " " + body);
            }

            @Override
            public void onError(int code, String message) {
                results.add("error " + code);
            }
        };
        // The results are checked right after these calls with no wait, so the test needs
        // ApiClient.request to call back before it returns. false sends a GET with the query
        // string and true a POST with the body, as the echo text shows. missing.php has no handler
        // on the server, so it answers 404, which must reach onError.
        ApiClient.request("a=1", "echo", false, callback);
        ApiClient.request("a=1", "echo", true, callback);
        ApiClient.request("", "missing.php", false, callback);
        assertEquals(Arrays.asList("200 GET a=1", "200 POST a=1", "error 404"), results);
    }
}
