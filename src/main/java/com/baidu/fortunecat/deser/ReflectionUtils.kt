/*
 * Finds a method by name and parameter types anywhere in a class's superclass chain and calls it
 * reflectively, returning a caller-supplied default instead of failing when the method is absent
 * or the call throws one of the caught reflection exceptions.
 */
package com.baidu.fortunecat.deser

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object ReflectionUtils {
    private fun getDeclaredMethod(clz: Class<*>, methodName: String, vararg parameterTypes: Class<*>): Method? {
        var clazz = clz
        // Walk up the class hierarchy until the method is found
        while (clazz != Any::class.java) {
            try {
                return clazz.getDeclaredMethod(methodName, *parameterTypes)
            } catch (e: Exception) {
                clazz = clazz.superclass ?: return null
            }
        }
        return null
    }


    fun <T> invokeMethod(obj: T, clz: Class<T>, methodName: String, parameterTypes: Array<Class<*>>, parameters: Array<Any>, dftRtn: Any?): Any? {
        val method = getDeclaredMethod(clz, methodName, *parameterTypes)
        method?.isAccessible = true
        try {
            if (null != method) {
                // A void method yields null here, not dftRtn.
                return method.invoke(obj, *parameters)
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()

        } catch (e: IllegalAccessException) {
            e.printStackTrace()

        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }

        return dftRtn
    }
}
