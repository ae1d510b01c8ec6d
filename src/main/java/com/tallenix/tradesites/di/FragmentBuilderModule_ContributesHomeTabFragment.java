/*
 * Supplies the injector factory for HomeTabFragment, keyed by that class. A dispatching injector
 * uses the key to find this factory and build the subcomponent that injects the fragment.
 */
package com.tallenix.tradesites.di;

import com.tallenix.tradesites.ui.main.tabs.HomeTabFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBuilderModule_ContributesHomeTabFragment.HomeTabFragmentSubcomponent.class)
public abstract class FragmentBuilderModule_ContributesHomeTabFragment {
  private FragmentBuilderModule_ContributesHomeTabFragment() {}

  /**
   * The key is the exact class, so a subclass of HomeTabFragment would need its own entry.
   */
  @Binds
  @IntoMap
  @ClassKey(HomeTabFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(HomeTabFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface HomeTabFragmentSubcomponent extends AndroidInjector<HomeTabFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<HomeTabFragment> {}
  }
}
