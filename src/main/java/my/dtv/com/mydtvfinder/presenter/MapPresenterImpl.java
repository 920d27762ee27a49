/*
 * Finds the TV stations within a radius of the device's GPS fix or of a zip code's coordinates,
 * and gives the view map markers, optional device-to-tower lines and per-station view models. A
 * reload refreshes the zip list over Retrofit, then runs loadInBackground off the main thread.
 * That step clears the shared lists and has setMarkerOptions append to them in step, with lines
 * only when enabled, so one index names one station in each list. The search handlers reload and
 * then prune those lists by index before updateMap. Remote button names and IR codes come over
 * Volley and are cached in SimpleCache, and TV shows are filtered with RxJava.
 */
package my.dtv.com.mydtvfinder.presenter;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import im.delight.android.location.SimpleLocation;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import my.dtv.com.mydtvfinder.R;
import my.dtv.com.mydtvfinder.models.AffiliateModel;
import my.dtv.com.mydtvfinder.models.BottomSheetViewModel;
import my.dtv.com.mydtvfinder.models.NewTVStation;
import my.dtv.com.mydtvfinder.models.NewTVStationViewModel;
import my.dtv.com.mydtvfinder.models.RemoteButtonIR;
import my.dtv.com.mydtvfinder.models.RemoteButtonNames;
import my.dtv.com.mydtvfinder.models.TvShowsNew;
import my.dtv.com.mydtvfinder.models.ZipCodeModel;
import my.dtv.com.mydtvfinder.service.DataService;
import my.dtv.com.mydtvfinder.service.RetrofitClientInstance;
import my.dtv.com.mydtvfinder.tools.RemoteCodeSetDataGenerator;
import my.dtv.com.mydtvfinder.tools.SimpleCache;
import my.dtv.com.mydtvfinder.tools.TVShowFilterType;
import my.dtv.com.mydtvfinder.views.IMapsActivity;
import my.dtv.com.mydtvfinder.views.MapsActivity;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Presenter behind the maps screen; every view call goes through mView. Overlapping reloads write
 * the same list fields, because all reload paths share them.
 */
public class MapPresenterImpl implements MapPresenter {

    /**
     * Set by casting the constructor's Context to MapsActivity, so any other Context type throws
     * ClassCastException at construction.
     */
    private IMapsActivity mView;
    /**
     * Set only by the four-argument constructor. loadInBackground() reads it, so with the
     * three-argument constructor a reload by GPS throws inside the background call and ends in the
     * empty onError.
     */
    private SimpleLocation mLocation;
    /**
     * Parallel to mFilteredResults: entry i is the marker for station i, and pruning removes the
     * same index from both.
     */
    private ArrayList<MarkerOptions> mMarkerOptions = new ArrayList<>();
    /**
     * Filled only when SHOWLINES is on and SHOWCLUSTER is off, so it is either as long as the
     * marker list or empty. The pruning loops wrap its removal in try for the empty case.
     */
    private ArrayList<PolylineOptions> mPolyLineOptions = new ArrayList<>();
    /**
     * Centre point for distance, bearing and lines. loadInBackground sets it from GPS or from the
     * matched zip entry, and it keeps the previous load's value when no zip matches.
     */
    private LatLng mMyLatLong;
    /**
     * Full station source. The constructor stores the caller's list reference, and every reload
     * walks it in order.
     */
    private List<NewTVStation> mTelevisionTowerModelList = new ArrayList<>();
    /**
     * Stations inside the radius, in source order; each reload rebuilds it.
     */
    private ArrayList<NewTVStation> mFilteredResults = new ArrayList<>();
    /**
     * One view model per entry of mFilteredResults, in the same order. loadInBackground does not
     * clear it, so each reload path clears it first.
     */
    ArrayList<NewTVStationViewModel> newTVStationViewModels = new ArrayList<>();

    /**
     * Holds settings and cached data read here: MYZIPCODE, SHOWLINES, SHOWCLUSTER, RADIUSSIZE,
     * CURRENT_REMOTE, remote responses and the zip list JSON.
     */
    private SimpleCache mSimpleCache;
    private Gson mGson;
    /**
     * Output slots of setLatLong, read right after by setMarkerOptions. A station whose location
     * fails to parse leaves the previous station's values here.
     */
    private double mLat = 0;
    private double mLng = 0;
    /**
     * Replaced wholesale by onBuildRemoteMap. onRemoteSectionClicked looks up the current remote
     * id in remoteNameTable and remoteCodesetTable.
     */
    private Map<Integer, String> buttonNameTable = new HashMap<>();
    private Map<Integer, String> remoteNameTable = new HashMap<>();
    private Map<Integer, String> remoteCodesetTable = new HashMap<>();
    private RemoteButtonNames[] name_list;
    private RemoteButtonIR[] ir_list;
    /**
     * Retrofit client for the zip list, created once per presenter.
     */
    private DataService service;
    /**
     * Zip entries from the last successful response; loadInBackground(String) scans it for the
     * centre coordinates.
     */
    final ArrayList<ZipCodeModel> mZipCodeModels = new ArrayList<>();
    Observer observer;
    /**
     * Source list for onTVShowSearch, replaced by each onCompassSectionClicked call.
     */
    final ArrayList<TvShowsNew> unFilteredList = new ArrayList<>();

    public MapPresenterImpl(Context context, List<NewTVStation> tvStationList, SimpleCache cache) {
        this.mTelevisionTowerModelList = tvStationList;
        this.mSimpleCache = cache;
        this.mView = (MapsActivity) context;
        mGson = new GsonBuilder().create();
        // Must come after mView is set, because onBuildRemoteMap pushes the tables to the view.
        this.onBuildRemoteMap();
        service = RetrofitClientInstance.getRetrofitInstance().create(DataService.class);
    }

    /**
     * Same as the three-argument constructor, plus the GPS source that loadInBackground() needs.
     */
    public MapPresenterImpl(Context context, SimpleLocation location, List<NewTVStation> tvStationList, SimpleCache cache) {
        this.mLocation = location;
        this.mTelevisionTowerModelList = tvStationList;
        this.mSimpleCache = cache;
        this.mView = (MapsActivity) context;
        mGson = new GsonBuilder().create();
        this.onBuildRemoteMap();
        service = RetrofitClientInstance.getRetrofitInstance().create(DataService.class);
    }

