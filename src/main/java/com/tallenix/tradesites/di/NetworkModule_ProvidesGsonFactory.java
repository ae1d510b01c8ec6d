/*
 * Obtains Gson from NetworkModule on every get and fails with NullPointerException if the module
 * yields null; create and the static providesGson offer the same path without an instance.
 */
package com.tallenix.tradesites.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory that asks NetworkModule for its Gson. It takes no other dependencies.
 */
public final class NetworkModule_ProvidesGsonFactory implements Factory<Gson> {
  private final NetworkModule module;

  public NetworkModule_ProvidesGsonFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    // Nothing is cached here, so whether calls share one Gson is up to the module.
    return providesGson(module);
  }

  public static NetworkModule_ProvidesGsonFactory create(NetworkModule module) {
    return new NetworkModule_ProvidesGsonFactory(module);
  }

  public static Gson providesGson(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesGson());
  }
}
