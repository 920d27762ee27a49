/*
 * Declares the actions a map screen forwards to its presenter: section and button clicks, TV show
 * searches by a TVShowFilterType, station lookups by zip, channel or id, remote updates and marker
 * taps. The two remote methods take a Volley RequestQueue from the caller instead of the presenter
 * holding one. The interface fixes only these signatures, so call order and behavior belong to the
 * implementing class.
 */
package my.dtv.com.mydtvfinder.presenter;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;

import my.dtv.com.mydtvfinder.models.NewTVStationViewModel;
import my.dtv.com.mydtvfinder.models.TvShowsNew;
import my.dtv.com.mydtvfinder.tools.TVShowFilterType;

public interface MapPresenter {
    /**
     * The final on inputSearch has no effect on callers, and implementations need not repeat it.
     */
    void onTVShowSearch(TVShowFilterType tvShowFilterType, final String inputSearch);
    void onShowTVShowsByStation(String stationID);
    void onMapSectionClicked();
    void onRemoteSectionClicked(RequestQueue reqQueue);
    void onMapButtonClicked();
    void onGpsButtonClicked();
    void onRadiusButtonClicked();
    void onClusterButtonClicked();
    void onUpdateTVStationsByZip(String zip);
    void onUpdateTVStationsByStationChannel(String channel);
    void onUpdateTVStationsByStationId(String stationId);
    void onListSectionClicked();
    /**
     * Takes the show list itself as an argument rather than a station id.
     */
    void onCompassSectionClicked(ArrayList<TvShowsNew> results);
    void onFilterButtonClicked();
    void onLineButtonClicked();
    void onUpdateRemote(final String manufacturerName, String device, RequestQueue reqQueue);
    void onSettingsSectionClicked();
    /**
     * The caller passes the labels of the id and channel lines and the station list in, so the
     * presenter does not read them itself.
     */
    void onMarkerClicked(final Marker marker, boolean isBearingOffset,
                         String tvStationId, String tvStationChannel, Context context, ArrayList<NewTVStationViewModel> stationViewModels);
}
