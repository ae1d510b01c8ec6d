/*
 * Lets WatchListTabFragment receive its dependencies through Dagger's Android injection. The
 * module declares a subcomponent for the fragment and binds that subcomponent's factory into a map
 * keyed by the fragment's class, so the injector can find it at runtime.
 */
package com.tallenix.tradesites.di;

import com.tallenix.tradesites.ui.main.tabs.WatchListTabFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = FragmentBuilderModule_ContributesWatchListTabFragment.WatchListTabFragmentSubcomponent.class
)
public abstract class FragmentBuilderModule_ContributesWatchListTabFragment {
  /**
   * The private constructor keeps this abstract holder of bindings from being instantiated.
   */
  private FragmentBuilderModule_ContributesWatchListTabFragment() {}

  @Binds
  @IntoMap
  @ClassKey(WatchListTabFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(WatchListTabFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface WatchListTabFragmentSubcomponent extends AndroidInjector<WatchListTabFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<WatchListTabFragment> {}
  }
}
