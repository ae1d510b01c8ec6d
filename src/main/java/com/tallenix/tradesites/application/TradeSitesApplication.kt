/*
 * Application class that starts Dagger in onCreate, after the platform's own setup has run, and
 * hands framework classes the injected dispatching injector through HasAndroidInjector.
 */
package com.tallenix.tradesites.application

import android.app.Application

import com.tallenix.tradesites.di.AppInjector

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector

import javax.inject.Inject

open class TradeSitesApplication : Application(), HasAndroidInjector {
    /************************
     * Variable(s)
     ************************/
    /////// Dagger Injected ///////
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    /************************
     * Implementation
     ************************/
    override fun onCreate() {
        super.onCreate()

        // Init Dagger Dependencies
        AppInjector.init(this)
    }

    /**
     * Returns the lateinit field, so calling this before injection has filled it throws
     * UninitializedPropertyAccessException.
     */
    override fun androidInjector(): AndroidInjector<Any> =
            androidInjector
}
