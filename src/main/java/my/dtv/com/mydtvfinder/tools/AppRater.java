/*
 * Counts calls to showRateApp and signals a rating prompt on just two of them.
 */
package my.dtv.com.mydtvfinder.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class AppRater {
	private static final int LAUNCHES_UNTIL_PROMPT_SHORT = 75;
	private static final int LAUNCHES_UNTIL_PROMPT_LONG = 250;
	private static AppRater appRater;

	private AppRater() {

	}

	public static AppRater getInstance() {
		if (appRater == null) {
			appRater = new AppRater();
		}
		return appRater;
	}

	/**
	 * Increments launch_count in the same "apprater" file that AppAdvertiser uses and commits at
	 * once. Only the 75th and 250th calls return true, and later calls never prompt.
	 */
	public static boolean showRateApp(Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
		SharedPreferences.Editor editor = prefs.edit();
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);
		editor.commit();
		if (launch_count == LAUNCHES_UNTIL_PROMPT_SHORT ||
				launch_count == LAUNCHES_UNTIL_PROMPT_LONG) {
			return true;
		}
		return false;
	}
}