    @Override
    public void onUpdateTVStationsByZip(String zip) {

        // An empty zip selects the GPS path inside getZipCodes; the zip list is still downloaded
        // first either way.
        getZipCodes(zip);
    }

    /**
     * Reload-then-prune search by call sign. The pruning runs in onComplete on the main thread
     * after the background reload.
     */
    @Override
    public void onUpdateTVStationsByStationId(String stationId) {
        // Cleared here because loadInBackground does not clear it and setMarkerOptions appends to
        // it.
        newTVStationViewModels.clear();
        // Texts of 15 or more characters go to zipCodeError without any reload.
        if (stationId.length() < 15) {

            // Reloads the whole radius first, from the cached zip if set and otherwise from GPS.
            // The search therefore prunes a fresh list, not the previous search result: searching
            // "kabc" right after "wxyz" can still find a station with call sign KABC.
            Observable.fromCallable(() -> {
                //place this behind background thread to avoid android os exceptions on GUI during heavy calculations.
                if (!mSimpleCache.getString("MYZIPCODE").equals("")) {

                    return loadInBackground(mSimpleCache.getString("MYZIPCODE"));
                }
                return loadInBackground();
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<NewTVStation>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(List<NewTVStation> televisionTowerModelList) {

                        }

                        // A failed reload ends here silently. updateMap is not called, so the map
                        // keeps its previous content.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                            //remove every station whose call sign does not contain the search text
                            for (int i = mFilteredResults.size() - 1; i >= 0; i--) {


                                // The call sign is lowercased and stripped of spaces, while the
                                // search text is only lowercased, and the test is a substring
                                // match. For example, "kab" keeps "KABC-TV" because "kabc-tv"
                                // contains "kab".
                                if (!mFilteredResults.get(i).getCall_sign().toLowerCase().replaceAll(" ", "").contains(stationId.toLowerCase())) {

                                    // Index i lines up with mFilteredResults because
                                    // setMarkerOptions appends to both together.
                                    mMarkerOptions.remove(i);

                                    // When lines are off, the polyline list is empty, so remove
                                    // throws IndexOutOfBoundsException, which is ignored here.
                                    try {
                                        mPolyLineOptions.remove(i);
                                    } catch (Exception e) {

                                    }


                                    mFilteredResults.remove(i);
                                    // Keeps the view models aligned with the remaining stations
                                    // and markers.
                                    newTVStationViewModels.remove(i);
                                }


                            }

                            mView.updateMap(mSimpleCache, mMarkerOptions, mPolyLineOptions, mMyLatLong, mFilteredResults, newTVStationViewModels);

                        }
                    });
        } else {
            mView.zipCodeError();
        }

    }

    /**
     * Same reload-then-prune flow as the call-sign search, matching on channel instead.
     */
    @Override
    public void onUpdateTVStationsByStationChannel(String stationChannel) {

        newTVStationViewModels.clear();
        // Channel texts of 5 or more characters go to zipCodeError without any reload.
        if (stationChannel.length() < 5) {

            Observable.fromCallable(() -> {
                //place this behind background thread to avoid android os exceptions on GUI during heavy calculations.
                if (!mSimpleCache.getString("MYZIPCODE").equals("")) {

                    return loadInBackground(mSimpleCache.getString("MYZIPCODE"));
                }
                return loadInBackground();
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<NewTVStation>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(List<NewTVStation> televisionTowerModelList) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                            //remove every station whose channel does not match the search text
                            for (int i = mFilteredResults.size() - 1; i >= 0; i--) {


                                // A virtual channel containing "-" is replaced by the physical
                                // channel from getChannel; otherwise the virtual channel with
                                // spaces removed is used. This is the same pick setMarkerOptions
                                // makes for the marker snippet.
                                String virtualChannel;
                                if (mFilteredResults.get(i).getVirtual_channel().contains("-")) {
                                    virtualChannel = mFilteredResults.get(i).getChannel();
                                } else {
                                    virtualChannel = mFilteredResults.get(i).getVirtual_channel().replaceAll(" ", "");
                                }

                                // Exact, case-sensitive match, unlike the call-sign search: "7"
                                // does not keep a station whose channel text is "7.1".
                                if (!virtualChannel.equals(stationChannel)) {

                                    mMarkerOptions.remove(i);

                                    try {
                                        mPolyLineOptions.remove(i);
                                    } catch (Exception e) {

                                    }


                                    mFilteredResults.remove(i);
                                    newTVStationViewModels.remove(i);
                                }


                            }

                            mView.updateMap(mSimpleCache, mMarkerOptions, mPolyLineOptions, mMyLatLong, mFilteredResults, newTVStationViewModels);

                        }
                    });
        } else {
            mView.zipCodeError();
        }

    }

    @Override
    public void onRadiusButtonClicked() {
        mView.setBottomSheetState(4, View.VISIBLE);
        mView.showRadiusDialog();
        // Each button handler hides the rate-app prompt by passing false after its own work.
        mView.showRateAppPrompt(false);
    }

    @Override
    public void onFilterButtonClicked() {
        mView.showFilterDialog();
        mView.showRateAppPrompt(false);
    }

    @Override
    public void onLineButtonClicked() {
        mView.setBottomSheetState(4, View.VISIBLE);
        // SHOWLINES changes only when cluster mode is off. In cluster mode only a toast shows, the
        // flag stays as it is, and no reload runs.
        if (mSimpleCache.getBoolean("SHOWLINES")) {
            //remove lines
            if (mSimpleCache.getBoolean("SHOWCLUSTER")) {
                mView.showToast("Line Feature Not Available in Cluster Mode.");
            } else {
                mView.showProgressBar(ProgressBar.VISIBLE);
                // The flag takes effect only through the reload below, because setMarkerOptions
                // reads SHOWLINES as it builds each station.
                mSimpleCache.putBoolean("SHOWLINES", false);
                //call data method again.

                if (!mSimpleCache.getString("MYZIPCODE").equals("")) {

                    onUpdateTVStationsByZip(mSimpleCache.getString("MYZIPCODE"));

                } else {

                    onUpdateTVStationsByZip("");
                }
            }
        } else {
            //show lines
            if (mSimpleCache.getBoolean("SHOWCLUSTER")) {
                mView.showToast("Line Feature Not Available in Cluster Mode.");
            } else {
                mView.showProgressBar(ProgressBar.VISIBLE);
                mSimpleCache.putBoolean("SHOWLINES", true);
                //call data method again.

                if (!mSimpleCache.getString("MYZIPCODE").equals("")) {

                    onUpdateTVStationsByZip(mSimpleCache.getString("MYZIPCODE"));

                } else {

                    onUpdateTVStationsByZip("");
                }
            }
        }
        mView.showRateAppPrompt(false);
    }

    @Override
    public void onClusterButtonClicked() {
        mView.setBottomSheetState(4, View.VISIBLE);
        mView.showProgressBar(ProgressBar.VISIBLE);
        // Flips SHOWCLUSTER every time. SHOWLINES is left alone, so leaving cluster mode brings
        // the lines back if they were on; while SHOWCLUSTER is true, setMarkerOptions builds no
        // lines.
        if (mSimpleCache.getBoolean("SHOWCLUSTER")) {
            mSimpleCache.putBoolean("SHOWCLUSTER", false);

        } else {
            mSimpleCache.putBoolean("SHOWCLUSTER", true);
        }
        //call data method again.

        if (!mSimpleCache.getString("MYZIPCODE").equals("")) {

            onUpdateTVStationsByZip(mSimpleCache.getString("MYZIPCODE"));

        } else {

            onUpdateTVStationsByZip("");
        }
        mView.showRateAppPrompt(false);
    }

    @Override
    public void onMapButtonClicked() {
        mView.updateMapTerrain();
        mView.showRateAppPrompt(false);
    }

    @Override
    public void onGpsButtonClicked() {
        mView.setBottomSheetState(4, View.VISIBLE);
        mView.showProgressBar(ProgressBar.VISIBLE);
        // Dropping the cached zip makes this reload, and later ones from the line, cluster and
        // search handlers, use the GPS position.
        mSimpleCache.remove("MYZIPCODE");
        onUpdateTVStationsByZip("");
        mView.showRateAppPrompt(false);
    }

    /**
     * Fills the three remote tables from RemoteCodeSetDataGenerator and sends them to the view;
     * both constructors call it once.
     */
    private void onBuildRemoteMap() {
        // generate default table
        RemoteCodeSetDataGenerator generator = new RemoteCodeSetDataGenerator();
        buttonNameTable = generator.getButtonNameTable();
        remoteNameTable = generator.getRemoteNameTable();
        remoteCodesetTable = generator.getRemoteCodesetTable();
        mView.updateRemoteMapping(buttonNameTable, remoteNameTable, remoteCodesetTable);

    }

    @Override
    public void onRemoteSectionClicked(RequestQueue queue) {
        // CURRENT_REMOTE indexes both tables, giving the manufacturer name and the code set used
        // for the two requests below.
        int rid = mSimpleCache.getInt("CURRENT_REMOTE");
        // Names and IR codes are requested separately. Each reaches the view on its own, from the
        // cache or from its response, in no fixed order.
        getRemoteNames(remoteNameTable.get(rid), "TV", remoteCodesetTable.get(rid), queue);
        getRemoteCodes(remoteNameTable.get(rid), "TV", remoteCodesetTable.get(rid), queue);
        mView.showRemoteView();
        mView.showRateAppPrompt(false);
    }

    @Override
    public void onMapSectionClicked() {
        mView.showMapView();
        mView.showRateAppPrompt(false);
    }

    @Override
    public void onListSectionClicked() {
        mView.showListView();
        mView.showRateAppPrompt(false);
    }

    @Override
    public void onTVShowSearch(TVShowFilterType type, String text) {
        // Filled by onNext and read only in onComplete.
        final ArrayList<TvShowsNew> filteredList = new ArrayList<>();

        final TVShowFilterType filterType = type;
        final String filterText = text;


        //if it is empty return full list
        if (text.equals("")) {
            // Empty text skips filtering and shows unFilteredList directly; an empty filter result
            // also ends up here.
            mView.showFilteredTVShows(unFilteredList);
        } else {

            Observable<TvShowsNew> listObservable = Observable.fromIterable(unFilteredList);


            // subscribeOn moves the iteration onto a computation thread, but filter sits after
            // observeOn, so the predicate runs on the main thread along with onNext.
            listObservable.subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(tsn -> {

                        try {
                            // Either filter type tests whether STATION_ID contains the text,
                            // ignoring case. For example, "ab" keeps a show whose STATION_ID is
                            // "KABC".
                            if (filterType == TVShowFilterType.TV_SHOW_STATION) {

                                return tsn.getSTATION_ID().toLowerCase().contains(filterText.toLowerCase());

                            } else {

                                return tsn.getSTATION_ID().toLowerCase().contains(filterText.toLowerCase());

                            }
                        } catch (Exception e) {

                            // A show whose field access throws, such as one with a null
                            // STATION_ID, is dropped instead of ending the stream.
                            return false;

                        }

                    }).subscribe(new Observer<TvShowsNew>() {
                @Override
                public void onSubscribe(Disposable d) {


                }

                @Override
                public void onNext(TvShowsNew s) {
                    try {

                        filteredList.add(s);

                    } catch (Exception e) {


                    }
                }

                @Override
                public void onError(Throwable e) {
                    Log.d("error", e.getMessage());

                }

                @Override
                public void onComplete() {

                    //if no results show the full list
                    if (filteredList.size() == 0) {

                        // With no matches the method calls itself with empty text, so the full
                        // list shows instead of an empty one.
                        onTVShowSearch(filterType, "");

                    } else {

                        mView.showFilteredTVShows(filteredList);

                    }

                }
            });

        }


    }

    @Override
    public void onCompassSectionClicked(ArrayList<TvShowsNew> selectedShows) {


        // The handed shows become the list that onTVShowSearch filters.
        unFilteredList.clear();
        // addAll copies the element references into unFilteredList, so later changes to the
        // caller's list do not change the search source.
        unFilteredList.addAll(selectedShows);
        mView.showCompassView(selectedShows);



    }

    @Override
    public void onSettingsSectionClicked() {
        mView.showSettingsView();
        mView.showRateAppPrompt(false);
    }

    @Override
    public void onUpdateRemote(String manufacturerName, String device, RequestQueue queue) {
        // The device argument is the code set; the remote type is fixed to "TV", as in
        // onRemoteSectionClicked.
        getRemoteNames(manufacturerName, "TV", device, queue);
        getRemoteCodes(manufacturerName, "TV", device, queue);
    }

    @Override
    public void onMarkerClicked(Marker marker, boolean isBearingOffset, String tvStationId, String tvStationChannel, Context context,
                                ArrayList<NewTVStationViewModel> stationViewModels) {

        // Filled only from a matching station; with no match it gets just the default pin icon.
        BottomSheetViewModel viewModel = new BottomSheetViewModel();

        boolean foundLogo = false;

        // Checks every model instead of stopping at the first match, so a later match overwrites
        // the fields and position set by an earlier one.
        try {
            int count = 0;
            for (NewTVStationViewModel newTVStationViewModel : stationViewModels) {
                //a station that fails to read is skipped, and the position still advances
                try {
                    // Stations of country "BR" carry markers titled "Torre: " plus the facility
                    // id, as built in setMarkerOptions, so they are matched on the title alone.
                    if (newTVStationViewModel.getNewTVStation().getCountry().equals("BR")) {


                        String channel;
                        if (newTVStationViewModel.getNewTVStation().getVirtual_channel().contains("-")) {
                            channel = newTVStationViewModel.getNewTVStation().getChannel();
                        } else {
                            channel = newTVStationViewModel.getNewTVStation().getVirtual_channel();
                        }

                        if (marker.getTitle().equals("Torre: " + newTVStationViewModel.getNewTVStation().getFacility_id())) {

                            // isBearingOffset chooses whether the bearing rotates the icon or is
                            // passed as an offset; only one of the two values is set.
                            if (!isBearingOffset) {
                                viewModel.setIconRotationValue(newTVStationViewModel.getBearing().floatValue());

                            } else {

                                viewModel.setBearingOffsetValue(newTVStationViewModel.getBearing().floatValue());
                            }


                            // Distance in miles from setMarkerOptions, shown with two decimals:
                            // 12.3456 becomes "12.35".
                            viewModel.setStationDistanceText(String.format("%.2f", newTVStationViewModel.getDistance()));

                            // Index into stationViewModels, kept in the position field for
                            // updateBottomSheet.
                            position = count;

                            // Miles thresholds for the signal icon: under 41 is green, 41 up to 51
                            // is yellow, 51 up to 55 is orange, and 55 or more is red. For
                            // example, 45.2 gives yellow.
                            if (newTVStationViewModel.getDistance() < 41) {
                                viewModel.setStationSignalStrengthIcon(R.drawable.green_signal);
                            } else if (newTVStationViewModel.getDistance() >= 41 && newTVStationViewModel.getDistance() < 51) {
                                viewModel.setStationSignalStrengthIcon(R.drawable.yellow_signal);
                            } else if (newTVStationViewModel.getDistance() >= 51 && newTVStationViewModel.getDistance() < 55) {
                                viewModel.setStationSignalStrengthIcon(R.drawable.orange_signal);
                            } else if (newTVStationViewModel.getDistance() >= 55) {
                                viewModel.setStationSignalStrengthIcon(R.drawable.red_signal);
                            }


                            // Each text puts the caller's label on the first line and the
                            // station's value on the second.
                            viewModel.setStationIdText(tvStationId + "\n" + newTVStationViewModel.getNewTVStation().getCall_sign());
                            viewModel.setStationNumberText(tvStationChannel + "\n" + newTVStationViewModel.getNewTVStation().getChannel());


                            viewModel.setStationCityText(newTVStationViewModel.getNewTVStation().getCity() + " " + newTVStationViewModel.getNewTVStation().getState());
                            viewModel.setStationOwnerText(newTVStationViewModel.getNewTVStation().getLicensee());


                            viewModel.setStationLicenseText(newTVStationViewModel.getNewTVStation().getStatus());

                            viewModel.setStationLocationText(newTVStationViewModel.getNewTVStation().getLocation());

                            // A matched station sets state 3 with GONE, whereas the button
                            // handlers use state 4 with VISIBLE.
                            mView.setBottomSheetState(3, View.GONE);
                        }
                    } else {

                        String channelName;

                        // Same channel pick as setMarkerOptions, so the rebuilt snippet can equal
                        // "Channel: " plus the marker's channel exactly.
                        if (newTVStationViewModel.getNewTVStation().getVirtual_channel().contains("-")) {
                            channelName = newTVStationViewModel.getNewTVStation().getChannel();
                        } else {
                            channelName = newTVStationViewModel.getNewTVStation().getVirtual_channel();
                        }

                        // Non-BR markers must match both the call-sign title and the channel
                        // snippet that setMarkerOptions built.
                        if (marker.getTitle().equals(newTVStationViewModel
                                .getNewTVStation().getCall_sign()) && marker.getSnippet().equals("Channel: " + channelName)) {

                            if (!isBearingOffset) {
                                viewModel.setIconRotationValue(newTVStationViewModel.getBearing().floatValue());

                            } else {

                                viewModel.setBearingOffsetValue(newTVStationViewModel.getBearing().floatValue());
                            }


                            viewModel.setStationDistanceText(String.format("%.2f", newTVStationViewModel.getDistance()));

                            position = count;

                            if (newTVStationViewModel.getDistance() < 41) {
                                viewModel.setStationSignalStrengthIcon(R.drawable.green_signal);
                            } else if (newTVStationViewModel.getDistance() >= 41 && newTVStationViewModel.getDistance() < 51) {
                                viewModel.setStationSignalStrengthIcon(R.drawable.yellow_signal);
                            } else if (newTVStationViewModel.getDistance() >= 51 && newTVStationViewModel.getDistance() < 55) {
                                viewModel.setStationSignalStrengthIcon(R.drawable.orange_signal);
                            } else if (newTVStationViewModel.getDistance() >= 55) {
                                viewModel.setStationSignalStrengthIcon(R.drawable.red_signal);
                            }

                            viewModel.setStationIdText(tvStationId + "\n" + newTVStationViewModel.getNewTVStation().getCall_sign());
                            viewModel.setStationNumberText(tvStationChannel + "\n" + newTVStationViewModel.getNewTVStation().getChannel());


                            viewModel.setStationCityText(newTVStationViewModel.getNewTVStation().getCity() + " " + newTVStationViewModel.getNewTVStation().getState());
                            viewModel.setStationOwnerText(newTVStationViewModel.getNewTVStation().getLicensee());


                            viewModel.setStationLicenseText(newTVStationViewModel.getNewTVStation().getStatus());

                            viewModel.setStationLocationText(newTVStationViewModel.getNewTVStation().getLocation());

                            mView.setBottomSheetState(3, View.GONE);
                            // Each affiliate list is read from assets and parsed again on every
                            // click for each matching station. The lists run in a fixed order and
                            // each matching list sets the icon, so when a call sign matches
                            // several lists, the last one wins; break only leaves the current
                            // list.
                            AffiliateModel[] abc = mGson.fromJson(((MapsActivity) context)
                                            .loadAffiliatesFromAssets("abc"),
                                    AffiliateModel[].class);
                            // Substring match: an entry matches any call sign containing its
                            // station text, so entry "WXYZ" matches both "WXYZ-TV" and "WXYZ-CD".
                            for (AffiliateModel model : abc) {
                                if (newTVStationViewModel
                                        .getNewTVStation().getCall_sign().contains(model.getStation())) {
                                    foundLogo = true;
                                    try {
                                        viewModel.setStationIcon(R.drawable.abc);

                                    } catch (Exception e) {
                                        viewModel.setStationIcon(R.drawable.pin_small);
                                    }
                                    break;
                                }
                            }

                            AffiliateModel[] nbc = mGson.fromJson(((MapsActivity) context)
                                            .loadAffiliatesFromAssets("nbc"),
                                    AffiliateModel[].class);
                            for (AffiliateModel model : nbc) {
                                if (newTVStationViewModel
                                        .getNewTVStation().getCall_sign().contains(model.getStation())) {
                                    foundLogo = true;
                                    try {
                                        viewModel.setStationIcon(R.drawable.nbc);

                                    } catch (Exception e) {
                                        viewModel.setStationIcon(R.drawable.pin_small);
                                    }
                                    break;
                                }
                            }

                            AffiliateModel[] cbs = mGson.fromJson(((MapsActivity) context)
                                            .loadAffiliatesFromAssets("cbs"),
                                    AffiliateModel[].class);
                            for (AffiliateModel model : cbs) {
                                if (newTVStationViewModel
                                        .getNewTVStation().getCall_sign().contains(model.getStation())) {
                                    foundLogo = true;
                                    try {
                                        viewModel.setStationIcon(R.drawable.cbs);

                                    } catch (Exception e) {
                                        viewModel.setStationIcon(R.drawable.pin_small);
                                    }
                                    break;
                                }
                            }

                            AffiliateModel[] fox = mGson.fromJson(((MapsActivity) context)
                                            .loadAffiliatesFromAssets("fox"),
                                    AffiliateModel[].class);
                            for (AffiliateModel model : fox) {
                                if (newTVStationViewModel
                                        .getNewTVStation().getCall_sign().contains(model.getStation())) {
                                    foundLogo = true;
                                    try {
                                        viewModel.setStationIcon(R.drawable.fox);

                                    } catch (Exception e) {
                                        viewModel.setStationIcon(R.drawable.pin_small);
                                    }
                                    break;
                                }
                            }

                            AffiliateModel[] cw = mGson.fromJson(((MapsActivity) context)
                                            .loadAffiliatesFromAssets("cw"),
                                    AffiliateModel[].class);
                            for (AffiliateModel model : cw) {
                                if (newTVStationViewModel
                                        .getNewTVStation().getCall_sign().contains(model.getStation())) {
                                    foundLogo = true;
                                    try {
                                        viewModel.setStationIcon(R.drawable.cw);

                                    } catch (Exception e) {
                                        viewModel.setStationIcon(R.drawable.pin_small);
                                    }
                                    break;
                                }
                            }

                            AffiliateModel[] pbs = mGson.fromJson(((MapsActivity) context)
                                            .loadAffiliatesFromAssets("pbs"),
                                    AffiliateModel[].class);
                            // This list alone requires the call sign to equal the entry, or the
                            // entry plus "-TV". So "WXYZ" matches "WXYZ-TV" but not "WXYZ-CD" or
                            // "KWXYZ".
                            for (AffiliateModel model : pbs) {
                                //need exact match
                                if (newTVStationViewModel
                                        .getNewTVStation().getCall_sign().equals(model.getStation()) ||
                                        newTVStationViewModel
                                                .getNewTVStation().getCall_sign().equals(model.getStation() + "-TV")) {
                                    foundLogo = true;
                                    try {
                                        viewModel.setStationIcon(R.drawable.pbs);

                                    } catch (Exception e) {
                                        viewModel.setStationIcon(R.drawable.pin_small);
                                    }
                                    break;
                                }
                            }

                            AffiliateModel[] univision = mGson.fromJson(((MapsActivity) context)
                                            .loadAffiliatesFromAssets("univision"),
                                    AffiliateModel[].class);
                            for (AffiliateModel model : univision) {
                                if (newTVStationViewModel
                                        .getNewTVStation().getCall_sign().contains(model.getStation())) {
                                    foundLogo = true;
                                    try {
                                        viewModel.setStationIcon(R.drawable.univision);

                                    } catch (Exception e) {
                                        viewModel.setStationIcon(R.drawable.pin_small);
                                    }
                                    break;
                                }
                            }

                            AffiliateModel[] telemundo = mGson.fromJson(((MapsActivity) context)
                                            .loadAffiliatesFromAssets("telemundo"),
                                    AffiliateModel[].class);
                            for (AffiliateModel model : telemundo) {
                                if (newTVStationViewModel
                                        .getNewTVStation().getCall_sign().contains(model.getStation())) {
                                    foundLogo = true;
                                    try {
                                        viewModel.setStationIcon(R.drawable.telemundo);

                                    } catch (Exception e) {
                                        viewModel.setStationIcon(R.drawable.pin_small);
                                    }
                                    break;
                                }
                            }

                            AffiliateModel[] unimas = mGson.fromJson(((MapsActivity) context)
                                            .loadAffiliatesFromAssets("unimas"),
                                    AffiliateModel[].class);
                            for (AffiliateModel model : unimas) {
                                if (newTVStationViewModel
                                        .getNewTVStation().getCall_sign().contains(model.getStation())) {
                                    foundLogo = true;
                                    try {
                                        viewModel.setStationIcon(R.drawable.unimas);

                                    } catch (Exception e) {
                                        viewModel.setStationIcon(R.drawable.pin_small);
                                    }
                                    break;
                                }
                            }

                            AffiliateModel[] azteca = mGson.fromJson(((MapsActivity) context)
                                            .loadAffiliatesFromAssets("azteca"),
                                    AffiliateModel[].class);
                            for (AffiliateModel model : azteca) {
                                if (newTVStationViewModel
                                        .getNewTVStation().getCall_sign().contains(model.getStation())) {
                                    foundLogo = true;
                                    try {
                                        viewModel.setStationIcon(R.drawable.azteca);

                                    } catch (Exception e) {
                                        viewModel.setStationIcon(R.drawable.pin_small);
                                    }
                                    break;
                                }
                            }


                            AffiliateModel[] latv = mGson.fromJson(((MapsActivity) context)
                                            .loadAffiliatesFromAssets("latv"),
                                    AffiliateModel[].class);
                            for (AffiliateModel model : latv) {
                                if (newTVStationViewModel
                                        .getNewTVStation().getCall_sign().contains(model.getStation())) {
                                    foundLogo = true;
                                    try {
                                        viewModel.setStationIcon(R.drawable.latv);

                                    } catch (Exception e) {
                                        viewModel.setStationIcon(R.drawable.pin_small);
                                    }
                                    break;
                                }
                            }


                        }
                    }
                } catch (Exception e) {

                }
                count++;


            }
        } catch (Exception e) {

        }


        // Stations of country "BR" never set foundLogo, so they always get the small pin, as does
        // a click that matches no station.
        if (!foundLogo) {

            //show small pin marker
            viewModel.setStationIcon(R.drawable.pin_small);
        }


        try {
            // The presenter's own newTVStationViewModels is passed, while position indexes the
            // stationViewModels argument. Both point to the same station only when the caller
            // passed that list, or one in the same order.
            mView.updateBottomSheet(viewModel, position, newTVStationViewModels);
        } catch (Exception e) {

        }

        try {
            mView.showRateAppPrompt(false);
        } catch (Exception e) {

        }


    }

    /**
     * Persists across clicks. When no station matches, updateBottomSheet gets the position of the
     * last matched click, or 0 before any match.
     */
    private int position = 0;

    /**
     * GPS path: centres on mLocation and rebuilds markers, results and lines from the full station
     * list. It returns the source list, which subscribers ignore; the results travel through the
     * fields.
     */
    private List<NewTVStation> loadInBackground() {

        mMarkerOptions.clear();

        // Read at each reload, so every reload uses the position mLocation reports at that moment.
        mMyLatLong = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
        mFilteredResults.clear();
        mPolyLineOptions.clear();

        int i = 0;
        for (NewTVStation model : mTelevisionTowerModelList) {
            setMarkerOptions(i, model);
            i++;
        }

        return mTelevisionTowerModelList;
    }

    /**
     * Zip path: takes the centre from the first zip entry whose ZIP equals the text ignoring case,
     * then rebuilds like the GPS path.
     */
    private List<NewTVStation> loadInBackground(String zipCodeString) {

        mMarkerOptions.clear();

        try {

            int i = 0;
            for (ZipCodeModel model : mZipCodeModels) {
                if (model.getZIP().equalsIgnoreCase(zipCodeString)) {
                    // LAT and LNG are parsed as float and then widened, so the centre keeps only
                    // float precision of about seven significant digits.
                    mMyLatLong = new LatLng(Float.valueOf(model.getLAT()), Float.valueOf(model.getLNG()));
                    break;
                }
            }

            // With no matching zip, mMyLatLong keeps its earlier value. If it was never set, the
            // first setMarkerOptions call throws, the catch ends the loop, and the lists stay
            // empty.
            mFilteredResults.clear();
            mPolyLineOptions.clear();

                /*
                We parse the data in background thread as UI can be halted otherwise.
                 */
            for (NewTVStation model : mTelevisionTowerModelList) {
                // An exception for one station ends the whole loop, leaving only the stations
                // processed before it in the lists.
                setMarkerOptions(i, model);
                i++;
            }
        } catch (Exception e) {

        }

        return mTelevisionTowerModelList;
    }


    /**
     * Converts a station's location text into decimal degrees in mLat and mLng. Parse failures are
     * swallowed and leave the previous station's values.
     */
    private void setLatLong(NewTVStation model) {
        if (model.getCountry().contains("BR")) {
            Log.d("brIs", "hey");
            // For "BR" stations, characters 0–1 are degrees, 3–4 minutes and 5–6 seconds, with
            // index 2 skipped, and both results are negated. Latitude comes from getLocation and
            // longitude from getLa. For example, "23 3224" gives -(23 + 32/60 + 24/3600) = -23.54.
            try {
                //Latitude
                mLat = -(Double.valueOf(model.getLocation().substring(0, 2)) + (Double.valueOf(model.getLocation().substring(3, 5)) / 60) + (Double.valueOf(model.getLocation().substring(5, 7)) / 3600));
                //Longitude
                mLng = -(Double.valueOf(model.getLa().substring(0, 2)) + (Double.valueOf(model.getLa().substring(3, 5)) / 60) + (Double.valueOf(model.getLa().substring(5, 7)) / 3600));
                Log.d("brLatIs", String.valueOf(mLat));
                Log.d("brLonIs", String.valueOf(mLng));

            } catch (Exception e) {

            }
        } else {


            // Non-BR locations containing "-" are split on a space followed by a no-break space.
            // Tokens 1–3 feed latitude and tokens 5–7 longitude, so tokens 0 and 4 are not read;
            // fewer than eight tokens throws and is ignored.
            if (model.getLocation().contains("-")) {

                try {
                    String[] split = model.getLocation().split(" \u00a0");


                    String lat = split[1];
                    String lat1 = split[2];
                    String lat2 = split[3];


                    String lon = split[5];
                    String lon1 = split[6];
                    String lon2 = split[7];

                    // Token 3 is added whole, while tokens 1 and 2 are divided by 3600 and 60 and
                    // subtracted. For example, tokens "30", "15", "40" give 40 - 0.25 - 0.0083 ≈
                    // 39.7417.
                    mLat = -(Double.valueOf(lat) / 3600) - (Double.valueOf(lat1) / 60) + Double.valueOf(lat2);


                    mLng = -(Double.valueOf(lon) / 3600) - (Double.valueOf(lon1) / 60) + Double.valueOf(lon2);


                } catch (Exception e) {
                }
            } else {

                try {

                    // Otherwise the text is split on two spaces with the same token positions,
                    // read as degrees, minutes and seconds. For example, "40", "30", "36" give 40
                    // + 0.5 + 0.01 = 40.51.
                    String[] split = model.getLocation().split("  ");


                    String lat = split[1];
                    String lat1 = split[2];
                    String lat2 = split[3];


                    String lon = split[5];
                    String lon1 = split[6];
                    String lon2 = split[7];

                    mLat = Double.valueOf(lat) + Double.valueOf(lat1) / 60 + Double.valueOf(lat2) / 3600;


                    // Longitude stays positive here; setMarkerOptions negates it for non-BR
                    // stations.
                    mLng = Double.valueOf(lon) + Double.valueOf(lon1) / 60 + Double.valueOf(lon2) / 3600;

                } catch (Exception e) {

                }
            }

        }

    }


    /*
    Creates the marker options and builds the data structure by location.
     */
    private void setMarkerOptions(int i, NewTVStation model) {

        // The coordinates come back through mLat and mLng, so this call must run for the same
        // station before they are read below.
        setLatLong(model);

        LatLng tempLatLon;
        //This is the latitude and longitude location of each tower prior to any calculations.

        if (model.getCountry().contains("BR")) {


            tempLatLon = new LatLng(mLat, mLng);


        } else {
            // Non-BR longitudes are negated, so a parsed 75.5 becomes -75.5. BR values arrive
            // already signed from setLatLong.
            tempLatLon = new LatLng(mLat, -mLng);

        }

        // Needs mMyLatLong set; a null centre throws here.
        Double distanceTest = SimpleLocation.calculateDistance(this.mMyLatLong.latitude, this.mMyLatLong.longitude, tempLatLon.latitude, tempLatLon.longitude);
        // Radius cutoff is RADIUSSIZE times 5000, in the units calculateDistance returns; for
        // example, RADIUSSIZE 10 gives 50000.
        float newDistance = mSimpleCache.getInt("RADIUSSIZE") * 5000;

        // Strict comparison, so a station exactly on the cutoff is left out.
        if (distanceTest < newDistance) {
            //Only build if under the radius

            this.mFilteredResults.add(model);
            // The titles and snippets set here are what onMarkerClicked compares, so a format
            // change here must be matched there.
            if (model.getCountry().equals("BR")) {
                if (model.getVirtual_channel().contains("-")) {
                    // Channel pick: a virtual channel containing "-" is replaced by the physical
                    // channel, the same rule the channel search and marker click apply.
                    this.mMarkerOptions.add(new MarkerOptions().position(tempLatLon).title("Torre: " + model.getFacility_id()).snippet("Canal: " + model.getChannel()));
                } else {
                    this.mMarkerOptions.add(new MarkerOptions().position(tempLatLon).title("Torre: " + model.getFacility_id()).snippet("Canal: " + model.getVirtual_channel()));
                }
            } else {
                if (model.getVirtual_channel().contains("-")) {
                    this.mMarkerOptions.add(new MarkerOptions().position(tempLatLon).title(model.getCall_sign()).snippet("Channel: " + model.getChannel()));
                } else {
                    this.mMarkerOptions.add(new MarkerOptions().position(tempLatLon).title(model.getCall_sign()).snippet("Channel: " + model.getVirtual_channel()));
                }
            }


            // The two points, centre then tower, become the polyline when lines are shown.
            ArrayList<LatLng> points = new ArrayList<>();

            //Draw line from device to tower.
            points.add(mMyLatLong);
            points.add(tempLatLon);

            //Calculate meters to miles

            Location locationA = new Location("A");

            Location locationB = new Location("B");

            locationA.setLatitude(mMyLatLong.latitude);
            locationA.setLongitude(mMyLatLong.longitude);

            locationB.setLatitude(tempLatLon.latitude);
            locationB.setLongitude(tempLatLon.longitude);

            // Location.distanceTo gives metres, and the factor below turns them into miles: 16093
            // m becomes about 10.0 miles, the unit the onMarkerClicked thresholds use.
            float distanceInMeters = locationA.distanceTo(locationB);
            //convert to miles
            Double miles = distanceInMeters * 0.00062137;


            // Bearing from the centre to the tower, in degrees from 0 up to 360.
            Double bearingValue = FindBearing.bearing(this.mMyLatLong.latitude, this.mMyLatLong.longitude, tempLatLon.latitude, tempLatLon.longitude);

            // Appended in the same order as mFilteredResults and mMarkerOptions, keeping the three
            // lists index-aligned.
            NewTVStationViewModel newTVStationViewModel = new NewTVStationViewModel(model, bearingValue, miles.floatValue());
            this.newTVStationViewModels.add(newTVStationViewModel);

            // Lines are built only with SHOWLINES on and SHOWCLUSTER off, so the polyline list is
            // either index-aligned with the others or empty.
            if (mSimpleCache.getBoolean("SHOWLINES") && !mSimpleCache.getBoolean("SHOWCLUSTER")) {
                // A geodesic line follows the great circle between the two points instead of a
                // straight screen line.
                PolylineOptions polyLineOptions = new PolylineOptions().width(3).color(Color.parseColor("#90989898")).geodesic(true);
                for (LatLng point : points) {

                    polyLineOptions.add(point);
                }

                this.mPolyLineOptions.add(polyLineOptions);
            }


        }
    }

    /**
     * The IR-code server's address is the setting dtv.ir.server (a system property); unset, the
     * given URL is used as it is.
     */
    private static String irServer(String url) {
        String server = System.getProperty("dtv.ir.server");
        // The property value replaces everything before the URL's last '/'. For example, a
        // property value S with a URL ending in "/x.php" yields S + "/x.php".
        return server == null ? url : server + url.substring(url.lastIndexOf('/'));
    }

    /**
     * Cache key is "NAME" plus manufacturer, remote type and device joined with no separator. For
     * example, "Foo", "TV", "12" give "NAMEFooTV12".
     */
    private void getRemoteNames(final String manufacturerName, final String remoteType, final String device, RequestQueue queue) {
        String response = mSimpleCache.getString("NAME" + manufacturerName + remoteType + device);
        // A non-empty cached string is parsed and sent to the view at once with no request; a
        // missing or empty string means a fetch.
        if (response != null && !response.equals("")) {
            Gson gson = new Gson();
            try {
                // A cached body that fails to parse is ignored silently, and because the key holds
                // a non-empty value, no fetch follows.
                mView.updateButtonNameList(gson.fromJson(response, RemoteButtonNames[].class));
            } catch (Exception e) {

            }
        } else {

            StringRequest stringRequest = new StringRequest(Request.Method.POST, irServer("https://remote-codes.example/ReadIRUDB_Level3_2.php"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The raw body is stored before parsing, so later calls with the same
                            // key use it without a request, even when this parse fails.
                            mSimpleCache.putString("NAME" + manufacturerName + remoteType + device, response);
                            Gson gson = new Gson();
                            try {
                                mView.updateButtonNameList(gson.fromJson(response, RemoteButtonNames[].class));
                            } catch (Exception e) {

                            }
                        }
                    }, new Response.ErrorListener() {
                // Network errors are dropped: nothing is cached and the view gets nothing, so the
                // next call with the same key tries again.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<>();
                            // The form field "device" carries remoteType, and "code" carries the
                            // device argument.
                            params.put("manufacturer", manufacturerName);
                            params.put("device", remoteType);
                            params.put("code", device);

                            return params;
                        }

                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            HashMap<String, String> headers = new HashMap<String, String>();
                            // Declares the form-encoded body built from getParams.
                            headers.put("Content-Type", "application/x-www-form-urlencoded");
                            return headers;
                        }
                    };

