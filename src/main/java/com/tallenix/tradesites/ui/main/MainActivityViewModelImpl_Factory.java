/*
 * Supplies MainActivityViewModelImpl instances for Dagger. The factory keeps an
 * EnvironmentProvider provider, and get resolves it and passes the result to newInstance, which
 * calls the view model's constructor.
 */
package com.tallenix.tradesites.ui.main;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainActivityViewModelImpl_Factory implements Factory<MainActivityViewModelImpl> {
  private final Provider<EnvironmentProvider> environmentProvider;

  public MainActivityViewModelImpl_Factory(Provider<EnvironmentProvider> environmentProvider) {
    this.environmentProvider = environmentProvider;
  }

  /**
   * A new view model is built on every call, and only the EnvironmentProvider may be shared,
   * depending on its binding.
   */
  @Override
  public MainActivityViewModelImpl get() {
    return newInstance(environmentProvider.get());
  }

  public static MainActivityViewModelImpl_Factory create(
      Provider<EnvironmentProvider> environmentProvider) {
    return new MainActivityViewModelImpl_Factory(environmentProvider);
  }

  public static MainActivityViewModelImpl newInstance(EnvironmentProvider environmentProvider) {
    return new MainActivityViewModelImpl(environmentProvider);
  }
}
