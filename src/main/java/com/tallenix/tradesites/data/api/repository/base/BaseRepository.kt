package com.tallenix.tradesites.data.api.repository.base

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Defaults to the IO dispatcher; it is a var so another dispatcher can be set in its place.
 */
abstract class BaseRepository {
    /** The IO dispatcher that this object should use. */
    var ioDispatcher: CoroutineDispatcher = Dispatchers.IO
}
