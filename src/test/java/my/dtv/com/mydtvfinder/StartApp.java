/*
 * Prints a plain-text snapshot of what MapsActivity shows after one zip search: the visible
 * section, the latest toast if there is one, the tower count and one line per station row. Each
 * row is built with the list adapter's getView and read through its name, channel and distance
 * text views.
 */
package my.dtv.com.mydtvfinder;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import my.dtv.com.mydtvfinder.views.MapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README): launches MapsActivity under Robolectric with the stand-in servers,
 * searches the zip code given as -Dzip and prints what the screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MapsActivity activity = AppRun.launch();
        // Without -Dzip the search is given an empty string.
        AppRun.searchZip(activity, System.getProperty("zip", ""));
        System.out.println("Section: " + AppRun.shownSection(activity));
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Message: " + ShadowToast.getTextOfLatestToast());
        }
        ListView list = AppRun.stationList(activity);
        System.out.println("Towers: " + list.getCount());
        for (int i = 0; i < list.getCount(); i++) {
            // Rows come from the adapter, not from the ListView's children, so rows that would be
            // off screen are printed too.
            View row = list.getAdapter().getView(i, null, list);
            // The name and channel columns are left-aligned and padded to 10 and 12 characters.
            System.out.printf("  %-10s  %-12s  %s%n", text(row, R.id.station_name), text(row, R.id.station_number), text(row, R.id.station_distance));
        }
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
