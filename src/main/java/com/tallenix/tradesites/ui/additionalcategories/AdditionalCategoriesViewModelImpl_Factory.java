/*
 * Hands out new AdditionalCategoriesViewModelImpl objects through one shared factory.
 */
package com.tallenix.tradesites.ui.additionalcategories;

import dagger.internal.Factory;

/**
 * The view model has no dependencies, so one shared factory instance serves every request.
 */
public final class AdditionalCategoriesViewModelImpl_Factory implements Factory<AdditionalCategoriesViewModelImpl> {
  @Override
  public AdditionalCategoriesViewModelImpl get() {
    // Each get builds a new view model; only the factory itself is shared.
    return newInstance();
  }

  public static AdditionalCategoriesViewModelImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AdditionalCategoriesViewModelImpl newInstance() {
    return new AdditionalCategoriesViewModelImpl();
  }

  /**
   * The holder class is initialized on first use in create, so the JVM builds INSTANCE lazily and
   * exactly once.
   */
  private static final class InstanceHolder {
    private static final AdditionalCategoriesViewModelImpl_Factory INSTANCE = new AdditionalCategoriesViewModelImpl_Factory();
  }
}
