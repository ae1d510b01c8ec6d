/*
 * Builds FilterFragmentViewModelImpl objects by passing five dependencies to its constructor. The
 * factory keeps one Provider per dependency. get asks each provider for a value and hands the
 * results to newInstance, while create and newInstance are static entry points for callers that
 * hold either providers or ready values. Nothing is cached here, so every get call makes a new
 * view model from whatever the providers return at that moment.
 */
package com.tallenix.tradesites.ui.filter;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;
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
public final class FilterFragmentViewModelImpl_Factory implements Factory<FilterFragmentViewModelImpl> {
  // Each provider is queried once per get call, and none of the values is kept by the factory
  // after the view model is built.
  private final Provider<TradeSiteRepository> tradeSiteRepositoryProvider;

  private final Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  private final Provider<EnvironmentProvider> environmentProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  private final Provider<LocationManager> locationManagerProvider;

  public FilterFragmentViewModelImpl_Factory(
      Provider<TradeSiteRepository> tradeSiteRepositoryProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<EnvironmentProvider> environmentProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<LocationManager> locationManagerProvider) {
    this.tradeSiteRepositoryProvider = tradeSiteRepositoryProvider;
    this.encryptedSharedPreferencesProvider = encryptedSharedPreferencesProvider;
    this.environmentProvider = environmentProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
    this.locationManagerProvider = locationManagerProvider;
  }

  @Override
  public FilterFragmentViewModelImpl get() {
    // Java evaluates arguments left to right, so the repository provider is asked first and the
    // location provider last; if one throws, the later providers are not called and no view model
    // is made.
    return newInstance(tradeSiteRepositoryProvider.get(), encryptedSharedPreferencesProvider.get(), environmentProvider.get(), settingsPreferencesProvider.get(), locationManagerProvider.get());
  }

  public static FilterFragmentViewModelImpl_Factory create(
      Provider<TradeSiteRepository> tradeSiteRepositoryProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<EnvironmentProvider> environmentProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<LocationManager> locationManagerProvider) {
    return new FilterFragmentViewModelImpl_Factory(tradeSiteRepositoryProvider, encryptedSharedPreferencesProvider, environmentProvider, settingsPreferencesProvider, locationManagerProvider);
  }

  // Takes finished values instead of providers, so callers can build the view model without this
  // factory; the argument order must match the view model's constructor.
  public static FilterFragmentViewModelImpl newInstance(TradeSiteRepository tradeSiteRepository,
      EncryptedSharedPreferences encryptedSharedPreferences, EnvironmentProvider environmentProvider,
      SettingsPreferences settingsPreferences, LocationManager locationManager) {
    return new FilterFragmentViewModelImpl(tradeSiteRepository, encryptedSharedPreferences, environmentProvider, settingsPreferences, locationManager);
  }
}
