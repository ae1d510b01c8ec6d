/*
 * Binds LogInFragment's class to the factory of its injector subcomponent. The subcomponent is
 * declared on this module, making it a child of whichever component installs the module.
 */
package com.tallenix.tradesites.di;

import com.tallenix.tradesites.ui.login.LogInFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBuilderModule_ContributesLogInFragment.LogInFragmentSubcomponent.class)
public abstract class FragmentBuilderModule_ContributesLogInFragment {
  private FragmentBuilderModule_ContributesLogInFragment() {}

  /**
   * Adds the entry to the shared class-to-factory map rather than exposing a standalone binding.
   */
  @Binds
  @IntoMap
  @ClassKey(LogInFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LogInFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface LogInFragmentSubcomponent extends AndroidInjector<LogInFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LogInFragment> {}
  }
}
