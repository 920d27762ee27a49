/*
 * Drives the main screen. onCreate fetches the station list from the data server, builds
 * MapPresenterImpl around it, then fetches TV shows and opens the saved default section. User taps
 * go to the presenter, which calls back through the IMapsActivity methods to redraw the map,
 * station list, bottom sheet, TV show list and remote. The activity owns the lists the station
 * adapter displays and the marker, remote-table and button arrays the presenter fills, and keeps
 * settings such as MYZIPCODE, RADIUSSIZE and CURRENT_REMOTE in SimpleCache. Controls that reach
 * the presenter are wired only after the first station response succeeds.
 */
package my.dtv.com.mydtvfinder.views;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import im.delight.android.location.SimpleLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import my.dtv.com.mydtvfinder.R;
import my.dtv.com.mydtvfinder.models.BottomSheetViewModel;
import my.dtv.com.mydtvfinder.models.NewTVStation;
import my.dtv.com.mydtvfinder.models.NewTVStationViewModel;
import my.dtv.com.mydtvfinder.models.RemoteButtonIR;
import my.dtv.com.mydtvfinder.models.RemoteButtonNames;
import my.dtv.com.mydtvfinder.models.TvShowsNew;
import my.dtv.com.mydtvfinder.presenter.MapPresenter;
import my.dtv.com.mydtvfinder.presenter.MapPresenterImpl;
import my.dtv.com.mydtvfinder.service.DataService;
import my.dtv.com.mydtvfinder.service.RetrofitClientInstance;
import my.dtv.com.mydtvfinder.tools.AppRater;
import my.dtv.com.mydtvfinder.tools.SendIR;
import my.dtv.com.mydtvfinder.tools.SimpleCache;
import my.dtv.com.mydtvfinder.tools.TVShowFilterType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher screen: map, station list, TV shows and remote sections, with a bottom sheet for
 * the tapped tower. It loads the stations and shows from the data server and hands the user's
 * actions to MapPresenterImpl.
 */
public class MapsActivity extends AppCompatActivity implements IMapsActivity, TelevisionStationListAdapter.ICallback {

    // BottomSheetBehavior's expanded state, as the presenter passes it.
    private static final int STATE_EXPANDED = 3;
    // RADIUSSIZE is the radius in steps of 5 km.
    private static final int DEFAULT_RADIUS_SIZE = 20;
    /**
     * Choices offered by showRadiusDialog and stored as RADIUSSIZE: 10 is shown as 50 km and 60 as
     * 300 km.
     */
    private static final int[] RADIUS_SIZES = {10, 20, 40, 60};
    /**
     * showSection makes exactly one of these visible; station_list is itself the list section.
     */
    private static final int[] SECTIONS = {R.id.map_section, R.id.station_list, R.id.tv_section, R.id.remote_section};

