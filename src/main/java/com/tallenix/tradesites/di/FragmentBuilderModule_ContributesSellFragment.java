/*
 * Enables member injection for SellFragment via a per-instance child subcomponent. The fragment's
 * class keys the factory inside the injector multibinding shared by all of these modules.
 */
package com.tallenix.tradesites.di;

import com.tallenix.tradesites.ui.sell.SellFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBuilderModule_ContributesSellFragment.SellFragmentSubcomponent.class)
public abstract class FragmentBuilderModule_ContributesSellFragment {
  private FragmentBuilderModule_ContributesSellFragment() {}

  @Binds
  @IntoMap
  @ClassKey(SellFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SellFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface SellFragmentSubcomponent extends AndroidInjector<SellFragment> {
    /**
     * create binds the given fragment in the new subcomponent and returns the injector for it.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SellFragment> {}
  }
}
