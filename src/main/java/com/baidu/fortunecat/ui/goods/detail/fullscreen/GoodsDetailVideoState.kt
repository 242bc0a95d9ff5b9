/*
 * Overlay modes: browse shows a bare overlay, operating shows controls.
 */
package com.baidu.fortunecat.ui.goods.detail.fullscreen

enum class GoodsDetailVideoState {
    BROWSE_STATE,
    OPERATING_STATE
}
