package com.tallenix.tradesites.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.appbar.MaterialToolbar
import com.tallenix.tradesites.di.Injectable
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import tallenix.controller.app.R

/**
 * BaseActivity
 * Base Activity from which other activities extend
 * Handles injection, the view model factory and keeping track of the toolbar title
 */

abstract class BaseActivity : AppCompatActivity(), HasAndroidInjector, Injectable {

    /**
     * Filled by Dagger before use. Reading it earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * The lookup is lazy so it runs after the layout is set. It yields null if the layout has no
     * tool_bar.
     */
    private val toolbar by lazy { findViewById<MaterialToolbar>(R.id.tool_bar) }

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    private var _title: String = ""
    /**
     * Setting the title also pushes it to the toolbar. The backing field keeps the value even when
     * no toolbar exists.
     */
    var title: String
        get() = _title
        set(value) {
            _title = value
            updateTitle(value)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after super.onCreate so the support action bar already exists when it is
        // hidden.
        setupBaseActivity()
    }

    private fun setupBaseActivity() {
        supportActionBar?.hide() //need to hide the action bar so we can use the material toolbar instead
    }

    private fun updateTitle(value: String) {
        toolbar?.setTitle(value)
    }
}
