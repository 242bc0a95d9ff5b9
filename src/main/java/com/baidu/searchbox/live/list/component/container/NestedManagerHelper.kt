/*
 * Couples a child component manager to a parent. While attached, it mirrors host lifecycle calls
 * onto its own LifecycleRegistry, and it relays store actions both ways through an interceptor.
 * Activity results, configuration changes and permission results always reach the child, while
 * keys reach it only when active. Lifecycle calls record the latest event even while detached, so
 * attach replays it.
 */
package com.baidu.searchbox.live.list.component.container

import android.content.Intent
import android.content.res.Configuration
import android.view.KeyEvent

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.arch.frame.Action
import com.baidu.searchbox.live.di.LiveSdkRuntime

/**
 * 主要负责 Parent and Child 的事件传递
 */
class NestedManagerHelper(private val parent: ComponentArchManager, private val child: ComponentArchManager) : LifecycleOwner {
    /**
     * Set once any event has reached the registry; onDestroy uses it to skip a registry that never
     * received one.
     */
    private var isLifecycleBegin = false
    private var isAttach = false
    private var isActive = false
    private val lifecycleRegistry: LifecycleRegistry by lazy { LifecycleRegistry(this) }
    private val actionInterceptor by lazy { LiveActionInterceptor() }
    /**
     * The latest host event, replayed by attach; attaching after onResume delivers ON_RESUME, and
     * attaching before any host call delivers ON_CREATE.
     */
    private var currentEvent = Lifecycle.Event.ON_CREATE
    private fun dispatchLifecycle(event: Lifecycle.Event) {
        if (!isAttach) {
            return
        }
        isLifecycleBegin = true
        lifecycleRegistry.handleLifecycleEvent(event)
    }

    /**
     * Runs exp only on the first call since construction or the last detach; later calls are
     * ignored.
     */
    fun active(exp: () -> Unit) {
        if (!isActive) {
            isActive = true
            exp()
        }
    }

    fun attach() {
        isAttach = true
        dispatchLifecycle(currentEvent)
    }

    /**
     * No lifecycle event is sent on detach, so the registry keeps its last state.
     */
    fun detach() {
        isAttach = false
        isActive = false
    }

    fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        child.dispatchActivityResult(requestCode, resultCode, data)
    }

    fun dispatchConfigChanged(newConfig: Configuration) {
        child.dispatchConfigurationChanged(newConfig)
    }

    fun dispatchKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Before active, keys are reported as not consumed.
        if (!isActive) {
            return false
        }
        return child.dispatchKeyDown(keyCode, event)
    }

    fun dispatchRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        child.dispatchRequestPermissionsResult(requestCode, permissions, grantResults)

    }

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    fun onCreate() {
        currentEvent = Lifecycle.Event.ON_CREATE
        dispatchLifecycle(currentEvent)
    }

    fun onDestroy() {
        currentEvent = Lifecycle.Event.ON_DESTROY
        // Destroy reaches the registry even while detached, but only if an event was delivered
        // before; clearing the flag makes a repeated onDestroy do nothing.
        if (!isLifecycleBegin) {
            return
        }
        isLifecycleBegin = false

        lifecycleRegistry.handleLifecycleEvent(currentEvent)
    }

    fun onPause() {
        currentEvent = Lifecycle.Event.ON_PAUSE
        dispatchLifecycle(currentEvent)
    }

    fun onResume() {
        currentEvent = Lifecycle.Event.ON_RESUME
        dispatchLifecycle(currentEvent)
    }

    fun onStart() {
        currentEvent = Lifecycle.Event.ON_START
        dispatchLifecycle(currentEvent)
    }

    fun onStop() {
        currentEvent = Lifecycle.Event.ON_STOP
        dispatchLifecycle(currentEvent)
    }

    /*
        Parent -> child
     */
    fun subscriberToChild(action: Action) {
        if (!isAttach) {
            return
        }
        if (!actionInterceptor.accept(action)) {
            return
        }

        // Here deliver returning true is treated as a loop: debug builds throw, and others drop
        // the action.
        if (actionInterceptor.deliver(action)) {
            // 发现消息死循环了
            if (LiveSdkRuntime.isDebug()) {
                throw Exception("$action Parent -> Child -> Parent -> ...  消息死循环了")
            }
            return
        }
        child.store?.dispatch(action)
    }

    fun subscriberToParent(action: Action) {
        // In this direction the action goes to the parent only when deliver returns true, the
        // opposite sense from subscriberToChild, and whether attached or not.
        if (!actionInterceptor.deliver(action)) {
            return
        }
        parent.store?.dispatch(action)
    }
}
