/*
 * Invoking this suspends until the given LiveViewModel's endRoom finishes; the scope argument is
 * not read.
 */
package com.example.videoliveconferencing.live

import kotlinx.coroutines.CoroutineScope

internal class StopHlsSecondOnSuccess(
    private val model: LiveViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        model.endRoom()
    }
}
