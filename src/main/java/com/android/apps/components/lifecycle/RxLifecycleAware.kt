/*
 * Ties Rx subscriptions and Realm instances to a lifecycle owner and releases each one when the
 * owner reaches ON_DESTROY.
 */
package com.android.apps.components.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.disposables.Disposable
import io.realm.Realm

/**
 * Disposes [disposable] when this owner is destroyed.
 */
fun LifecycleOwner.ownRx(disposable: Disposable) = onDestroy { disposable.dispose() }

/**
 * Closes [realm] when this owner is destroyed.
 */
fun LifecycleOwner.ownRealm(realm: Realm) = onDestroy { realm.close() }

private fun LifecycleOwner.onDestroy(action: () -> Unit) {
    lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                // The observer removes itself first, so the action runs once and the lifecycle
                // keeps no reference to it afterwards.
                source.lifecycle.removeObserver(this)
                action()
            }
        }
    })
}
