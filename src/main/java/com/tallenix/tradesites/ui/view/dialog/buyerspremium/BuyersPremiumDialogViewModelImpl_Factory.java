/*
 * Supplies BuyersPremiumDialogViewModelImpl instances to a Dagger graph. The factory holds a
 * Provider of TradeSiteRepository, and each get() call pulls a repository from it and passes that
 * repository to the view model constructor through newInstance.
 */
package com.tallenix.tradesites.ui.view.dialog.buyerspremium;

import com.tallenix.tradesites.data.api.repository.TradeSiteRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BuyersPremiumDialogViewModelImpl_Factory implements Factory<BuyersPremiumDialogViewModelImpl> {
  private final Provider<TradeSiteRepository> tradeSiteRepositoryProvider;

  public BuyersPremiumDialogViewModelImpl_Factory(
      Provider<TradeSiteRepository> tradeSiteRepositoryProvider) {
    this.tradeSiteRepositoryProvider = tradeSiteRepositoryProvider;
  }

  @Override
  public BuyersPremiumDialogViewModelImpl get() {
    // Each call constructs a new view model and passes it whatever repository the provider returns
    // at that moment.
    return newInstance(tradeSiteRepositoryProvider.get());
  }

  public static BuyersPremiumDialogViewModelImpl_Factory create(
      Provider<TradeSiteRepository> tradeSiteRepositoryProvider) {
    return new BuyersPremiumDialogViewModelImpl_Factory(tradeSiteRepositoryProvider);
  }

  public static BuyersPremiumDialogViewModelImpl newInstance(
      TradeSiteRepository tradeSiteRepository) {
    return new BuyersPremiumDialogViewModelImpl(tradeSiteRepository);
  }
}
