/*
 * Receives the tapped swatch view and its ARGB colour.
 */
package my.dtv.com.mydtvfinder.views.color_picker;

import android.view.View;

public interface ColorListener {
    void OnColorClick(View v, int color);
}
