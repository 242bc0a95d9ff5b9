package com.baidu.live.commgt.load

import dalvik.system.BaseDexClassLoader
import java.lang.reflect.Array as ReflectArray

/**
 * Puts a plugin's dex elements behind the host class loader's own, so that classes of the plugin
 * apk load through the host's loader. Gives the host loader on success, null when either loader
 * has no dex path list (e.g. the host's is no BaseDexClassLoader) or reflection fails.
 */
object ClassLoaderMergeUtils {

    fun mergeClassLoaders(host: ClassLoader, plugin: BaseDexClassLoader): ClassLoader? {
        if (host !is BaseDexClassLoader) return null
        return try {
            val hostPathList = field(BaseDexClassLoader::class.java, "pathList").get(host) ?: return null
            val pluginPathList = field(BaseDexClassLoader::class.java, "pathList").get(plugin) ?: return null
            val elements = field(hostPathList.javaClass, "dexElements")
            val merged = concat(elements.get(hostPathList), elements.get(pluginPathList)) ?: return null
            elements.set(hostPathList, merged)
            host
        } catch (e: Exception) {
            null
        }
    }

    private fun field(clazz: Class<*>, name: String) =
        clazz.getDeclaredField(name).apply { isAccessible = true }

    private fun concat(first: Any?, second: Any?): Any? {
        if (first == null || second == null) return null
        val firstLength = ReflectArray.getLength(first)
        val secondLength = ReflectArray.getLength(second)
        val result = ReflectArray.newInstance(first.javaClass.componentType!!, firstLength + secondLength)
        System.arraycopy(first, 0, result, 0, firstLength)
        System.arraycopy(second, 0, result, firstLength, secondLength)
        return result
    }
}
