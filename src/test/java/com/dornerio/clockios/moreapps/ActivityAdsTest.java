/*
 * Tests the more-apps screen against a loopback HttpServer. ActivityAds is reached by the same
 * taps a user makes: the Alarm tab, the settings icon, then the More apps row. Its appsJsonUrl is
 * pointed at the server before setup, and the test waits for the progress dialog to close. It then
 * checks the rows, the store intents, the icon download, and that the Volley dispatcher threads
 * the screen started end once it is destroyed. A 500 answer leaves the list empty.
 */
package com.dornerio.clockios.moreapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.dornerio.clockios.ActivitySetting;
import com.dornerio.clockios.MainActivity;
import com.dornerio.clockios.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityAdsTest {
    private HttpServer server;
    /**
     * Kept so the test can later drive pause, stop and destroy on the same activity.
     */
    private ActivityController<ActivityAds> controller;

    /** A loopback server answering with this status: apps as JSON (one without pkg), or the icon for a .png path. */
    private String serve(int status, byte[] png) throws Exception {
        // Port 0 lets the system pick a free port, and the URL reads that port back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        // Three entries. The third has no img and no pkg, which gives a row with nothing to open.
        byte[] json = ("[{\"img\":\"" + url + "/a.png\",\"name\":\"First App\",\"pkg\":\"com.example.first\"},"
                + "{\"img\":\"" + url + "/b.png\",\"name\":\"Second App\",\"pkg\":\"com.example.second\"},"
                + "{\"name\":\"No Package\"}]").getBytes("UTF-8");
        server.createContext("/", exchange -> {
            // Every path ending in .png gets the same icon bytes, and any other path gets the
            // JSON, so the apps.json path itself is not checked.
            byte[] body = exchange.getRequestURI().getPath().endsWith(".png") ? png : json;
            // The given status goes with both kinds of body.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return url;
    }

    @After
    public void stop() {
        // server stays null when serve never ran.
        if (server != null) server.stop(0);
    }

    /** Alarm tab, its settings icon, then the settings row; starts the app list on the given address. */
    private ActivityAds openAds(String url) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(2).performClick(); // the bottom bar's Alarm label
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.im_setting).performClick();
        // Robolectric records started activities without launching them, so ActivitySetting is
        // built from the captured intent.
        Intent setting = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivitySetting.class.getName(), setting.getComponent().getClassName());
        ActivitySetting settings = Robolectric.buildActivity(ActivitySetting.class, setting).setup().get();
        settings.findViewById(R.id.tv_more_apps).performClick();
        // The More apps intent is captured first, and settings is then closed with its back
        // action.
        Intent ads = shadowOf(settings).getNextStartedActivity();
        settings.findViewById(R.id.backAction).performClick();
        assertTrue(settings.isFinishing());

        controller = Robolectric.buildActivity(ActivityAds.class, ads);
        // Set on the activity before setup runs onCreate, so the load that starts during setup
        // already uses the local server.
        controller.get().appsJsonUrl = url + "/apps.json";
        ActivityAds activity = controller.setup().get();
        assertSame(activity.progressDialog, ShadowDialog.getLatestDialog()); // shown while loading
        // Volley fetches on its own threads and delivers on the main looper, which only runs when
        // idled. This loop polls up to 500 times at 10 ms, about five seconds.
        for (int i = 0; i < 500 && activity.progressDialog.isShowing(); i++) {
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        assertFalse(activity.progressDialog.isShowing());
        return activity;
    }

    @Test
    public void listsAppsAndOpensTheTappedOneInTheMarket() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Native graphics mode lets compress write a real 4 by 4 PNG, which becomes the icon body.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Threads already alive are noted first, so only the ones this screen starts are counted.
        Set<Thread> before = dispatchers();
        ActivityAds activity = openAds(serve(200, png.toByteArray()));
        Set<Thread> started = dispatchers();
        started.removeAll(before);
        assertEquals(5, started.size()); // the queue's cache thread and its four network threads
        ListView list = activity.findViewById(R.id.lv);
        // Lets the adapter's pending update run so the rows exist as children.
        ShadowLooper.idleMainLooper();
        assertEquals(3, list.getChildCount());
        assertEquals("First App", ((TextView) list.getChildAt(0).findViewById(R.id.tv_md_ads)).getText().toString());
        assertEquals("Second App", ((TextView) list.getChildAt(1).findViewById(R.id.tv_md_ads)).getText().toString());

        // Position 1 is the second app, so the store URI carries its pkg.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.second", market.getDataString());
        // The third entry has no pkg, so tapping it starts nothing.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The icon arrives by its own request, so the test polls the same way until the first
        // row's image is set.
        for (int i = 0; i < 500 && ((ImageView) list.getChildAt(0).findViewById(R.id.im_md_ads)).getDrawable() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.im_md_ads)).getDrawable());

        activity.findViewById(R.id.backAction).performClick();
        assertTrue(activity.isFinishing());
        // Destroying the activity is expected to end the queue's threads, and each gets five
        // seconds to finish.
        controller.pause().stop().destroy();
        for (Thread dispatcher : started) {
            dispatcher.join(5000);
            assertFalse(dispatcher.isAlive());
        }
    }

    /** The running threads of Volley's request queues. */
    private static Set<Thread> dispatchers() {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // CacheDispatcher and NetworkDispatcher both extend Thread, so they are picked out
            // from all live threads.
            if (thread instanceof CacheDispatcher || thread instanceof NetworkDispatcher) threads.add(thread);
        }
        return threads;
    }

    @Test
    public void failedLoadLeavesTheListEmpty() throws Exception {
        ActivityAds activity = openAds(serve(500, new byte[0]));
        // A 500 answer fails the load, and the adapter then holds no rows.
        assertEquals(0, ((ListView) activity.findViewById(R.id.lv)).getCount());
    }
}
