/*
 * Runs the app's main screen: it sets up the navigation drawer, toolbar menu, environment label
 * and login-dependent drawer menu, then turns drawer and toolbar actions into navigation or Custom
 * Tab launches. onCreate must call setContentView before setupMainActivity, because the lazy view
 * fields resolve views from that layout the first time they are read. Many actions reach into the
 * first child fragment of the nav_host_main host and cast it to MainFragment or NavigationHost.
 * The customChromeTabOpen flag is set when a tab launches and cleared in onResume, and
 * sellTabClicked checks it. Login state, ad-dismissal flags and the site name come from
 * preferences and theme attributes.
 */
package com.tallenix.tradesites.ui.main

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.activity.viewModels
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import com.google.android.gms.ads.MobileAds
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.navigation.NavigationView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentObserver
import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames
import com.tallenix.tradesites.data.model.app.SortValues
import com.tallenix.tradesites.location.LocationManager
import com.tallenix.tradesites.ui.base.BaseActivity
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.NavigationHost
import com.tallenix.tradesites.ui.base.SettingsPreferences
import com.tallenix.tradesites.ui.register.RegisterInterface
import javax.inject.Inject

/**
 * Fragments and helper classes call its public methods to navigate, hide the toolbar, refresh
 * login state, check ad flags and read the site name.
 */
class MainActivity @Inject constructor() : BaseActivity(), EnvironmentObserver {

    /** The [ViewModel] that this [Activity] uses... */
    private val viewModel: MainActivityViewModel by viewModels<MainActivityViewModelImpl> { factory }

    /**
     * Used in onCreate to decide whether to ask for location permission, and in onResume to decide
     * whether a distance sort can stay.
     */
    @Inject
    lateinit var locationManager: LocationManager

    /**
     * Holds the sort choice checked in onResume and the account name and email that logging out
     * clears.
     */
    @Inject
    lateinit var settingsPreferences: SettingsPreferences

    /**
     * Its decrypted central user auth id decides loggedIn(), and logging out removes its contents.
     */
    @Inject
    lateinit var encryptedSharedPreferences: EncryptedSharedPreferences

    private val toolbar: MaterialToolbar by lazy { findViewById<MaterialToolbar>(R.id.tool_bar) }
    private val navigationView: NavigationView by lazy { findViewById<NavigationView>(R.id.navigation) }
    private val navController: NavController by lazy { Navigation.findNavController(this, R.id.nav_host_main) }
    /**
     * The three header views below all come from header view index 0, so the drawer needs at least
     * one header.
     */
    private val textViewDevelopment: TextView by lazy { navigationView.getHeaderView(0).findViewById<TextView>(R.id.text_view_development) }
    private val textViewEnvironment: TextView by lazy { navigationView.getHeaderView(0).findViewById<TextView>(R.id.text_view_environment) }
    private val imageViewLogo: ImageView by lazy { navigationView.getHeaderView(0).findViewById<ImageView>(R.id.image_view) }
    /**
     * Assigned in setupMainActivity; displayTopPopupAd and adDismissed must not run before that.
     */
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * UNKNOWN marks "not read yet", so getSiteName reads the theme attribute only on its first
     * call.
     */
    private var siteName: SiteNames = SiteNames.UNKNOWN
    /**
     * True from a Custom Tab launch until the next onResume, so sellTabClicked cannot open a
     * second sell tab while one is showing.
     */
    private var customChromeTabOpen = false
    /**
     * When set, the toolbar's register item forwards to it. A null listener makes that click do
     * nothing beyond the default options handling.
     */
    private var registerListener: RegisterInterface? = null
    /**
     * Filled lazily from the sellUrl theme attribute by showSellInBrowser.
     */
    private var sellUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        setupMainActivity()

        viewModel.updateEnvironment()

