/*
 * Binds each nearby television station to a row showing its call sign, channel, city, licensee,
 * distance, a signal icon picked from distance bands and a bearing arrow. For every row, getView
 * matches the call sign against network affiliate lists that loadAffiliatesFromAssets reads from
 * bundled JSON assets and Gson parses. The match sets the network icon and decides whether a
 * watch-now button appears. That button opens showLiveVideoDisclaimer, whose confirm action starts
 * the live news activity with the station's details. Taps and long presses go back to the host
 * through ICallback, routed differently on tablets, phones and television-mode devices.
 */
package my.dtv.com.mydtvfinder.views;

import android.app.UiModeManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import my.dtv.com.mydtvfinder.R;
import my.dtv.com.mydtvfinder.models.AffiliateModel;
import my.dtv.com.mydtvfinder.models.NewTVStation;
import my.dtv.com.mydtvfinder.models.NewTVStationViewModel;
import my.dtv.com.mydtvfinder.tools.SimpleCache;
import my.dtv.com.mydtvfinder.views.tv_shows.PIPLiveNewsActivity;

/**
 * Adapter whose rows are drawn entirely by getView from mNewStationList; the host context must be
 * a MapsActivity that also supplies the ICallback receiving row gestures.
 */
public class TelevisionStationListAdapter extends ArrayAdapter<NewTVStationViewModel> {
    private Context mContext;
    /**
     * When true, each arrow adds globalAzimuth to the station's bearing; when false the raw
     * bearing is used.
     */
    private boolean mHasOrientationSensor;
    /**
     * Added to the bearing before View.setRotation, which takes degrees; a float field starts at
     * 0.
     */
    private float globalAzimuth;
    private IMapsActivity mMapsActivity;
    /**
     * The same list given to ArrayAdapter, indexed by row position in getView and again inside
     * click listeners, so a listener reads whatever sits at that index when it fires.
     */
    private ArrayList<NewTVStationViewModel> mNewStationList;
    private ICallback mICallback;
    /**
     * Passed on unchanged as the HAS_UPGRADED extra when live news is launched.
     */
    private boolean mHasUpgraded;
    private SimpleCache mSimpleCache;

