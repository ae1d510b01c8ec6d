/*
 * Fills the injected fields of a LogInFragment that already exists. injectMembers sets the
 * view-model factory and FirebaseEventHelper through BaseFragment_MembersInjector, which handles
 * the fields the fragment inherits. It then sets the fragment's own encryptedSharedPreferences
 * field. This class never constructs the fragment, so those fields stay unset until injectMembers
 * runs.
 */
package com.tallenix.tradesites.ui.login;

import androidx.lifecycle.ViewModelProvider;

import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper;
import com.tallenix.tradesites.ui.base.BaseFragment_MembersInjector;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LogInFragment_MembersInjector implements MembersInjector<LogInFragment> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  private final Provider<FirebaseEventHelper> firebaseEventHelperProvider;

  private final Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  public LogInFragment_MembersInjector(Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider) {
    this.factoryProvider = factoryProvider;
    this.firebaseEventHelperProvider = firebaseEventHelperProvider;
    this.encryptedSharedPreferencesProvider = encryptedSharedPreferencesProvider;
  }

  public static MembersInjector<LogInFragment> create(
      Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider) {
    return new LogInFragment_MembersInjector(factoryProvider, firebaseEventHelperProvider, encryptedSharedPreferencesProvider);
  }

  /**
   * A value is taken from each provider on every call, so two injected fragments may or may not
   * share instances, depending on the bindings.
   */
  @Override
  public void injectMembers(LogInFragment instance) {
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, firebaseEventHelperProvider.get());
    injectEncryptedSharedPreferences(instance, encryptedSharedPreferencesProvider.get());
  }

  /**
   * The field is written directly, so it must stay non-private and visible in this package, and
   * null is stored as given.
   */
  public static void injectEncryptedSharedPreferences(LogInFragment instance,
      EncryptedSharedPreferences encryptedSharedPreferences) {
    instance.encryptedSharedPreferences = encryptedSharedPreferences;
  }
}
