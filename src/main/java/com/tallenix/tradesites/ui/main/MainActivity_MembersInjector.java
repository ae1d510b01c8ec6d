/*
 * Injects dependencies into a MainActivity that already exists. It holds five providers, and
 * injectMembers reads one value from each and assigns it. The view-model factory and
 * DispatchingAndroidInjector go through BaseActivity_MembersInjector, which handles the fields
 * inherited from the base activity. The activity's own preference and location fields are set
 * through the static helpers here. MainActivity_Factory also calls those helpers, so both paths
 * write the fields the same way.
 */
package com.tallenix.tradesites.ui.main;

import androidx.lifecycle.ViewModelProvider;

import com.tallenix.tradesites.location.LocationManager;
import com.tallenix.tradesites.ui.base.BaseActivity_MembersInjector;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;
import com.tallenix.tradesites.ui.base.SettingsPreferences;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  private final Provider<LocationManager> locationManagerProvider;

  public MainActivity_MembersInjector(Provider<ViewModelProvider.Factory> factoryProvider,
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

  public static MembersInjector<MainActivity> create(
      Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<LocationManager> locationManagerProvider) {
    return new MainActivity_MembersInjector(factoryProvider, androidInjectorProvider, encryptedSharedPreferencesProvider, settingsPreferencesProvider, locationManagerProvider);
  }

  /**
   * Base-class fields are set before the activity's own fields. Each get call happens at injection
   * time, so a provider that builds new objects gives each activity its own instance.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    BaseActivity_MembersInjector.injectFactory(instance, factoryProvider.get());
    BaseActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectEncryptedSharedPreferences(instance, encryptedSharedPreferencesProvider.get());
    injectSettingsPreferences(instance, settingsPreferencesProvider.get());
    injectLocationManager(instance, locationManagerProvider.get());
  }

  /**
   * Each static helper writes straight to a field, so those fields must stay non-private and in
   * this package, and the value is stored unchanged, null included.
   */
  public static void injectEncryptedSharedPreferences(MainActivity instance,
      EncryptedSharedPreferences encryptedSharedPreferences) {
    instance.encryptedSharedPreferences = encryptedSharedPreferences;
  }

  public static void injectSettingsPreferences(MainActivity instance,
      SettingsPreferences settingsPreferences) {
    instance.settingsPreferences = settingsPreferences;
  }

  /**
   * LocationManager here is the app's own type from the location package, not the platform class
   * with the same simple name.
   */
  public static void injectLocationManager(MainActivity instance, LocationManager locationManager) {
    instance.locationManager = locationManager;
  }
}
