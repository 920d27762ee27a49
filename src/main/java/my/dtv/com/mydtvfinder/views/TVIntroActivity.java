/*
 * Builds a one-off intro screen in code: a vertical layout with text describing the Map, List, TV,
 * Remote and Settings sections, and a button that finishes the activity.
 */
package my.dtv.com.mydtvfinder.views;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The intro screen: what each section does, closed by its button.
 */
public class TVIntroActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Padding here is in pixels, not density-independent units.
        layout.setPadding(48, 48, 48, 48);
        TextView text = new TextView(this);
        text.setText("Map: the TV towers around your zip code or your location.\n\n"
                + "List: the towers in range, their signal, direction and live local news.\n\n"
                + "TV: TV shows, searchable by station.\n\n"
                + "Remote: use your phone's infrared emitter as a TV remote.\n\n"
                + "Settings: theme colour, default screen and more.");
        Button close = new Button(this);
        close.setText("Got it");
        // finish closes only this screen, returning to whatever started it.
        close.setOnClickListener(v -> finish());
        layout.addView(text);
        layout.addView(close);
        setContentView(layout);
    }
}
