/*
 * Builds VideoChatFragmentViewModelImpl objects in two steps. A message repository, encrypted
 * preferences, a message form service and settings preferences go through the constructor.
 * EnvironmentProvider is then set as a field by VideoChatFragmentViewModelImpl_MembersInjector.
 * The dependencies match the send-message factory plus SettingsPreferences, and every get call
 * reads all five providers again, so no view model is kept here.
 */
package com.tallenix.tradesites.ui.videochat;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;
import com.tallenix.tradesites.data.api.repository.WebEquipmentMessageRepository;
import com.tallenix.tradesites.services.MessageFormService;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;
import com.tallenix.tradesites.ui.base.SettingsPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoChatFragmentViewModelImpl_Factory implements Factory<VideoChatFragmentViewModelImpl> {
  private final Provider<WebEquipmentMessageRepository> webEquipmentMessageRepositoryProvider;

  private final Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  private final Provider<MessageFormService> messageFormServiceProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  /**
   * Despite its name, this is the Provider for the EnvironmentProvider dependency; it is read only
   * after the view model has been constructed.
   */
  private final Provider<EnvironmentProvider> environmentProvider;

  public VideoChatFragmentViewModelImpl_Factory(
      Provider<WebEquipmentMessageRepository> webEquipmentMessageRepositoryProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<MessageFormService> messageFormServiceProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    this.webEquipmentMessageRepositoryProvider = webEquipmentMessageRepositoryProvider;
    this.encryptedSharedPreferencesProvider = encryptedSharedPreferencesProvider;
    this.messageFormServiceProvider = messageFormServiceProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
    this.environmentProvider = environmentProvider;
  }

  @Override
  public VideoChatFragmentViewModelImpl get() {
    // Arguments are evaluated left to right, so the four constructor providers are read before
    // environmentProvider; if any of them throws, no view model is returned.
    VideoChatFragmentViewModelImpl instance = newInstance(webEquipmentMessageRepositoryProvider.get(), encryptedSharedPreferencesProvider.get(), messageFormServiceProvider.get(), settingsPreferencesProvider.get());
    // Runs after the constructor has returned, so the view model's constructor sees the field
    // before this factory sets it and must not rely on it.
    VideoChatFragmentViewModelImpl_MembersInjector.injectEnvironmentProvider(instance, environmentProvider.get());
    return instance;
  }

  public static VideoChatFragmentViewModelImpl_Factory create(
      Provider<WebEquipmentMessageRepository> webEquipmentMessageRepositoryProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<MessageFormService> messageFormServiceProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    return new VideoChatFragmentViewModelImpl_Factory(webEquipmentMessageRepositoryProvider, encryptedSharedPreferencesProvider, messageFormServiceProvider, settingsPreferencesProvider, environmentProvider);
  }

  /**
   * Builds without field injection; callers using this directly must run the members injector, or
   * the EnvironmentProvider field stays as the constructor left it.
   */
  public static VideoChatFragmentViewModelImpl newInstance(
      WebEquipmentMessageRepository webEquipmentMessageRepository,
      EncryptedSharedPreferences encryptedSharedPreferences,
      MessageFormService messageFormService, SettingsPreferences settingsPreferences) {
    return new VideoChatFragmentViewModelImpl(webEquipmentMessageRepository, encryptedSharedPreferences, messageFormService, settingsPreferences);
  }
}
