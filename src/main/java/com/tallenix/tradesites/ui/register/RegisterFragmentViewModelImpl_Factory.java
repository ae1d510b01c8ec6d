/*
 * Builds RegisterFragmentViewModelImpl objects from five dependencies: a Context, two repositories
 * and two preference stores. The constructor, or create, keeps one Provider for each dependency.
 * Every get call pulls one value from each provider and passes them to newInstance, which calls
 * the view model constructor directly. Nothing is cached here, so whether two view models share a
 * repository or a preferences object depends only on how those providers are bound.
 */
package com.tallenix.tradesites.ui.register;

import android.content.Context;

import com.tallenix.tradesites.data.api.repository.GlobalRepository;
import com.tallenix.tradesites.data.api.repository.RegistrationRepository;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;
import com.tallenix.tradesites.ui.base.SettingsPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegisterFragmentViewModelImpl_Factory implements Factory<RegisterFragmentViewModelImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<RegistrationRepository> registrationRepositoryProvider;

  private final Provider<GlobalRepository> globalRepositoryProvider;

  private final Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  public RegisterFragmentViewModelImpl_Factory(Provider<Context> contextProvider,
      Provider<RegistrationRepository> registrationRepositoryProvider,
      Provider<GlobalRepository> globalRepositoryProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.registrationRepositoryProvider = registrationRepositoryProvider;
    this.globalRepositoryProvider = globalRepositoryProvider;
    this.encryptedSharedPreferencesProvider = encryptedSharedPreferencesProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
  }

  @Override
  public RegisterFragmentViewModelImpl get() {
    // Queries all five providers again on every call, left to right in constructor order; if any
    // provider throws, no view model is returned.
    return newInstance(contextProvider.get(), registrationRepositoryProvider.get(), globalRepositoryProvider.get(), encryptedSharedPreferencesProvider.get(), settingsPreferencesProvider.get());
  }

  /**
   * Static counterpart of the constructor that keeps no shared instance, so each call yields a
   * separate factory.
   */
  public static RegisterFragmentViewModelImpl_Factory create(
      Provider<Context> contextProvider, Provider<RegistrationRepository> registrationRepositoryProvider,
      Provider<GlobalRepository> globalRepositoryProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider) {
    return new RegisterFragmentViewModelImpl_Factory(contextProvider, registrationRepositoryProvider, globalRepositoryProvider, encryptedSharedPreferencesProvider, settingsPreferencesProvider);
  }

  /**
   * Lets callers that already hold the dependencies build the view model without providers; get
   * also routes through here, so both paths construct it the same way.
   */
  public static RegisterFragmentViewModelImpl newInstance(Context context,
      RegistrationRepository registrationRepository, GlobalRepository globalRepository,
      EncryptedSharedPreferences encryptedSharedPreferences,
      SettingsPreferences settingsPreferences) {
    return new RegisterFragmentViewModelImpl(context, registrationRepository, globalRepository, encryptedSharedPreferences, settingsPreferences);
  }
}
