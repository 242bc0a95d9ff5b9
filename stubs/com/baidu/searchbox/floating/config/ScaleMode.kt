// Stand-in for the floating window SDK's size steps (com.baidu.searchbox.floating.config): small, medium, large; the
// steps turn back at either end (after large the next step is medium, before small the previous one), as the floating
// context's nextScale (S M L M S ...) and its "can grow" answer read them.
package com.baidu.searchbox.floating.config

enum class ScaleMode(val factor: Float) {
    S(0.8f), M(1.0f), L(1.25f);

    fun next(): ScaleMode = if (this == L) M else values()[ordinal + 1]

    fun pre(): ScaleMode = if (this == S) M else values()[ordinal - 1]
}
