/*
 * Tags a result as idle, loading, failed or carrying data; the Nothing-typed cases fit any T.
 */
package com.talvelio.data.models

sealed class StateResult<out T> {
    object None : StateResult<Nothing>()
    object Loading : StateResult<Nothing>()
    data class Failure(val e: Throwable?) : StateResult<Nothing>()
    data class Success<out T>(val data: T) : StateResult<T>()
}
