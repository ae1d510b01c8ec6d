/*
 * Supplies a GsonConverterFactory by giving the Gson from its provider to
 * NetworkModule.providesGsonConverterFactory. Gson is only resolved when get() runs, not when the
 * factory is built.
 */
package com.tallenix.tradesites.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkModule_ProvidesGsonConverterFactoryFactory implements Factory<GsonConverterFactory> {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  public NetworkModule_ProvidesGsonConverterFactoryFactory(NetworkModule module,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public GsonConverterFactory get() {
    // Each call fetches Gson again and asks the module for a new converter factory.
    return providesGsonConverterFactory(module, gsonProvider.get());
  }

  public static NetworkModule_ProvidesGsonConverterFactoryFactory create(NetworkModule module,
      Provider<Gson> gsonProvider) {
    return new NetworkModule_ProvidesGsonConverterFactoryFactory(module, gsonProvider);
  }

  public static GsonConverterFactory providesGsonConverterFactory(NetworkModule instance,
      Gson gson) {
    // A null converter factory from the module is rejected with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesGsonConverterFactory(gson));
  }
}
