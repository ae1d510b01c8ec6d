/*
 * Wires the ViewModel layer: requests for ViewModelProvider.Factory receive
 * TradeSitesViewModelFactory, and nineteen screen ViewModel implementations are contributed to one
 * Dagger multibound map. Each @IntoMap binding uses @ViewModelKey with the implementation's own
 * class. The component can thus supply a Map from ViewModel class to Provider of ViewModel, where
 * each entry produces the matching implementation on demand. Adding a screen means adding one more
 * binding here with a key not yet used.
 */
package com.tallenix.tradesites.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.tallenix.tradesites.ui.additionalcategories.AdditionalCategoriesViewModelImpl
import com.tallenix.tradesites.ui.checkavailability.CheckAvailabilityFragmentViewModelImpl
import com.tallenix.tradesites.ui.details.DetailsFragmentViewModelImpl
import com.tallenix.tradesites.ui.developer.DeveloperFragmentViewModelImpl
import com.tallenix.tradesites.ui.filter.FilterFragmentViewModelImpl
import com.tallenix.tradesites.ui.home.HomeFragmentViewModelImpl
import com.tallenix.tradesites.ui.listings.ListFragmentViewModelImpl
import com.tallenix.tradesites.ui.login.LogInFragmentViewModelImpl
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
import com.tallenix.tradesites.viewmodel.TradeSitesViewModelFactory
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class ViewModelModule {
    /**
     * Any request for ViewModelProvider.Factory gets TradeSitesViewModelFactory, a singleton.
     */
    @Binds
    abstract fun bindsViewModelFactory(
        implementation: TradeSitesViewModelFactory
    ): ViewModelProvider.Factory

    /**
     * Only the key and the parameter type matter to Dagger; the method name plays no part in which
     * map entry is filled.
     */
    @Binds
    @IntoMap
    @ViewModelKey(SendMessageFragmentViewModelImpl::class)
    abstract fun bindsCheckWarrantyViewModel(
        implementation: SendMessageFragmentViewModelImpl
    ) : ViewModel

    /**
     * The map key is the implementation class itself, so a lookup by an interface type finds no
     * entry here.
     */
    @Binds
    @IntoMap
    @ViewModelKey(CheckAvailabilityFragmentViewModelImpl::class)
    abstract fun bindsCheckAvailabilityViewModel(
        implementation: CheckAvailabilityFragmentViewModelImpl
    ) : ViewModel

    /**
     * These bindings carry no scope, so whether a map Provider returns a fresh instance or a
     * shared one depends on the implementation class's own annotations.
     */
    @Binds
    @IntoMap
    @ViewModelKey(BuyersPremiumDialogViewModelImpl::class)
    abstract fun bindsBuyersPremiumDialogViewModel(
        implementation: BuyersPremiumDialogViewModelImpl
    ) : ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(FilterFragmentViewModelImpl::class)
    abstract fun bindsFilterViewModel(
        implementation: FilterFragmentViewModelImpl
    ) : ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MainFragmentViewModelImpl::class)
    abstract fun bindsMainFragmentViewModel(
        implementation: MainFragmentViewModelImpl
    ) : ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MainActivityViewModelImpl::class)
    abstract fun bindsMainActivityViewModel(
        implementation: MainActivityViewModelImpl
    ) : ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(HomeFragmentViewModelImpl::class)
    abstract fun bindsHomeFragmentViewModel(
        implementation: HomeFragmentViewModelImpl
    ) : ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(WatchListFragmentViewModelImpl::class)
    abstract fun bindsWatchListFragmentViewModel(
        implementation: WatchListFragmentViewModelImpl
    ) : ViewModel

    /**
     * This entry has no build-type condition here, so it is in the map in every build that
     * includes this module.
     */
    @Binds
    @IntoMap
    @ViewModelKey(DeveloperFragmentViewModelImpl::class)
    abstract fun bindsDeveloperFragmentViewModel(
        implementation: DeveloperFragmentViewModelImpl
    ) : ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SettingsFragmentViewModelImpl::class)
    abstract fun bindsSettingsFragmentViewModel(
        implementation: SettingsFragmentViewModelImpl
    ) : ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(RegisterFragmentViewModelImpl::class)
    abstract fun bindsRegisterFragmentViewModel(
        implementation: RegisterFragmentViewModelImpl
    ) : ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(LogInFragmentViewModelImpl::class)
    abstract fun bindsLogInFragmentViewModel(
        implementation: LogInFragmentViewModelImpl
    ) : ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SellFragmentViewModelImpl::class)
    abstract fun bindsSellFragmentViewModel(
        implementation: SellFragmentViewModelImpl
    ) : ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ListFragmentViewModelImpl::class)
    abstract fun bindsListFragmentViewModel(
        implementation: ListFragmentViewModelImpl
    ) : ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DetailsFragmentViewModelImpl::class)
    abstract fun bindsDetailsFragmentViewModel(
        implementation: DetailsFragmentViewModelImpl
    ) : ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PartsListFragmentViewModelImpl::class)
    abstract fun bindsPartsListFragmentViewModel(
        implementation: PartsListFragmentViewModelImpl
    ) : ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PartDetailsFragmentViewModelImpl::class)
    abstract fun bindsPartDetailsFragmentViewModel(
        implementation: PartDetailsFragmentViewModelImpl
    ) : ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(VideoChatFragmentViewModelImpl::class)
    abstract fun bindsVideoChatFragmentViewModel(
        implementation: VideoChatFragmentViewModelImpl
    ) : ViewModel

    /**
     * Two bindings with the same ViewModelKey make Dagger fail at compile time, so each new entry
     * needs a class not already used as a key here.
     */
    @Binds
    @IntoMap
    @ViewModelKey(AdditionalCategoriesViewModelImpl::class)
    abstract fun bindsAdditionalCategoriesViewModel(
        implementation: AdditionalCategoriesViewModelImpl
    ) : ViewModel
}
