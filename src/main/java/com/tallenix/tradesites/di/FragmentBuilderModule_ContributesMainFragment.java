/*
 * Places MainFragment in the class-keyed map of injector factories. Looking up the fragment's
 * class yields a factory whose subcomponent injects that fragment's members from the parent graph.
 */
package com.tallenix.tradesites.di;

import com.tallenix.tradesites.ui.main.MainFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBuilderModule_ContributesMainFragment.MainFragmentSubcomponent.class)
public abstract class FragmentBuilderModule_ContributesMainFragment {
  private FragmentBuilderModule_ContributesMainFragment() {}

  @Binds
  @IntoMap
  @ClassKey(MainFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MainFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface MainFragmentSubcomponent extends AndroidInjector<MainFragment> {
    /**
     * The factory receives the fragment instance, which becomes a binding inside the created
     * subcomponent.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MainFragment> {}
  }
}
