/*
 * Connects RegisterFragment to a child subcomponent that performs its member injection. The class
 * key lets the dispatching injector choose this factory from the map of all registered ones.
 */
package com.tallenix.tradesites.di;

import com.tallenix.tradesites.ui.register.RegisterFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBuilderModule_ContributesRegisterFragment.RegisterFragmentSubcomponent.class)
public abstract class FragmentBuilderModule_ContributesRegisterFragment {
  private FragmentBuilderModule_ContributesRegisterFragment() {}

  @Binds
  @IntoMap
  @ClassKey(RegisterFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RegisterFragmentSubcomponent.Factory builder);

  /**
   * Declared as a subcomponent of this module, so it inherits every binding of the installing
   * component.
   */
  @Subcomponent
  public interface RegisterFragmentSubcomponent extends AndroidInjector<RegisterFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<RegisterFragment> {}
  }
}
