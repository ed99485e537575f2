/*
 * Reports success only for a Success whose data is non-null.
 */
@file:JvmName("ResultKt")

package ch.rts.domain

val Result<*>.succeeded: Boolean
    get() = this is Result.Success<*> && data != null
