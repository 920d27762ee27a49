/*
 * Runs a service that shows a live-stream web page in a window drawn over other apps.
 * onStartCommand builds a search URL from the intent extras, getPlayerVideoUrl resolves its
 * redirects on an IO thread through getFinalURL, and the final address is loaded into the WebView
 * on the main thread. onCreate adds the window and wires up the WebView, and the service lifecycle
 * runs it before onStartCommand, so the view exists when the load arrives. A touch listener
 * changes the shared params object, either moving or resizing the window depending on the resize
 * flag. The window closes from its exit button, or when a screen broadcast arrives while the
 * keyguard is locked.
 */
package my.dtv.com.mydtvfinder.views.news

import android.app.KeyguardManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.net.HttpURLConnection
import java.net.URL
import my.dtv.com.mydtvfinder.R
import my.dtv.com.mydtvfinder.tools.VideoEnabledWebChromeClient
import my.dtv.com.mydtvfinder.views.VideoEnabledWebView

class FloatingWindowLiveNews : Service() {

    internal var mFloatingView: View? = null
    /**
     * Set in onCreate and captured by the touch listener, which changes it in place on every drag.
     */
    internal lateinit var params: WindowManager.LayoutParams

    private var tvShow: String? = null
    private var mWebView: VideoEnabledWebView? = null
    private var mExit: ImageView? = null
    private var mResize: ImageView? = null

    /**
     * False means a drag moves the window; true means a drag resizes it. The resize button flips
     * it.
     */
    private var resize = false
    private var wm: WindowManager? = null

    private var mWebChromeClient: VideoEnabledWebChromeClient? = null

    private var mFirebaseAnalytics: FirebaseAnalytics? = null

    private lateinit var screenOnOffReceiver: BroadcastReceiver

    /**
     * With START_STICKY the system may restart the service and pass a null intent, so the safe
     * call skips the lookup when there are no extras.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.extras?.let {
            // A search starting with "!" gets a redirect from DuckDuckGo (the setting
            // dtv.news.search, a system property, points elsewhere) instead of a results page, and
            // getFinalURL follows that redirect to the page loaded in the WebView.
            getPlayerVideoUrl(System.getProperty("dtv.news.search", "https://duckduckgo.com") + "/?q=!+" + it.getString("STATION_ID") + "+" + it.getString("STATION_LOCATION") + "+Live+Stream&t=h_")
        }
        return Service.START_STICKY
    }

    override fun onCreate() {
        super.onCreate()
        registerBroadcastReceiver()
        mFloatingView = LayoutInflater.from(this).inflate(R.layout.activity_video_view_new, null)
        wm = getSystemService(WINDOW_SERVICE) as WindowManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // Full width and 1500 pixels tall to start with; FLAG_NOT_FOCUSABLE keeps key
                // focus with the window underneath.
                params = WindowManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        1500,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.OPAQUE
                )
                params.gravity = Gravity.CENTER
                params.x = 0
                params.y = 0

                wm!!.addView(mFloatingView, params)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            params = WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1500,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.OPAQUE
            )
            params.gravity = Gravity.CENTER

            params.x = applicationContext.resources.displayMetrics.widthPixels / 2
            params.y = applicationContext.resources.displayMetrics.heightPixels / 2
            wm!!.addView(mFloatingView, params)
        }
        mResize = mFloatingView!!.findViewById<ImageView>(R.id.resize)
        mResize!!.visibility = View.VISIBLE
        // Each tap switches the mode and swaps the icon to match it.
        mResize!!.setOnClickListener {
            resize = !resize
            if (resize) {
                mResize!!.setImageResource(R.drawable.ic_aspect_ratio_black_24dp)
            } else {
                mResize!!.setImageResource(R.drawable.ic_pan_tool_black_24dp)
            }
        }

        val nonVideoLayout = mFloatingView!!.findViewById<View>(R.id.nonVideoLayout)
        val videoLayout = mFloatingView!!.findViewById<ViewGroup>(R.id.videoLayout)
        mFloatingView!!.setOnTouchListener(object : View.OnTouchListener {
            internal var x = 0
            internal var y = 0
            internal var bottomY = 0

            // This is the same object as params, so a position or size set during one gesture is
            // where the next gesture starts.
            private val updatedParameters = params

            internal var touchedX = 0f
            internal var touchedY = 0f

            override fun onTouch(v: View, event: MotionEvent): Boolean {

                when (event.action) {
                    // Records the window's position and bottom edge, plus the finger's start
                    // point, as the baseline for the whole gesture.
                    MotionEvent.ACTION_DOWN -> {
                        x = updatedParameters.x
                        y = updatedParameters.y
                        bottomY = y + updatedParameters.height

                        touchedX = event.rawX
                        touchedY = event.rawY
                    }

                    MotionEvent.ACTION_MOVE -> {

                        // Drag mode moves the window; resize mode changes its size
                        if (!resize) {
                            // The window moves by the finger's offset from where the touch began:
                            // with x=0, touchedX=200 and rawX=260, the new x is 60.
                            updatedParameters.x = (x + (event.rawX - touchedX)).toInt()
                            updatedParameters.y = (y + (event.rawY - touchedY)).toInt()
                        } else {
                            // Width is the finger's distance from the window's left x, and it
                            // changes only above 50 pixels: with x=100 and rawX=400, the width
                            // becomes 300.
                            if (event.rawX.toInt() - x > 50) {
                                updatedParameters.width = event.rawX.toInt() - x
                            }
                            if (bottomY - event.rawY.toInt() > 50) {
                                // The gap between the finger and the recorded bottom edge is
                                // doubled: with y=0 and height 1500, bottomY is 1500, so rawY=1200
                                // gives a height of 600.
                                updatedParameters.height = (bottomY - event.rawY.toInt()) * 2
                            }
                        }

                        // The changed params only take effect once they are passed back to the
                        // WindowManager.
                        wm!!.updateViewLayout(mFloatingView, updatedParameters)
                        nonVideoLayout.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                        nonVideoLayout.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                }
                // Returning false does not consume the event in this listener.
                return false
            }

        })

        mWebView = mFloatingView!!.findViewById<VideoEnabledWebView>(R.id.webView)
        mExit = mFloatingView!!.findViewById<ImageView>(R.id.exit)

        // The WebView is destroyed before its window is removed, and then the service stops
        // itself.
        mExit!!.setOnClickListener {
            if (mWebView != null) {
                mWebView!!.destroy()
            }
            wm!!.removeView(mFloatingView)
            stopSelf()
        }
        mWebChromeClient = VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, null, mWebView)
        mWebChromeClient!!.setOnToggledFullscreen {}
        mWebView!!.webChromeClient = mWebChromeClient
        mWebView!!.webViewClient = InsideWebViewClient()
    }


    private fun getPlayerVideoUrl(url: String) {
        // fromCallable runs the blocking redirect lookup on an IO thread. observeOn brings the
        // result back to the main thread, which WebView calls need.
        Observable.fromCallable { getFinalURL(URL(url)) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<String> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(s: String) {
                        // The regex swaps every "http:" in the string, not only the scheme, so the
                        // page is requested over https.
                        mWebView!!.loadUrl(s.replace("http:".toRegex(), "https:"))
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })
    }

    override fun onDestroy() {
        // Matches the registerReceiver call in registerBroadcastReceiver, which is made on the
        // same application context.
        applicationContext.unregisterReceiver(screenOnOffReceiver)
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    private inner class InsideWebViewClient : WebViewClient() {
        /**
         * Loads every link in this same WebView and returns true, so navigation never leaves the
         * floating window.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }
    }

    private fun registerBroadcastReceiver() {
        val theFilter = IntentFilter()
        /** System Defined Broadcast  */
        theFilter.addAction(Intent.ACTION_SCREEN_ON)
        theFilter.addAction(Intent.ACTION_SCREEN_OFF)
        theFilter.addAction(Intent.ACTION_USER_PRESENT)

        screenOnOffReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val strAction = intent.action
                val myKM = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                // All three actions lead to the same keyguard check; only a locked keyguard closes
                // the window.
                if (strAction != null &&
                        (strAction == Intent.ACTION_USER_PRESENT || strAction == Intent.ACTION_SCREEN_OFF || strAction == Intent.ACTION_SCREEN_ON)) {
                    // Close the floating window when the screen is locked
                    if (myKM.inKeyguardRestrictedInputMode()) {
                        if (mWebView != null) {
                            mWebView!!.destroy()
                        }
                        // isShown is checked before removeView, because the exit button may
                        // already have removed the view.
                        if (wm != null && mFloatingView != null && mFloatingView!!.isShown) {
                            wm!!.removeView(mFloatingView)
                        }
                        stopSelf()
                    } else {
                        println("Screen off UNLOCKED")
                    }
                }
            }
        }
        // Screen on and off broadcasts reach only receivers registered at runtime, not ones
        // declared in the manifest. onDestroy unregisters this one.
        applicationContext.registerReceiver(screenOnOffReceiver, theFilter)
    }

    companion object {

        // Follows HTTP redirects manually and returns the last URL reached
        fun getFinalURL(url: URL): String {
            // Recurses once for each 301, 302 or 303 hop, and returns the URL of the first
            // response that is not one of those. Any other code, 307 and 308 included, ends the
            // chain at the current URL.
            try {
                val con = url.openConnection() as HttpURLConnection
                // HttpURLConnection will not follow a redirect between http and https by itself,
                // so each hop is followed by hand here.
                con.instanceFollowRedirects = false
                // These browser-like headers are sent on every hop, because each recursive call
                // builds them again.
                con.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/62.0.3202.94 Safari/537.36")
                con.addRequestProperty("Accept-Language", "en-US,en;q=0.8")
                con.connect()
                val responseCode = con.responseCode
                if (responseCode == HttpURLConnection.HTTP_SEE_OTHER
                        || responseCode == HttpURLConnection.HTTP_MOVED_PERM
                        || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                    val location = con.getHeaderField("Location")
                    con.disconnect()
                    val newUrl = if (location.startsWith("/")) {
                        "https://" + url.host + location
                    } else {
                        location
                    }

                    return getFinalURL(URL(newUrl))
                }
                con.disconnect()
            } catch (e: Exception) {
                // Any exception ends the chain, and the URL reached so far is returned, so the
                // caller always gets a string.
                println(e.message)
            }

            return url.toString()
        }
    }
}
