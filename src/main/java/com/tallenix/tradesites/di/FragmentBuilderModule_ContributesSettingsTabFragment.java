/*
 * Lets SettingsTabFragment be injected through its own child subcomponent. The factory for that
 * subcomponent is stored under the fragment's class, where a dispatching injector looks it up by
 * that key.
 */
package com.tallenix.tradesites.di;

import com.tallenix.tradesites.ui.main.tabs.SettingsTabFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBuilderModule_ContributesSettingsTabFragment.SettingsTabFragmentSubcomponent.class)
public abstract class FragmentBuilderModule_ContributesSettingsTabFragment {
  private FragmentBuilderModule_ContributesSettingsTabFragment() {}

  @Binds
  @IntoMap
  @ClassKey(SettingsTabFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SettingsTabFragmentSubcomponent.Factory builder);

  /**
   * With no modules, the subcomponent only offers what its ancestors bind, plus the fragment
   * instance itself.
   */
  @Subcomponent
  public interface SettingsTabFragmentSubcomponent extends AndroidInjector<SettingsTabFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SettingsTabFragment> {}
  }
}
