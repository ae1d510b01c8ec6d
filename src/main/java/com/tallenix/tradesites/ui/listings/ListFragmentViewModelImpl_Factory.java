/*
 * Builds ListFragmentViewModelImpl objects from seven providers. get asks six of them for values
 * and passes those to the view model's constructor through newInstance. It then asks the seventh,
 * the environment provider, and writes that value into the new object's field through
 * ListFragmentViewModelImpl_MembersInjector. The constructor therefore runs without the
 * environment value. create and newInstance are static entry points for callers holding providers
 * or ready values, and because nothing is cached, each get call yields a fresh view model.
 */
package com.tallenix.tradesites.ui.listings;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;
import com.tallenix.tradesites.data.api.repository.DoubleClickRepository;
import com.tallenix.tradesites.data.api.repository.TrackingRepository;
import com.tallenix.tradesites.data.api.repository.TradeSiteRepository;
import com.tallenix.tradesites.location.LocationManager;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;
import com.tallenix.tradesites.ui.base.SettingsPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ListFragmentViewModelImpl_Factory implements Factory<ListFragmentViewModelImpl> {
  private final Provider<TradeSiteRepository> tradeSiteRepositoryProvider;

  private final Provider<TrackingRepository> trackingRepositoryProvider;

  private final Provider<DoubleClickRepository> doubleClickRepositoryProvider;

  private final Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  private final Provider<LocationManager> locationManagerProvider;

  // Kept apart from the constructor providers because its value goes into a field after
  // construction, not into the constructor.
  private final Provider<EnvironmentProvider> environmentProvider;

  public ListFragmentViewModelImpl_Factory(
      Provider<TradeSiteRepository> tradeSiteRepositoryProvider,
      Provider<TrackingRepository> trackingRepositoryProvider,
      Provider<DoubleClickRepository> doubleClickRepositoryProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    this.tradeSiteRepositoryProvider = tradeSiteRepositoryProvider;
    this.trackingRepositoryProvider = trackingRepositoryProvider;
    this.doubleClickRepositoryProvider = doubleClickRepositoryProvider;
    this.encryptedSharedPreferencesProvider = encryptedSharedPreferencesProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.environmentProvider = environmentProvider;
  }

  @Override
  public ListFragmentViewModelImpl get() {
    // Arguments are evaluated left to right, so the trade-site repository provider runs first and
    // the location manager provider last; a provider that throws stops the rest, and no view model
    // is returned.
    ListFragmentViewModelImpl instance = newInstance(tradeSiteRepositoryProvider.get(), trackingRepositoryProvider.get(), doubleClickRepositoryProvider.get(), encryptedSharedPreferencesProvider.get(), settingsPreferencesProvider.get(), locationManagerProvider.get());
    // The environment provider is queried only after the constructor has returned, so constructor
    // code cannot see this value; if this provider throws, the already built instance is dropped.
    ListFragmentViewModelImpl_MembersInjector.injectEnvironmentProvider(instance, environmentProvider.get());
    return instance;
  }

  public static ListFragmentViewModelImpl_Factory create(
      Provider<TradeSiteRepository> tradeSiteRepositoryProvider,
      Provider<TrackingRepository> trackingRepositoryProvider,
      Provider<DoubleClickRepository> doubleClickRepositoryProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    return new ListFragmentViewModelImpl_Factory(tradeSiteRepositoryProvider, trackingRepositoryProvider, doubleClickRepositoryProvider, encryptedSharedPreferencesProvider, settingsPreferencesProvider, locationManagerProvider, environmentProvider);
  }

  // Takes six ready values in the constructor's order; the result lacks the environment field
  // until ListFragmentViewModelImpl_MembersInjector.injectEnvironmentProvider is applied.
  public static ListFragmentViewModelImpl newInstance(TradeSiteRepository tradeSiteRepository,
      TrackingRepository trackingRepository, DoubleClickRepository doubleClickRepository,
      EncryptedSharedPreferences encryptedSharedPreferences,
      SettingsPreferences settingsPreferences, LocationManager locationManager) {
    return new ListFragmentViewModelImpl(tradeSiteRepository, trackingRepository, doubleClickRepository, encryptedSharedPreferences, settingsPreferences, locationManager);
  }
}
