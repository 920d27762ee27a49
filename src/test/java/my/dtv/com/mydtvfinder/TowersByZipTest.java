/*
 * Robolectric tests of the ZIP search on MapsActivity. A search fills both the station list and
 * the map's markers and saves the ZIP in SimpleCache under MYZIPCODE. A ZIP saved before launch is
 * expected to be searched on start-up. One test reads the presenter's ZIP records by reflection
 * after two searches, and another checks that an over-long entry is refused with a toast and no
 * rows.
 */
package my.dtv.com.mydtvfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.lang.reflect.Field;
import java.util.List;

import my.dtv.com.mydtvfinder.presenter.MapPresenterImpl;
import my.dtv.com.mydtvfinder.tools.SimpleCache;
import my.dtv.com.mydtvfinder.views.MapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TowersByZipTest {

    @Test
    public void zipSearchShowsTheTowersWithinTheRadiusAndSavesTheZip() throws Exception {
        MapsActivity activity = AppRun.launch();
        AppRun.searchZip(activity, "10001");

        // The list and the map must agree: seven rows and seven markers for 10001.
        assertEquals(7, AppRun.stationList(activity).getCount());
        assertEquals(7, AppRun.map(activity).getMarkers().size());
        AppRun.row(activity, "WABC-TV");
        AppRun.row(activity, "WXSG-LD");
        // A new SimpleCache instance reads the ZIP back, so the search must have written it to the
        // cache, not only kept it in the activity.
        assertEquals("10001", new SimpleCache(activity).getString("MYZIPCODE"));
    }

    @Test
    public void reloadsKeepOneCopyOfTheZipList() throws Exception {
        MapsActivity activity = AppRun.launch();
        AppRun.searchZip(activity, "10001");
        // After two searches in a row, the count below stays at the list's size only if the second
        // load replaces the list instead of appending to it.
        AppRun.searchZip(activity, "60601");

        // mPresenter and mZipCodeModels are private, so the test reads them by reflection;
        // renaming either field makes getDeclaredField throw and the test fail.
        Field presenter = MapsActivity.class.getDeclaredField("mPresenter");
        presenter.setAccessible(true);
        Field zipCodes = MapPresenterImpl.class.getDeclaredField("mZipCodeModels");
        zipCodes.setAccessible(true);
        // the data server lists four zips
        assertEquals(4, ((List<?>) zipCodes.get(presenter.get(activity))).size());
    }

    @Test
    public void tooLongZipReportsTheError() throws Exception {
        MapsActivity activity = AppRun.launch();
        // Eleven digits: the entry is refused with the toast below and the station list stays
        // empty.
        AppRun.searchZip(activity, "12345678901");

        assertEquals("Please enter a valid zip code, call sign or channel.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppRun.stationList(activity).getCount());
    }

    @Test
    public void startShowsTheMapAroundTheSavedZip() throws Exception {
        // The ZIP is saved before launch, so only the start-up path can read it and run the
        // search; 60601 gives three stations.
        new SimpleCache(RuntimeEnvironment.getApplication()).putString("MYZIPCODE", "60601");
        MapsActivity activity = AppRun.launch();
        assertEquals("map", AppRun.shownSection(activity));

        assertEquals(3, AppRun.stationList(activity).getCount());
        assertTrue(AppRun.textOf(AppRun.row(activity, "WLS-TV"), R.id.station_distance).endsWith(" mi."));
        // After the start-up search the map section is shown and the station list stays hidden,
        // even though its adapter holds the three rows.
        assertEquals(View.GONE, activity.findViewById(R.id.station_list).getVisibility());
    }
}
