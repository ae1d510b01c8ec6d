/*
 * Lets CheckAvailability receive member injection through a per-instance subcomponent. The class
 * key selects the factory, and the factory's subcomponent is a child of the component that
 * installs this module.
 */
package com.tallenix.tradesites.di;

import com.tallenix.tradesites.ui.checkavailability.CheckAvailability;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBuilderModule_ContributesCheckAvailability.CheckAvailabilitySubcomponent.class)
public abstract class FragmentBuilderModule_ContributesCheckAvailability {
  /**
   * The class only carries abstract binding declarations, so no instance is needed.
   */
  private FragmentBuilderModule_ContributesCheckAvailability() {}

  @Binds
  @IntoMap
  @ClassKey(CheckAvailability.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CheckAvailabilitySubcomponent.Factory builder);

  /**
   * No modules are listed, so members can only be filled from bindings visible in ancestor
   * components.
   */
  @Subcomponent
  public interface CheckAvailabilitySubcomponent extends AndroidInjector<CheckAvailability> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<CheckAvailability> {}
  }
}
