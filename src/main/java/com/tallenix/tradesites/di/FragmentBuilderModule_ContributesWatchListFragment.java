/*
 * Maps WatchListFragment to the factory of a child subcomponent that injects it. The fragment's
 * class is the key, and each created subcomponent serves that one fragment instance.
 */
package com.tallenix.tradesites.di;

import com.tallenix.tradesites.ui.watchlist.WatchListFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBuilderModule_ContributesWatchListFragment.WatchListFragmentSubcomponent.class)
public abstract class FragmentBuilderModule_ContributesWatchListFragment {
  private FragmentBuilderModule_ContributesWatchListFragment() {}

  @Binds
  @IntoMap
  @ClassKey(WatchListFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(WatchListFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface WatchListFragmentSubcomponent extends AndroidInjector<WatchListFragment> {
    /**
     * The factory's create takes the fragment and makes it available as a binding inside the new
     * subcomponent.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<WatchListFragment> {}
  }
}
