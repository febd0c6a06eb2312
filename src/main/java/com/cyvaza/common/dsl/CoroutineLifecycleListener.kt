/*
 * Observer that cancels a Deferred when its Lifecycle reaches ON_DESTROY, if it is still active.
 * It then unregisters itself, so the lifecycle keeps no reference to it.
 */
package com.cyvaza.common.dsl

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import kotlinx.coroutines.Deferred

/**
 * 协程生命周期同步
 */
internal class CoroutineLifecycleListener(
    private val deferred: Deferred<*>,
    private val lifecycle: Lifecycle
) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun cancelCoroutine() {
        if (deferred.isActive) {
            deferred.cancel()
        }
        lifecycle.removeObserver(this)
    }
}
