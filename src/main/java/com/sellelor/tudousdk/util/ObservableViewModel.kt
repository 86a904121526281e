package com.sellelor.tudousdk.util

import android.arch.lifecycle.ViewModel
import android.databinding.Observable
import android.databinding.PropertyChangeRegistry

/**
 * Lets a ViewModel act as a data-binding Observable. Observers hear of a change only when
 * notifyChange or notifyPropertyChanged is called.
 */
open class ObservableViewModel : ViewModel(), Observable {

    /**
     * Created on first use, so a ViewModel with no callbacks allocates no registry.
     */
    private val callbacks: PropertyChangeRegistry by lazy { PropertyChangeRegistry() }

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) =
            callbacks.add(callback)

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) =
            callbacks.remove(callback)

    /**
     * Notifies observers that all properties of this instance have changed.
     */
    fun notifyChange() = callbacks.notifyCallbacks(this, 0, null)

    /**
     * Notifies observers that a specific property has changed. The getter for the
     * property that changes should be marked with [Bindable] to generate a field in
     * `BR` to be used as `fieldId`.

     * @param fieldId The generated BR id for the Bindable field.
     */
    fun notifyPropertyChanged(fieldId: Int) = callbacks.notifyCallbacks(this, fieldId, null)

}
