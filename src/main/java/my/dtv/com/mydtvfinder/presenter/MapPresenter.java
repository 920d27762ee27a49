package my.dtv.com.mydtvfinder.presenter;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;

import my.dtv.com.mydtvfinder.models.NewTVStationViewModel;
import my.dtv.com.mydtvfinder.models.TvShowsNew;
import my.dtv.com.mydtvfinder.tools.TVShowFilterType;

/**
 * Actions the map screen hands to its presenter. onTVShowSearch takes a TVShowFilterType to pick
 * name or station matching. Remote calls reuse the caller's Volley RequestQueue.
 */
public interface MapPresenter {
    void onTVShowSearch(TVShowFilterType tvShowFilterType, final String inputSearch);
    void onShowTVShowsByStation(String stationChannelNumber);
    void onMapSectionClicked();
    void onRemoteSectionClicked(RequestQueue reqQueue);
    void onMapButtonCLicked();
    void onGpsButtonCLicked();
    void onRadiusButtonClicked();
    void onClusterButtonCLicked();
    void onUpdateTVStationsByZip(String zip);
    void onUpdateTVStationsByStationChannel(String channel);
    void onUpdateTVStationsByStationId(String stationId);
    void onListSectionClicked();
    void onCompassSectionClicked(ArrayList<TvShowsNew> results);
    void onFilterButtonClicked();
    void onLineButtonClicked();
    void onUpdateRemote(final String remotePath, String toast, RequestQueue reqQueue);
    void onSettingsSectionClicked();
    /**
     * The caller passes the current position, zip and station list in, so the presenter does not
     * read them itself.
     */
    void onMarkerClicked(final Marker marker, boolean applyDnA,
                         String currentTVPosition, String mCurrentZip, Context context, ArrayList<NewTVStationViewModel> newTvStationListModel);
}
