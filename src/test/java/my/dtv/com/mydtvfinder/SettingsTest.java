/*
 * Exercises the preferences screen and the prompt counters. click launches MapsActivity, taps its
 * settings button, builds MyPrefSettings from the intent that tap started and clicks each given
 * preference key in turn, so a key given twice is clicked twice. Results are read from
 * SimpleCache, from the next started activity or from the latest dialog. Some tests launch
 * MapsActivity again to see a stored default screen or theme colour applied, and the last two call
 * AppRater and AppAdvertiser directly to see which calls return true.
 */
package my.dtv.com.mydtvfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RatingBar;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import my.dtv.com.mydtvfinder.tools.AppAdvertiser;
import my.dtv.com.mydtvfinder.tools.AppRater;
import my.dtv.com.mydtvfinder.tools.SimpleCache;
import my.dtv.com.mydtvfinder.views.MapsActivity;
import my.dtv.com.mydtvfinder.views.MyPrefSettings;
import my.dtv.com.mydtvfinder.views.TVIntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Opens settings from the app, as its settings button does, and clicks the entries. */
    private static MyPrefSettings click(String... keys) throws Exception {
        MapsActivity app = AppRun.launch();
        app.findViewById(R.id.nav_settings).performClick();
        MyPrefSettings settings = Robolectric.buildActivity(MyPrefSettings.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The preference fragment is found through its container, R.id.settings.
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings);
        for (String key : keys) {
            Preference preference = fragment.findPreference(key);
            preference.performClick();
        }
        return settings;
    }

    @Test
    public void switchesPersistInTheCache() throws Exception {
        // SHOW_RADIUS_MARKER is clicked once and ends true; CONTOUR_ON is clicked twice and ends
        // false.
        click("SHOW_RADIUS_MARKER", "CONTOUR_ON", "CONTOUR_ON");
        SimpleCache cache = new SimpleCache(RuntimeEnvironment.getApplication());
        assertTrue(cache.getBoolean("SHOW_RADIUS_MARKER"));
        assertEquals(false, cache.getBoolean("CONTOUR_ON"));
    }

    @Test
    public void introOpensTheIntroScreenThatItsButtonCloses() throws Exception {
        Intent intro = shadowOf(click("INTRO_BUTTON")).getNextStartedActivity();
        assertEquals(TVIntroActivity.class.getName(), intro.getComponent().getClassName());
        TVIntroActivity activity = Robolectric.buildActivity(TVIntroActivity.class, intro).setup().get();
        // The intro's root layout is the first child of the content view, and its second child is
        // the button that closes the screen.
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        layout.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theChosenDefaultScreenOpensOnTheNextStart() throws Exception {
        click("DEFAULT_SCREEN_BUTTON");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.myRadioGroup)).check(R.id.radio_list);
        dialog.findViewById(R.id.main_button).performClick();
        assertEquals("LIST", new SimpleCache(RuntimeEnvironment.getApplication()).getString("DEFAULT_SCREEN"));

        MapsActivity activity = AppRun.launch();
        // A new launch then opens on the station list with the map section hidden.
        AppRun.waitFor(() -> activity.findViewById(R.id.station_list).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.map_section).getVisibility());
    }

    @Test
    public void theChosenThemeColourIsStoredAndApplied() throws Exception {
        click("THEME_COLOR_BUTTON");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup swatches = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // The second swatch is the one expected to store #009688 in THEME_COLOR.
        swatches.getChildAt(1).performClick();
        assertEquals(Color.parseColor("#009688"), new SimpleCache(RuntimeEnvironment.getApplication()).getInt("THEME_COLOR"));

        MapsActivity activity = AppRun.launch();
        // The new launch paints the nav bar with the stored colour.
        assertEquals(Color.parseColor("#009688"), ((ColorDrawable) activity.findViewById(R.id.nav_bar).getBackground()).getColor());
    }

    @Test
    public void theRatePromptOnThe75thCallSendsAHighRatingToTheStore() throws Exception {
        MapsActivity activity = AppRun.launch();
        // A stored launch_count of 74 makes the list button's click the 75th count, which opens
        // the rating dialog.
        activity.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit().putLong("launch_count", 74).commit();
        activity.findViewById(R.id.nav_list).performClick();

        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.rating_bar)).setRating(5);
        assertEquals("market://details?id=my.dtv.com.mydtvfinder", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void appRaterPromptsOnThe75thAnd250thCallOnly() {
        // Starting from a fresh count, only calls 75 and 250 of the first 300 return true.
        for (int call = 1; call <= 300; call++) {
            assertEquals("call " + call, call == 75 || call == 250, AppRater.showRateApp(RuntimeEnvironment.getApplication()));
        }
    }

    @Test
    public void appAdvertiserAnswersTrueOnEvery15thCall() {
        // Only every 15th call returns true: 15, 30 and 45.
        for (int call = 1; call <= 45; call++) {
            assertEquals("call " + call, call % 15 == 0, AppAdvertiser.showAdvertisement(RuntimeEnvironment.getApplication()));
        }
    }
}