    /**
     * Null until the station list arrives; a failed fetch leaves it null.
     */
    private MapPresenter mPresenter;
    private SimpleCache mSimpleCache;
    /**
     * Null until getMapAsync delivers the map.
     */
    private GoogleMap mMap;
    private RequestQueue mRequestQueue;
    private SendIR mSendIR;
    private boolean mHasOrientationSensor;
    /**
     * The same list objects are held by the station adapter, so they are refilled in place, never
     * replaced.
     */
    private ArrayList<NewTVStation> mStations = new ArrayList<>();
    private ArrayList<NewTVStationViewModel> mStationViewModels = new ArrayList<>();
    /**
     * Index i is the marker built from markerOptions index i in the last updateMap; list taps look
     * markers up by row position here.
     */
    private ArrayList<Marker> mMarkers = new ArrayList<>();
    private TelevisionStationListAdapter mStationListAdapter;
    private ArrayList<TvShowsNew> mTVShows = new ArrayList<>();
    private ArrayAdapter<String> mTVShowAdapter;
    /**
     * Set by updateRemoteMapping and keyed by manufacturer row position from 0.
     */
    private Map<Integer, String> mRemoteNameTable;
    private Map<Integer, String> mRemoteCodesetTable;
    /**
     * Empty until the presenter supplies them; names and codes are paired by index.
     */
    private RemoteButtonNames[] mButtonNames = new RemoteButtonNames[0];
    private RemoteButtonIR[] mButtonCodes = new RemoteButtonIR[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // Created first, because the RADIUSSIZE default below and every later setting read go
        // through it.
        mSimpleCache = new SimpleCache(this);
        // An unset key reads 0, so a first run stores 20, which the radius dialog shows as 100 km.
        if (mSimpleCache.getInt("RADIUSSIZE") == 0) {
            mSimpleCache.putInt("RADIUSSIZE", DEFAULT_RADIUS_SIZE);
        }
        // Asks for fine location on first use; loading goes on without waiting for the answer.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
        mRequestQueue = Volley.newRequestQueue(this);
        mSendIR = new SendIR(this);
        // True when the device has a rotation-vector sensor; passed to the list adapter and to
        // each marker click, which choose between bearing and bearing offset with it.
        mHasOrientationSensor = ((SensorManager) getSystemService(SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null;

        ((MapView) findViewById(R.id.map_view)).getMapAsync(googleMap -> {
            // Marker clicks can arrive only once this has run.
            mMap = googleMap;
            mMap.setOnMarkerClickListener(this::onMarkerClick);
        });
        // Built on mStations and mStationViewModels themselves, which is why updateMap clears and
        // refills them.
        mStationListAdapter = new TelevisionStationListAdapter(this, mStations, mStationViewModels, this, false, mHasOrientationSensor);
        ((ListView) findViewById(R.id.station_list)).setAdapter(mStationListAdapter);
        // Starts empty; showFilteredTVShows fills it.
        mTVShowAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.tv_show_list)).setAdapter(mTVShowAdapter);
        // Tapping the sheet passes state 4, which is not STATE_EXPANDED, so the sheet hides and
        // the map controls show again.
        findViewById(R.id.bottom_sheet).setOnClickListener(v -> setBottomSheetState(4, View.VISIBLE));

        // Stays visible until updateMap, zipCodeError or the failure branch hides it.
        showProgressBar(View.VISIBLE);
        final DataService service = RetrofitClientInstance.getRetrofitInstance().create(DataService.class);
        service.getNewTVStations().enqueue(new Callback<List<NewTVStation>>() {
            @Override
            public void onResponse(Call<List<NewTVStation>> call, Response<List<NewTVStation>> response) {
                // The presenter needs the station list, so it exists only from here on.
                mPresenter = new MapPresenterImpl(MapsActivity.this, new SimpleLocation(MapsActivity.this), response.body(), mSimpleCache);
                // Bound only now because every listener it sets calls the presenter.
                bindControls();
                // An unset MYZIPCODE is "", which loads the towers around the device.
                mPresenter.onUpdateTVStationsByZip(mSimpleCache.getString("MYZIPCODE"));
                // Shows are fetched after the presenter exists, so showDefaultScreen, which calls
                // the presenter, can run in either branch.
                service.getTVShowsNew().enqueue(new Callback<List<TvShowsNew>>() {
                    @Override
                    public void onResponse(Call<List<TvShowsNew>> call, Response<List<TvShowsNew>> response) {
                        mTVShows.addAll(response.body());
                        showDefaultScreen();
                    }

                    @Override
                    public void onFailure(Call<List<TvShowsNew>> call, Throwable t) {
                        // A section still opens without shows; the TV section then lists nothing.
                        showDefaultScreen();
                    }
                });
            }

            @Override
            public void onFailure(Call<List<NewTVStation>> call, Throwable t) {
                showProgressBar(View.GONE);
                showToast("Could not load the TV stations.");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on each resume, so a colour saved while another screen was on top shows when this
        // one returns; 0 leaves the layout's own colours.
        int themeColor = mSimpleCache.getInt("THEME_COLOR");
        if (themeColor != 0) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(themeColor));
            findViewById(R.id.nav_bar).setBackgroundColor(themeColor);
        }
    }

    /**
     * The controls reach the presenter, so they are wired once it exists.
     */
    private void bindControls() {
        final EditText zipInput = findViewById(R.id.zip_input);
        // The typed text is trimmed, then saved as MYZIPCODE by searchZip before the search.
        findViewById(R.id.search_button).setOnClickListener(v -> searchZip(zipInput.getText().toString().trim()));
        findViewById(R.id.gps_button).setOnClickListener(v -> mPresenter.onGpsButtonClicked());
        findViewById(R.id.lines_button).setOnClickListener(v -> mPresenter.onLineButtonClicked());
        findViewById(R.id.cluster_button).setOnClickListener(v -> mPresenter.onClusterButtonClicked());
        findViewById(R.id.radius_button).setOnClickListener(v -> mPresenter.onRadiusButtonClicked());
        findViewById(R.id.map_type_button).setOnClickListener(v -> mPresenter.onMapButtonClicked());
        findViewById(R.id.filter_button).setOnClickListener(v -> mPresenter.onFilterButtonClicked());
        findViewById(R.id.nav_map).setOnClickListener(v -> mPresenter.onMapSectionClicked());
        findViewById(R.id.nav_list).setOnClickListener(v -> mPresenter.onListSectionClicked());
        // Shows are passed at click time, so the list filled by the second fetch is used.
        findViewById(R.id.nav_tv).setOnClickListener(v -> mPresenter.onCompassSectionClicked(mTVShows));
        findViewById(R.id.nav_remote).setOnClickListener(v -> mPresenter.onRemoteSectionClicked(mRequestQueue));
        findViewById(R.id.nav_settings).setOnClickListener(v -> mPresenter.onSettingsSectionClicked());
        ((ListView) findViewById(R.id.manufacturer_list)).setOnItemClickListener((parent, view, position, id) -> {
            // The row position is the key into both remote tables, since updateRemoteMapping adds
            // rows in key order 0, 1, 2 and so on.
            mSimpleCache.putInt("CURRENT_REMOTE", position);
            showRemoteName();
            mPresenter.onUpdateRemote(mRemoteNameTable.get(position), mRemoteCodesetTable.get(position), mRequestQueue);
        });
        ((GridView) findViewById(R.id.remote_buttons)).setOnItemClickListener((parent, view, position, id) ->
                sendRemoteButton((String) parent.getItemAtPosition(position)));
        ((EditText) findViewById(R.id.tv_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs the station search on every edit, including when the box is emptied.
                mPresenter.onTVShowSearch(TVShowFilterType.TV_SHOW_STATION, s.toString());
            }
        });
    }

