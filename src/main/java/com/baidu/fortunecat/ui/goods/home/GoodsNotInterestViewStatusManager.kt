package com.baidu.fortunecat.ui.goods.home

object GoodsNotInterestViewStatusManager {// 判断不感兴趣界面是否显示

    /**
     * One process-wide value. It starts false, so the view counts as hidden until something sets
     * it.
     */
    var notInterestVieIsVisible = false

    // Callers also use the setter-function form.
    @JvmName("updateNotInterestVieIsVisible")
    fun setNotInterestVieIsVisible(visible: Boolean) {
        notInterestVieIsVisible = visible
    }
}
