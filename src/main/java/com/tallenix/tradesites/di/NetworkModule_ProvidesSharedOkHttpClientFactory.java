/*
 * Supplies the OkHttpClient from NetworkModule.providesSharedOkHttpClient. The API factories in
 * this package receive it through their client provider.
 */
package com.tallenix.tradesites.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvidesSharedOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  public NetworkModule_ProvidesSharedOkHttpClientFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    // Nothing is cached here, so each call asks the module again.
    return providesSharedOkHttpClient(module);
  }

  public static NetworkModule_ProvidesSharedOkHttpClientFactory create(NetworkModule module) {
    return new NetworkModule_ProvidesSharedOkHttpClientFactory(module);
  }

  public static OkHttpClient providesSharedOkHttpClient(NetworkModule instance) {
    // Null from the module raises NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesSharedOkHttpClient());
  }
}
