/*
 * Robolectric tests of the remote section, checking what a press on the remote grid sends to the
 * IR emitter. The tests read each AppRun.TRANSMITTED entry with the carrier frequency at [0][0]
 * and the on/off pattern at [1]. Button names and codes sit in SimpleCache under NAME and CODE
 * keys made of manufacturer, device and codeset. That lets one test fill those keys before launch
 * and get an answer from the cache. The last test calls SendIR.hex2dec directly on a Pronto
 * string.
 */
package my.dtv.com.mydtvfinder.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import my.dtv.com.mydtvfinder.AppRun;
import my.dtv.com.mydtvfinder.R;
import my.dtv.com.mydtvfinder.views.MapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RemoteTest {

    /**
     * Clicks every grid item whose label equals the text, so an absent label does nothing and a
     * label listed twice is clicked twice.
     */
    private static void press(MapsActivity activity, String label) {
        GridView buttons = activity.findViewById(R.id.remote_buttons);
        for (int i = 0; i < buttons.getCount(); i++) {
            if (buttons.getItemAtPosition(i).equals(label)) {
                // No view is passed; the item-click listener gets the position and the id both set
                // to i.
                buttons.performItemClick(null, i, i);
            }
        }
    }

    @Test
    public void powerSendsTheCodesetsPowerCodeToTheEmitter() throws Exception {
        MapsActivity activity = AppRun.launch();
        activity.findViewById(R.id.nav_remote).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.remote_section).getVisibility());
        // The first remote shown must be labelled ACTION (650), which is the codeset whose cache
        // keys are polled below.
        assertEquals("ACTION (650)", AppRun.textOf(activity.getWindow().getDecorView(), R.id.remote_name));

        SimpleCache cache = new SimpleCache(activity);
        // The press waits until both the NAME and the CODE entries for ACTION TV 650 are non-empty
        // in the cache.
        AppRun.waitFor(() -> !cache.getString("NAMEACTIONTV650").isEmpty() && !cache.getString("CODEACTIONTV650").isEmpty());
        press(activity, "POWER");

        assertEquals(1, AppRun.TRANSMITTED.size());
        assertEquals(38028, AppRun.TRANSMITTED.get(0)[0][0]);
        int[] pattern = AppRun.TRANSMITTED.get(0)[1];
        // 72 values, that is 36 on/off pairs; the first pair is checked below.
        assertEquals(72, pattern.length);
        // 0x0155 and 0x00AA carrier cycles of 1000000 / 38028 = 26.296 microseconds each: the NEC leader
        assertEquals(8967, pattern[0]);
        // 0x0155 is 341 cycles and 341 * 26.296 gives 8967 microseconds; 0x00AA is 170 cycles and
        // 170 * 26.296 gives 4470.
        assertEquals(4470, pattern[1]);
    }

    @Test
    public void aPickedManufacturerAnswersFromTheCacheWithoutARequest() throws Exception {
        SimpleCache cache = new SimpleCache(RuntimeEnvironment.getApplication());
        // ADVENT's codeset 1933 (index 4) is unknown to the IR-code server: only the cache knows it
        cache.putString("NAMEADVENTTV1933", "[{\"NAME\":\"MUTE\"}]");
        cache.putString("CODEADVENTTV1933", "[{\"IR\":\"0000 006D 0000 0001 0010 0020\"}]");
        MapsActivity activity = AppRun.launch();
        activity.findViewById(R.id.nav_remote).performClick();
        ((ListView) activity.findViewById(R.id.manufacturer_list)).performItemClick(null, 4, 4);
        // Picking list row 4 stores 4 under CURRENT_REMOTE.
        assertEquals(4, cache.getInt("CURRENT_REMOTE"));

        press(activity, "MUTE");
        // 0x0010 and 0x0020 are 16 and 32 cycles of 26.296 microseconds, 420.7 and 841.5, which
        // come out cut to 420 and 841.
        assertArrayEquals(new int[]{420, 841}, AppRun.TRANSMITTED.get(0)[1]);

        press(activity, "POWER");
        // A button missing from the picked codeset gives this toast and sends nothing, so
        // TRANSMITTED still holds only the MUTE entry.
        assertEquals("POWER is not available on this remote.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppRun.TRANSMITTED.size());
    }

    @Test
    public void hex2decTurnsProntoIntoTheFrequencyAndDecimalCounts() {
        SendIR sendIR = new SendIR(RuntimeEnvironment.getApplication());
        // 0x006D is 109 Pronto units of 0.241246 microseconds, a 26.2958-microsecond period and so
        // 38028 Hz with the fraction cut. The burst words 0x0010 and 0x0020 come out as 16 and 32,
        // each followed by a comma.
        assertEquals("38028,16,32,", sendIR.hex2dec("0000 006D 0000 0001 0010 0020"));
    }
}
