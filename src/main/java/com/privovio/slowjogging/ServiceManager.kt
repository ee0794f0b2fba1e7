/*
 * Ties SlowJoggingService to the lifecycle this observer is added to: the service is started on
 * each ON_START and stopped on ON_DESTROY, both using one intent built at construction.
 */
package com.privovio.slowjogging

import android.content.Context
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class ServiceManager(
    private val context: Context
) : LifecycleObserver {

    private var serviceIntent: Intent = Intent(context, SlowJoggingService::class.java)

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun startService() {
        context.startService(serviceIntent)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun stopService() {
        context.stopService(serviceIntent)
    }

}