    private void showDefaultScreen() {
        // Any value other than LIST, TV or REMOTE, including an unset key, opens the map.
        switch (mSimpleCache.getString("DEFAULT_SCREEN")) {
            case "LIST":
                mPresenter.onListSectionClicked();
                break;
            case "TV":
                mPresenter.onCompassSectionClicked(mTVShows);
                break;
            case "REMOTE":
                mPresenter.onRemoteSectionClicked(mRequestQueue);
                break;
            default:
                mPresenter.onMapSectionClicked();
        }
    }

    private void searchZip(String zip) {
        // Saved first, so a later radius change searches the same place again.
        mSimpleCache.putString("MYZIPCODE", zip);
        showProgressBar(View.VISIBLE);
        mPresenter.onUpdateTVStationsByZip(zip);
    }

    private boolean onMarkerClick(Marker marker) {
        mPresenter.onMarkerClicked(marker, mHasOrientationSensor, "Station ID", getString(R.string.channel), this, mStationViewModels);
        // Returning true consumes the click, so the map skips its default of opening the info
        // window and moving the camera.
        return true;
    }

    private void showSection(int section) {
        // Afterwards exactly one section is visible; an id outside SECTIONS would hide all four.
        for (int id : SECTIONS) {
            findViewById(id).setVisibility(id == section ? View.VISIBLE : View.GONE);
        }
    }

    private void showRemoteName() {
        // An unset key reads 0, the first remote in the tables.
        int remote = mSimpleCache.getInt("CURRENT_REMOTE");
        ((TextView) findViewById(R.id.remote_name)).setText(mRemoteNameTable.get(remote) + " (" + mRemoteCodesetTable.get(remote) + ")");
    }

