/*
 * Boolean slid-out flag kept as a State under the "slidOut" key.
 */
package com.baidu.searchbox.live.frame

import com.baidu.live.arch.frame.State

data class SlidOut(val state: Boolean) : State {
    /**
     * Every instance prints the same fixed text, whatever its flag holds.
     */
    override fun toString(): String {
        return "LiveState"
    }

    companion object {
        const val KEY = "slidOut"
    }
}
