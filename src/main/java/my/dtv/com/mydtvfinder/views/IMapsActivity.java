/*
 * Declares the calls a presenter makes on the map screen: redrawing towers and lines, switching
 * sections, showing dialogs, toasts and the progress bar, filling the bottom sheet, and passing TV
 * shows and remote-control data. MapsActivity implements it and hands itself to MapPresenterImpl,
 * so the presenter drives the screen through these calls alone.
 */
package my.dtv.com.mydtvfinder.views;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Map;

import my.dtv.com.mydtvfinder.models.BottomSheetViewModel;
import my.dtv.com.mydtvfinder.models.NewTVStation;
import my.dtv.com.mydtvfinder.models.NewTVStationViewModel;
import my.dtv.com.mydtvfinder.models.RemoteButtonIR;
import my.dtv.com.mydtvfinder.models.RemoteButtonNames;
import my.dtv.com.mydtvfinder.models.TvShowsNew;
import my.dtv.com.mydtvfinder.tools.SimpleCache;

/**
 * What the presenter asks of the map screen.
 */
public interface IMapsActivity {
    /**
     * Replaces the markers, lines and station lists the screen showed; MapsActivity also hides the
     * progress bar here.
     */
    void updateMap(SimpleCache cache, ArrayList<MarkerOptions> markerOptions, ArrayList<PolylineOptions> polylineOptions,
                   LatLng myLatLng, ArrayList<NewTVStation> stations, ArrayList<NewTVStationViewModel> stationViewModels);
    void updateMapTerrain();
    void zipCodeError();
    void showProgressBar(int visibility);
    void showToast(String message);
    void showRateAppPrompt(boolean force);
    /**
     * In MapsActivity, state 3 shows the sheet and any other state hides it; visibility applies to
     * the map controls.
     */
    void setBottomSheetState(int state, int visibility);
    void updateBottomSheet(BottomSheetViewModel viewModel, int position, ArrayList<NewTVStationViewModel> stationViewModels);
    void showRadiusDialog();
    void showFilterDialog();
    void showMapView();
    void showListView();
    void showCompassView(ArrayList<TvShowsNew> shows);
    void showFilteredTVShows(ArrayList<TvShowsNew> shows);
    void showRemoteView();
    void showSettingsView();
    /**
     * MapsActivity reads each table by keys 0 up to its size minus one, in list order.
     */
    void updateRemoteMapping(Map<Integer, String> buttonNameTable, Map<Integer, String> remoteNameTable, Map<Integer, String> remoteCodesetTable);
    void updateButtonNameList(RemoteButtonNames[] names);
    void updateButtonIRList(RemoteButtonIR[] codes);
}
