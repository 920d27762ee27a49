/*
 * Counts calls to showAdvertisement in the "apprater" preferences and signals an ad on every
 * fifteenth call.
 */
package my.dtv.com.mydtvfinder.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class AppAdvertiser {
	 private static final int LAUNCHES_UNTIL_PROMPT = 15;
	 private static AppAdvertiser appAdvertiser;
	 
	 private AppAdvertiser() {
		 
	 }
	public static AppAdvertiser getInstance() {
		    if (appAdvertiser == null) {
		    	appAdvertiser = new AppAdvertiser();
		    }
	        return appAdvertiser;
	    }

	    /**
	     * Each call adds one to launch_count_ads and commits it at once. It returns true when the
	     * new count is a multiple of 15, so calls 15, 30 and 45 return true and all others false.
	     * The key differs from AppRater's, so the two counters in the shared file stay apart.
	     */
	    public static boolean showAdvertisement(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
	      SharedPreferences.Editor editor = prefs.edit();
	      long launch_count = prefs.getLong("launch_count_ads", 0) + 1;
	      editor.putLong("launch_count_ads", launch_count);
	      editor.commit();
	      if ((launch_count % LAUNCHES_UNTIL_PROMPT == 0) && launch_count > 0) {
          return true;
        }
        return false;
	    }
}
