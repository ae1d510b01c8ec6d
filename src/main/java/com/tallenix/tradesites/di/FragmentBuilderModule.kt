/*
 * Declares a Dagger Android injector for each screen fragment. ActivityBuilderModule installs this
 * module into MainActivity's subcomponent, so each generated fragment injector is a child of it.
 * These fragments can therefore receive the bindings available to that activity as well as the
 * application singletons. A fragment that is not listed here has no injector factory, so
 * AndroidSupportInjection cannot inject it. To add one, declare a new abstract method with the
 * annotation.
 */
package com.tallenix.tradesites.di

import com.tallenix.tradesites.ui.additionalcategories.AdditionalCategoriesFragment
import com.tallenix.tradesites.ui.checkavailability.CheckAvailability
import com.tallenix.tradesites.ui.details.DetailsFragment
import com.tallenix.tradesites.ui.developer.DeveloperFragment
import com.tallenix.tradesites.ui.filter.FilterFragment
import com.tallenix.tradesites.ui.home.HomeFragment
import com.tallenix.tradesites.ui.listings.ListFragment
import com.tallenix.tradesites.ui.login.LogInFragment
import com.tallenix.tradesites.ui.main.MainFragment
import com.tallenix.tradesites.ui.main.tabs.HomeTabFragment
import com.tallenix.tradesites.ui.main.tabs.SearchTabFragment
import com.tallenix.tradesites.ui.main.tabs.SettingsTabFragment
import com.tallenix.tradesites.ui.main.tabs.WatchListTabFragment
import com.tallenix.tradesites.ui.parts.details.PartDetailsFragment
import com.tallenix.tradesites.ui.parts.list.PartsListFragment
import com.tallenix.tradesites.ui.register.RegisterFragment
import com.tallenix.tradesites.ui.sell.SellFragment
import com.tallenix.tradesites.ui.sendmessage.SendMessageFragment
import com.tallenix.tradesites.ui.settings.SettingsFragment
import com.tallenix.tradesites.ui.videochat.VideoChatFragment
import com.tallenix.tradesites.ui.watchlist.WatchListFragment

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class FragmentBuilderModule {

    /**
     * None of these methods is ever called, because Dagger reads only the return type. Listing a
     * fragment here is not enough for automatic injection, since AppInjector injects it only if it
     * also implements Injectable. Listing the same type twice makes Dagger report a duplicate key
     * at build time.
     */
    @ContributesAndroidInjector
    abstract fun contributesAdditionalCategoriesFragment(): AdditionalCategoriesFragment

    @ContributesAndroidInjector
    abstract fun contributesCheckAvailability(): CheckAvailability

    @ContributesAndroidInjector
    abstract fun contributesDetailsFragment(): DetailsFragment

    @ContributesAndroidInjector
    abstract fun contributesDeveloperFragment(): DeveloperFragment

    @ContributesAndroidInjector
    abstract fun contributesFilterFragment(): FilterFragment

    @ContributesAndroidInjector
    abstract fun contributesHomeFragment(): HomeFragment

    /**
     * Tab fragments are registered the same way; if they are hosted as child fragments,
     * AppInjector's recursive listener still reaches them.
     */
    @ContributesAndroidInjector
    abstract fun contributesSearchTabFragment(): SearchTabFragment

    @ContributesAndroidInjector
    abstract fun contributesHomeTabFragment(): HomeTabFragment

    /**
     * The method name says Listings while the type is ListFragment; Dagger keys only on the return
     * type, so the name can be anything.
     */
    @ContributesAndroidInjector
    abstract fun contributesListingsFragment(): ListFragment

    @ContributesAndroidInjector
    abstract fun contributesLogInFragment(): LogInFragment

    @ContributesAndroidInjector
    abstract fun contributesMainFragment(): MainFragment

    @ContributesAndroidInjector
    abstract fun contributesPartDetailsFragment(): PartDetailsFragment

    @ContributesAndroidInjector
    abstract fun contributesPartsListFragment(): PartsListFragment

    @ContributesAndroidInjector
    abstract fun contributesRegisterFragment(): RegisterFragment

    @ContributesAndroidInjector
    abstract fun contributesSellFragment(): SellFragment

    @ContributesAndroidInjector
    abstract fun contributesSendMessage(): SendMessageFragment

    @ContributesAndroidInjector
    abstract fun contributesSettingsFragment(): SettingsFragment

    @ContributesAndroidInjector
    abstract fun contributesSettingsTabFragment(): SettingsTabFragment

    @ContributesAndroidInjector
    abstract fun contributesVideoChatFragment(): VideoChatFragment

    @ContributesAndroidInjector
    abstract fun contributesWatchListFragment(): WatchListFragment

    @ContributesAndroidInjector
    abstract fun contributesWatchListTabFragment(): WatchListTabFragment
}
