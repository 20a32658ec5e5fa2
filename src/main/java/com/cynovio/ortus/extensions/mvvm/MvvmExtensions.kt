/*
 * Provides extensions that shorten lifecycle and data binding setup. They fetch ViewModels for
 * activities and fragments, and they inflate or set binding layouts with the binding type taken
 * from the call site. They also create observable live data with an optional initial value.
 */
package com.cynovio.ortus.extensions.mvvm

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.support.annotation.LayoutRes
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.ViewGroup

import com.cynovio.ortus.livedata.ObservableMutableLiveData

/**
 * The elvis fallback to the default provider runs only if get returns null; without a factory the
 * default provider is used directly.
 */
inline fun <reified T : ViewModel> AppCompatActivity.getViewModel(modelClass : Class<T>, viewModelFactory: ViewModelProvider.Factory? = null) : T = if (viewModelFactory != null) ViewModelProviders.of(this, viewModelFactory).get(modelClass) ?: ViewModelProviders.of(this).get(modelClass) else ViewModelProviders.of(this).get(modelClass)

/**
 * Scopes the ViewModel to the host activity, so fragments of one activity share one instance; this
 * throws if the fragment is not attached.
 */
inline fun <reified T : ViewModel> Fragment.getViewModel(modelClass : Class<T>, viewModelFactory: ViewModelProvider.Factory? = null) : T = if (viewModelFactory != null) ViewModelProviders.of(activity!!, viewModelFactory).get(modelClass) ?: ViewModelProviders.of(activity!!).get(modelClass) else ViewModelProviders.of(activity!!).get(modelClass)


inline fun <reified T: ViewDataBinding> AppCompatActivity.setContentView(
        @LayoutRes layoutId: Int): T = DataBindingUtil.setContentView(this, layoutId)

/**
 * Uses this group as the parent for layout params and does not attach the view unless asked to.
 */
inline fun <reified T:ViewDataBinding> ViewGroup.inflate(
        @LayoutRes layoutRes: Int, attachToRoot: Boolean = false): T = DataBindingUtil.inflate(
        LayoutInflater.from(context), layoutRes, this, attachToRoot
)

inline fun <reified T:ViewDataBinding> Fragment.inflate(inflater: LayoutInflater, @LayoutRes layoutId: Int, container: ViewGroup?, attachToRoot:Boolean = false ): T = DataBindingUtil.inflate(inflater, layoutId, container, attachToRoot)

/**
 * Creates a [ObservableMutableLiveData].
 * @param value value of the data. Live data value
 */
fun <T> mutableLiveDataOf(value : T? = null): ObservableMutableLiveData<T> {
    val result = ObservableMutableLiveData<T>()
    // A null argument leaves the value unset instead of assigning null.
    value?.let { result.value = it }
    return result
}
