/*
 * Wires DeveloperFragment into the class-keyed injector map. The fragment's class is the lookup
 * key, and the mapped factory yields the subcomponent that performs the member injection.
 */
package com.tallenix.tradesites.di;

import com.tallenix.tradesites.ui.developer.DeveloperFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBuilderModule_ContributesDeveloperFragment.DeveloperFragmentSubcomponent.class)
public abstract class FragmentBuilderModule_ContributesDeveloperFragment {
  private FragmentBuilderModule_ContributesDeveloperFragment() {}

  @Binds
  @IntoMap
  @ClassKey(DeveloperFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DeveloperFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface DeveloperFragmentSubcomponent extends AndroidInjector<DeveloperFragment> {
    /**
     * create takes the fragment instance and binds it in the new subcomponent, so the fragment
     * itself is injectable there.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DeveloperFragment> {}
  }
}
