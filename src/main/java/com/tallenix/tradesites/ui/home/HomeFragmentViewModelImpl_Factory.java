/*
 * Builds HomeFragmentViewModelImpl objects in two steps. Three dependencies go to the constructor
 * through newInstance, and then the environment provider's value is written into the new object's
 * field by the members injector's static helper. The environment value is therefore absent while
 * the constructor runs and present only once get returns. Each get call makes a new view model.
 */
package com.tallenix.tradesites.ui.home;

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider;
import com.tallenix.tradesites.data.api.repository.DoubleClickRepository;
import com.tallenix.tradesites.data.api.repository.TradeSiteRepository;
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HomeFragmentViewModelImpl_Factory implements Factory<HomeFragmentViewModelImpl> {
  private final Provider<TradeSiteRepository> tradeSiteRepositoryProvider;

  private final Provider<DoubleClickRepository> doubleClickRepositoryProvider;

  private final Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

  // Unlike the other three providers, this one is not passed to the constructor; it feeds the
  // field that is written after construction.
  private final Provider<EnvironmentProvider> environmentProvider;

  public HomeFragmentViewModelImpl_Factory(
      Provider<TradeSiteRepository> tradeSiteRepositoryProvider,
      Provider<DoubleClickRepository> doubleClickRepositoryProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    this.tradeSiteRepositoryProvider = tradeSiteRepositoryProvider;
    this.doubleClickRepositoryProvider = doubleClickRepositoryProvider;
    this.encryptedSharedPreferencesProvider = encryptedSharedPreferencesProvider;
    this.environmentProvider = environmentProvider;
  }

  @Override
  public HomeFragmentViewModelImpl get() {
    HomeFragmentViewModelImpl instance = newInstance(tradeSiteRepositoryProvider.get(), doubleClickRepositoryProvider.get(), encryptedSharedPreferencesProvider.get());
    // Field injection has to follow construction because the instance must exist first, so
    // constructor code that reads environmentProvider does not yet see this value.
    HomeFragmentViewModelImpl_MembersInjector.injectEnvironmentProvider(instance, environmentProvider.get());
    return instance;
  }

  public static HomeFragmentViewModelImpl_Factory create(
      Provider<TradeSiteRepository> tradeSiteRepositoryProvider,
      Provider<DoubleClickRepository> doubleClickRepositoryProvider,
      Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider,
      Provider<EnvironmentProvider> environmentProvider) {
    return new HomeFragmentViewModelImpl_Factory(tradeSiteRepositoryProvider, doubleClickRepositoryProvider, encryptedSharedPreferencesProvider, environmentProvider);
  }

  // newInstance alone leaves environmentProvider unset; a caller using it directly must apply
  // HomeFragmentViewModelImpl_MembersInjector afterwards, as get does.
  public static HomeFragmentViewModelImpl newInstance(TradeSiteRepository tradeSiteRepository,
      DoubleClickRepository doubleClickRepository,
      EncryptedSharedPreferences encryptedSharedPreferences) {
    return new HomeFragmentViewModelImpl(tradeSiteRepository, doubleClickRepository, encryptedSharedPreferences);
  }
}
