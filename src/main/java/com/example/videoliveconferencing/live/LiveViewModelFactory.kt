package com.example.videoliveconferencing.live

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Passing a null application throws at construction, because of the !! in the superclass call.
 */
class LiveViewModelFactory(
    val name: String?,
    private val authToken: String?,
    private val application: Application?
) : ViewModelProvider.AndroidViewModelFactory(application!!) {
    /**
     * Only LiveViewModel, or a supertype of it, is accepted. It is built from the constructor's
     * name, authToken and application.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(LiveViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return LiveViewModel(name, authToken, application!!) as T
        }
        throw IllegalArgumentException("Unknown class ${modelClass.canonicalName}. Expected VideoCallVm to be requested.")
    }
}
