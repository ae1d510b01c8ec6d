/*
 * Builds WatchListFragmentViewModelImpl in two stages for Dagger. First it uses constructor
 * injection with the trade-site repository, the tracking repository and the encrypted preferences.
 * Then it injects the EnvironmentProvider field through the static helper on
 * WatchListFragmentViewModelImpl_MembersInjector. The four providers are stored at construction
 * but only read inside get(), so holding the factory resolves no dependency until get() runs.
 */
package com.tallenix.tradesites.ui.watchlist;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;
import com.tallenix.tradesites.data.api.repository.TrackingRepository;
import com.tallenix.tradesites.data.api.repository.TradeSiteRepository;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WatchListFragmentViewModelImpl_Factory implements Factory<WatchListFragmentViewModelImpl> {
  private final Provider<TradeSiteRepository> tradeSiteRepositoryProvider;

  private final Provider<TrackingRepository> trackingRepositoryProvider;

  private final Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  private final Provider<EnvironmentProvider> environmentProvider;

  public WatchListFragmentViewModelImpl_Factory(
      Provider<TradeSiteRepository> tradeSiteRepositoryProvider,
      Provider<TrackingRepository> trackingRepositoryProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    this.tradeSiteRepositoryProvider = tradeSiteRepositoryProvider;
    this.trackingRepositoryProvider = trackingRepositoryProvider;
    this.encryptedSharedPreferencesProvider = encryptedSharedPreferencesProvider;
    this.environmentProvider = environmentProvider;
  }

  @Override
  public WatchListFragmentViewModelImpl get() {
    // Constructor arguments are read from their providers in parameter order. The environment
    // provider is not a constructor parameter, so it is not set at this point.
    WatchListFragmentViewModelImpl instance = newInstance(tradeSiteRepositoryProvider.get(), trackingRepositoryProvider.get(), encryptedSharedPreferencesProvider.get());
    // Field injection has to follow construction because it writes into the instance that already
    // exists. Dropping this line would leave the view model without the environment provider this
    // factory was given.
    WatchListFragmentViewModelImpl_MembersInjector.injectEnvironmentProvider(instance, environmentProvider.get());
    return instance;
  }

  public static WatchListFragmentViewModelImpl_Factory create(
      Provider<TradeSiteRepository> tradeSiteRepositoryProvider,
      Provider<TrackingRepository> trackingRepositoryProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    return new WatchListFragmentViewModelImpl_Factory(tradeSiteRepositoryProvider, trackingRepositoryProvider, encryptedSharedPreferencesProvider, environmentProvider);
  }

  /**
   * This method is static so a caller that already holds the three dependencies can construct the
   * view model directly. It performs no field injection, so such a caller must also call
   * injectEnvironmentProvider on WatchListFragmentViewModelImpl_MembersInjector.
   */
  public static WatchListFragmentViewModelImpl newInstance(TradeSiteRepository tradeSiteRepository,
      TrackingRepository trackingRepository,
      EncryptedSharedPreferences encryptedSharedPreferences) {
    return new WatchListFragmentViewModelImpl(tradeSiteRepository, trackingRepository, encryptedSharedPreferences);
  }
}
