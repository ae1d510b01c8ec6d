/*
 * Supplies MainFragmentViewModelImpl instances, which need no dependencies, so one shared factory
 * is enough.
 */
package com.tallenix.tradesites.ui.main;

import dagger.internal.Factory;

public final class MainFragmentViewModelImpl_Factory implements Factory<MainFragmentViewModelImpl> {
  @Override
  public MainFragmentViewModelImpl get() {
    return newInstance();
  }

  public static MainFragmentViewModelImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MainFragmentViewModelImpl newInstance() {
    return new MainFragmentViewModelImpl();
  }

  /**
   * The JVM initializes this holder once, on the first call to create, and create then always
   * returns the same factory.
   */
  private static final class InstanceHolder {
    private static final MainFragmentViewModelImpl_Factory INSTANCE = new MainFragmentViewModelImpl_Factory();
  }
}
