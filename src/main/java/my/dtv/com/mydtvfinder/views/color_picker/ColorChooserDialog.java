/*
 * Builds a dialog with one row of five fixed colour swatches. Tapping a swatch passes its colour
 * to the listener set by setColorListener, if any, and then closes the dialog.
 */
package my.dtv.com.mydtvfinder.views.color_picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A dialog of colour swatches. A tap hands the swatch's colour to the ColorListener and closes.
 */
public class ColorChooserDialog extends Dialog {
    /**
     * Parsed once into ARGB ints; this order is the swatch order from left to right.
     */
    private static final int[] COLORS = {Color.parseColor("#3F51B5"), Color.parseColor("#009688"),
            Color.parseColor("#E91E63"), Color.parseColor("#FF9800"), Color.parseColor("#607D8B")};
    private ColorListener mColorListener;

    public ColorChooserDialog(Context context) {
        super(context);
        LinearLayout swatches = new LinearLayout(context);
        for (final int color : COLORS) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(v -> {
                // With no listener set, a tap only closes the dialog.
                if (mColorListener != null) {
                    mColorListener.OnColorClick(v, color);
                }
                dismiss();
            });
            // Each swatch is 120 by 120 pixels.
            swatches.addView(swatch, new LinearLayout.LayoutParams(120, 120));
        }
        setContentView(swatches);
    }

    public void setColorListener(ColorListener listener) {
        mColorListener = listener;
    }
}
