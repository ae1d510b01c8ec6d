/*
 * Creates a MainActivity and fills in its injected fields in one step. get calls the no-argument
 * constructor through newInstance. It then sets the view-model factory and
 * DispatchingAndroidInjector through BaseActivity_MembersInjector, and the three MainActivity
 * fields through MainActivity_MembersInjector. The stored providers are read only inside get, so
 * building the factory resolves nothing.
 */
package com.tallenix.tradesites.ui.main;

import androidx.lifecycle.ViewModelProvider;

import com.tallenix.tradesites.location.LocationManager;
import com.tallenix.tradesites.ui.base.BaseActivity_MembersInjector;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;
import com.tallenix.tradesites.ui.base.SettingsPreferences;

import dagger.android.DispatchingAndroidInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainActivity_Factory implements Factory<MainActivity> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  private final Provider<LocationManager> locationManagerProvider;

  public MainActivity_Factory(Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<LocationManager> locationManagerProvider) {
    this.factoryProvider = factoryProvider;
    this.androidInjectorProvider = androidInjectorProvider;
    this.encryptedSharedPreferencesProvider = encryptedSharedPreferencesProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
    this.locationManagerProvider = locationManagerProvider;
  }

  /**
   * These injection steps repeat MainActivity_MembersInjector.injectMembers in the same order,
   * with base-class fields first. If a field is added to the activity, both places need the new
   * step, or activities made here will leave it unset.
   */
  @Override
  public MainActivity get() {
    // The constructor takes no arguments, so every dependency arrives by the field assignments
    // below rather than through the constructor.
    MainActivity instance = newInstance();
    BaseActivity_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    MainActivity_MembersInjector.injectEncryptedSharedPreferences(instance, encryptedSharedPreferencesProvider.get());
    MainActivity_MembersInjector.injectSettingsPreferences(instance, settingsPreferencesProvider.get());
    MainActivity_MembersInjector.injectLocationManager(instance, locationManagerProvider.get());
    return instance;
  }

  public static MainActivity_Factory create(Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<LocationManager> locationManagerProvider) {
    return new MainActivity_Factory(factoryProvider, androidInjectorProvider, encryptedSharedPreferencesProvider, settingsPreferencesProvider, locationManagerProvider);
  }

  /**
   * Returns a bare activity with no fields injected, so callers that use it directly must inject
   * the fields themselves.
   */
  public static MainActivity newInstance() {
    return new MainActivity();
  }
}
