/*
 * Holds one mutable status string, with equality and copy supplied by the data class.
 */
package com.baidu.fortunecat.receiver

data class SystemStatusEvent(var status: String)