// Add the request to the RequestQueue.
            queue.add(stringRequest);

        }
    }


    /**
     * Same flow as getRemoteNames, but for IR codes, with the "CODE" key prefix and RemoteButtonIR
     * parsing.
     */
    private void getRemoteCodes(final String manufacturerName, final String remoteType, final String code, RequestQueue queue) {
        String response = mSimpleCache.getString("CODE" + manufacturerName + remoteType + code);
        if (response != null && !response.equals("")) {
            Gson gson = new Gson();
            try {
                mView.updateButtonIRList(gson.fromJson(response, RemoteButtonIR[].class));
            } catch (Exception e) {

            }
        } else {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, irServer("http://remote-codes.example/ReadIRUDB_Level4_2.php"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            mSimpleCache.putString("CODE" + manufacturerName + remoteType + code, response);
                            Gson gson = new Gson();
                            try {
                                mView.updateButtonIRList(gson.fromJson(response, RemoteButtonIR[].class));
                            } catch (Exception e) {

                            }


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("manufacturer", manufacturerName);
                    params.put("device", remoteType);
                    params.put("code", code);

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    return headers;
                }
            };

// Add the request to the RequestQueue.
            queue.add(stringRequest);
        }
    }

    /**
     * Downloads the whole zip list on every reload, whether the GPS or the zip path follows.
     * SERVER_ZIP_CODES is only written here, never read.
     */
    private void getZipCodes(final String zip) {
        final Gson gson = new Gson();


        Call<List<ZipCodeModel>> call = service.getZipCodes();
        call.enqueue(new Callback<List<ZipCodeModel>>() {


            @Override
            public void onResponse(Call<List<ZipCodeModel>> call, retrofit2.Response<List<ZipCodeModel>> response) {
                try {
                    // Each response replaces the list. A null body throws here and is swallowed,
                    // which skips the reload.
                    mZipCodeModels.clear();
                    mZipCodeModels.addAll(response.body());


                    //Use for default popup values on map.
                    newTVStationViewModels.clear();
                    // A zip of 10 or more characters goes to zipCodeError: "90210" (5 characters)
                    // loads, while "1234567890" (10) does not.
                    if (zip.length() >= 10 && !zip.equals("")) {

                        mView.zipCodeError();

                    } else {
                        // Runs after the zip list has been replaced and the view models cleared,
                        // so loadInBackground(String) sees the new entries.
                        Observable.fromCallable(() -> {
                            //place this behind background thread to avoid android os exceptions on GUI during heavy calculations.
                            if (zip.equals("")) {
                                return loadInBackground();
                            }
                            return loadInBackground(zip);
                        })
                                .subscribeOn(Schedulers.computation())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<List<NewTVStation>>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(List<NewTVStation> televisionTowerModelList) {

                                    }

                                    // Errors from the load are dropped, and the map keeps its old
                                    // content.
                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {
                                        //new markers gracefully show on the map.
                                        try {

                                            // Passes the shared lists themselves, which the next
                                            // reload clears and refills.
                                            mView.updateMap(mSimpleCache, mMarkerOptions, mPolyLineOptions,
                                                    mMyLatLong, mFilteredResults, newTVStationViewModels);
                                        } catch (Exception e) {

                                        }

                                    }
                                });
                    }
                    // Stores the body as JSON after the load is scheduled; this runs even when the
                    // zip was rejected.
                    mSimpleCache.putString("SERVER_ZIP_CODES", gson.toJson(response.body()));


                } catch (OutOfMemoryError | Exception e) {

                }


            }

            // A failed download leaves the map unchanged and shows no error.
            @Override
            public void onFailure(Call<List<ZipCodeModel>> call, Throwable t) {

            }
        });


    }

    @Override
    public void onShowTVShowsByStation(String stationID) {
        // Filters the list handed in by onCompassSectionClicked by station id.
        onTVShowSearch(TVShowFilterType.TV_SHOW_STATION, stationID);
    }


    /**
     * Initial great-circle bearing from point 1 to point 2, in degrees clockwise from north.
     */
    public static class FindBearing {
        /**
         * Private, so only code inside MapPresenterImpl can call it.
         */
        private static Double bearing(double lat1, double lon1, double lat2, double lon2) {
            double latitude1 = Math.toRadians(lat1);
            double latitude2 = Math.toRadians(lat2);
            double longDiff = Math.toRadians(lon2 - lon1);
            double y = Math.sin(longDiff) * Math.cos(latitude2);
            double x = Math.cos(latitude1) * Math.sin(latitude2) - Math.sin(latitude1)
                    * Math.cos(latitude2) * Math.cos(longDiff);

            // atan2 gives -180 to 180, and adding 360 and taking the remainder maps this to 0 up
            // to 360. For example, (0,0) to (0,1) has positive y and x equal to 0, giving 90,
            // while (0,0) to (0,-1) gives -90, which maps to 270.
            return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
        }
    }

}
