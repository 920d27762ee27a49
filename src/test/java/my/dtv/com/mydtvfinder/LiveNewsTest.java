/*
 * Follows the Watch Now path from a station row to the live-news floating window. The row button
 * and its confirming alert start PIPLiveNewsActivity, which either starts the
 * FloatingWindowLiveNews service and finishes or, without the overlay permission, opens the
 * platform's overlay settings screen. The running service puts a view with a WebView into the
 * window manager, holds a screen-off receiver and loads a search URL for the station;
 * floatingWindow finds that view among the shadow window manager's views. Separate tests drive
 * getFinalURL's redirect following against a local HttpServer and the window's touch handling for
 * dragging and resizing.
 */
package my.dtv.com.mydtvfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URL;

import my.dtv.com.mydtvfinder.views.MapsActivity;
import my.dtv.com.mydtvfinder.views.news.FloatingWindowLiveNews;
import my.dtv.com.mydtvfinder.views.tv_shows.PIPLiveNewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class LiveNewsTest {

    /** The floating window, or null when none is on the screen. */
    private static View floatingWindow() {
        // Robolectric's shadow window manager keeps the views added to it, so the overlay can be
        // found without a handle on the service.
        ShadowWindowManagerImpl windowManager = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        for (View view : windowManager.getViews()) {
            // The overlay is recognised by holding the webView id, since the window manager can
            // hold other views too.
            if (view.findViewById(R.id.webView) != null) {
                return view;
            }
        }
        return null;
    }

    private static Intent watchNow(String callSign) throws Exception {
        MapsActivity activity = AppRun.launch();
        AppRun.searchZip(activity, "10001");
        // Searching 10001 fills the list; the row's Watch Now button opens an alert, and its
        // positive button starts the news activity that this helper returns.
        AppRun.row(activity, callSign).findViewById(R.id.watch_now).performClick();
        AppRun.latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the alert to close lets the click's work run before the started activity is
        // read.
        AppRun.waitFor(() -> !AppRun.latestAlert().isShowing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void watchNowOpensTheFloatingWindowOnTheStationsPage() throws Exception {
        // The permission is set before the flow starts, because PIPLiveNewsActivity checks it
        // while it is being set up.
        ShadowSettings.setCanDrawOverlays(true);
        Intent news = watchNow("WABC-TV");
        assertEquals(PIPLiveNewsActivity.class.getName(), news.getComponent().getClassName());

        PIPLiveNewsActivity pip = Robolectric.buildActivity(PIPLiveNewsActivity.class, news).setup().get();
        Intent start = shadowOf(pip).getNextStartedService();
        assertEquals(FloatingWindowLiveNews.class.getName(), start.getComponent().getClassName());
        // The news activity only hands off to the service and finishes itself.
        assertTrue(pip.isFinishing());

        // startCommand passes flags 0 and start id 1; right after it the screen-off receiver is
        // expected to be registered.
        ServiceController<FloatingWindowLiveNews> service = Robolectric.buildService(FloatingWindowLiveNews.class, start).create().startCommand(0, 1);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
        View window = floatingWindow();
        // The WebView's load is awaited, since the URL is not recorded at once.
        AppRun.waitFor(() -> shadowOf((WebView) window.findViewById(R.id.webView)).getLastLoadedUrl() != null);
        String url = shadowOf((WebView) window.findViewById(R.id.webView)).getLastLoadedUrl();
        // The URL must start on the local host over https and end with a query joining "!", the
        // call sign, the city with its space kept, and "Live Stream"; the port varies, so only
        // both ends are checked.
        assertTrue(url, url.startsWith("https://127.0.0.1:") && url.endsWith("/?q=!+WABC-TV+NEW YORK+Live+Stream&t=h_"));

        // The exit button removes the overlay view, so floatingWindow finds nothing afterwards.
        window.findViewById(R.id.exit).performClick();
        assertEquals(null, floatingWindow());
        // the stopped service no longer hears the screen lock
        service.destroy();
        assertEquals(false, shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
    }

    @Test
    public void withoutTheOverlayPermissionItOpensThePlatformScreen() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        // With the permission off the flow stops at the settings screen and no service is started.
        PIPLiveNewsActivity pip = Robolectric.buildActivity(PIPLiveNewsActivity.class, watchNow("WNBC")).setup().get();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(pip).getNextStartedActivity().getAction());
        assertEquals(null, shadowOf(pip).getNextStartedService());
    }

    @Test
    public void getFinalURLFollowsRelativeAndAbsoluteRedirects() throws Exception {
        // Port 0 lets the system choose a free port, which is read back to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (!path.equals("/end")) {
                // /absolute redirects to the full base URL plus /end; any other path except /end
                // redirects to the relative "/end", and /end itself answers 200.
                exchange.getResponseHeaders().set("Location", path.equals("/absolute") ? base + "/end" : "/end");
            }
            // A length of -1 sends headers with no body.
            exchange.sendResponseHeaders(path.equals("/end") ? 200 : 302, -1);
            exchange.close();
        });
        server.start();
        try {
            assertEquals(base + "/end", FloatingWindowLiveNews.Companion.getFinalURL(new URL(base + "/absolute")));
            // The relative redirect is expected to come back as https on the host with no port, so
            // it differs from the absolute case's result.
            assertEquals("https://127.0.0.1/end", FloatingWindowLiveNews.Companion.getFinalURL(new URL(base + "/relative")));
        } finally {
            server.stop(0);
        }
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now; the last argument is the meta state, here none.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
    }

    @Test
    public void aMoveDragsTheWindowOrResizesItInResizeMode() throws Exception {
        // Creating the service without a start command is enough for the overlay view to appear.
        Robolectric.buildService(FloatingWindowLiveNews.class).create();
        View window = floatingWindow();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();

        touch(window, MotionEvent.ACTION_DOWN, 300, 300);
        touch(window, MotionEvent.ACTION_MOVE, 420, 350);
        // A move of +120, +50 from the down point shifts the window by the same amounts, while the
        // height stays at 1500.
        assertEquals(120, params.x);
        assertEquals(50, params.y);
        assertEquals(1500, params.height);

        // In resize mode the same kind of move leaves x at 120 and sets width and height instead,
        // and the resize button switches to the aspect-ratio icon.
        window.findViewById(R.id.resize).performClick();
        touch(window, MotionEvent.ACTION_DOWN, 500, 1000);
        touch(window, MotionEvent.ACTION_MOVE, 520, 1300);
        assertEquals(120, params.x);
        assertEquals(400, params.width);
        assertEquals(500, params.height);
        assertEquals(R.drawable.ic_aspect_ratio_black_24dp, AppRun.drawableOf(window.findViewById(R.id.resize)));
    }
}
