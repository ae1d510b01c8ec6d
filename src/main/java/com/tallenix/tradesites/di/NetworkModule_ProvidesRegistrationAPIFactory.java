/*
 * Builds a RegistrationAPI from the OkHttpClient, Gson, EnvironmentProvider and APIKeyProvider by
 * calling NetworkModule.providesRegistrationAPI. The constructor and create() only capture
 * providers. Each get() resolves all four and calls the module again, so the factory itself never
 * returns a stored RegistrationAPI. Sharing one instance relies on how the module method or an
 * enclosing scope handles it.
 */
package com.tallenix.tradesites.di;

import com.google.gson.Gson;
import com.tallenix.tradesites.data.api.provider.APIKeyProvider;
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;
import com.tallenix.tradesites.data.api.registration.RegistrationAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvidesRegistrationAPIFactory implements Factory<RegistrationAPI> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> sharedClientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<EnvironmentProvider> environmentProvider;

  private final Provider<APIKeyProvider> apiKeyProvider;

  public NetworkModule_ProvidesRegistrationAPIFactory(NetworkModule module,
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
  public RegistrationAPI get() {
    // Provider values are fetched client first and API key last, in the module's parameter order.
    // If a provider throws, the remaining ones and the module are skipped.
    return providesRegistrationAPI(module, sharedClientProvider.get(), gsonProvider.get(), environmentProvider.get(), apiKeyProvider.get());
  }

  public static NetworkModule_ProvidesRegistrationAPIFactory create(NetworkModule module,
      Provider<OkHttpClient> sharedClientProvider, Provider<Gson> gsonProvider,
      Provider<EnvironmentProvider> environmentProvider,
      Provider<APIKeyProvider> apiKeyProvider) {
    return new NetworkModule_ProvidesRegistrationAPIFactory(module, sharedClientProvider, gsonProvider, environmentProvider, apiKeyProvider);
  }

  public static RegistrationAPI providesRegistrationAPI(NetworkModule instance,
      OkHttpClient sharedClient, Gson gson, EnvironmentProvider environmentProvider,
      APIKeyProvider apiKeyProvider) {
    // The module's result is checked, and null leads to NullPointerException instead of a null
    // API.
    return Preconditions.checkNotNullFromProvides(instance.providesRegistrationAPI(sharedClient, gson, environmentProvider, apiKeyProvider));
  }
}
