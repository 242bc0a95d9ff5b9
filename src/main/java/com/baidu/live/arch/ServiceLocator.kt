package com.baidu.live.arch

/**
 * Process-wide services shared by every live room; a later registration of the same class
 * replaces the earlier one.
 */
object ServiceLocator {

    private val services = HashMap<Class<*>, Any>()

    @JvmStatic
    fun <T : Any> registerGlobalServices(clazz: Class<T>, service: T) {
        services[clazz] = service
    }

    @JvmStatic
    fun <T : Any> unregisterGlobalServices(clazz: Class<T>) {
        services.remove(clazz)
    }

    @JvmStatic
    fun <T : Any> getGlobalService(clazz: Class<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return services[clazz] as T?
    }
}
