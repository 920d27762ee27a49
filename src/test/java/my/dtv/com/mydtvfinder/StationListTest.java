/*
 * Checks the station list rows and what tapping a row does. Each test searches a zip code, then
 * reads rows through AppRun.row by call sign or through the adapter by position, asserting on
 * text, drawables, the direction arrow's rotation and which alert or sheet opens. The same row tap
 * gives a details alert by default and the bottom sheet under the sw600dp qualifier.
 */
package my.dtv.com.mydtvfinder;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import my.dtv.com.mydtvfinder.models.NewTVStationViewModel;
import my.dtv.com.mydtvfinder.views.MapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class StationListTest {

    @Test
    public void rowsShowDistanceSignalLogoAndDirection() throws Exception {
        MapsActivity activity = AppRun.launch();
        AppRun.searchZip(activity, "10001");
        // The list button shows the station list for the search just made.
        activity.findViewById(R.id.nav_list).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.station_list).getVisibility());

        View wabc = AppRun.row(activity, "WABC-TV");
        assertEquals("0.62 mi.", AppRun.textOf(wabc, R.id.station_distance));
        assertEquals("Channel 7", AppRun.textOf(wabc, R.id.station_number));
        assertEquals(R.drawable.green_signal, AppRun.drawableOf(wabc.findViewById(R.id.station_signal)));
        assertEquals(R.drawable.abc, AppRun.drawableOf(wabc.findViewById(R.id.station_icon)));
        assertEquals(View.VISIBLE, wabc.findViewById(R.id.watch_now).getVisibility());
        NewTVStationViewModel model = (NewTVStationViewModel) AppRun.stationList(activity).getItemAtPosition(0);
        // The arrow's rotation is the model's bearing as a float, compared within 0.001; item 0
        // must be WABC-TV's model here.
        assertEquals(model.getBearing().floatValue(), wabc.findViewById(R.id.station_direction).getRotation(), 0.001);

        // A tower with no network logo gets the plain pin and no Watch Now button.
        View unaffiliated = AppRun.row(activity, "WXKN-LD");
        assertEquals(R.drawable.pin_small, AppRun.drawableOf(unaffiliated.findViewById(R.id.station_icon)));
        assertEquals(View.GONE, unaffiliated.findViewById(R.id.watch_now).getVisibility());

        // Searching the Brazilian code on the same activity switches distances to kilometres, as
        // in "0.16 km.".
        AppRun.searchZip(activity, "01310100");
        assertEquals("0.16 km.", AppRun.textOf(AppRun.row(activity, "TV GLOBO"), R.id.station_distance));
    }

    @Test
    public void rowTapShowsTheTowersDetails() throws Exception {
        MapsActivity activity = AppRun.launch();
        AppRun.searchZip(activity, "60601");
        AppRun.row(activity, "WTTW").performClick();

        // The message joins channel, city, owner and licence on separate lines, then the
        // coordinates as hemisphere, degrees, minutes and seconds separated by two spaces.
        assertEquals("Channel 11\nCHICAGO IL\nWINDOW TO THE WORLD COMMUNICATIONS, INC.\nLIC\nN  41  52  44  W  87  38  9",
                AppRun.textOf(AppRun.latestAlert().getWindow().getDecorView(), android.R.id.message));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void rowTapOnATabletOpensTheBottomSheet() throws Exception {
        MapsActivity activity = AppRun.launch();
        AppRun.searchZip(activity, "60601");
        ListView list = AppRun.stationList(activity);
        // Position 2 of the 60601 list is WTTW, as the sheet's station id then confirms.
        list.getAdapter().getView(2, null, list).performClick();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_sheet).getVisibility());
        assertEquals("Station ID\nWTTW", AppRun.textOf(activity.getWindow().getDecorView(), R.id.sheet_station_id));
        // WTTW is a PBS tower, so the sheet shows the PBS logo.
        assertEquals(R.drawable.pbs, AppRun.drawableOf(activity.findViewById(R.id.sheet_icon)));
    }
}
