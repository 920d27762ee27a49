package my.dtv.com.mydtvfinder;

import android.view.View;
import android.widget.ListView;

import my.dtv.com.mydtvfinder.models.NewTVStationViewModel;
import my.dtv.com.mydtvfinder.views.MapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README): launches MapsActivity under Robolectric with the stand-in servers,
 * searches the zip given as -Dzip and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MapsActivity activity = AppRun.launch();
        AppRun.searchZip(activity, System.getProperty("zip", ""));
        System.out.println("Section: " + (activity.findViewById(R.id.map_section).getVisibility() == View.VISIBLE ? "map" : "other"));
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Message: " + ShadowToast.getTextOfLatestToast());
        }
        ListView list = AppRun.stationList(activity);
        System.out.println("Towers: " + list.getCount());
        for (int i = 0; i < list.getCount(); i++) {
            NewTVStationViewModel row = (NewTVStationViewModel) list.getItemAtPosition(i);
            System.out.printf("  %-10s channel %-4s %6.2f mi.%n", row.getNewTVStation().getCall_sign(),
                    row.getNewTVStation().getVirtual_channel(), row.getDistance());
        }
    }
}
