/*
 * Fetches hot search keywords and, only when the result is neither null nor empty, broadcasts them
 * as a HotSearchKeywordsEvent on the default EventBus.
 */
package com.baidu.fortunecat.ui.home

import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqSearchHotKeywords
import com.baidu.searchbox.pages.HotSearchKeywordsEvent
import org.greenrobot.eventbus.EventBus

/*
* 数据预取
* */
object RecommendSearchHotQueryManager {

    fun requestHotSearchWords() {
        //热搜词接口
        FCHttpRequestUtility.reqSearchHotKeywords(2, {
            if (!it.isNullOrEmpty()) {
                EventBus.getDefault().post(HotSearchKeywordsEvent(it))
            }
        })
    }
}
