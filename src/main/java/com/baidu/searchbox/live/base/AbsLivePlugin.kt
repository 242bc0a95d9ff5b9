/*
 * Attaches to the manager's store in onCreate and detaches in onDestroy, so overrides must call
 * super. Each new state reaches subscribe, which passes it to every handler registered through the
 * reified helper. A handler runs only when the state's action is an instance of its type.
 */
package com.baidu.searchbox.live.base

import androidx.annotation.CallSuper
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.frame.LiveState

abstract class AbsLivePlugin : AbsPlugin(), Subscription<LiveState> {

    var store: Store<LiveState>? = null
        private set

    val subscriber = mutableListOf<Subscriber<*>>()

    /**
     * Does nothing before onCreate, or when the manager has no store.
     */
    fun dispatch(action: Action) {
        store?.dispatch(action)
    }

    @CallSuper
    override fun onCreate() {
        super.onCreate()
        store = manager.store
        store?.subscribe(this)
    }

    @CallSuper
    override fun onDestroy() {
        store?.unsubscribe(this)
        super.onDestroy()
    }

    override fun subscribe(state: LiveState) {
        for (item in subscriber) {
            item.handle(state)
        }
    }

    inline fun <reified T : Action> subscribe(noinline action: (T, LiveState) -> Unit) {
        subscriber.add(Subscriber(T::class.java, action))
    }

    data class Subscriber<T : Action>(
        private val type: Class<T>,
        private val handler: (T, LiveState) -> Unit
    ) {
        fun handle(state: LiveState) {
            if (type.isInstance(state.action)) {
                // Exceptions are printed and swallowed, so one failing handler does not stop the
                // rest.
                try {
                    handler(state.action as T, state)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
