/*
 * Keeps a process-wide stack of page names and reads its top entry and the entry just below it.
 */
package com.baidu.fortunecat.ui.base

import java.util.Stack

object FortuneCatUbcPageStackManager {

    private val pageNameStack = Stack<String?>()

    fun add(name: String?){
        pageNameStack.add(name)
    }

    fun getPrev():String?{
        val size = pageNameStack.size
        // With fewer than two names there is no previous page, so an empty string is returned;
        // with three names, index 1, the middle one, is returned.
        val pp = if (size == 0 || size == 1) ""
        else {
            pageNameStack[size - 2]
        }
        return pp
    }

    fun peek():String?{
        val tp = if (pageNameStack.size == 0) ""
        else pageNameStack.peek()
        return tp
    }

}
