/*
 * Each call creates a fresh MutableLiveData starting at false, so no two callers share one.
 */
package com.example.videoliveconferencing.live

import androidx.lifecycle.MutableLiveData

internal object StartToActivityFlag : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> =
        MutableLiveData(false)
}
