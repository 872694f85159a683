/*
 * Each call creates a fresh MutableLiveData holding the integer 0, unshared between callers.
 */
package com.example.videoliveconferencing.live

import androidx.lifecycle.MutableLiveData

internal object ViewersCountInitial : () -> MutableLiveData<Int> {
    override fun invoke(): MutableLiveData<Int> = MutableLiveData(0)
}
