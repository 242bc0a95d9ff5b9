// Stand-in for the floating window SDK's size steps (com.baidu.searchbox.floating.config): small, medium, large.
package com.baidu.searchbox.floating.config

enum class ScaleMode(val factor: Float) {
    S(0.8f), M(1.0f), L(1.25f);

    fun next(): ScaleMode = if (this == L) L else values()[ordinal + 1]

    fun pre(): ScaleMode = if (this == S) S else values()[ordinal - 1]
}
