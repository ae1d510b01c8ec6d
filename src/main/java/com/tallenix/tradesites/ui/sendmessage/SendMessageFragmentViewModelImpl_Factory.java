/*
 * Builds SendMessageFragmentViewModelImpl objects in two steps. The message repository, encrypted
 * preferences and message form service go through the constructor. The fourth dependency,
 * EnvironmentProvider, is written into a field afterwards through
 * SendMessageFragmentViewModelImpl_MembersInjector. Each get call pulls fresh values from all four
 * providers, so any sharing depends on their bindings.
 */
package com.tallenix.tradesites.ui.sendmessage;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;
import com.tallenix.tradesites.data.api.repository.WebEquipmentMessageRepository;
import com.tallenix.tradesites.services.MessageFormService;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SendMessageFragmentViewModelImpl_Factory implements Factory<SendMessageFragmentViewModelImpl> {
  private final Provider<WebEquipmentMessageRepository> webEquipmentMessageRepositoryProvider;

  private final Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  private final Provider<MessageFormService> messageFormServiceProvider;

  /**
   * Despite its name, this holds a Provider of EnvironmentProvider rather than an
   * EnvironmentProvider itself; get unwraps it just before field injection.
   */
  private final Provider<EnvironmentProvider> environmentProvider;

  public SendMessageFragmentViewModelImpl_Factory(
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
  public SendMessageFragmentViewModelImpl get() {
    // Field injection comes after construction, so the view model's constructor cannot see the
    // EnvironmentProvider this factory supplies; code that needs it must run after get returns.
    SendMessageFragmentViewModelImpl instance = newInstance(webEquipmentMessageRepositoryProvider.get(), encryptedSharedPreferencesProvider.get(), messageFormServiceProvider.get());
    SendMessageFragmentViewModelImpl_MembersInjector.injectEnvironmentProvider(instance, environmentProvider.get());
    return instance;
  }

  public static SendMessageFragmentViewModelImpl_Factory create(
      Provider<WebEquipmentMessageRepository> webEquipmentMessageRepositoryProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<MessageFormService> messageFormServiceProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    return new SendMessageFragmentViewModelImpl_Factory(webEquipmentMessageRepositoryProvider, encryptedSharedPreferencesProvider, messageFormServiceProvider, environmentProvider);
  }

  /**
   * Takes only the constructor dependencies; a view model built here directly gets no
   * EnvironmentProvider unless the members injector is then run on it.
   */
  public static SendMessageFragmentViewModelImpl newInstance(
      WebEquipmentMessageRepository webEquipmentMessageRepository,
      EncryptedSharedPreferences encryptedSharedPreferences,
      MessageFormService messageFormService) {
    return new SendMessageFragmentViewModelImpl(webEquipmentMessageRepository, encryptedSharedPreferences, messageFormService);
  }
}
