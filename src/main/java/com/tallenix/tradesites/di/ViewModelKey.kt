/*
 * Annotation that Dagger uses as a map key: a binding marked with it enters a map keyed by the
 * given ViewModel class, and the key stays readable at runtime.
 */
package com.tallenix.tradesites.di

import androidx.lifecycle.ViewModel
import dagger.MapKey
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.reflect.KClass

@Target(
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.PROPERTY_SETTER)
@Retention(AnnotationRetention.RUNTIME)
@MapKey
@MustBeDocumented
internal annotation class ViewModelKey(val value: KClass<out ViewModel>)
