/*
 * Checks the map toolbar of MapsActivity: the GPS search, tower lines, cluster mode, radius choice
 * and map type. press clicks a button and then waits for the progress bar to be gone, which marks
 * the end of a reload; clicks that give no reload are made directly. Results are read from the
 * station list, the map's markers and polylines, and SimpleCache keys.
 */
package my.dtv.com.mydtvfinder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;

import my.dtv.com.mydtvfinder.tools.SimpleCache;
import my.dtv.com.mydtvfinder.views.MapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapControlsTest {

    private static void press(MapsActivity activity, int button) throws InterruptedException {
        activity.findViewById(button).performClick();
        AppRun.waitFor(() -> activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
    }

    @Test
    public void gpsButtonListsTheTowersAroundTheDevice() throws Exception {
        MapsActivity activity = AppRun.launch();
        AppRun.searchZip(activity, "10001");
        // Location permission and a last known GPS fix in Chicago are set before the press, so the
        // GPS search centres on them and finds three towers there.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location chicago = new Location(LocationManager.GPS_PROVIDER);
        chicago.setLatitude(41.88);
        chicago.setLongitude(-87.63);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, chicago);

        press(activity, R.id.gps_button);

        assertEquals(3, AppRun.stationList(activity).getCount());
        AppRun.row(activity, "WBBM-TV");
        // A GPS search leaves an empty string under MYZIPCODE instead of the earlier zip.
        assertEquals("", new SimpleCache(activity).getString("MYZIPCODE"));
    }

    @Test
    public void linesAreOneATowerAndClusterModeDropsAndRefusesThem() throws Exception {
        MapsActivity activity = AppRun.launch();
        AppRun.searchZip(activity, "10001");
        GoogleMap map = AppRun.map(activity);
        assertEquals(0, map.getPolylines().size());

        press(activity, R.id.lines_button);
        // Seven lines for the seven towers around 10001: one per tower.
        assertEquals(7, map.getPolylines().size());

        press(activity, R.id.cluster_button);
        // Cluster mode removes the lines but keeps all seven markers.
        assertEquals(0, map.getPolylines().size());
        assertEquals(7, map.getMarkers().size());

        // Clicked without press because the refusal only shows a toast; SHOWLINES keeps the true
        // value set by the earlier press.
        activity.findViewById(R.id.lines_button).performClick();
        assertEquals("Line Feature Not Available in Cluster Mode.", ShadowToast.getTextOfLatestToast());
        assertEquals(true, new SimpleCache(activity).getBoolean("SHOWLINES"));
    }

    @Test
    public void radiusDialogReloadsWithMoreOrFewerTowers() throws Exception {
        MapsActivity activity = AppRun.launch();
        AppRun.searchZip(activity, "10001");

        activity.findViewById(R.id.radius_button).performClick();
        // Item 2 of the radius list stores 40 in RADIUSSIZE and reloads with eight towers, among
        // them WPVI-TV; item 0 then cuts the list to four.
        AppRun.latestAlert().getListView().performItemClick(null, 2, 0);
        AppRun.waitFor(() -> AppRun.stationList(activity).getCount() == 8);
        AppRun.row(activity, "WPVI-TV");
        assertEquals(40, new SimpleCache(activity).getInt("RADIUSSIZE"));

        activity.findViewById(R.id.radius_button).performClick();
        AppRun.latestAlert().getListView().performItemClick(null, 0, 0);
        AppRun.waitFor(() -> AppRun.stationList(activity).getCount() == 4);
    }

    @Test
    public void mapTypeSwitchesAndTheRadiusMarkerMarksTheCentre() throws Exception {
        // The flag is written before launch so the activity reads it when the search draws the
        // map.
        new SimpleCache(RuntimeEnvironment.getApplication()).putBoolean("SHOW_RADIUS_MARKER", true);
        MapsActivity activity = AppRun.launch();
        AppRun.searchZip(activity, "60601");
        GoogleMap map = AppRun.map(activity);

        // Around 60601 the three towers plus the search-center marker make four markers; the
        // centre sits at latitude 41.8858.
        assertEquals(4, map.getMarkers().size());
        assertEquals(41.8858, AppRun.marker(activity, "Search center").getPosition().latitude, 0.0001);

        // One click on the map-type button gives the satellite type.
        activity.findViewById(R.id.map_type_button).performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
    }
}
