/*
 * Keeps one value in a MutableLiveData and exposes it both as a data-binding ObservableField and
 * as LiveData, so binding expressions and lifecycle observers read the same state. Writes through
 * value or set go to the LiveData first, which dispatches to its observers, and then to binding
 * listeners through notifyChange.
 */
package com.cynovio.ortus.livedata

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.databinding.ObservableField

/**
 * TODO : Delete this when Android Studio 3.1 is released. All LiveData should be migrated to MutableLiveData.
 */
@Deprecated(message = "Migrate everything to MutableLiveData when Android Studio 3.1 is released.")
class ObservableMutableLiveData<T>(data: T? = null) : ObservableField<T>() {

    private val data: MutableLiveData<T> = MutableLiveData()

    init {
        this.data.value = data
    }

    var value: T?
        get() = data.value
        set(value) {
            set(value)
        }

    override fun set(value: T?) {
        // The comparison uses equals, so writing a value equal to the current one notifies neither
        // LiveData observers nor binding listeners.
        if (value != data.value) {
            data.value = value
            // Runs after the LiveData write, so a binding listener that reads get() sees the new
            // value.
            notifyChange()
        }
    }

    override fun get(): T? {
        return data.value
    }

    fun observe(owner: LifecycleOwner, observer: Observer<T>) {
        return data.observe(owner, observer)
    }

    fun observeForever(observer: Observer<T>) {
        return data.observeForever(observer)
    }

    fun observeForever(observer: (t: T?) -> Unit) {
        return data.observeForever(Observer(observer))
    }

    fun removeObserver(observer: Observer<T>) {
        return data.removeObserver(observer)
    }
}
