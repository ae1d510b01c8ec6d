/*
 * The root Dagger module: it includes the other app modules and provides the application Context.
 */
package com.tallenix.tradesites.di

import android.app.Application
import android.content.Context

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module(includes = [
    NetworkModule::class,
    ActivityBuilderModule::class,
    ViewModelModule::class,
    RepositoryModule::class,
    PersistenceModule::class
])
class AppModule {
    /**
     * This is singleton-scoped, so every Context injection shares the one application context.
     */
    @Singleton
    @Provides
    fun provideApplicationContext(application: Application): Context {
        return application.applicationContext
    }
}