    /**
     * Only the view-model list is kept; the newTVStationList argument is not stored.
     */
    public TelevisionStationListAdapter(Context context, ArrayList<NewTVStation> newTVStationList, ArrayList<NewTVStationViewModel> mNewStationList, ICallback mICallback, boolean hasUpgraded, boolean hasOrientationSensor) {
        // Layout resource 0 is passed because getView inflates R.layout.item_row itself instead of
        // using ArrayAdapter's default view.
        super(context, 0, mNewStationList);

        this.mContext = context;
        this.mNewStationList = mNewStationList;
        this.mICallback = mICallback;
        this.mHasUpgraded = hasUpgraded;
        this.mHasOrientationSensor = hasOrientationSensor;
        // The cast throws ClassCastException for any context that is not a MapsActivity, so the
        // adapter must be built from that activity.
        this.mMapsActivity = (MapsActivity) context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps every listener, icon, text and visibility from the row it showed
        // before, so any branch below that skips a setter leaves the old value on screen.
        View listItem = convertView;

        // Only a fresh row is inflated; attachToRoot false leaves adding it to the parent to the
        // list itself.
        if (listItem == null) {
            listItem = LayoutInflater.from(mContext).inflate(R.layout.item_row, parent, false);
        }

        // Tablets send a tap to onListItemClicked and a long press to the detail dialog, while
        // phones send a tap to the detail dialog and set no long-press listener. If the isTablet
        // lookup throws, the row keeps whatever listeners it already had.
        try {
            // if tablet
            if (getContext().getResources().getBoolean(R.bool.isTablet)) {
                listItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mICallback.onListItemClicked(position);
                    }
                });
                listItem.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mICallback.showStationDetailDialog(mNewStationList.get(position).getNewTVStation());
                        // Returning false reports the long press to the view system as not
                        // handled.
                        return false;
                    }
                });
            } else {
                // if phone
                listItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is resolved when the tap happens, so an index past the
                        // current list end throws IndexOutOfBoundsException, which is swallowed
                        // here.
                        try {
                            mICallback.showStationDetailDialog(mNewStationList.get(position).getNewTVStation());
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        } catch (Exception ignored) {
        }

        // The holder is built anew on every call and never stored on the row, so the child views
        // are looked up each time.
        final ViewHolder viewHolder = new ViewHolder();
        viewHolder.watchNow = listItem.findViewById(R.id.watch_now);
        viewHolder.icon = listItem.findViewById(R.id.station_icon);
        viewHolder.direction = listItem.findViewById(R.id.station_direction);
        viewHolder.signal = listItem.findViewById(R.id.station_signal);
        viewHolder.distance = listItem.findViewById(R.id.station_distance);

        // set direction icon
        if (mNewStationList.size() > 0) {
            // setRotation takes degrees clockwise; for example a bearing of 90 with globalAzimuth
            // 0 turns the arrow a quarter turn.
            try {
                if (!mHasOrientationSensor) {
                    // Without a sensor the arrow uses the bearing alone.
                    viewHolder.direction.setRotation(mNewStationList.get(position).getBearing().floatValue());
                } else {
                    viewHolder.direction.setRotation(mNewStationList.get(position).getBearing().floatValue() + globalAzimuth);
                }
            } catch (Exception ignored) {
            }
        }

        // set signal icon and distance text.
        if (mNewStationList.size() > 0) {
            try {
                mSimpleCache = new SimpleCache(mContext);

                // For country "BR" the miles value is converted to kilometres: 25.0 becomes 25.0 ×
                // 1.60934 = 40.2335, shown as "40.23 km."; other countries show the raw value with
                // "mi.". "%.2f" follows the device locale, so the decimal separator may be a
                // comma. A null country throws here and skips both the distance text and the
                // signal icon.
                if (mNewStationList.get(position).getNewTVStation().getCountry().equals("BR")) {
                    viewHolder.distance.setText(String.format("%.2f", mNewStationList.get(position).getDistance() * 1.60934) + " km.");
                } else {
                    viewHolder.distance.setText(String.format("%.2f", mNewStationList.get(position).getDistance()) + " mi.");
                }
                // The bands test the unconverted distance for every country: below 41 green, 41 up
                // to 51 yellow, 51 up to 55 orange, 55 and over red. A distance of 45 gives
                // yellow, even when the row shows it as 72.42 km.
                if (mNewStationList.get(position).getDistance() < 41) {
                    viewHolder.signal.setImageResource(R.drawable.green_signal);
                } else if (mNewStationList.get(position).getDistance() >= 41 && mNewStationList.get(position).getDistance() < 51) {
                    viewHolder.signal.setImageResource(R.drawable.yellow_signal);
                } else if (mNewStationList.get(position).getDistance() >= 51 && mNewStationList.get(position).getDistance() < 55) {
                    viewHolder.signal.setImageResource(R.drawable.orange_signal);
                } else if (mNewStationList.get(position).getDistance() >= 55) {
                    viewHolder.signal.setImageResource(R.drawable.red_signal);
                }
            } catch (Exception ignored) {
            }
        }

        // set icon
        boolean hasFoundAffiliate = false;
        // One Gson instance parses every affiliate list below. All eleven blocks run in order and
        // none of them stops the later ones, so when several lists match, the last matching block
        // decides the icon and the watch-now state.
        Gson gson = new Gson();

        // In each block below a failure while updating the button still counts the
        // affiliate as found but keeps searching; an OutOfMemoryError while matching
        // abandons the block.
        try {
            // PBS
            String json = loadAffiliatesFromAssets("pbs");
            // If the asset can't be read, json is null and the parse or the loop throws; the outer
            // catch then ends this block with no match.
            AffiliateModel[] data = gson.fromJson(json, AffiliateModel[].class);

            for (AffiliateModel row : data) {
                try {
                    // Only this list matches on the exact call sign, ignoring case, or the station
                    // name plus "-TV". A row "WXYZ" matches "wxyz" and "WXYZ-TV" but not
                    // "WXYZ-DT". An exception for one row, such as a null call sign, only skips
                    // that row.
                    if (mNewStationList.get(position).getNewTVStation().getCall_sign().equalsIgnoreCase(row.getStation()) ||
                            mNewStationList.get(position).getNewTVStation().getCall_sign().equalsIgnoreCase(row.getStation() + "-TV")) {
                        viewHolder.icon.setImageResource(R.drawable.pbs);

                        try {
                            // hide watch now button.
                            viewHolder.watchNow.setVisibility(View.GONE);
                        } catch (Exception ignored) {
                            hasFoundAffiliate = true;
                            continue;
                        } catch (OutOfMemoryError ignored) {
                        }
                        hasFoundAffiliate = true;
                        // The break leaves only this list's loop; the later lists are still
                        // checked.
                        break;
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (OutOfMemoryError | Exception ignored) {
        }

        // The first block that turns the watch-now button on. A match here overrides the hidden
        // state set by the block above.
        try {
            // ABC
            String json = loadAffiliatesFromAssets("abc");
            AffiliateModel[] data = gson.fromJson(json, AffiliateModel[].class);

            for (AffiliateModel row : data) {
                try {
                    // This list and the lists after it use a case-sensitive substring test, so row
                    // "WXYZ" matches "WXYZ-TV" and also "KWXYZ".
                    if (mNewStationList.get(position).getNewTVStation().getCall_sign().contains(row.getStation())) {
                        viewHolder.icon.setImageResource(R.drawable.abc);

                        try {
                            // show watch now button.
                            viewHolder.watchNow.setVisibility(View.VISIBLE);
                            // Setting the listener replaces any listener a recycled row left
                            // behind. On click it reads the station at that position and passes
                            // the call sign, the getChannel value and the city with the network
                            // label.
                            viewHolder.watchNow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        if (mNewStationList != null) {
                                            showLiveVideoDisclaimer("ABC", mNewStationList.get(position).getNewTVStation().getCall_sign(), mNewStationList.get(position).getNewTVStation().getChannel(), mNewStationList.get(position).getNewTVStation().getCity());
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            });
                        } catch (Exception ignored) {
                            hasFoundAffiliate = true;
                            continue;
                        } catch (OutOfMemoryError ignored) {
                        }
                        hasFoundAffiliate = true;
                        break;
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (OutOfMemoryError | Exception ignored) {
        }

        // Same matching as the block above; a match here replaces that block's icon and listener
        // with this network's.
        try {
            // NBC
            String json = loadAffiliatesFromAssets("nbc");
            AffiliateModel[] data = gson.fromJson(json, AffiliateModel[].class);

            for (AffiliateModel row : data) {
                try {
                    if (mNewStationList.get(position).getNewTVStation().getCall_sign().contains(row.getStation())) {
                        viewHolder.icon.setImageResource(R.drawable.nbc);

                        try {
                            // show watch now button.
                            viewHolder.watchNow.setVisibility(View.VISIBLE);
                            // Only the label given to the disclaimer differs from the listener in
                            // the previous block.
                            viewHolder.watchNow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        if (mNewStationList != null) {
                                            showLiveVideoDisclaimer("NBC", mNewStationList.get(position).getNewTVStation().getCall_sign(), mNewStationList.get(position).getNewTVStation().getChannel(), mNewStationList.get(position).getNewTVStation().getCity());
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            });
                        } catch (Exception ignored) {
                            hasFoundAffiliate = true;
                            continue;
                        } catch (OutOfMemoryError ignored) {
                        }
                        hasFoundAffiliate = true;
                        break;
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (OutOfMemoryError | Exception ignored) {
        }

        // Another watch-now network, matched by the same substring test.
        try {
            // CBS
            String json = loadAffiliatesFromAssets("cbs");
            AffiliateModel[] data = gson.fromJson(json, AffiliateModel[].class);

            for (AffiliateModel row : data) {
                try {
                    if (mNewStationList.get(position).getNewTVStation().getCall_sign().contains(row.getStation())) {
                        viewHolder.icon.setImageResource(R.drawable.cbs);

                        try {
                            // show watch now button.
                            viewHolder.watchNow.setVisibility(View.VISIBLE);
                            // The network label passed here reaches the live news activity as
                            // STATION_AFFILIATE.
                            viewHolder.watchNow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        if (mNewStationList != null) {
                                            showLiveVideoDisclaimer("CBS", mNewStationList.get(position).getNewTVStation().getCall_sign(), mNewStationList.get(position).getNewTVStation().getChannel(), mNewStationList.get(position).getNewTVStation().getCity());
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            });
                        } catch (Exception ignored) {
                            hasFoundAffiliate = true;
                            continue;
                        } catch (OutOfMemoryError ignored) {
                        }
                        hasFoundAffiliate = true;
                        break;
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (OutOfMemoryError | Exception ignored) {
        }

        // A match here still overrides any earlier block's icon, because every block runs.
        try {
            // FOX
            String json = loadAffiliatesFromAssets("fox");
            AffiliateModel[] data = gson.fromJson(json, AffiliateModel[].class);

            for (AffiliateModel row : data) {
                try {
                    if (mNewStationList.get(position).getNewTVStation().getCall_sign().contains(row.getStation())) {
                        viewHolder.icon.setImageResource(R.drawable.fox);

                        try {
                            // show watch now button.
                            viewHolder.watchNow.setVisibility(View.VISIBLE);
                            viewHolder.watchNow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        if (mNewStationList != null) {
                                            showLiveVideoDisclaimer("FOX", mNewStationList.get(position).getNewTVStation().getCall_sign(), mNewStationList.get(position).getNewTVStation().getChannel(), mNewStationList.get(position).getNewTVStation().getCity());
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            });
                        } catch (Exception ignored) {
                            hasFoundAffiliate = true;
                            continue;
                        } catch (OutOfMemoryError ignored) {
                        }
                        hasFoundAffiliate = true;
                        break;
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (OutOfMemoryError | Exception ignored) {
        }

        // The last block that shows the watch-now button; every later block hides it on a match.
        try {
            // CW
            String json = loadAffiliatesFromAssets("cw");
            AffiliateModel[] data = gson.fromJson(json, AffiliateModel[].class);

            for (AffiliateModel row : data) {
                try {
                    if (mNewStationList.get(position).getNewTVStation().getCall_sign().contains(row.getStation())) {
                        viewHolder.icon.setImageResource(R.drawable.cw);

                        try {
                            // show watch now button.
                            viewHolder.watchNow.setVisibility(View.VISIBLE);
                            viewHolder.watchNow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        if (mNewStationList != null) {
                                            showLiveVideoDisclaimer("CW", mNewStationList.get(position).getNewTVStation().getCall_sign(), mNewStationList.get(position).getNewTVStation().getChannel(), mNewStationList.get(position).getNewTVStation().getCity());
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            });
                        } catch (Exception ignored) {
                            hasFoundAffiliate = true;
                            continue;
                        } catch (OutOfMemoryError ignored) {
                        }
                        hasFoundAffiliate = true;
                        break;
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (OutOfMemoryError | Exception ignored) {
        }


        // From here on each match hides the watch-now button, so a call sign that also matched a
        // watch-now list ends up with no button.
        try {
            // Univision
            String json = loadAffiliatesFromAssets("univision");
            AffiliateModel[] data = gson.fromJson(json, AffiliateModel[].class);

            for (AffiliateModel row : data) {
                try {
                    if (mNewStationList.get(position).getNewTVStation().getCall_sign().contains(row.getStation())) {
                        viewHolder.icon.setImageResource(R.drawable.univision);

                        try {
                            // hide watch now button.
                            viewHolder.watchNow.setVisibility(View.GONE);
                        } catch (Exception ignored) {
                            hasFoundAffiliate = true;
                            continue;
                        } catch (OutOfMemoryError ignored) {
                        }
                        hasFoundAffiliate = true;
                        break;
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (OutOfMemoryError | Exception ignored) {
        }

        // Hides the button on a match, as the block above does.
        try {
            // Telemundo
            String json = loadAffiliatesFromAssets("telemundo");
            AffiliateModel[] data = gson.fromJson(json, AffiliateModel[].class);

            for (AffiliateModel row : data) {
                try {
                    if (mNewStationList.get(position).getNewTVStation().getCall_sign().contains(row.getStation())) {
                        viewHolder.icon.setImageResource(R.drawable.telemundo);

                        try {
                            // hide watch now button.
                            viewHolder.watchNow.setVisibility(View.GONE);
                        } catch (Exception ignored) {
                            hasFoundAffiliate = true;
                            continue;
                        } catch (OutOfMemoryError ignored) {
                        }
                        hasFoundAffiliate = true;
                        break;
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (OutOfMemoryError | Exception ignored) {
        }

        // Matched by the same case-sensitive substring test.
        try {
            // UniMas
            String json = loadAffiliatesFromAssets("unimas");
            AffiliateModel[] data = gson.fromJson(json, AffiliateModel[].class);

            for (AffiliateModel row : data) {
                try {
                    if (mNewStationList.get(position).getNewTVStation().getCall_sign().contains(row.getStation())) {
                        viewHolder.icon.setImageResource(R.drawable.unimas);

                        try {
                            // hide watch now button.
                            viewHolder.watchNow.setVisibility(View.GONE);
                        } catch (Exception ignored) {
                            hasFoundAffiliate = true;
                            continue;
                        } catch (OutOfMemoryError ignored) {
                        }
                        hasFoundAffiliate = true;
                        break;
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (OutOfMemoryError | Exception ignored) {
        }

        // Same hide-on-match handling as the preceding blocks.
        try {
            // Azteca
            String json = loadAffiliatesFromAssets("azteca");
            AffiliateModel[] data = gson.fromJson(json, AffiliateModel[].class);

            for (AffiliateModel row : data) {
                try {
                    if (mNewStationList.get(position).getNewTVStation().getCall_sign().contains(row.getStation())) {
                        viewHolder.icon.setImageResource(R.drawable.azteca);

                        try {
                            // hide watch now button.
                            viewHolder.watchNow.setVisibility(View.GONE);
                        } catch (Exception ignored) {
                            hasFoundAffiliate = true;
                            continue;
                        } catch (OutOfMemoryError ignored) {
                        }
                        hasFoundAffiliate = true;
                        break;
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (OutOfMemoryError | Exception ignored) {
        }

        // The final list checked, so its icon wins over every earlier match.
        try {
            // LATV
            String json = loadAffiliatesFromAssets("latv");
            AffiliateModel[] data = gson.fromJson(json, AffiliateModel[].class);

            for (AffiliateModel row : data) {
                try {
                    if (mNewStationList.get(position).getNewTVStation().getCall_sign().contains(row.getStation())) {
                        viewHolder.icon.setImageResource(R.drawable.latv);

                        try {
                            // hide watch now button.
                            viewHolder.watchNow.setVisibility(View.GONE);
                        } catch (Exception ignored) {
                            hasFoundAffiliate = true;
                            continue;
                        } catch (OutOfMemoryError ignored) {
                        }
                        hasFoundAffiliate = true;
                        break;
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (OutOfMemoryError | Exception ignored) {
        }

        // The plain pin icon with no button is used only when no block matched. It also clears any
        // network icon or button a recycled row still carries.
        if (!hasFoundAffiliate) {
            try {
                viewHolder.watchNow.setVisibility(View.GONE);
                viewHolder.icon.setImageResource(R.drawable.pin_small);
            } catch (OutOfMemoryError | Exception ignored) {
            }
        }

        try {
            final TextView stationName = listItem.findViewById(R.id.station_name);
            // Every single space is stripped from the call sign, so "W XYZ" is shown as "WXYZ".
            stationName.setText(mNewStationList.get(position).getNewTVStation().getCall_sign().replaceAll(" ", ""));

            final TextView stationChannel = listItem.findViewById(R.id.station_number);
            final TextView stationCity = listItem.findViewById(R.id.station_city);
            final TextView stationInfo = listItem.findViewById(R.id.station_info);

            // "BR" rows show only the city and a fixed "Canal " prefix; other rows add the state
            // and use the localized channel string.
            if (mNewStationList.get(position).getNewTVStation().getCountry().equals("BR")) {
                stationCity.setText(mNewStationList.get(position).getNewTVStation().getCity());

                // A virtual channel containing a dash, such as "7-1", is replaced by the
                // getChannel value, while one without a dash, such as "7", is shown as is. A null
                // virtual channel throws and skips the remaining text fields.
                if (!mNewStationList.get(position).getNewTVStation().getVirtual_channel().contains("-")) {
                    stationChannel.setText("Canal " + mNewStationList.get(position).getNewTVStation().getVirtual_channel());
                } else {
                    stationChannel.setText("Canal " + mNewStationList.get(position).getNewTVStation().getChannel());
                }
            } else {
                stationCity.setText(mNewStationList.get(position).getNewTVStation().getCity() + " " + mNewStationList.get(position).getNewTVStation().getState());

                if (!mNewStationList.get(position).getNewTVStation().getVirtual_channel().contains("-")) {
                    stationChannel.setText(getContext().getString(R.string.channel) + " " + mNewStationList.get(position).getNewTVStation().getVirtual_channel());
                } else {
                    stationChannel.setText(getContext().getString(R.string.channel) + " " + mNewStationList.get(position).getNewTVStation().getChannel());
                }
            }

            // The licensee fills both the info field and the owner field.
            stationInfo.setText(mNewStationList.get(position).getNewTVStation().getLicensee());

            final TextView stationLocation = listItem.findViewById(R.id.station_location);
            stationLocation.setText(mNewStationList.get(position).getNewTVStation().getLocation());
            final TextView stationOwner = listItem.findViewById(R.id.station_owner);
            stationOwner.setText(mNewStationList.get(position).getNewTVStation().getLicensee());
        } catch (Exception ignore) {
        }

        // check if the app is running on android TV
        try {
            // This runs last, so in television mode its tap listener replaces the tablet or phone
            // listener set above. The watch-now button is then hidden whatever the affiliate match
            // decided.
            UiModeManager uiModeManager = (UiModeManager) mContext.getSystemService(Context.UI_MODE_SERVICE);
            // Phones and tablets report another mode type, so they keep the button and listeners
            // set earlier.
            if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
                viewHolder.watchNow.setVisibility(View.GONE);
                listItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mICallback.onListItemClicked(position);
                    }
                });
            }
        } catch (Exception ignored) {
        }

        return listItem;
    }

    /**
     * Maps a lower-case network key to the asset "<key>_affiliates.json" and returns its whole
     * text decoded as UTF-8, or null on an IOException or OutOfMemoryError. A key outside the
     * thirteen listed leaves the stream null, so available() throws NullPointerException to the
     * caller, and getView's blocks catch it.
     */
    public String loadAffiliatesFromAssets(String network) {
        String json = null;

        try {
            InputStream is = null;
            byte[] buffer;

            // get affiliate list based on network
            if (network.equals("abc"))
                is = mContext.getAssets().open("abc_affiliates.json");
            else if (network.equals("nbc"))
                is = mContext.getAssets().open("nbc_affiliates.json");
            else if (network.equals("cbs"))
                is = mContext.getAssets().open("cbs_affiliates.json");
            else if (network.equals("fox"))
                is = mContext.getAssets().open("fox_affiliates.json");
            else if (network.equals("cw"))
                is = mContext.getAssets().open("cw_affiliates.json");
            else if (network.equals("pbs"))
                is = mContext.getAssets().open("pbs_affiliates.json");
            else if (network.equals("univision"))
                is = mContext.getAssets().open("univision_affiliates.json");
            else if (network.equals("telemundo"))
                is = mContext.getAssets().open("telemundo_affiliates.json");
            else if (network.equals("unimas"))
                is = mContext.getAssets().open("unimas_affiliates.json");
            else if (network.equals("azteca"))
                is = mContext.getAssets().open("azteca_affiliates.json");
            else if (network.equals("latv"))
                is = mContext.getAssets().open("latv_affiliates.json");
            else if (network.equals("mytv"))
                is = mContext.getAssets().open("mytv_affiliates.json");
            else if (network.equals("metv"))
                is = mContext.getAssets().open("metv_affiliates.json");

            // The buffer length comes from available(), and one read call fills as much of it as
            // the stream returns before the stream is closed.
            int size = is.available();
            buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (OutOfMemoryError ignored) {
        } catch (IOException ex) {
            // The stack trace goes to standard error and the caller receives null.
            ex.printStackTrace();
            return null;
        }

        return json;
    }

    /**
     * Shows a confirmation dialog before any stream opens; only the positive button starts the
     * live news activity, and either button then cancels the dialog.
     */
    private void showLiveVideoDisclaimer(final String affiliate, final String station, final String channel, final String city) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("Live Local News Broadcasts");
        alertDialog.setMessage("View local news broadcasts for any state in the USA from anywhere in the world.\n\n1) All video links are generated automatically.\n\n2) Some streams might not work (refer to #1).\n\n3) TV towers is not affiliated with any of the video streams viewed in this app or any advertising shown inside the video streams.");
        // Cancelable, so the back key closes the dialog without starting anything.
        alertDialog.setCancelable(true);

        // set click listeners
        alertDialog.setPositiveButton(mContext.getString(R.string.watch_live_news), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // STATION_ID carries the call sign, STATION_NUMBER the channel, STATION_LOCATION
                // the city and STATION_AFFILIATE the network label.
                Intent intent = new Intent(mContext, PIPLiveNewsActivity.class);
                intent.putExtra("STATION_ID", station);
                intent.putExtra("STATION_NUMBER", channel);
                intent.putExtra("STATION_LOCATION", city);
                intent.putExtra("STATION_AFFILIATE", affiliate);
                intent.putExtra("HAS_UPGRADED", mHasUpgraded);
                // Started from mContext, the hosting activity, before the dialog is closed.
                mContext.startActivity(intent);

                dialog.cancel();
            }
        });

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // show alert
        AlertDialog alert = alertDialog.create();
        // The dialog belongs to the context given to the builder, so it is shown over the hosting
        // activity.
        alert.show();
    }

    /**
     * Groups the row's child views that getView looks up for icon, arrow, signal, distance and the
     * watch-now button.
     */
    static class ViewHolder {
        ImageView icon;
        ImageView direction;
        ImageView signal;
        TextView distance;
        Button watchNow;
    }

    /**
     * Implemented by the host to receive row gestures: showStationDetailDialog on a phone tap or a
     * tablet long press, onListItemClicked on a tablet tap or any tap in television mode.
     */
    interface ICallback {
        void showStationDetailDialog(NewTVStation newTVStation);
        /**
         * Receives only the row position, not the station itself.
         */
        void onListItemClicked(int position);
    }
}
