/*
 * Routes an Android host page's lifecycle events and activity callbacks to two groups of
 * receivers. The first group is the factory's plugins, fixed once config runs. The second is UI
 * components kept by view id, which inflateComponentView or registerLazyComponent can add at any
 * later time. Services sit in a per-manager map keyed by their class, and the store is kept
 * untyped and cast when read. createView needs config first, and inject skips the context while it
 * is still null, so a component registered before config never receives one.
 */
package com.baidu.live.arch

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.baidu.live.arch.api.ComponentFactory
import com.baidu.live.arch.api.IArchDetailFactory
import com.baidu.live.arch.api.ILayoutManager
import com.baidu.live.arch.api.IPlugin
import com.baidu.live.arch.frame.State
import com.baidu.live.arch.frame.Store
import com.baidu.searchbox.live.frame.LiveState

/**
 * Holds one page's store, services, plugins and components. config takes the plugins and the
 * layout manager from the factory; the host's lifecycle and activity callbacks are then forwarded
 * to every plugin and component, and a component registered later is brought up to the current
 * lifecycle state.
 */
class ComponentArchManager {

    /**
     * Kept untyped so a store of any State can be bound; the casts in store and getStore are
     * unchecked, so a store of the wrong state type fails only where a caller later uses its
     * state.
     */
    private var boundStore: Store<*>? = null
    /**
     * Keyed by the exact Class passed in: registering again under the same class replaces the
     * service, and looking up by another class or interface finds nothing.
     */
    private val services = HashMap<Class<*>, Any>()
    private val plugins = ArrayList<IPlugin>()
    /**
     * Keyed by view id; registering a second component under the same id replaces the first, which
     * then gets no further callbacks.
     */
    private val components = HashMap<Int, UiComponent>()
    /**
     * Caches each inflated view by id, so inflateComponentView builds a given id's view and
     * component only once.
     */
    private val views = HashMap<Int, View>()
    private var layoutManager: ILayoutManager? = null
    private var context: Context? = null
    private var lifecycle: Lifecycle? = null

    /**
     * Each event goes to a fresh snapshot of plugins and components; because androidx replays
     * missed events on addObserver, plugins configured while the owner is already resumed still
     * get ON_CREATE, ON_START and ON_RESUME in that order.
     */
    private val lifecycleObserver = LifecycleEventObserver { _: LifecycleOwner, event: Lifecycle.Event ->
        allPlugins().forEach { dispatchLifecycle(it, event) }
    }

    /**
     * The live room's store; pages of another state read theirs through getStore.
     */
    @Suppress("UNCHECKED_CAST")
    val store: Store<LiveState>?
        get() = boundStore as Store<LiveState>?

    @Suppress("UNCHECKED_CAST")
    @JvmName("getStateStore")
    fun <S : State> getStore(): Store<S>? = boundStore as Store<S>?

    fun bindStore(store: Store<*>) {
        boundStore = store
    }

    /**
     * Every plugin gets injectService before any plugin gets initPlugin, so initPlugin can look up
     * services that other plugins registered; the observer is added last, so lifecycle events
     * reach only fully set-up plugins.
     */
    fun config(context: Context, lifecycle: Lifecycle, factory: IArchDetailFactory) {
        this.context = context
        val annotated = factory.getAnnotatedPlugins()
        annotated.forEach { inject(it) }
        plugins.addAll(annotated)
        // The layout manager is initialised after the plugins are in the list but before their
        // services are injected.
        layoutManager = factory.getLayoutManager().apply { initManager(this@ComponentArchManager, context) }
        annotated.forEach { it.injectService() }
        annotated.forEach { it.initPlugin() }
        this.lifecycle = lifecycle
        lifecycle.addObserver(lifecycleObserver)
    }

    /**
     * Lays the components out and gives the root of the page.
     */
    fun createView(): View {
        // Throws when config has not run, since the layout manager comes only from the factory.
        val manager = layoutManager ?: throw IllegalStateException("config must run before createView")
        manager.inflate()
        manager.layout()
        return manager.root
    }

