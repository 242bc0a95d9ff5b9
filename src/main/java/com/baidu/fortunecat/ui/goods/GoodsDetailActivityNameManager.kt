package com.baidu.fortunecat.ui.goods

/**
 * 将 商品详情 页面的 classname 暴露给 其他页面
 */
object GoodsDetailActivityNameManager {

    /**
     * Stays null until some page assigns it, so readers must handle the unset case.
     */
    var activityName: String? = null

    // Callers also use the setter-function form.
    @JvmName("updateActivityName")
    fun setActivityName(name: String?) {
        activityName = name
    }
}