    /**
     * Sends the IR code that stands at the label's index among the codeset's button names.
     */
    private void sendRemoteButton(String label) {
        // The loop stops at the shorter array, so before the presenter supplies names and codes a
        // press only shows the toast.
        for (int i = 0; i < mButtonNames.length && i < mButtonCodes.length; i++) {
            if (label.equals(mButtonNames[i].getNAME())) {
                mSendIR.irSend(mButtonCodes[i].getIR());
                return;
            }
        }
        showToast(label + " is not available on this remote.");
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    public String loadAffiliatesFromAssets(String network) {
        return mStationListAdapter.loadAffiliatesFromAssets(network);
    }

    @Override
    public void updateMap(SimpleCache cache, ArrayList<MarkerOptions> markerOptions, ArrayList<PolylineOptions> polylineOptions,
                          LatLng myLatLng, ArrayList<NewTVStation> stations, ArrayList<NewTVStationViewModel> stationViewModels) {
        // Clearing removes every marker and line, so the full set is redrawn each time and
        // mMarkers is rebuilt to match.
        mMap.clear();
        mMarkers.clear();
        for (MarkerOptions options : markerOptions) {
            // Added in markerOptions order, which keeps mMarkers index-aligned with the station
            // list.
            mMarkers.add(mMap.addMarker(options));
        }
        for (PolylineOptions options : polylineOptions) {
            mMap.addPolyline(options);
        }
        // Added after the loop and not kept, so the search-centre marker never appears in
        // mMarkers.
        if (cache.getBoolean("SHOW_RADIUS_MARKER") && myLatLng != null) {
            mMap.addMarker(new MarkerOptions().position(myLatLng).title("Search center"));
        }
        mStations.clear();
        mStations.addAll(stations);
        mStationViewModels.clear();
        mStationViewModels.addAll(stationViewModels);
        // The adapter redraws from the refilled shared lists.
        mStationListAdapter.notifyDataSetChanged();
        showProgressBar(View.GONE);
    }

    @Override
    public void updateMapTerrain() {
        // Cycles the map type. With normal 1, satellite 2, terrain 3 and hybrid 4, type 4 gives 4
        // % 4 + 1 = 1 and type 2 gives 3, so taps go normal, satellite, terrain, hybrid, normal.
        mMap.setMapType(mMap.getMapType() % GoogleMap.MAP_TYPE_HYBRID + 1);
    }

    @Override
    public void zipCodeError() {
        showProgressBar(View.GONE);
        showToast("Please enter a valid zip code, call sign or channel.");
    }

    @Override
    public void showProgressBar(int visibility) {
        findViewById(R.id.progress_bar).setVisibility(visibility);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showRateAppPrompt(boolean force) {
        // Unless forced, AppRater decides whether the prompt is due.
        if (!force && !AppRater.showRateApp(this)) {
            return;
        }
        View layout = getLayoutInflater().inflate(R.layout.rate_app, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(layout).show();
        ((RatingBar) layout.findViewById(R.id.rating_bar)).setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            dialog.dismiss();
            // Four stars or more opens the store page; the market scheme needs a store app to
            // handle it, so without one the web page opens instead.
            if (rating > 3) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            } else {
                showToast(getString(R.string.thanks));
            }
        });
        layout.findViewById(R.id.not_sure).setOnClickListener(v -> dialog.dismiss());
    }

    @Override
    public void setBottomSheetState(int state, int visibility) {
        // Only state 3 shows the sheet; the map controls take the given visibility on their own.
        findViewById(R.id.bottom_sheet).setVisibility(state == STATE_EXPANDED ? View.VISIBLE : View.GONE);
        findViewById(R.id.map_controls).setVisibility(visibility);
    }

    @Override
    public void updateBottomSheet(BottomSheetViewModel viewModel, int position, ArrayList<NewTVStationViewModel> stationViewModels) {
        ((ImageView) findViewById(R.id.sheet_icon)).setImageResource(viewModel.getStationIcon());
        ((ImageView) findViewById(R.id.sheet_signal)).setImageResource(viewModel.getStationSignalStrengthIcon());
        // Only one of the two is set: the bearing, or the bearing offset with an orientation sensor.
        findViewById(R.id.sheet_direction).setRotation(viewModel.getIconRotationValue() + viewModel.getBearingOffsetValue());
        setText(R.id.sheet_distance, viewModel.getStationDistanceText() + " mi.");
        setText(R.id.sheet_station_id, viewModel.getStationIdText());
        setText(R.id.sheet_station_number, viewModel.getStationNumberText());
        setText(R.id.sheet_city, viewModel.getStationCityText());
        setText(R.id.sheet_owner, viewModel.getStationOwnerText());
        setText(R.id.sheet_license, viewModel.getStationLicenseText());
        setText(R.id.sheet_location, viewModel.getStationLocationText());
    }

    @Override
    public void showRadiusDialog() {
        // Each label is the step times 5: 50, 100, 200 and 300 km.
        String[] labels = new String[RADIUS_SIZES.length];
        for (int i = 0; i < RADIUS_SIZES.length; i++) {
            labels[i] = RADIUS_SIZES[i] * 5 + " km";
        }
        new AlertDialog.Builder(this).setTitle("Search radius").setItems(labels, (dialog, which) -> {
            // Stores the chosen step, not kilometres, then searches the saved place again.
            mSimpleCache.putInt("RADIUSSIZE", RADIUS_SIZES[which]);
            showProgressBar(View.VISIBLE);
            mPresenter.onUpdateTVStationsByZip(mSimpleCache.getString("MYZIPCODE"));
        }).show();
    }

