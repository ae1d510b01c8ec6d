/*
 * Maps SearchTabFragment to the factory of its injector subcomponent. A lookup by class returns
 * the factory, which builds a child graph for each fragment instance handed to it.
 */
package com.tallenix.tradesites.di;

import com.tallenix.tradesites.ui.main.tabs.SearchTabFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBuilderModule_ContributesSearchTabFragment.SearchTabFragmentSubcomponent.class)
public abstract class FragmentBuilderModule_ContributesSearchTabFragment {
  private FragmentBuilderModule_ContributesSearchTabFragment() {}

  /**
   * Sharing this class key with another map entry would fail graph validation as a duplicate.
   */
  @Binds
  @IntoMap
  @ClassKey(SearchTabFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SearchTabFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface SearchTabFragmentSubcomponent extends AndroidInjector<SearchTabFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SearchTabFragment> {}
  }
}
