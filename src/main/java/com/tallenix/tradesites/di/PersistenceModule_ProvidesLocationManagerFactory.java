/*
 * Supplies the app's LocationManager type by passing a Context from applicationContextProvider to
 * PersistenceModule.providesLocationManager. The Context is resolved lazily in get(), which calls
 * the module each time it runs.
 */
package com.tallenix.tradesites.di;

import android.content.Context;

import com.tallenix.tradesites.location.LocationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvidesLocationManagerFactory implements Factory<LocationManager> {
  private final PersistenceModule module;

  private final Provider<Context> applicationContextProvider;

  public PersistenceModule_ProvidesLocationManagerFactory(PersistenceModule module,
      Provider<Context> applicationContextProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public LocationManager get() {
    // No instance is kept here, so repeated calls reach the module repeatedly.
    return providesLocationManager(module, applicationContextProvider.get());
  }

  public static PersistenceModule_ProvidesLocationManagerFactory create(PersistenceModule module,
      Provider<Context> applicationContextProvider) {
    return new PersistenceModule_ProvidesLocationManagerFactory(module, applicationContextProvider);
  }

  public static LocationManager providesLocationManager(PersistenceModule instance,
      Context applicationContext) {
    // If the module method returns null, NullPointerException is thrown rather than returning
    // null.
    return Preconditions.checkNotNullFromProvides(instance.providesLocationManager(applicationContext));
  }
}