    @Override
    public void showFilterDialog() {
        // One box serves all three searches; the pressed button decides how its text is read.
        final EditText input = new EditText(this);
        // Only the zip code button saves the text and shows the progress bar.
        new AlertDialog.Builder(this).setTitle("Filter towers").setView(input)
                .setPositiveButton("Zip code", (dialog, which) -> searchZip(input.getText().toString().trim()))
                .setNeutralButton("Call sign", (dialog, which) -> mPresenter.onUpdateTVStationsByStationId(input.getText().toString().trim()))
                .setNegativeButton("Channel", (dialog, which) -> mPresenter.onUpdateTVStationsByStationChannel(input.getText().toString().trim()))
                .show();
    }

    @Override
    public void showMapView() {
        showSection(R.id.map_section);
    }

    @Override
    public void showListView() {
        showSection(R.id.station_list);
    }

    @Override
    public void showCompassView(ArrayList<TvShowsNew> shows) {
        showSection(R.id.tv_section);
        showFilteredTVShows(shows);
    }

    @Override
    public void showFilteredTVShows(ArrayList<TvShowsNew> shows) {
        // Replaces the whole list; an empty shows list leaves it blank.
        mTVShowAdapter.clear();
        for (TvShowsNew show : shows) {
            // Each row is the station ID over the station URL.
            mTVShowAdapter.add(show.getSTATION_ID() + "\n" + show.getSTATION_URL());
        }
    }

    @Override
    public void showRemoteView() {
        showSection(R.id.remote_section);
        // Reads the remote tables, so updateRemoteMapping must have set them before this section
        // is shown.
        showRemoteName();
    }

    @Override
    public void showSettingsView() {
        startActivity(new Intent(this, MyPrefSettings.class));
    }

    @Override
    public void updateRemoteMapping(Map<Integer, String> buttonNameTable, Map<Integer, String> remoteNameTable, Map<Integer, String> remoteCodesetTable) {
        // Kept for showRemoteName and the manufacturer list's click handler, which look entries up
        // by row position.
        mRemoteNameTable = remoteNameTable;
        mRemoteCodesetTable = remoteCodesetTable;
        ArrayAdapter<String> buttons = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        // Reads keys 0 up to size minus one, so each table is expected to be keyed by consecutive
        // positions from 0.
        for (int i = 0; i < buttonNameTable.size(); i++) {
            buttons.add(buttonNameTable.get(i));
        }
        ((GridView) findViewById(R.id.remote_buttons)).setAdapter(buttons);
        ArrayAdapter<String> remotes = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (int i = 0; i < remoteNameTable.size(); i++) {
            remotes.add(remoteNameTable.get(i) + " (" + remoteCodesetTable.get(i) + ")");
        }
        ((ListView) findViewById(R.id.manufacturer_list)).setAdapter(remotes);
    }

    @Override
    public void updateButtonNameList(RemoteButtonNames[] names) {
        // Index i pairs with index i of the IR code array in sendRemoteButton.
        mButtonNames = names;
    }

    @Override
    public void updateButtonIRList(RemoteButtonIR[] codes) {
        mButtonCodes = codes;
    }

    @Override
    public void showStationDetailDialog(NewTVStation station) {
        // Titled by call sign; the message puts channel, city and state, licensee, status and
        // location on separate lines.
        new AlertDialog.Builder(this).setTitle(station.getCall_sign())
                .setMessage(getString(R.string.channel) + " " + station.getChannel() + "\n" + station.getCity() + " " + station.getState()
                        + "\n" + station.getLicensee() + "\n" + station.getStatus() + "\n" + station.getLocation())
                .setPositiveButton("OK", null)
                .setNeutralButton("TV shows", (dialog, which) -> {
                    // Switches to the TV section first, then narrows its list to this call sign.
                    mPresenter.onCompassSectionClicked(mTVShows);
                    mPresenter.onShowTVShowsByStation(station.getCall_sign());
                })
                .show();
    }

    @Override
    public void onListItemClicked(int position) {
        // A list tap is handled as a tap on the marker at the same position in mMarkers.
        onMarkerClick(mMarkers.get(position));
    }
}
