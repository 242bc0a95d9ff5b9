/*
 * Keeps one process-wide stack of Activity instances, with the top as the current activity and the
 * one below it as the previous. Callers push with add and take out with remove or pop. Lookups
 * compare exact runtime classes, so a subclass instance does not match its parent's KClass.
 */
package com.baidu.fortunecat.utils

import android.app.Activity
import java.util.Stack
import kotlin.reflect.KClass

object ActivityStack {
    private val sActivityStack: Stack<Activity> = Stack()

    fun add(activity: Activity) {
        sActivityStack.add(activity)
    }

    fun existActivity(cls: KClass<out Activity>): Boolean {
        for (v in sActivityStack) {
            if (v::class == cls) {
                return true
            }
        }
        return false
    }

    fun findActivity(cls: KClass<out Activity>): Activity? {
        for (v in sActivityStack) {
            if (v::class == cls) {
                return v
            }
        }
        return null
    }

    // 返回栈中最早一个匹配实例的前一个位置，没有匹配时返回 -1
    fun findActivityPreIndex(cls: KClass<out Activity>): Int {
        var idx = 0
        // Walking from the top down and overwriting idx leaves the lowest matching index, so a
        // match at 0 also yields -1.
        for (i in sActivityStack.size - 1 downTo 0) {
            if (sActivityStack[i]::class == cls) {
                idx = i
            }
        }
        return idx - 1
    }

    operator fun get(idx: Int): Activity? {
        // Out-of-range indexes, negatives included, give null instead of throwing.
        return sActivityStack.getOrNull(idx)
    }

    // Kotlin callers also read these as properties.
    @get:JvmName("currentActivity")
    val current: Activity?
        get() = getCurrent()

    @get:JvmName("prevActivity")
    val prev: Activity?
        get() = getPrev()

    fun getCurrent(): Activity? {
        val size = size()
        return if (size == 0) {
            null
        } else get(size - 1)
    }

    fun getPrev(): Activity? {
        val size = size()
        return if (size == 0 || size == 1) {
            null
        } else get(size - 2)
    }

    fun getStack(): Stack<Activity> {
        // Returns the live stack itself, so any change made through it changes this object's
        // state.
        return sActivityStack
    }

    fun peek(): Activity {
        // Java's Stack throws EmptyStackException here, and in pop, when it is empty.
        return sActivityStack.peek()
    }

    fun pop(): Activity {
        return sActivityStack.pop()
    }

    fun remove(activity: Activity): Boolean {
        return sActivityStack.remove(activity)
    }

    fun size(): Int {
        return sActivityStack.size
    }
}