    fun inflateComponentView(componentName: String, viewId: Int): View? {
        // A cached view comes back without asking the factory, so a second call with the same id
        // neither creates nor registers another component.
        views[viewId]?.let { return it }
        // An unknown name gives null and registers nothing.
        val component = ComponentFactory.create(componentName) ?: return null
        // The component is registered, and caught up to the lifecycle, before its view is built;
        // the view's id is then forced to viewId whatever createView set.
        registerLazyComponent(viewId, component)
        return component.createView().apply {
            id = viewId
            views[viewId] = this
        }
    }

    /**
     * Looks only at components; plugins from the factory are not counted.
     */
    fun isRegisterComponent(viewId: Int): Boolean = components.containsKey(viewId)

    fun registerLazyComponent(viewId: Int, component: UiComponent) {
        components[viewId] = component
        inject(component)
        component.injectService()
        component.initPlugin()
        // Without a lifecycle (config not yet run) the component gets no callbacks here; config's
        // observer later replays them to it.
        val state = lifecycle?.currentState ?: return
        // Catch-up example: host RESUMED gives onCreate, onStart, onResume in that order; host
        // STARTED (paused) gives onCreate and onStart only; DESTROYED is below CREATED, so
        // nothing.
        if (state.isAtLeast(Lifecycle.State.CREATED)) {
            component.onCreate()
        }
        if (state.isAtLeast(Lifecycle.State.STARTED)) {
            component.onStart()
        }
        if (state.isAtLeast(Lifecycle.State.RESUMED)) {
            component.onResume()
        }
    }

    fun <T : Any> registerServices(clazz: Class<T>, service: T) {
        services[clazz] = service
    }

    fun <T : Any> unregisterServices(clazz: Class<T>) {
        services.remove(clazz)
    }

    fun <T : Any> getService(clazz: Class<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return services[clazz] as T?
    }

    fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        allPlugins().forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    fun dispatchConfigurationChanged(newConfig: Configuration) {
        // The layout manager sees the new configuration before any plugin or component does.
        layoutManager?.onConfigurationChanged(newConfig)
        allPlugins().forEach { it.onConfigurationChanged(newConfig) }
    }

    /**
     * True as soon as one plugin or component handles the key; the rest are then not asked.
     */
    fun dispatchKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Plugins are asked before components, in the order allPlugins gives.
        return allPlugins().any { it.onKeyDown(keyCode, event) }
    }

    fun dispatchNewIntent(intent: Intent) {
        allPlugins().forEach { it.onNewIntent(intent) }
    }

    fun dispatchRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Copies the varargs array into an Array<String>, the type plugins take; every plugin
        // receives this same copy.
        val list = arrayOf(*permissions)
        allPlugins().forEach { it.onRequestPermissionsResult(requestCode, list, grantResults) }
    }

    private fun inject(plugin: IPlugin) {
        context?.let { plugin.injectContext(it) }
        plugin.injectManager(this)
    }

    /**
     * Builds a new list on each call, so a component registered during a dispatch is not reached
     * by that dispatch.
     */
    private fun allPlugins(): List<IPlugin> = plugins + components.values

    private fun dispatchLifecycle(plugin: IPlugin, event: Lifecycle.Event) {
        // ON_ANY and any other event are ignored.
        when (event) {
            Lifecycle.Event.ON_CREATE -> plugin.onCreate()
            Lifecycle.Event.ON_START -> plugin.onStart()
            Lifecycle.Event.ON_RESUME -> plugin.onResume()
            Lifecycle.Event.ON_PAUSE -> plugin.onPause()
            Lifecycle.Event.ON_STOP -> plugin.onStop()
            Lifecycle.Event.ON_DESTROY -> plugin.onDestroy()
            else -> {
            }
        }
    }
}
