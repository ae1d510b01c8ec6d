/*
 * Provides a MobileAPI by handing the OkHttpClient, Gson, EnvironmentProvider and APIKeyProvider
 * to NetworkModule.providesMobileAPI. The four providers are held unresolved until get() is
 * called. Every get() resolves them afresh and re-runs the module method, so reuse of a MobileAPI
 * depends on the module or an outer cache.
 */
package com.tallenix.tradesites.di;

import com.google.gson.Gson;
import com.tallenix.tradesites.data.api.mobile.MobileAPI;
import com.tallenix.tradesites.data.api.provider.APIKeyProvider;
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvidesMobileAPIFactory implements Factory<MobileAPI> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> sharedClientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<EnvironmentProvider> environmentProvider;

  private final Provider<APIKeyProvider> apiKeyProvider;

  public NetworkModule_ProvidesMobileAPIFactory(NetworkModule module,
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
  public MobileAPI get() {
    // Dependencies are resolved in the same order as the module method's parameters. An exception
    // from one provider aborts the call before the module runs.
    return providesMobileAPI(module, sharedClientProvider.get(), gsonProvider.get(), environmentProvider.get(), apiKeyProvider.get());
  }

  public static NetworkModule_ProvidesMobileAPIFactory create(NetworkModule module,
      Provider<OkHttpClient> sharedClientProvider, Provider<Gson> gsonProvider,
      Provider<EnvironmentProvider> environmentProvider,
      Provider<APIKeyProvider> apiKeyProvider) {
    return new NetworkModule_ProvidesMobileAPIFactory(module, sharedClientProvider, gsonProvider, environmentProvider, apiKeyProvider);
  }

  public static MobileAPI providesMobileAPI(NetworkModule instance, OkHttpClient sharedClient,
      Gson gson, EnvironmentProvider environmentProvider, APIKeyProvider apiKeyProvider) {
    // NullPointerException is thrown if the module method yields null.
    return Preconditions.checkNotNullFromProvides(instance.providesMobileAPI(sharedClient, gson, environmentProvider, apiKeyProvider));
  }
}
