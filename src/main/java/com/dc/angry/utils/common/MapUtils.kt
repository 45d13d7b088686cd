package com.dc.angry.utils.common

import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object MapUtils {
    /**
     * Suspends until the block's continuation is resumed; resumes with the error if the block
     * throws.
     */
    suspend fun <T> suspendWithTryCatch(block: (Continuation<T>) -> Unit): T = suspendCoroutine {
        try {
            block(it)
        } catch (e: Throwable) {
            it.resumeWithException(e)
        }
    }
}
