/*
 * Builds SettingsFragmentViewModelImpl objects from a settings preferences store and a
 * LocationManager. The constructor, or create, keeps one Provider for each. get pulls one value
 * from each provider and passes them to newInstance, which calls the view model constructor; no
 * instance is cached here.
 */
package com.tallenix.tradesites.ui.settings;

import com.tallenix.tradesites.location.LocationManager;
import com.tallenix.tradesites.ui.base.SettingsPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsFragmentViewModelImpl_Factory implements Factory<SettingsFragmentViewModelImpl> {
  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  private final Provider<LocationManager> locationManagerProvider;

  public SettingsFragmentViewModelImpl_Factory(
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<LocationManager> locationManagerProvider) {
    this.settingsPreferencesProvider = settingsPreferencesProvider;
    this.locationManagerProvider = locationManagerProvider;
  }

  @Override
  public SettingsFragmentViewModelImpl get() {
    // Both providers are queried on every call, settings first and then location, so a failing
    // location provider is reached only after the settings value has been obtained.
    return newInstance(settingsPreferencesProvider.get(), locationManagerProvider.get());
  }

  public static SettingsFragmentViewModelImpl_Factory create(
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<LocationManager> locationManagerProvider) {
    return new SettingsFragmentViewModelImpl_Factory(settingsPreferencesProvider, locationManagerProvider);
  }

  public static SettingsFragmentViewModelImpl newInstance(
      SettingsPreferences settingsPreferences, LocationManager locationManager) {
    return new SettingsFragmentViewModelImpl(settingsPreferences, locationManager);
  }
}
