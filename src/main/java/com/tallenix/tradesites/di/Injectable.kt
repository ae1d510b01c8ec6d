package com.tallenix.tradesites.di

/**
 * Fragments which implement this interface will be injected automatically when they are created.
 */
interface Injectable
