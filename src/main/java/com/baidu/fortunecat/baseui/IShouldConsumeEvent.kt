/*
 * Declares a single parameterless boolean check, shouldConsume, for implementers.
 */
package com.baidu.fortunecat.baseui

interface IShouldConsumeEvent {
    fun shouldConsume(): Boolean
}
