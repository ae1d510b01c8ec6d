/*
 * Builds a DoubleClickAPI by handing four dependencies (the OkHttpClient, Gson,
 * EnvironmentProvider and APIKeyProvider) to NetworkModule.providesDoubleClickAPI. The constructor
 * and create() only store providers and resolve nothing. Each get() call pulls a value from every
 * provider and calls the module method again. Whether the same API object comes back across calls
 * therefore depends on the module method or on any caching placed around this factory.
 */
package com.tallenix.tradesites.di;

import com.google.gson.Gson;
import com.tallenix.tradesites.data.api.doubleclick.DoubleClickAPI;
import com.tallenix.tradesites.data.api.provider.APIKeyProvider;
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvidesDoubleClickAPIFactory implements Factory<DoubleClickAPI> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> sharedClientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<EnvironmentProvider> environmentProvider;

  private final Provider<APIKeyProvider> apiKeyProvider;

  public NetworkModule_ProvidesDoubleClickAPIFactory(NetworkModule module,
      Provider<OkHttpClient> sharedClientProvider, Provider<Gson> gsonProvider,
      Provider<EnvironmentProvider> environmentProvider,
      Provider<APIKeyProvider> apiKeyProvider) {
    this.module = module;
    this.sharedClientProvider = sharedClientProvider;
    this.gsonProvider = gsonProvider;
    this.environmentProvider = environmentProvider;
    this.apiKeyProvider = apiKeyProvider;
  }

  @Override
  public DoubleClickAPI get() {
    // Values are fetched in the order client, Gson, environment, API key, which matches the module
    // method's parameters. An exception from any provider stops the build before the module is
    // called.
    return providesDoubleClickAPI(module, sharedClientProvider.get(), gsonProvider.get(), environmentProvider.get(), apiKeyProvider.get());
  }

  public static NetworkModule_ProvidesDoubleClickAPIFactory create(NetworkModule module,
      Provider<OkHttpClient> sharedClientProvider, Provider<Gson> gsonProvider,
      Provider<EnvironmentProvider> environmentProvider,
      Provider<APIKeyProvider> apiKeyProvider) {
    return new NetworkModule_ProvidesDoubleClickAPIFactory(module, sharedClientProvider, gsonProvider, environmentProvider, apiKeyProvider);
  }

  public static DoubleClickAPI providesDoubleClickAPI(NetworkModule instance,
      OkHttpClient sharedClient, Gson gson, EnvironmentProvider environmentProvider,
      APIKeyProvider apiKeyProvider) {
    // A null result from the module method raises NullPointerException here instead of being
    // returned.
    return Preconditions.checkNotNullFromProvides(instance.providesDoubleClickAPI(sharedClient, gson, environmentProvider, apiKeyProvider));
  }
}