        // Request code 0 is not read in this class. If the user refuses, onResume later moves a
        // distance sort back to Best Match.
        if (!locationManager.locationAvailable()) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION),
                0
            )
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        return Navigation.findNavController(this, R.id.nav_host_main).navigateUp() || super.onSupportNavigateUp()
    }

    override fun updateEnvironment() {
        viewModel.updateEnvironment()
    }

    override fun onResume() {
        super.onResume()

        // After we return from viewing the chrome tab, reset the tracking flag
        if (customChromeTabOpen){
            customChromeTabOpen = false
        }

        // Distance sorting needs location. If the permission is gone when the app comes back, the
        // sort falls back to Best Match.
        if (settingsPreferences.sortId == SortValues.DISTANCE.sortId &&
            !locationManager.locationAvailable()
        ) {
            settingsPreferences.sortId = SortValues.BEST_MATCH.sortId
        }
    }

    /**
     * Function that performs the initialisation of the [MainActivity].
     */
    private fun setupMainActivity() {
        // If applicationContext is null, the title falls back to an empty string.
        title = applicationContext?.getString(R.string.app_title) ?: ""

        // Update the navigation view header logo and size.
        val logoSizes = getLogoWidthHeight()
        // Both sizes come from theme dimensions in pixels, truncated toward zero by toInt. For
        // example, 120.7f becomes 120, and a missing attribute gives 0.
        imageViewLogo.layoutParams = imageViewLogo.layoutParams.apply {
            width = logoSizes.first.toInt()
            height = logoSizes.second.toInt()
        }

        // Setup action bar toggle state handling.
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawerLayout)
        // syncState runs before the toggle is registered, so the hamburger icon matches the
        // drawer's current open or closed state.
        drawerLayout.addDrawerListener(
            ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
            ).apply { syncState() }
        )

        // Setup navigation view click listener.
        navigationView.setNavigationItemSelectedListener(::navigationView_ItemSelected)

        findViewById<TextView>(R.id.text_view_terms_of_use).setOnClickListener {
            openBrowser(applicationContext?.getString(R.string.terms_of_use_url))
        }

        findViewById<TextView>(R.id.text_view_feedback).setOnClickListener {
            openBrowser(applicationContext?.getString(R.string.feedback_url))
        }

        // Hides the developer item and the development and environment labels on every startup.
        // updateLoggedInStatus hides the developer item again after each menu inflation.
        navigationView.menu.findItem(R.id.navigation_view_menu_item_developer).isVisible = false
        textViewDevelopment.visibility = View.GONE
        textViewEnvironment.visibility = View.GONE

        // Setup the toolbar menu
        toolbar.inflateMenu(R.menu.toolbar_menu)
        // The register item first notifies registerListener. Every item, register included, then
        // goes to onOptionsItemSelected, whose result becomes the click result.
        toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.registration_menu_register) {
                registerListener?.register()
            }
            onOptionsItemSelected(item)
        }

        // Initialise the environment text view.
        viewModel.apply {
            // Registers this activity so the view model can call updateEnvironment. The LiveData
            // observer keeps the header's environment text current while the activity's lifecycle
            // is active.
            addEnvironmentObserver(this@MainActivity)
            environmentText.observe(this@MainActivity, Observer { text ->
                textViewEnvironment.text = text
            })
        }

        // The preferences file name comes from the sharedPreferenceFileKey theme attribute. If
        // that attribute is unset, getStringAttribute returns an empty name.
        sharedPreferences = getSharedPreferences(getStringAttribute(R.attr.sharedPreferenceFileKey), Context.MODE_PRIVATE)
        MobileAds.initialize(this)

        // Are we logged in?
        updateLoggedInStatus(loggedIn())
    }

    /**
     * Navigates only when the current destination differs from the requested one. With no current
     * destination it always navigates. For example, pressing Log In while already on dest_login
     * does nothing, so no duplicate back-stack entry is added.
     */
    private fun navigateToDestination(destinationId: Int) {
        // Only go to page if it's not already the current page.
        navController.currentDestination?.run {
            if (id != destinationId) {
                navController.navigate(destinationId)
            }
        } ?: navController.navigate(destinationId)
    }

    /**
     * Navigates to the given [resId].
     */
    @Suppress("unused")
    fun navigateToAction(resId: Int) {
        navController.navigate(resId)
    }

    @Suppress("unused")
    fun navigateToAction(navDirections: NavDirections) {
        navController.navigate(navDirections)
    }

    /**
     * Shows the desired [url] in a chrome custom tab.
     */
    private fun openBrowser(url: String?) {

        url?.let {


            // Null and empty URLs are ignored, and in that case the tab flag is not set.
            if (it.isNotEmpty()) {

                // signal that we have a custom tab open, so we can watch for our return
                customChromeTabOpen = true

                // Use a CustomTabsIntent.Builder to configure CustomTabsIntent.
                val builder = CustomTabsIntent.Builder()

                // Customize colours for the toolbar menu.
                builder.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary))

                // The close button is a 20 by 20 bitmap of the word Done made by textAsBitMap, not
                // an icon resource.
                builder.setCloseButtonIcon(textAsBitMap("Done", 20, 20))

                // Add the toolbar button so that user can share the page being viewed.
                builder.addDefaultShareMenuItem()

                // Set the slide in/out animations.
                builder.setStartAnimations(
                    this,
                    R.anim.zoom_center_in, R.anim.zoom_center_out
                )
                builder.setExitAnimations(
                    this,
                    R.anim.zoom_center_in, R.anim.zoom_center_out
                )

                // The tab uses this activity as its context, so closing it returns here and
                // triggers onResume.
                builder.build().launchUrl(this, Uri.parse(it))

            }
        }
    }

    /**
     * Function that handles click for items in the [navigationView].
     */
    private fun navigationView_ItemSelected(item: MenuItem): Boolean {
        // The drawer closes before the chosen action runs, including when tabbedRegistration calls
        // this method directly.
        findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(Gravity.LEFT)

        when (item.itemId) {
            R.id.navigation_view_menu_item_developer -> {
                navigateToDestination(R.id.main_activity_navigation_destination_developer)
            }
            R.id.navigation_view_menu_item_categories -> {
                // When the main destination is already showing, its MainFragment switches page in
                // place: categories to page 0, settings to 3, watch list to 2. Otherwise the app
                // navigates to the main destination and passes the page index in the "page"
                // argument.
                if (navController.currentDestination?.id == R.id.main_activity_navigation_destination_main) {
                    supportFragmentManager.findFragmentById(R.id.nav_host_main)!!
                        .childFragmentManager
                        .fragments
                        .first()
                        .let { it as? MainFragment }
                        ?.updatePage(0)
                } else {
                    navController.navigate(R.id.main_activity_navigation_destination_main,
                        bundleOf("page" to 0))
                }
            }
            R.id.navigation_view_menu_item_settings -> {
                if (navController.currentDestination?.id == R.id.main_activity_navigation_destination_main) {
                    supportFragmentManager.findFragmentById(R.id.nav_host_main)!!
                        .childFragmentManager
                        .fragments
                        .first()
                        .let { it as? MainFragment }
                        ?.updatePage(3)
                } else {
                    navController.navigate(R.id.main_activity_navigation_destination_main,
                        bundleOf("page" to 3))
                }
            }
            R.id.navigation_view_menu_item_watch_list -> {
                if (navController.currentDestination?.id == R.id.main_activity_navigation_destination_main) {
                    supportFragmentManager.findFragmentById(R.id.nav_host_main)!!
                        .childFragmentManager
                        .fragments
                        .first()
                        .let { it as? MainFragment }
                        ?.updatePage(2)
                } else {
                    navController.navigate(R.id.main_activity_navigation_destination_main,
                        bundleOf("page" to 2))
                }
            }
            R.id.navigation_view_menu_item_log_in -> {
                navigateToDestination(R.id.dest_login)
            }
            R.id.navigation_view_menu_item_log_out -> {
                // Logging out wipes the encrypted credentials and account fields and swaps in the
                // logged-out menu. The visible MainFragment then refreshes its watch list, which
                // is skipped if the first child fragment is not a MainFragment.
                updateLoggedInStatus(false)
                supportFragmentManager.findFragmentById(R.id.nav_host_main)!!
                    .childFragmentManager
                    .fragments
                    .first()
                    .let { it as? MainFragment }
                    ?.updateWatchList()
            }
            R.id.navigation_view_menu_item_sell_your_rv -> {
                showSellInBrowser()
            }
        }

        // Always returns true, so every item counts as handled, including IDs not listed in the
        // when block.
        return true
    }

    /**
     * Helper function that will extractor the width and height for a nav view header logo.
     *
     * @return A [Pair] containing the requested width ([Pair.first]) and height ([Pair.second]).
     */
    private fun getLogoWidthHeight(): Pair<Float, Float> {
        val logoWidthStyledAttributes =
            obtainStyledAttributes(intArrayOf(R.attr.logoWidth))
        // Both dimensions default to 0f when the theme lacks the attribute. Each TypedArray is
        // recycled right after its one read.
        val logoWidth = logoWidthStyledAttributes.getDimension(0, 0.0f)
        logoWidthStyledAttributes.recycle()

        val logoHeightStyledAttributes =
            obtainStyledAttributes(intArrayOf(R.attr.logoHeight))
        val logoHeight = logoHeightStyledAttributes.getDimension(0, 0.0f)
        logoHeightStyledAttributes.recycle()

        return Pair(logoWidth, logoHeight)
    }

    /**
     * Shows the nav view `sell your product/service` url in a chrome custom tab.
     */
    private fun showSellInBrowser() {

        // signal that we have a custom tab open, so we can watch for our return
        customChromeTabOpen = true

        // The attribute is read once. An attribute that resolves to an empty string is read again
        // on every call.
        if (sellUrl.isEmpty()) {
            sellUrl = getStringAttribute(R.attr.sellUrl)
        }

        // Use a CustomTabsIntent.Builder to configure CustomTabsIntent.
        val builder = CustomTabsIntent.Builder()

        // Customize colours for the toolbar menu.
        builder.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary))

        builder.setCloseButtonIcon(textAsBitMap("Done", 20, 20))

        // Add the toolbar button so that user can share the page being viewed.
        builder.addDefaultShareMenuItem()

        // Set the slide in/out animations.
        builder.setStartAnimations(
            this,
            R.anim.zoom_center_in, R.anim.zoom_center_out
        )
        builder.setExitAnimations(
            this,
            R.anim.zoom_center_in, R.anim.zoom_center_out
        )

        // Unlike openBrowser, this launches even when sellUrl is empty, and it sets the tab flag
        // before checking the URL.
        builder.build().launchUrl(this, Uri.parse(sellUrl))

    }

    /***
     * Helper function that will ultimately return the desired [attrId]'s string value.
     */
    private fun getStringAttribute(attrId: Int) : String {
        val styledAttributes =
            obtainStyledAttributes(intArrayOf(attrId))

        // orEmpty makes an unset attribute come back as "" instead of null.
        val returnValue = styledAttributes?.getString(0).orEmpty()
        styledAttributes?.recycle()
        return returnValue
    }

    override fun onBackPressed() {
        // Leverage the flexibility granted in NavigationHost.onBackPressed to allow the MainActivity
        // to opt not to handle the action due to giving precedence to other objects.
        val result = supportFragmentManager.findFragmentById(R.id.nav_host_main)!!
            .childFragmentManager
            .fragments
            .first()
            .let { it as? NavigationHost }
            ?.onBackPressed()
        // A null result (the fragment is not a NavigationHost) and false are handled the same way.
        // The nav controller tries to go up, and only when it cannot does the system back handling
        // run.
        if (result != true) {
            if (!navController.navigateUp()) {
                super.onBackPressed()
            }
        }
    }

    /**
     * The sell page opens only when no tab launched by this activity is still open.
     */
    fun sellTabClicked() {
        if (!customChromeTabOpen){
            showSellInBrowser()
        }
    }

    /** Set a class that can complete the registration process */
    fun setRegisterListener(listener: RegisterInterface?) {
        registerListener = listener
    }

    /** The registration process was completed in a tabbed view */
    fun tabbedRegistration() {
        // Refreshes the watch list, home and search pages of the visible MainFragment. It then
        // acts as if Categories were picked in the drawer, which closes the drawer and shows page
        // 0.
        supportFragmentManager.findFragmentById(R.id.nav_host_main)!!
            .childFragmentManager
            .fragments
            .first()
            .let {it as? MainFragment}
            ?.apply {
                updateWatchList()
                updateHome()
                updateSearch()
            }
        val item = navigationView.menu.findItem(R.id.navigation_view_menu_item_categories)
        navigationView_ItemSelected(item)
    }

    fun loggedIn() : Boolean {
        // Logged in means a stored id greater than zero. For example, null or 0 gives false, and
        // 42 gives true.
        val authenticated = encryptedSharedPreferences.decryptedCentralUserAuthId
        return authenticated != null && authenticated > 0
    }

    fun updateLoggedInStatus(loggedIn: Boolean) {
        if (!loggedIn) {
            encryptedSharedPreferences.removeEncryptedPreferences()
            settingsPreferences.accountName = ""
            settingsPreferences.accountEmail = ""
            // The menu is cleared before inflating, because inflateMenu adds items to the current
            // menu instead of replacing it.
            navigationView.menu.clear()
            navigationView.inflateMenu(R.menu.navigation_view_menu_logged_out)
        } else {
            navigationView.menu.clear()
            navigationView.inflateMenu(R.menu.navigation_view_menu_logged_in)
        }
        // Runs after every inflation because a newly inflated menu shows the developer item again.
        // Both menu resources must contain that item, or findItem returns null.
        navigationView.menu.findItem(R.id.navigation_view_menu_item_developer).isVisible = false
    }

    fun toolbarVisible(visible: Boolean) {
        // GONE removes the toolbar from the layout entirely instead of leaving empty space.
        toolbar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun displayTopPopupAd(adItemId: String) : Boolean {
        // A popup counts as showable until adDismissed stores false under the same key, since an
        // absent key defaults to true.
        return sharedPreferences.getBoolean(adItemId, true)
    }

    fun adDismissed(adItemId: String) {
        with (sharedPreferences.edit()) {
            // apply() writes to disk in the background, but later reads through the same
            // SharedPreferences object see false at once.
            putBoolean(adItemId, false)
            apply()
        }
    }

    fun getSiteName() : SiteNames {
        if (siteName == SiteNames.UNKNOWN) {
            val styledAttributes =
                obtainStyledAttributes(intArrayOf(R.attr.siteName))

            val returnValue = styledAttributes.getString(0).orEmpty()
            styledAttributes.recycle()

            // valueOf needs the attribute text to match a SiteNames constant exactly, including
            // case, or it throws IllegalArgumentException. A match is cached in siteName.
            siteName = SiteNames.valueOf(returnValue)
        }

        return siteName
    }

    /** Create a bitmap representation of a string */
    fun textAsBitMap(text: String, width: Int, height: Int): Bitmap {
        // A transparent ARGB_8888 bitmap of the requested size. The white text below uses the
        // Paint's default text size, and anything that does not fit is cut off at the edges.
        val image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(image)
        val paint = Paint()
        paint.color = Color.WHITE
        paint.style = Paint.Style.FILL
        // Text starts at x 0 with its baseline on the bottom pixel row. For height 20 the baseline
        // is y = 19, so descenders fall outside the bitmap.
        canvas.drawText(text, 0f, height.toFloat() - 1, paint)
        return image
    }
}
