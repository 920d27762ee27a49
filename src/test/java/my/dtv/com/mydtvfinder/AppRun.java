package my.dtv.com.mydtvfinder;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.IConsumerIrService;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import android.view.View;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import my.dtv.com.mydtvfinder.models.NewTVStationViewModel;
import my.dtv.com.mydtvfinder.views.MapsActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;

import stubs.DataServer;
import stubs.IRCodeServer;

/**
 * The host's part: starts the stand-in servers once per JVM and points the app's settings at
 * them, launches MapsActivity and runs its main looper until a condition holds.
 */
public final class AppRun {
    /** What the emitter sent: {{frequency}, pattern} each. */
    public static final List<int[][]> TRANSMITTED = new ArrayList<>();

    public static void startServers() throws Exception {
        // Guarded by the property, so the servers start only once per JVM; RetrofitClientInstance
        // keeps its first base URL in any case.
        if (System.getProperty("dtv.data.server") == null) {
            // Port 0 lets the system pick a free port, which is read back below.
            HttpServer data = DataServer.start(0);
            HttpServer ir = IRCodeServer.start(0);
            System.setProperty("dtv.data.server", "http://127.0.0.1:" + data.getAddress().getPort() + "/");
            System.setProperty("dtv.ir.server", "http://127.0.0.1:" + ir.getAddress().getPort());
            System.setProperty("dtv.news.search", "http://127.0.0.1:" + data.getAddress().getPort());
        }
    }

    /** Starts MapsActivity and waits until its first towers and its default section show. */
    public static MapsActivity launch() throws Exception {
        startServers();
        // The device's IR emitter: it keeps what it is asked to send.
        TRANSMITTED.clear();
        // Registered after clearing old records and before the activity is built, so it is in
        // place from onCreate onward.
        ShadowServiceManager.addBinderService(Context.CONSUMER_IR_SERVICE, IConsumerIrService.class, new IConsumerIrService.Stub() {
            @Override
            public boolean hasIrEmitter() {
                return true;
            }

            @Override
            public void transmit(String packageName, int carrierFrequency, int[] pattern) {
                TRANSMITTED.add(new int[][]{{carrierFrequency}, pattern});
            }

            @Override
            public int[] getCarrierFrequencies() {
                // The platform reads these in pairs, so this is one range from 30000 to 60000 Hz.
                return new int[]{30000, 60000};
            }
        });
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).setup().get();
        // Loading has ended and a section is showing, the state showDefaultScreen leaves after
        // both fetches.
        waitFor(() -> activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE && shownSection(activity) != null);
        return activity;
    }

    /** The section on the screen, or null while none is. */
    public static String shownSection(MapsActivity activity) {
        // Same order as MapsActivity's sections; the first visible one is returned.
        String[] sections = {"map", "list", "TV shows", "remote"};
        int[] ids = {R.id.map_section, R.id.station_list, R.id.tv_section, R.id.remote_section};
        for (int i = 0; i < ids.length; i++) {
            if (activity.findViewById(ids[i]).getVisibility() == View.VISIBLE) {
                return sections[i];
            }
        }
        return null;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 20 ms, about 10 s, each running the main-looper tasks that
        // Retrofit callbacks were posted as.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One last idle and check, so a condition met in the final round still passes.
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Types into the zip box, presses search and waits for the towers. */
    public static void searchZip(MapsActivity activity, String zip) throws InterruptedException {
        ((TextView) activity.findViewById(R.id.zip_input)).setText(zip);
        activity.findViewById(R.id.search_button).performClick();
        // The activity hides the progress bar in updateMap or zipCodeError, so this also returns
        // on a rejected search.
        waitFor(() -> activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
    }

    public static ListView stationList(MapsActivity activity) {
        return activity.findViewById(R.id.station_list);
    }

    /** The row of the station list that shows this call sign. */
    public static View row(MapsActivity activity, String callSign) {
        ListView list = stationList(activity);
        for (int i = 0; i < list.getCount(); i++) {
            if (((NewTVStationViewModel) list.getItemAtPosition(i)).getNewTVStation().getCall_sign().equals(callSign)) {
                // Builds a fresh row view, with no old view to reuse.
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError(callSign + " is not listed");
    }

    public static GoogleMap map(MapsActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) activity.findViewById(R.id.map_view)).getMapAsync(googleMap -> map[0] = googleMap);
        // Holds the map only if getMapAsync called back before returning; otherwise null.
        return map[0];
    }

    public static Marker marker(MapsActivity activity, String title) {
        for (Marker marker : map(activity).getMarkers()) {
            if (marker.getTitle().equals(title)) {
                return marker;
            }
        }
        throw new AssertionError(title + " has no marker");
    }

    public static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static int drawableOf(View imageView) {
        // The resource id Robolectric recorded when the drawable was created, for comparing icons.
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

    public static String textOf(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
