/*
 * Creates a DetailsFragmentViewModelImpl in two phases: get() calls the five-argument constructor
 * with values from five providers, then sets environmentProvider through the members injector. The
 * field is written only after construction, so the constructor and anything it calls cannot rely
 * on it. create bundles six providers into a factory. newInstance covers only construction, so a
 * caller using it directly must set environmentProvider itself, for example with
 * DetailsFragmentViewModelImpl_MembersInjector.injectEnvironmentProvider.
 */
package com.tallenix.tradesites.ui.details;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;
import com.tallenix.tradesites.data.api.repository.TrackingRepository;
import com.tallenix.tradesites.data.api.repository.TradeSiteRepository;
import com.tallenix.tradesites.data.api.repository.WebEquipmentMessageRepository;
import com.tallenix.tradesites.services.MessageFormService;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DetailsFragmentViewModelImpl_Factory implements Factory<DetailsFragmentViewModelImpl> {
  /**
   * The first five providers feed the constructor in declaration order; the sixth is kept apart
   * for field injection.
   */
  private final Provider<TradeSiteRepository> tradeSiteRepositoryProvider;

  private final Provider<WebEquipmentMessageRepository> webEquipmentMessageRepositoryProvider;

  private final Provider<TrackingRepository> trackingRepositoryProvider;

  private final Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  private final Provider<MessageFormService> messageFormServiceProvider;

  /**
   * Consumed only after construction, in get().
   */
  private final Provider<EnvironmentProvider> environmentProvider;

  public DetailsFragmentViewModelImpl_Factory(
      Provider<TradeSiteRepository> tradeSiteRepositoryProvider,
      Provider<WebEquipmentMessageRepository> webEquipmentMessageRepositoryProvider,
      Provider<TrackingRepository> trackingRepositoryProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<MessageFormService> messageFormServiceProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    this.tradeSiteRepositoryProvider = tradeSiteRepositoryProvider;
    this.webEquipmentMessageRepositoryProvider = webEquipmentMessageRepositoryProvider;
    this.trackingRepositoryProvider = trackingRepositoryProvider;
    this.encryptedSharedPreferencesProvider = encryptedSharedPreferencesProvider;
    this.messageFormServiceProvider = messageFormServiceProvider;
    this.environmentProvider = environmentProvider;
  }

  @Override
  public DetailsFragmentViewModelImpl get() {
    // Providers are queried in constructor order: trade site repository, web equipment message
    // repository, tracking repository, encrypted preferences, then message form service. Each is
    // asked once per call.
    DetailsFragmentViewModelImpl instance = newInstance(tradeSiteRepositoryProvider.get(), webEquipmentMessageRepositoryProvider.get(), trackingRepositoryProvider.get(), encryptedSharedPreferencesProvider.get(), messageFormServiceProvider.get());
    // Runs after newInstance returns, so the field is null for the whole constructor body.
    DetailsFragmentViewModelImpl_MembersInjector.injectEnvironmentProvider(instance, environmentProvider.get());
    return instance;
  }

  public static DetailsFragmentViewModelImpl_Factory create(
      Provider<TradeSiteRepository> tradeSiteRepositoryProvider,
      Provider<WebEquipmentMessageRepository> webEquipmentMessageRepositoryProvider,
      Provider<TrackingRepository> trackingRepositoryProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<MessageFormService> messageFormServiceProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    return new DetailsFragmentViewModelImpl_Factory(tradeSiteRepositoryProvider, webEquipmentMessageRepositoryProvider, trackingRepositoryProvider, encryptedSharedPreferencesProvider, messageFormServiceProvider, environmentProvider);
  }

  public static DetailsFragmentViewModelImpl newInstance(TradeSiteRepository tradeSiteRepository,
      WebEquipmentMessageRepository webEquipmentMessageRepository,
      TrackingRepository trackingRepository, EncryptedSharedPreferences encryptedSharedPreferences,
      MessageFormService messageFormService) {
    // Passes the arguments straight through; environmentProvider stays unset.
    return new DetailsFragmentViewModelImpl(tradeSiteRepository, webEquipmentMessageRepository, trackingRepository, encryptedSharedPreferences, messageFormService);
  }
}
