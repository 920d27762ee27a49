/*
 * Drives MapsActivity under Robolectric through the filter dialog and the marker bottom sheet,
 * then checks the station list, the map markers, the cached zip code and the sheet's fields. Most
 * tests launch the activity and search a zip code so towers are loaded before they act. The filter
 * helper opens the dialog, types, presses one of its three buttons and waits for the dialog to
 * close; callers then wait on the list count, because the reload finishes later. One test skips
 * the activity flow and calls MapPresenterImpl.onMarkerClicked directly with hand-built stations
 * to pin down how network logos are matched.
 */
package my.dtv.com.mydtvfinder;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import im.delight.android.location.SimpleLocation;

import java.util.ArrayList;

import my.dtv.com.mydtvfinder.models.NewTVStation;
import my.dtv.com.mydtvfinder.models.NewTVStationViewModel;
import my.dtv.com.mydtvfinder.presenter.MapPresenterImpl;
import my.dtv.com.mydtvfinder.tools.SimpleCache;
import my.dtv.com.mydtvfinder.views.MapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FilterAndBottomSheetTest {

    /** Types into the filter dialog and presses the button that says what the text is. */
    private static void filter(MapsActivity activity, String text, int button) throws InterruptedException {
        activity.findViewById(R.id.filter_button).performClick();
        // latestAlert() is read right after the click, so the filter dialog must be the newest
        // alert; its EditText is taken as the first child of the custom view, so that layout order
        // matters.
        AlertDialog dialog = AppRun.latestAlert();
        ((EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText(text);
        dialog.getButton(button).performClick();
        // Waiting for the dismissal keeps a following filter call from picking up this same dialog
        // as the latest alert.
        AppRun.waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void filterByCallSignOrChannelLeavesTheMatchingTowers() throws Exception {
        MapsActivity activity = AppRun.launch();
        AppRun.searchZip(activity, "10001");

        // The neutral button filters by call sign; lower-case "wnbc" still leaving WNBC shows the
        // match ignores case.
        filter(activity, "wnbc", DialogInterface.BUTTON_NEUTRAL);
        AppRun.waitFor(() -> AppRun.stationList(activity).getCount() == 1);
        AppRun.row(activity, "WNBC");
        // The map is filtered along with the list: one row, one marker.
        assertEquals(1, AppRun.map(activity).getMarkers().size());

        // The negative button filters by channel: "7" leaves the single tower on channel 7,
        // WABC-TV.
        filter(activity, "7", DialogInterface.BUTTON_NEGATIVE);
        AppRun.waitFor(() -> AppRun.stationList(activity).getCount() == 1);
        AppRun.row(activity, "WABC-TV");

        // The positive button treats the text as a new zip search, which reloads three towers
        // around 60601 and stores that zip in the cache under MYZIPCODE.
        filter(activity, "60601", DialogInterface.BUTTON_POSITIVE);
        AppRun.waitFor(() -> AppRun.stationList(activity).getCount() == 3);
        assertEquals("60601", new SimpleCache(activity).getString("MYZIPCODE"));
    }

    @Test
    public void tooLongCallSignOrChannelReportsTheError() throws Exception {
        MapsActivity activity = AppRun.launch();
        // Fifteen letters are refused as a call sign and "12345" is refused as a channel, both
        // with the same toast; the reset between them makes sure the second assertion reads a new
        // toast, not the first one.
        filter(activity, "ABCDEFGHIJKLMNO", DialogInterface.BUTTON_NEUTRAL);
        assertEquals("Please enter a valid zip code, call sign or channel.", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        filter(activity, "12345", DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Please enter a valid zip code, call sign or channel.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void markerTapFillsTheBottomSheet() throws Exception {
        MapsActivity activity = AppRun.launch();
        AppRun.searchZip(activity, "10001");
        AppRun.map(activity).performMarkerClick(AppRun.marker(activity, "WABC-TV"));

        // A marker click shows the sheet and hides the map controls; clicking the sheet at the end
        // reverses both.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_sheet).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.map_controls).getVisibility());
        // Distance is written with two decimals and a " mi." suffix; the labelled fields put their
        // caption and value on separate lines.
        assertEquals("0.62 mi.", AppRun.textOf(activity.getWindow().getDecorView(), R.id.sheet_distance));
        assertEquals("Station ID\nWABC-TV", AppRun.textOf(activity.getWindow().getDecorView(), R.id.sheet_station_id));
        assertEquals("Channel\n7", AppRun.textOf(activity.getWindow().getDecorView(), R.id.sheet_station_number));
        assertEquals("NEW YORK NY", AppRun.textOf(activity.getWindow().getDecorView(), R.id.sheet_city));
        assertEquals("AMERICAN BROADCASTING COMPANIES, INC.", AppRun.textOf(activity.getWindow().getDecorView(), R.id.sheet_owner));
        assertEquals("LIC", AppRun.textOf(activity.getWindow().getDecorView(), R.id.sheet_license));
        assertEquals(R.drawable.abc, AppRun.drawableOf(activity.findViewById(R.id.sheet_icon)));
        assertEquals(R.drawable.green_signal, AppRun.drawableOf(activity.findViewById(R.id.sheet_signal)));
        NewTVStationViewModel wabc = (NewTVStationViewModel) AppRun.stationList(activity).getItemAtPosition(0);
        // Item 0 of the list is taken as WABC-TV's model, so this search must list it first; the
        // arrow's rotation must equal its bearing within 0.001.
        assertEquals(wabc.getBearing().floatValue(), activity.findViewById(R.id.sheet_direction).getRotation(), 0.001);

        activity.findViewById(R.id.bottom_sheet).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_sheet).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.map_controls).getVisibility());
    }

    @Test
    public void signalColourFollowsTheMileBands() throws Exception {
        MapsActivity activity = AppRun.launch();
        AppRun.searchZip(activity, "10001");
        // Each of these towers lies in a different distance band, and the arrays pair it with its
        // expected signal drawable, yellow, orange, red and then green; the colour is checked in
        // both the sheet and the list row.
        String[] towers = {"WXNY-LD", "WXKN-LD", "WXSG-LD", "WNET"};
        int[] colours = {R.drawable.yellow_signal, R.drawable.orange_signal, R.drawable.red_signal, R.drawable.green_signal};
        for (int i = 0; i < towers.length; i++) {
            AppRun.map(activity).performMarkerClick(AppRun.marker(activity, towers[i]));
            assertEquals(towers[i], colours[i], AppRun.drawableOf(activity.findViewById(R.id.sheet_signal)));
            assertEquals(towers[i], colours[i], AppRun.drawableOf(AppRun.row(activity, towers[i]).findViewById(R.id.station_signal)));
        }
        // After the loop the sheet holds WNET, the last tower clicked, whose icon is the PBS logo.
        assertEquals(R.drawable.pbs, AppRun.drawableOf(activity.findViewById(R.id.sheet_icon)));
    }

    @Test
    public void pbsNeedsTheExactCallSignWhereOtherNetworksTakeASubstring() throws Exception {
        MapsActivity activity = AppRun.launch();
        // The presenter is built directly with an empty list and a new location and cache, so only
        // onMarkerClicked's lookup in the stations passed to it is exercised.
        MapPresenterImpl presenter = new MapPresenterImpl(activity, new SimpleLocation(activity), new ArrayList<>(), new SimpleCache(activity));
        ArrayList<NewTVStationViewModel> stations = new ArrayList<>();
        for (String callSign : new String[]{"WNET-DT", "WABC-DT"}) {
            // Gson reads this lenient JSON with unquoted names and single quotes; both stations
            // share channel 9, so only the call sign decides which logo is chosen.
            NewTVStation station = new Gson().fromJson("{call_sign: '" + callSign + "', virtual_channel: '9', channel: '9', country: 'US'}", NewTVStation.class);
            stations.add(new NewTVStationViewModel(station, 90.0, 10f));
        }
        // WNET-DT is not exactly WNET, so it gets the plain pin, while WABC-DT only needs to
        // contain ABC to get the abc logo.
        presenter.onMarkerClicked(new Marker(new MarkerOptions().title("WNET-DT").snippet("Channel: 9")), false, "", "", activity, stations);
        assertEquals(R.drawable.pin_small, AppRun.drawableOf(activity.findViewById(R.id.sheet_icon)));
        presenter.onMarkerClicked(new Marker(new MarkerOptions().title("WABC-DT").snippet("Channel: 9")), false, "", "", activity, stations);
        assertEquals(R.drawable.abc, AppRun.drawableOf(activity.findViewById(R.id.sheet_icon)));
    }

    @Test
    public void brazilianTowerIsTitledTorreAndShowsItsCity() throws Exception {
        MapsActivity activity = AppRun.launch();
        // The eight-digit code is searched like a zip; the Brazilian tower's marker title carries
        // a "Torre: " prefix before its id.
        AppRun.searchZip(activity, "01310100");
        AppRun.map(activity).performMarkerClick(AppRun.marker(activity, "Torre: BR-0102"));

        assertEquals("SAO PAULO SP", AppRun.textOf(activity.getWindow().getDecorView(), R.id.sheet_city));
        assertEquals("Channel\n24", AppRun.textOf(activity.getWindow().getDecorView(), R.id.sheet_station_number));
        // This tower has no network logo, so the sheet falls back to the plain pin.
        assertEquals(R.drawable.pin_small, AppRun.drawableOf(activity.findViewById(R.id.sheet_icon)));
    }
}
