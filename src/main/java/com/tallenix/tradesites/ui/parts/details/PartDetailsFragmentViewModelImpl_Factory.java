/*
 * Builds PartDetailsFragmentViewModelImpl objects for Dagger in two steps. It holds one Provider
 * per dependency, and each get() passes five of them into the constructor. It then sets the
 * environmentProvider field through PartDetailsFragmentViewModelImpl_MembersInjector. The static
 * create only wraps the constructor, and newInstance covers the constructor step alone, so the
 * field step has to follow it.
 */
package com.tallenix.tradesites.ui.parts.details;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;
import com.tallenix.tradesites.data.api.repository.TrackingRepository;
import com.tallenix.tradesites.data.api.repository.TradeSiteRepository;
import com.tallenix.tradesites.data.api.repository.WebEquipmentMessageRepository;
import com.tallenix.tradesites.services.MessageFormService;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PartDetailsFragmentViewModelImpl_Factory implements Factory<PartDetailsFragmentViewModelImpl> {
  private final Provider<TradeSiteRepository> tradeSiteRepositoryProvider;

  private final Provider<WebEquipmentMessageRepository> webEquipmentMessageRepositoryProvider;

  private final Provider<TrackingRepository> trackingRepositoryProvider;

  private final Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  private final Provider<MessageFormService> messageFormServiceProvider;

  /**
   * The one dependency set as a field rather than passed to the constructor; despite the name,
   * this is a Provider<EnvironmentProvider>, not an EnvironmentProvider.
   */
  private final Provider<EnvironmentProvider> environmentProvider;

  public PartDetailsFragmentViewModelImpl_Factory(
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
  public PartDetailsFragmentViewModelImpl get() {
    // Each get() calls get() once on each of the five constructor providers, in parameter order,
    // so every new view model receives whatever those providers return at that moment.
    PartDetailsFragmentViewModelImpl instance = newInstance(tradeSiteRepositoryProvider.get(), webEquipmentMessageRepositoryProvider.get(), trackingRepositoryProvider.get(), encryptedSharedPreferencesProvider.get(), messageFormServiceProvider.get());
    // Field injection runs only after construction, so environmentProvider is still at its default
    // inside the view model's constructor and code there cannot rely on it; the instance is
    // complete only after this line.
    PartDetailsFragmentViewModelImpl_MembersInjector.injectEnvironmentProvider(instance, environmentProvider.get());
    return instance;
  }

  /**
   * Equivalent to calling the constructor; the six providers are stored as given, with no null
   * check.
   */
  public static PartDetailsFragmentViewModelImpl_Factory create(
      Provider<TradeSiteRepository> tradeSiteRepositoryProvider,
      Provider<WebEquipmentMessageRepository> webEquipmentMessageRepositoryProvider,
      Provider<TrackingRepository> trackingRepositoryProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<MessageFormService> messageFormServiceProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    return new PartDetailsFragmentViewModelImpl_Factory(tradeSiteRepositoryProvider, webEquipmentMessageRepositoryProvider, trackingRepositoryProvider, encryptedSharedPreferencesProvider, messageFormServiceProvider, environmentProvider);
  }

  /**
   * Runs the constructor only; anyone calling this directly must inject environmentProvider
   * afterwards, as get() does, or the field stays unset.
   */
  public static PartDetailsFragmentViewModelImpl newInstance(
      TradeSiteRepository tradeSiteRepository,
      WebEquipmentMessageRepository webEquipmentMessageRepository,
      TrackingRepository trackingRepository,
      EncryptedSharedPreferences encryptedSharedPreferences,
      MessageFormService messageFormService) {
    return new PartDetailsFragmentViewModelImpl(tradeSiteRepository, webEquipmentMessageRepository, trackingRepository, encryptedSharedPreferences, messageFormService);
  }
}
