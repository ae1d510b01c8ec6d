/*
 * Supplies SellFragmentViewModelImpl objects, which take no dependencies; create returns one
 * shared factory held in a nested class, while get and newInstance build a new view model on every
 * call.
 */
package com.tallenix.tradesites.ui.sell;

import dagger.internal.Factory;

public final class SellFragmentViewModelImpl_Factory implements Factory<SellFragmentViewModelImpl> {
  @Override
  public SellFragmentViewModelImpl get() {
    return newInstance();
  }

  public static SellFragmentViewModelImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SellFragmentViewModelImpl newInstance() {
    return new SellFragmentViewModelImpl();
  }

  private static final class InstanceHolder {
    private static final SellFragmentViewModelImpl_Factory INSTANCE = new SellFragmentViewModelImpl_Factory();
  }
}
