/*
 * Contract for a page view in the immersive detail list, letting the adapter bind a card and pass
 * per-item flags.
 */
package com.baidu.fortunecat.ui.detail.immersive

import android.view.ViewGroup

import com.baidu.fortunecat.model.CardEntity

interface ImmerseItemInterface {

    /**
     * 绑定数据
     */
    fun bindCardEntity(entity: CardEntity?, pos: Int)

    val cardEntity: CardEntity?

    var isTuneUpComment: Boolean

    var canDoubleClickLike: Boolean

    /**
     * The default does nothing, so implementers may ignore the entry flag.
     */
    fun setIsEnterEntity(isEnter: Boolean = false) {}

    val contentWrapper: ViewGroup?
        get() = null
}
