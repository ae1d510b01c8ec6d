/*
 * Fills the injected fields of a MainFragment that already exists. The view-model factory and
 * FirebaseEventHelper go through BaseFragment_MembersInjector, which sets the fields the fragment
 * inherits. The helper below sets the fragment's own encryptedSharedPreferences field. This class
 * never constructs the fragment, so its injected fields stay unset until injectMembers runs.
 */
package com.tallenix.tradesites.ui.main;

import androidx.lifecycle.ViewModelProvider;

import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper;
import com.tallenix.tradesites.ui.base.BaseFragment_MembersInjector;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainFragment_MembersInjector implements MembersInjector<MainFragment> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  private final Provider<FirebaseEventHelper> firebaseEventHelperProvider;

  private final Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  public MainFragment_MembersInjector(Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider) {
    this.factoryProvider = factoryProvider;
    this.firebaseEventHelperProvider = firebaseEventHelperProvider;
    this.encryptedSharedPreferencesProvider = encryptedSharedPreferencesProvider;
  }

  public static MembersInjector<MainFragment> create(
      Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider) {
    return new MainFragment_MembersInjector(factoryProvider, firebaseEventHelperProvider, encryptedSharedPreferencesProvider);
  }

  /**
   * Values come from the providers at injection time, in the same order as in
   * LogInFragment_MembersInjector: inherited fields first, then the fragment's own.
   */
  @Override
  public void injectMembers(MainFragment instance) {
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, firebaseEventHelperProvider.get());
    injectEncryptedSharedPreferences(instance, encryptedSharedPreferencesProvider.get());
  }

  /**
   * The field is assigned directly, so it must stay non-private and visible in this package, and
   * whatever value arrives, null included, is stored as is.
   */
  public static void injectEncryptedSharedPreferences(MainFragment instance,
      EncryptedSharedPreferences encryptedSharedPreferences) {
    instance.encryptedSharedPreferences = encryptedSharedPreferences;
  }
}
