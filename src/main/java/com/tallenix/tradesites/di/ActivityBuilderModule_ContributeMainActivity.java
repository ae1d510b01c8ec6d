/*
 * Registers member injection for MainActivity: the activity's class is the map key for a factory
 * that creates a child subcomponent per activity. That subcomponent installs
 * FragmentBuilderModule, so those bindings sit beneath the activity's graph.
 */
package com.tallenix.tradesites.di;

import com.tallenix.tradesites.ui.main.MainActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityBuilderModule_ContributeMainActivity.MainActivitySubcomponent.class)
public abstract class ActivityBuilderModule_ContributeMainActivity {


    /**
     * Modules named here apply only inside this child graph, not in the component that installs
     * the outer module.
     */
    @Subcomponent(modules = FragmentBuilderModule.class)
    public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<MainActivity> {}
    }

    private ActivityBuilderModule_ContributeMainActivity() {}

    @Binds
    @IntoMap
    @ClassKey(MainActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MainActivitySubcomponent.Factory builder);
}
