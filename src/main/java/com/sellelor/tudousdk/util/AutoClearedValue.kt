package com.sellelor.tudousdk.util

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.support.v4.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A value holder that automatically clears the reference when the Fragment is destroyed.
 *
 * This class should be only used with Fragment, it will need a bit of change to work with other
 * LifecycleOwners.
 *
 * @param T The type of the Object that this value holder holds
 */
class AutoClearedValue<T : Any>(val fragment: Fragment) : ReadWriteProperty<Fragment, T> {

    private var _value: T? = null

    init {
        fragment.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                _value = null
            }
        })
    }


    override operator fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        return _value
                ?: throw IllegalStateException(
                        "should never call auto-cleared-value get when it might not be available")
    }

    override operator fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        _value = value
    }
}
