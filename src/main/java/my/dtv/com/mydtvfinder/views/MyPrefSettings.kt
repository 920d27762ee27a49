/*
 * Hosts the app's settings screen. The activity shows a preference fragment, and that fragment
 * reads and writes each setting through a SimpleCache rather than the preference library's own
 * storage. The cache is created in onCreatePreferences, so it exists before onResume reads stored
 * values into the switches and installs every click and change listener. Switches flip cached
 * booleans, while buttons either open dialogs for theme color, default screen and rating, or
 * launch intents for the intro screen, store pages and sharing. Listeners are installed again on
 * each resume and replace the ones set before.
 */
package my.dtv.com.mydtvfinder.views

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat

import my.dtv.com.mydtvfinder.R
import my.dtv.com.mydtvfinder.tools.SimpleCache
import my.dtv.com.mydtvfinder.views.color_picker.ColorChooserDialog
import my.dtv.com.mydtvfinder.views.color_picker.ColorListener

class MyPrefSettings : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        // replace rather than add keeps a single fragment in the container, and on recreation a
        // fresh fragment replaces the restored one.
        supportFragmentManager.beginTransaction().replace(
            R.id.settings, SettingsFragment()
        ).commit()
        // The !! throws if the theme gives no action bar; enabling the up arrow is what routes the
        // home item to onOptionsItemSelected.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow finishes the activity and falls through to return true; any other item
        // returns the superclass result directly.
        when (item.itemId) {
            android.R.id.home -> finish()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    class SettingsFragment : PreferenceFragmentCompat() {
        /**
         * Set in onCreatePreferences, which runs before onResume reads it; any earlier read would
         * throw.
         */
        lateinit var mSimpleCache: SimpleCache

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            mSimpleCache = SimpleCache(context)
            setPreferencesFromResource(R.xml.root_preferences, rootKey)
        }

        override fun onResume() {
            super.onResume()
            val showMarker: SwitchPreferenceCompat = findPreference("SHOW_RADIUS_MARKER")!!
            // Copying the cached value into the switch on each resume keeps the toggling listener
            // below in step with storage.
            showMarker.isChecked = mSimpleCache.getBoolean("SHOW_RADIUS_MARKER")
            // The listener ignores newValue and flips the cached boolean instead, so it matches
            // the switch only while both start equal, as set just above; returning true lets the
            // switch show its new state.
            showMarker.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { preference, newValue ->
                    mSimpleCache.putBoolean(
                        "SHOW_RADIUS_MARKER",
                        !mSimpleCache.getBoolean("SHOW_RADIUS_MARKER")
                    )
                    return@OnPreferenceChangeListener true
                }

            val usContour: SwitchPreferenceCompat = findPreference("CONTOUR_ON")!!
            usContour.isChecked = mSimpleCache.getBoolean("CONTOUR_ON")
            // Uses the same flip-the-cached-value pattern as the radius marker switch, here for
            // the contour setting.
            usContour.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { preference, newValue ->
                    mSimpleCache.putBoolean("CONTOUR_ON", !mSimpleCache.getBoolean("CONTOUR_ON"))
                    return@OnPreferenceChangeListener true
                }

            val introButton: Preference = findPreference("INTRO_BUTTON")!!
            introButton.onPreferenceClickListener =
                Preference.OnPreferenceClickListener { preference ->
                    val intent = Intent(context, TVIntroActivity::class.java)
                    startActivity(intent)
                    return@OnPreferenceClickListener true
                }

            val themeColorButton: Preference = findPreference("THEME_COLOR_BUTTON")!!
            themeColorButton.onPreferenceClickListener =
                Preference.OnPreferenceClickListener { preference ->
                    val cd = ColorChooserDialog(context)
                    cd.setTitle("Choose a Theme Color")
                    cd.setColorListener(object : ColorListener {
                        override fun OnColorClick(v: View, as_color: Int) {
                            // The listener sends -1 when no usable color was picked. Any other
                            // value is stored as THEME_COLOR, and the toast says it shows after
                            // settings close.
                            if (as_color != -1) { // if color is choosed
                                mSimpleCache.putInt("THEME_COLOR", as_color)
                                Toast.makeText(
                                    context,
                                    "Close settings to see changes.",
                                    Toast.LENGTH_LONG
                                ).show()

                            } else {
                                Toast.makeText(
                                    context,
                                    "This color is currently not available",
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    })
                    cd.show()
                    return@OnPreferenceClickListener true
                }

            val defaultScreenButton: Preference = findPreference("DEFAULT_SCREEN_BUTTON")!!
            defaultScreenButton.onPreferenceClickListener =
                Preference.OnPreferenceClickListener { preference ->

                    val builder: AlertDialog.Builder = AlertDialog.Builder(context!!)
                    val inflater: LayoutInflater = layoutInflater
                    // The layout is inflated with no parent and carries its own confirm button, so
                    // the builder adds no buttons of its own.
                    val dialogLayout: View = inflater.inflate(R.layout.select_default_screen_diaog, null)

                    val myRadioGroup: RadioGroup = dialogLayout.findViewById(R.id.myRadioGroup)

                    val mapRadioButton: RadioButton = dialogLayout.findViewById(R.id.radio_map)
                    val listRadioButton: RadioButton = dialogLayout.findViewById(R.id.radio_list)
                    val tvRadioButton: RadioButton = dialogLayout.findViewById(R.id.radio_tv)
                    val remoteRadioButton: RadioButton = dialogLayout.findViewById(R.id.radio_remote)

                    // Devices without an infrared emitter get the remote option hidden. If the
                    // feature check throws, the option stays visible.
                    try {
                        if (!context!!.packageManager.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)) {
                            remoteRadioButton.visibility = View.GONE
                        }
                    } catch (e: Exception) {

                    }

                    builder.setView(dialogLayout)

                    val dialog: AlertDialog = builder.create()

                    // Preselects the stored screen. A null or unknown value falls back to MAP; for
                    // example, a cache with no DEFAULT_SCREEN checks radio_map.
                    when {
                        mSimpleCache.getString("DEFAULT_SCREEN") == "MAP" -> {
                            myRadioGroup.check(mapRadioButton.id)
                        }
                        mSimpleCache.getString("DEFAULT_SCREEN") == "LIST" -> {
                            myRadioGroup.check(listRadioButton.id)
                        }
                        mSimpleCache.getString("DEFAULT_SCREEN") == "TV" -> {
                            myRadioGroup.check(tvRadioButton.id)
                        }
                        mSimpleCache.getString("DEFAULT_SCREEN") == "REMOTE" -> {
                            myRadioGroup.check(remoteRadioButton.id)
                        }
                        else -> {
                            myRadioGroup.check(mapRadioButton.id)
                        }
                    }


                    val positiveButton: Button = dialogLayout.findViewById(R.id.main_button)
                    positiveButton.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {

                            // Only the branch matching the checked button stores its screen name
                            // and dismisses. The toast below shows regardless of which branch ran.
                            if (myRadioGroup.checkedRadioButtonId == mapRadioButton.id) {
                                mSimpleCache.putString("DEFAULT_SCREEN", "MAP")
                                dialog.dismiss()
                            }
                            if (myRadioGroup.checkedRadioButtonId == listRadioButton.id) {
                                mSimpleCache.putString("DEFAULT_SCREEN", "LIST")
                                dialog.dismiss()
                            }
                            if (myRadioGroup.checkedRadioButtonId == tvRadioButton.id) {
                                mSimpleCache.putString("DEFAULT_SCREEN", "TV")
                                dialog.dismiss()
                            }
                            if (myRadioGroup.checkedRadioButtonId == remoteRadioButton.id) {
                                mSimpleCache.putString("DEFAULT_SCREEN", "REMOTE")
                                dialog.dismiss()
                            }
                            Toast.makeText(
                                context,
                                "Preferences Updated",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    })

                    // Clearing the window background leaves only the inflated layout's own
                    // background drawn. The !! relies on create() having made a window.
                    dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                    dialog.show()
                    return@OnPreferenceClickListener true
                }


            val otherAppsButton: Preference = findPreference("OTHER_APPS_BUTTON")!!
            otherAppsButton.onPreferenceClickListener =
                Preference.OnPreferenceClickListener { preference ->
                    val i = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000")
                    )
                    // Opens the developer's store page in whichever app handles the https link.
                    startActivity(i)
                    return@OnPreferenceClickListener true
                }

            val rateUsButton: Preference = findPreference("RATE_US_BUTTON")!!
            rateUsButton.onPreferenceClickListener =
                Preference.OnPreferenceClickListener { preference ->
                    try {

                        val builder: AlertDialog.Builder = AlertDialog.Builder(context!!)
                        // Because the dialog can't be cancelled, it closes only through a rating
                        // change or the not-sure button.
                        builder.setCancelable(false)
                        val inflater: LayoutInflater = layoutInflater
                        val dialogLayout: View = inflater.inflate(R.layout.rate_app, null)

                        val ratingBar: RatingBar = dialogLayout.findViewById(R.id.rating_bar)
                        val notSureButton: Button = dialogLayout.findViewById(R.id.not_sure)

                        builder.setView(dialogLayout)

                        // show() both builds and displays the dialog, and the returned instance is
                        // the one the listeners below dismiss.
                        val dialog:AlertDialog = builder.show()

                        ratingBar.onRatingBarChangeListener = object : RatingBar.OnRatingBarChangeListener  {
                            override fun onRatingChanged(
                                ratingBar: RatingBar,
                                rating: Float,
                                fromUser: Boolean
                            ) {
                                // Any rating change closes the dialog first, so a single pick
                                // decides the outcome.
                                dialog.dismiss()
                                val appPackageName: String? = context?.packageName

                                // Ratings above 3 open the store listing: 4.0 opens it, while 3.0
                                // only shows the thanks toast. The market scheme is tried first,
                                // and the https page is used when no app handles it.
                                if (rating > 3) {
                                    Toast.makeText(context, context?.getString(R.string.rate_me), Toast.LENGTH_LONG).show()
                                    try {
                                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
                                    } catch (anfe: ActivityNotFoundException) {
                                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
                                    }

                                } else {
                                    // The elvis falls back to the package name only when the
                                    // thanks string comes back null.
                                    Toast.makeText(context, context?.getString(R.string.thanks)?: appPackageName, Toast.LENGTH_SHORT).show()
                                }



                            }
                        }

                        // Dismissing here is the only exit besides rating, since the dialog can't
                        // be cancelled.
                        notSureButton.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                dialog.dismiss()
                                Toast.makeText(context, "Take your time! We hope you are enjoying the app!", Toast.LENGTH_SHORT).show()
                            }
                        })


                    }catch (e: Exception) {

                    }
                    // Any exception thrown while building the rating dialog is caught above, and
                    // the click is still reported as handled.
                    return@OnPreferenceClickListener true
                }

            val shareUsButton: Preference = findPreference("SHARE_US_BUTTON")!!
            shareUsButton.onPreferenceClickListener =
                Preference.OnPreferenceClickListener { preference ->

                    val sharingIntent = Intent(Intent.ACTION_SEND)
                    sharingIntent.type = "text/plain"
                    // The shared link uses a fixed package id rather than reading it from context,
                    // unlike the rate flow.
                    val shareBody = "https://play.google.com/store/apps/details?id=my.dtv.com.mydtvfinder"
                    val shareSub = "TV Towers - Free TV in Google Play"
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub)
                    sharingIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        "Checkout out TV Towers from the Google Play Store. It has free TV Shows, Live " +
                                "Local News, TV Station Locator, TV Remote, and more! $shareBody"
                    )
                    // createChooser shows the app picker every time, even when the user has set a
                    // default for plain-text sharing.
                    startActivity(Intent.createChooser(sharingIntent, "CHOOSE A PLATFORM TO SHARE ON"))

                    return@OnPreferenceClickListener true
                }
        }
    }
}
