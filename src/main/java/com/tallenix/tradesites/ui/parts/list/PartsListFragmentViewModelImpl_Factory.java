/*
 * Builds PartsListFragmentViewModelImpl objects in the same two steps as the details screen's
 * factory, but with three constructor dependencies instead of five. get() first constructs the
 * view model from the trade site, tracking and encrypted preferences providers. It then sets
 * environmentProvider through PartsListFragmentViewModelImpl_MembersInjector.
 */
package com.tallenix.tradesites.ui.parts.list;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;
import com.tallenix.tradesites.data.api.repository.TrackingRepository;
import com.tallenix.tradesites.data.api.repository.TradeSiteRepository;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PartsListFragmentViewModelImpl_Factory implements Factory<PartsListFragmentViewModelImpl> {
  private final Provider<TradeSiteRepository> tradeSiteRepositoryProvider;

  private final Provider<TrackingRepository> trackingRepositoryProvider;

  private final Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  /**
   * Used only for the field step in get(), never passed to the constructor.
   */
  private final Provider<EnvironmentProvider> environmentProvider;

  public PartsListFragmentViewModelImpl_Factory(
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
  public PartsListFragmentViewModelImpl get() {
    // Providers are asked in constructor-parameter order, once each per get() call.
    PartsListFragmentViewModelImpl instance = newInstance(tradeSiteRepositoryProvider.get(), trackingRepositoryProvider.get(), encryptedSharedPreferencesProvider.get());
    // This must follow construction: the view model's constructor runs before this field is
    // assigned, so code there sees it unset.
    PartsListFragmentViewModelImpl_MembersInjector.injectEnvironmentProvider(instance, environmentProvider.get());
    return instance;
  }

  /**
   * Wraps the constructor; the four providers are stored unchecked.
   */
  public static PartsListFragmentViewModelImpl_Factory create(
      Provider<TradeSiteRepository> tradeSiteRepositoryProvider,
      Provider<TrackingRepository> trackingRepositoryProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    return new PartsListFragmentViewModelImpl_Factory(tradeSiteRepositoryProvider, trackingRepositoryProvider, encryptedSharedPreferencesProvider, environmentProvider);
  }

  /**
   * Constructor step only, with no field injection; a caller of this must set environmentProvider
   * itself.
   */
  public static PartsListFragmentViewModelImpl newInstance(
      TradeSiteRepository tradeSiteRepository, TrackingRepository trackingRepository,
      EncryptedSharedPreferences encryptedSharedPreferences) {
    return new PartsListFragmentViewModelImpl(tradeSiteRepository, trackingRepository, encryptedSharedPreferences);
  }
}
