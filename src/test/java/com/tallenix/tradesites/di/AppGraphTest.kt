/*
 * Builds MainActivity under Robolectric and checks that its injected fields are set. Then it asks
 * the activity's view model factory for each listed view model class and checks the instance type.
 * A class missing from the injection graph's view model map makes create throw
 * IllegalArgumentException, which fails the test.
 */
package com.tallenix.tradesites.di

import com.tallenix.tradesites.ui.additionalcategories.AdditionalCategoriesViewModelImpl
import com.tallenix.tradesites.ui.checkavailability.CheckAvailabilityFragmentViewModelImpl
import com.tallenix.tradesites.ui.details.DetailsFragmentViewModelImpl
import com.tallenix.tradesites.ui.developer.DeveloperFragmentViewModelImpl
import com.tallenix.tradesites.ui.filter.FilterFragmentViewModelImpl
import com.tallenix.tradesites.ui.home.HomeFragmentViewModelImpl
import com.tallenix.tradesites.ui.listings.ListFragmentViewModelImpl
import com.tallenix.tradesites.ui.login.LogInFragmentViewModelImpl
import com.tallenix.tradesites.ui.main.MainActivity
import com.tallenix.tradesites.ui.main.MainActivityViewModelImpl
import com.tallenix.tradesites.ui.main.MainFragmentViewModelImpl
import com.tallenix.tradesites.ui.parts.details.PartDetailsFragmentViewModelImpl
import com.tallenix.tradesites.ui.parts.list.PartsListFragmentViewModelImpl
import com.tallenix.tradesites.ui.register.RegisterFragmentViewModelImpl
import com.tallenix.tradesites.ui.sell.SellFragmentViewModelImpl
import com.tallenix.tradesites.ui.sendmessage.SendMessageFragmentViewModelImpl
import com.tallenix.tradesites.ui.settings.SettingsFragmentViewModelImpl
import com.tallenix.tradesites.ui.videochat.VideoChatFragmentViewModelImpl
import com.tallenix.tradesites.ui.view.dialog.buyerspremium.BuyersPremiumDialogViewModelImpl
import com.tallenix.tradesites.ui.watchlist.WatchListFragmentViewModelImpl
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppGraphTest {
    @Test
    fun mainActivityIsInjectedAndTheFactoryCreatesEveryBoundViewModel() {
        // Only create() is driven, so these fields must be injected no later than onCreate.
        val activity = Robolectric.buildActivity(MainActivity::class.java).create().get()
        assertNotNull(activity.locationManager)
        assertNotNull(activity.settingsPreferences)
        assertNotNull(activity.encryptedSharedPreferences)

        // Every class here must be a key in the factory's map; adding a bound view model without
        // listing it here leaves it untested.
        val bound = listOf(
            MainActivityViewModelImpl::class.java, MainFragmentViewModelImpl::class.java,
            HomeFragmentViewModelImpl::class.java, ListFragmentViewModelImpl::class.java,
            SellFragmentViewModelImpl::class.java, SettingsFragmentViewModelImpl::class.java,
            WatchListFragmentViewModelImpl::class.java, LogInFragmentViewModelImpl::class.java,
            RegisterFragmentViewModelImpl::class.java, DetailsFragmentViewModelImpl::class.java,
            DeveloperFragmentViewModelImpl::class.java, CheckAvailabilityFragmentViewModelImpl::class.java,
            SendMessageFragmentViewModelImpl::class.java, FilterFragmentViewModelImpl::class.java,
            PartsListFragmentViewModelImpl::class.java, PartDetailsFragmentViewModelImpl::class.java,
            BuyersPremiumDialogViewModelImpl::class.java, VideoChatFragmentViewModelImpl::class.java,
            AdditionalCategoriesViewModelImpl::class.java
        )
        for (viewModelClass in bound) {
            // isInstance checks the type explicitly, because the factory's cast to T is not
            // checked at runtime. A provider bound to the wrong class would otherwise pass.
            assertTrue(viewModelClass.name, viewModelClass.isInstance(activity.factory.create(viewModelClass)))
        }
    }
}
