/*
 * Creates TradeSitesViewModelFactory from a map that links each ViewModel class to a Provider
 * producing it. get() fetches the map from its Provider and hands it to the factory's constructor
 * through newInstance.
 */
package com.tallenix.tradesites.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class TradeSitesViewModelFactory_Factory implements Factory<TradeSitesViewModelFactory> {
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider;

  public TradeSitesViewModelFactory_Factory(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    this.creatorsProvider = creatorsProvider;
  }

  @Override
  public TradeSitesViewModelFactory get() {
    // The map is fetched on every call, so each returned factory gets whatever map the provider
    // returns at that moment.
    return newInstance(creatorsProvider.get());
  }

  public static TradeSitesViewModelFactory_Factory create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    return new TradeSitesViewModelFactory_Factory(creatorsProvider);
  }

  public static TradeSitesViewModelFactory newInstance(
      Map<Class<? extends ViewModel>, Provider<ViewModel>> creators) {
    return new TradeSitesViewModelFactory(creators);
  }
}
