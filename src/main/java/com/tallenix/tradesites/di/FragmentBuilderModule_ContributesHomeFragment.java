/*
 * Registers HomeFragment for member injection through a dedicated child subcomponent. The
 * subcomponent is created per injection request from the factory stored under the fragment's class
 * key.
 */
package com.tallenix.tradesites.di;

import com.tallenix.tradesites.ui.home.HomeFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBuilderModule_ContributesHomeFragment.HomeFragmentSubcomponent.class)
public abstract class FragmentBuilderModule_ContributesHomeFragment {
  private FragmentBuilderModule_ContributesHomeFragment() {}

  @Binds
  @IntoMap
  @ClassKey(HomeFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(HomeFragmentSubcomponent.Factory builder);

  /**
   * Without modules of its own, this graph resolves dependencies only through its parent
   * components.
   */
  @Subcomponent
  public interface HomeFragmentSubcomponent extends AndroidInjector<HomeFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<HomeFragment> {}
  }
}
