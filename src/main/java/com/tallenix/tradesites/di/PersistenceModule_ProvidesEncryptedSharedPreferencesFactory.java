/*
 * Supplies the app's EncryptedSharedPreferences type by passing a Context from
 * applicationContextProvider to PersistenceModule.providesEncryptedSharedPreferences. The Context
 * is only resolved when get() runs. Each call resolves it again and asks the module for a value.
 */
package com.tallenix.tradesites.di;

import android.content.Context;

import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvidesEncryptedSharedPreferencesFactory implements Factory<EncryptedSharedPreferences> {
  private final PersistenceModule module;

  private final Provider<Context> applicationContextProvider;

  public PersistenceModule_ProvidesEncryptedSharedPreferencesFactory(PersistenceModule module,
      Provider<Context> applicationContextProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public EncryptedSharedPreferences get() {
    // The Context is fetched on every call, not captured at construction time.
    return providesEncryptedSharedPreferences(module, applicationContextProvider.get());
  }

  public static PersistenceModule_ProvidesEncryptedSharedPreferencesFactory create(
      PersistenceModule module, Provider<Context> applicationContextProvider) {
    return new PersistenceModule_ProvidesEncryptedSharedPreferencesFactory(module, applicationContextProvider);
  }

  public static EncryptedSharedPreferences providesEncryptedSharedPreferences(
      PersistenceModule instance, Context applicationContext) {
    // NullPointerException is thrown if the module returns null, so dependents never see a null
    // preferences object.
    return Preconditions.checkNotNullFromProvides(instance.providesEncryptedSharedPreferences(applicationContext));
  }
}
