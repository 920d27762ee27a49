/*
 * Two choices passed to MapPresenter.onTVShowSearch to pick the search kind.
 */
package my.dtv.com.mydtvfinder.tools;

public enum TVShowFilterType {
	TV_SHOW_NAME,
	TV_SHOW_STATION
}
