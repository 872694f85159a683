/*
 * Kotlin property delegate that stores a fragment's binding and clears it when the fragment's view
 * lifecycle reaches onDestroy; reading it before the first assignment or after that point throws
 * IllegalStateException.
 */
package com.example.videoliveconferencing.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Holds a fragment's view binding from onCreateView until its view is destroyed.
 */
fun <T : Any> Fragment.viewLifecycle(): ReadWriteProperty<Fragment, T> =
    object : ReadWriteProperty<Fragment, T>, DefaultLifecycleObserver {
        private var binding: T? = null

        override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
            binding ?: throw IllegalStateException("${property.name} is used outside the fragment's view")

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
            binding = value
            // Registering on each assignment ties the clearing to whichever view exists at that
            // moment; viewLifecycleOwner throws when the fragment has no view.
            thisRef.viewLifecycleOwner.lifecycle.addObserver(this)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            binding = null
        }
    }
