/*
 * Builds the Dagger component, injects the application, then registers lifecycle callbacks so that
 * activities and fragments are injected as they are created. init must run before the first
 * activity is created, because the callbacks reach only activities created after registration.
 * Each new activity that implements HasAndroidInjector is injected, and each FragmentActivity gets
 * a fragment listener that injects Injectable fragments.
 */
package com.tallenix.tradesites.di

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.tallenix.tradesites.application.TradeSitesApplication

import dagger.android.AndroidInjection
import dagger.android.HasAndroidInjector
import dagger.android.support.AndroidSupportInjection

object AppInjector {

    fun init(application: TradeSitesApplication) {
        DaggerAppComponent.builder().application(application)
            .build().inject(application)

        application
            .registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(
                    activity: Activity,
                    savedInstanceState: Bundle?
                ) {
                    handleActivity(activity)
                }

                override fun onActivityPaused(activity: Activity) {}

                override fun onActivityStarted(activity: Activity) {}

                override fun onActivityDestroyed(activity: Activity) {}

                override fun onActivitySaveInstanceState(
                    activity: Activity,
                    outState: Bundle
                ) {
                }

                override fun onActivityStopped(activity: Activity) {}

                override fun onActivityResumed(activity: Activity) {}

            })
    }

    private fun handleActivity(activity: Activity) {
        // An activity that does not implement HasAndroidInjector is not injected here, but it
        // still gets the fragment listener below.
        if (activity is HasAndroidInjector) {
            AndroidInjection.inject(activity)
        }

        if (activity is FragmentActivity) {
            // The true flag makes the listener recursive, so child fragments nested inside other
            // fragments are injected as well.
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
                object : FragmentManager.FragmentLifecycleCallbacks() {
                    override fun onFragmentCreated(
                        fm: FragmentManager,
                        f: Fragment,
                        savedInstanceState: Bundle?
                    ) {
                        // This runs after the fragment's own onCreate has returned, so its
                        // injected fields are not yet set inside onCreate.
                        if (f is Injectable) {
                            AndroidSupportInjection.inject(f)
                        }
                    }
                }, true
            )
        }
    }

}
