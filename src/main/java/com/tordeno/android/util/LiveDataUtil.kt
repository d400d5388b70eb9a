/*
 * Adds an observer that forwards each value and detaches after the first, except that a Resource
 * in LOADING status keeps it attached for a later value.
 */
package com.tordeno.android.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

object LiveDataUtil {
    
    @JvmStatic
    fun <T> LiveData<T>.observeOnce(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
        observe(lifecycleOwner, object : Observer<T> {
            override fun onChanged(t: T) {
                observer.onChanged(t)

                if (t is Resource<*> && t.status == Resource.Status.LOADING) {
                    return
                }

                removeObserver(this)
            }
        })
    }
}
