/*
 * Supplies SettingsPreferences on request: get() pulls a Context from the held provider and hands
 * it, with the held PersistenceModule, to the static providesSettingsPreferences helper. That
 * helper calls the module method and rejects a null result. The static create and helper methods
 * let other wiring code build the factory or get a value without keeping an instance.
 */
package com.tallenix.tradesites.di;

import android.content.Context;

import com.tallenix.tradesites.ui.base.SettingsPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvidesSettingsPreferencesFactory implements Factory<SettingsPreferences> {
  private final PersistenceModule module;

  private final Provider<Context> applicationContextProvider;

  public PersistenceModule_ProvidesSettingsPreferencesFactory(PersistenceModule module,
      Provider<Context> applicationContextProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public SettingsPreferences get() {
    // A Context is fetched from the provider on every call, so whether repeated calls share one
    // preferences object depends on the provider and the module method.
    return providesSettingsPreferences(module, applicationContextProvider.get());
  }

  public static PersistenceModule_ProvidesSettingsPreferencesFactory create(PersistenceModule module,
      Provider<Context> applicationContextProvider) {
    return new PersistenceModule_ProvidesSettingsPreferencesFactory(module, applicationContextProvider);
  }

  public static SettingsPreferences providesSettingsPreferences(PersistenceModule instance,
      Context applicationContext) {
    // checkNotNullFromProvides throws instead of returning when the module method yields null, so
    // a null value never leaves this method.
    return Preconditions.checkNotNullFromProvides(instance.providesSettingsPreferences(applicationContext));
  }
}
