/*
 * Builds LogInFragmentViewModelImpl instances for Dagger from three providers: a registration
 * repository, encrypted preferences and settings preferences. The constructor and create only
 * store the providers, so nothing is resolved until get is called. get pulls one value from each
 * provider and passes them to newInstance, the one place that calls the view model's constructor.
 */
package com.tallenix.tradesites.ui.login;

import com.tallenix.tradesites.data.api.repository.RegistrationRepository;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;
import com.tallenix.tradesites.ui.base.SettingsPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LogInFragmentViewModelImpl_Factory implements Factory<LogInFragmentViewModelImpl> {
  private final Provider<RegistrationRepository> registrationRepositoryProvider;

  private final Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  public LogInFragmentViewModelImpl_Factory(
      Provider<RegistrationRepository> registrationRepositoryProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider) {
    this.registrationRepositoryProvider = registrationRepositoryProvider;
    this.encryptedSharedPreferencesProvider = encryptedSharedPreferencesProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
  }

  /**
   * Each call resolves all three providers again and builds a new view model, so whether
   * dependencies are shared between calls depends on how those providers are bound.
   */
  @Override
  public LogInFragmentViewModelImpl get() {
    return newInstance(registrationRepositoryProvider.get(), encryptedSharedPreferencesProvider.get(), settingsPreferencesProvider.get());
  }

  public static LogInFragmentViewModelImpl_Factory create(
      Provider<RegistrationRepository> registrationRepositoryProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider) {
    return new LogInFragmentViewModelImpl_Factory(registrationRepositoryProvider, encryptedSharedPreferencesProvider, settingsPreferencesProvider);
  }

  /**
   * Lets callers that already hold the dependencies build the view model directly, and the
   * argument order must match the constructor's.
   */
  public static LogInFragmentViewModelImpl newInstance(
      RegistrationRepository registrationRepository,
      EncryptedSharedPreferences encryptedSharedPreferences,
      SettingsPreferences settingsPreferences) {
    return new LogInFragmentViewModelImpl(registrationRepository, encryptedSharedPreferences, settingsPreferences);
  }
}
