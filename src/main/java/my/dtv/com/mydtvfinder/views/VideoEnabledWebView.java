/*
 * A WebView subclass that adds nothing; its two constructors allow building it in code or
 * inflating it from a layout.
 */
package my.dtv.com.mydtvfinder.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The live-news WebView; VideoEnabledWebChromeClient shows its full-screen video.
 */
public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
