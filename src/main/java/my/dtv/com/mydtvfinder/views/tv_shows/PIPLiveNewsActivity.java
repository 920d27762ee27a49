package my.dtv.com.mydtvfinder.views.tv_shows;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import my.dtv.com.mydtvfinder.views.news.FloatingWindowLiveNews;

/**
 * Hands the station extras on to the floating live-news window and closes. Without the
 * draw-over-other-apps permission it opens the platform's screen for it instead.
 */
public class PIPLiveNewsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
        } else {
            startService(new Intent(this, FloatingWindowLiveNews.class).putExtras(getIntent()));
        }
        finish();
    }
}
