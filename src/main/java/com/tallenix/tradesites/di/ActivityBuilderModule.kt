/*
 * Registers MainActivity for Dagger Android injection and gives its subcomponent the fragment
 * injectors from FragmentBuilderModule.
 */
package com.tallenix.tradesites.di

import com.tallenix.tradesites.ui.main.MainActivity

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class ActivityBuilderModule {

    @ContributesAndroidInjector(
        modules = arrayOf(
            FragmentBuilderModule::class
        )
    )
    abstract fun contributeMainActivity(): MainActivity

}
