/*
 * Builds a MessageFormService by constructor injection: get() asks each of three held providers
 * for one value and passes them to the static newInstance. The constructor arguments are a
 * GlobalRepository, an InternalCRMRepository and an EncryptedSharedPreferences, in that order.
 * create wraps the providers in a factory, and newInstance can be called directly when the three
 * values are already at hand.
 */
package com.tallenix.tradesites.services;

import com.tallenix.tradesites.data.api.repository.GlobalRepository;
import com.tallenix.tradesites.data.api.repository.InternalCRMRepository;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageFormService_Factory implements Factory<MessageFormService> {
  /**
   * Providers are kept instead of values so each get() call resolves its dependencies fresh
   * through whatever scoping the providers apply.
   */
  private final Provider<GlobalRepository> globalRepositoryProvider;

  private final Provider<InternalCRMRepository> internalCRMRepositoryProvider;

  private final Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  public MessageFormService_Factory(Provider<GlobalRepository> globalRepositoryProvider,
      Provider<InternalCRMRepository> internalCRMRepositoryProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider) {
    this.globalRepositoryProvider = globalRepositoryProvider;
    this.internalCRMRepositoryProvider = internalCRMRepositoryProvider;
    this.encryptedSharedPreferencesProvider = encryptedSharedPreferencesProvider;
  }

  @Override
  public MessageFormService get() {
    // The providers are queried left to right, matching the parameter order of newInstance and of
    // the MessageFormService constructor; reordering them would not compile because the types
    // differ.
    return newInstance(globalRepositoryProvider.get(), internalCRMRepositoryProvider.get(), encryptedSharedPreferencesProvider.get());
  }

  public static MessageFormService_Factory create(
      Provider<GlobalRepository> globalRepositoryProvider,
      Provider<InternalCRMRepository> internalCRMRepositoryProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider) {
    return new MessageFormService_Factory(globalRepositoryProvider, internalCRMRepositoryProvider, encryptedSharedPreferencesProvider);
  }

  public static MessageFormService newInstance(GlobalRepository globalRepository,
      InternalCRMRepository internalCRMRepository,
      EncryptedSharedPreferences encryptedSharedPreferences) {
    // Performs no null checks, so any null supplied by a provider reaches the constructor
    // unchanged.
    return new MessageFormService(globalRepository, internalCRMRepository, encryptedSharedPreferences);
  }
}
