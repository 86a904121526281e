package com.sellelor.tudousdk.util

import android.arch.lifecycle.LifecycleOwner
import android.databinding.ViewDataBinding
import java.util.WeakHashMap

private val owners = WeakHashMap<ViewDataBinding, LifecycleOwner>()

/**
 * The lifecycle a binding belongs to. The data-binding library served here (1.3.1) predates
 * ViewDataBinding.setLifecycleOwner; the layouts bind no LiveData, so the owner is only kept.
 */
var ViewDataBinding.lifecycleOwner: LifecycleOwner?
    get() = owners[this]
    set(value) {
        if (value == null) owners.remove(this) else owners[this] = value
    }
