/*
 * Moves a web page's full-screen video view into the given video container while hiding the rest
 * of the screen, and reverses that when the page leaves full screen. onShowCustomView stores the
 * view and its callback, which onHideCustomView needs in order to undo the swap and report back to
 * the WebView. An optional listener hears each switch.
 */
package my.dtv.com.mydtvfinder.tools;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import my.dtv.com.mydtvfinder.views.VideoEnabledWebView;

/**
 * Shows a page's full-screen video in the video layout instead of the non-video layout, and back.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private View mNonVideoView;
    private ViewGroup mVideoView;
    private View mLoadingView;
    private View mVideoViewContainer;
    private CustomViewCallback mVideoViewCallback;
    private ToggledFullscreenCallback mToggledFullscreenCallback;

    public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView, VideoEnabledWebView webView) {
        this.mNonVideoView = activityNonVideoView;
        this.mVideoView = activityVideoView;
        this.mLoadingView = loadingView;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.mToggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        mVideoViewContainer = view;
        mVideoViewCallback = callback;
        mNonVideoView.setVisibility(View.INVISIBLE);
        mVideoView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mVideoView.setVisibility(View.VISIBLE);
        if (mToggledFullscreenCallback != null) {
            mToggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        // A hide with no video shown does nothing.
        if (mVideoViewContainer == null) {
            return;
        }
        mVideoView.setVisibility(View.INVISIBLE);
        mVideoView.removeView(mVideoViewContainer);
        mNonVideoView.setVisibility(View.VISIBLE);
        // Tells the WebView the custom view is gone before the reference is dropped.
        mVideoViewCallback.onCustomViewHidden();
        mVideoViewContainer = null;
        if (mToggledFullscreenCallback != null) {
            mToggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Uses the given loading view when there is one, else the platform's default.
        return mLoadingView != null ? mLoadingView : super.getVideoLoadingProgressView();
    }
}
