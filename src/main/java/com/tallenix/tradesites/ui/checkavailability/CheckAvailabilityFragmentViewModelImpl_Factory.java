package com.tallenix.tradesites.ui.checkavailability;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;
import com.tallenix.tradesites.data.api.repository.WebEquipmentMessageRepository;
import com.tallenix.tradesites.services.MessageFormService;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a CheckAvailabilityFragmentViewModelImpl in two phases: get() builds it through the
 * three-argument constructor, then sets its environmentProvider field through the matching members
 * injector. Because that field is written only after the constructor returns, the constructor
 * cannot use it. newInstance performs only the first phase, so a caller using it alone gets an
 * instance whose environmentProvider field has not been set yet.
 */
public final class CheckAvailabilityFragmentViewModelImpl_Factory implements Factory<CheckAvailabilityFragmentViewModelImpl> {
  private final Provider<WebEquipmentMessageRepository> webEquipmentMessageRepositoryProvider;

  private final Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  private final Provider<MessageFormService> messageFormServiceProvider;

  /**
   * Used only in get() for field injection after construction, never passed to the constructor.
   */
  private final Provider<EnvironmentProvider> environmentProvider;

  public CheckAvailabilityFragmentViewModelImpl_Factory(
      Provider<WebEquipmentMessageRepository> webEquipmentMessageRepositoryProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<MessageFormService> messageFormServiceProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    this.webEquipmentMessageRepositoryProvider = webEquipmentMessageRepositoryProvider;
    this.encryptedSharedPreferencesProvider = encryptedSharedPreferencesProvider;
    this.messageFormServiceProvider = messageFormServiceProvider;
    this.environmentProvider = environmentProvider;
  }

  @Override
  public CheckAvailabilityFragmentViewModelImpl get() {
    // The constructor receives the message repository, encrypted preferences and message form
    // service, in that order; each provider is queried once per call.
    CheckAvailabilityFragmentViewModelImpl instance = newInstance(webEquipmentMessageRepositoryProvider.get(), encryptedSharedPreferencesProvider.get(), messageFormServiceProvider.get());
    // Reusing the injector's static method keeps the field write in one place, so a change to how
    // environmentProvider is set applies to both this factory and the members injector.
    CheckAvailabilityFragmentViewModelImpl_MembersInjector.injectEnvironmentProvider(instance, environmentProvider.get());
    return instance;
  }

  public static CheckAvailabilityFragmentViewModelImpl_Factory create(
      Provider<WebEquipmentMessageRepository> webEquipmentMessageRepositoryProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<MessageFormService> messageFormServiceProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    return new CheckAvailabilityFragmentViewModelImpl_Factory(webEquipmentMessageRepositoryProvider, encryptedSharedPreferencesProvider, messageFormServiceProvider, environmentProvider);
  }

  public static CheckAvailabilityFragmentViewModelImpl newInstance(
      WebEquipmentMessageRepository webEquipmentMessageRepository,
      EncryptedSharedPreferences encryptedSharedPreferences,
      MessageFormService messageFormService) {
    // Only the constructor runs here; environmentProvider is not set.
    return new CheckAvailabilityFragmentViewModelImpl(webEquipmentMessageRepository, encryptedSharedPreferences, messageFormService);
  }
}
