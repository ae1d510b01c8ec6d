/*
 * Supplies DeveloperFragmentViewModelImpl objects through Dagger's Factory interface; the view
 * model takes no dependencies, so one shared factory serves every request and each get call builds
 * a new instance.
 */
package com.tallenix.tradesites.ui.developer;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DeveloperFragmentViewModelImpl_Factory implements Factory<DeveloperFragmentViewModelImpl> {
  @Override
  public DeveloperFragmentViewModelImpl get() {
    return newInstance();
  }

  public static DeveloperFragmentViewModelImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DeveloperFragmentViewModelImpl newInstance() {
    return new DeveloperFragmentViewModelImpl();
  }

  // The holder class delays creating the shared factory until create first reads INSTANCE, and JVM
  // class initialization makes that creation happen once.
  private static final class InstanceHolder {
    private static final DeveloperFragmentViewModelImpl_Factory INSTANCE = new DeveloperFragmentViewModelImpl_Factory();
  }
}
