/*
 * Robolectric tests of the TV section of MapsActivity. Each test launches the activity through
 * AppRun and opens the section either from its navigation item or from a tower's alert dialog,
 * then checks the rows of the show list. After typing into the search field, the tests poll with
 * AppRun.waitFor until the list count matches rather than asserting right after setText.
 */
package my.dtv.com.mydtvfinder;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import my.dtv.com.mydtvfinder.views.MapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TVShowsTest {

    /**
     * Looked up afresh on every call, so the waitFor conditions read the list view's current count
     * each time they are polled.
     */
    private static ListView shows(MapsActivity activity) {
        return activity.findViewById(R.id.tv_show_list);
    }

    @Test
    public void tvSectionListsTheShowsAndASearchLeavesTheStationsShows() throws Exception {
        MapsActivity activity = AppRun.launch();
        activity.findViewById(R.id.nav_tv).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_section).getVisibility());
        // Five rows with an empty search; the no-match test below expects this same full count
        // back.
        assertEquals(5, shows(activity).getCount());

        ((EditText) activity.findViewById(R.id.tv_search)).setText("wabc");
        // The query is lower case while the call sign is "WABC-TV", so the one-row result this
        // test expects needs a match that ignores case.
        AppRun.waitFor(() -> shows(activity).getCount() == 1);
        // The adapter item must equal this exact string: the call sign, a newline, then that
        // station's live link.
        assertEquals("WABC-TV\nhttps://tv-data.example/live/WABC-TV", shows(activity).getItemAtPosition(0));
    }

    @Test
    public void aSearchWithNoMatchShowsTheWholeList() throws Exception {
        MapsActivity activity = AppRun.launch();
        activity.findViewById(R.id.nav_tv).performClick();
        ((EditText) activity.findViewById(R.id.tv_search)).setText("wnbc");
        // Narrowing to one row first lets the next step prove that the list grows back, not that
        // it never shrank.
        AppRun.waitFor(() -> shows(activity).getCount() == 1);

        ((EditText) activity.findViewById(R.id.tv_search)).setText("zzz");
        // A query that matches nothing brings back all five rows instead of leaving an empty list.
        AppRun.waitFor(() -> shows(activity).getCount() == 5);
    }

    @Test
    public void aTowersTvShowsButtonShowsThatStationsShows() throws Exception {
        MapsActivity activity = AppRun.launch();
        AppRun.searchZip(activity, "60601");
        // ZIP 60601 puts WBBM-TV in the station list; tapping its row leads to the alert whose
        // neutral button opens that station's shows.
        AppRun.row(activity, "WBBM-TV").performClick();
        AppRun.latestAlert().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

        // The section's visibility and the filtered row are checked only after the list has
        // narrowed to one row.
        AppRun.waitFor(() -> shows(activity).getCount() == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_section).getVisibility());
        assertEquals("WBBM-TV\nhttps://tv-data.example/live/WBBM-TV", shows(activity).getItemAtPosition(0));
    }
}
