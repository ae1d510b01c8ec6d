/*
 * Fills the injected fields of an existing WatchListFragment instance. injectMembers fetches one
 * value from each of four Providers and writes them in a fixed order. The view-model factory and
 * the Firebase event helper go in first, through the helpers of BaseFragment_MembersInjector. Then
 * this class's own static helpers set the environment provider and the encrypted preferences.
 */
package com.tallenix.tradesites.ui.watchlist;

import androidx.lifecycle.ViewModelProvider;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper;
import com.tallenix.tradesites.ui.base.BaseFragment_MembersInjector;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WatchListFragment_MembersInjector implements MembersInjector<WatchListFragment> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  private final Provider<FirebaseEventHelper> firebaseEventHelperProvider;

  private final Provider<EnvironmentProvider> environmentProvider;

  private final Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  public WatchListFragment_MembersInjector(Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider,
      Provider<EnvironmentProvider> environmentProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider) {
    this.factoryProvider = factoryProvider;
    this.firebaseEventHelperProvider = firebaseEventHelperProvider;
    this.environmentProvider = environmentProvider;
    this.encryptedSharedPreferencesProvider = encryptedSharedPreferencesProvider;
  }

  public static MembersInjector<WatchListFragment> create(
      Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<FirebaseEventHelper> firebaseEventHelperProvider,
      Provider<EnvironmentProvider> environmentProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider) {
    return new WatchListFragment_MembersInjector(factoryProvider, firebaseEventHelperProvider, environmentProvider, encryptedSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(WatchListFragment instance) {
    // The two inherited fields are written first through the base fragment's injector, and the
    // fragment's own fields follow. Each provider's get() runs once per injectMembers call, so a
    // second injection fetches fresh values from all four providers.
    BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseFragment_MembersInjector.injectFirebaseEventHelper(instance, firebaseEventHelperProvider.get());
    injectEnvironmentProvider(instance, environmentProvider.get());
    injectEncryptedSharedPreferences(instance, encryptedSharedPreferencesProvider.get());
  }

  /**
   * This method is public and static, so this one field can be set without building an injector.
   * It assigns the field directly, so the field must stay visible from this package.
   */
  public static void injectEnvironmentProvider(WatchListFragment instance,
      EnvironmentProvider environmentProvider) {
    instance.environmentProvider = environmentProvider;
  }

  /**
   * The encrypted preferences field is set by the same kind of direct assignment, and a null value
   * is stored without any check.
   */
  public static void injectEncryptedSharedPreferences(WatchListFragment instance,
      EncryptedSharedPreferences encryptedSharedPreferences) {
    instance.encryptedSharedPreferences = encryptedSharedPreferences;
  }
}
