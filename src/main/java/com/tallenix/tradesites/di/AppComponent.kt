/*
 * The root singleton Dagger component: it is built with the Application instance and injects
 * TradeSitesApplication from AppModule's graph plus the Android injector maps.
 */
package com.tallenix.tradesites.di

import android.app.Application

import com.tallenix.tradesites.application.TradeSitesApplication

import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjectionModule
import dagger.android.AndroidInjector

import javax.inject.Singleton

@Singleton
@Component(modules = [AndroidInjectionModule::class, AppModule::class])
interface AppComponent : AndroidInjector<TradeSitesApplication> {

    @Component.Builder
    interface Builder {

        /**
         * Binds the Application into the graph so AppModule can derive the Context from it; call
         * this before build().
         */
        @BindsInstance
        fun application(application: Application): Builder

        fun build(): AppComponent
    }

    override fun inject(instance: TradeSitesApplication)
}
