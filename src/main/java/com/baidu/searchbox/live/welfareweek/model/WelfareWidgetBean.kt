/*
 * Parses a pendant payload from JSON into a mutable bean and decides whether it can be displayed.
 * parse fills in the type, URLs and image, and hands the nested "data_pendant" object to
 * DataWidget.parse, which collects title/value items; needShow then combines the type, image URL
 * and item count.
 */
package com.baidu.searchbox.live.welfareweek.model

import android.text.TextUtils
import org.json.JSONObject

class WelfareWidgetBean {
    /**
     * Stays -1 until parse runs; after parse a missing "pendant_type" gives 0 through optInt, so
     * neither isCoverPendant nor isDataPendant holds.
     */
    var mPenDantType: Int = -1
    var mBusinessUrl: String? = null
    var mCustomUrl: String? = null
    var mImageUrl: String? = null
    var mDataWidget: DataWidget? = null

    companion object {
        private const val TYPE_COVER = 1 // 封面挂件
        private const val TYPE_DATA = 2 // 数据挂件

        @JvmStatic
        fun parse(data: JSONObject?): WelfareWidgetBean? {
            data?.let {
                val bean = WelfareWidgetBean()
                bean.mPenDantType = it.optInt("pendant_type")
                bean.mBusinessUrl = it.optString("business_h5_url")
                bean.mCustomUrl = it.optString("customer_h5_url")
                bean.mImageUrl = it.optString("img_url") ?: ""
                // Null when "data_pendant" is absent or is not an object.
                bean.mDataWidget = DataWidget.parse(it.optJSONObject("data_pendant"))
                return bean
            }
            return null
        }
    }

    fun isCoverPendant(): Boolean {
        return this.mPenDantType == TYPE_COVER
    }

    fun isDataPendant(): Boolean {
        return this.mPenDantType == TYPE_DATA
    }

    class DataWidget {
        var mContentList: MutableList<WidgetItem>

        init {
            mContentList = mutableListOf()
        }

        companion object {
            @JvmStatic
            fun parse(data: JSONObject?): DataWidget? {
                data?.let {
                    val widget = DataWidget()
                    val array = it.optJSONArray("content")
                    array?.let {
                        val length = array.length()
                        for (i in 0 until length) {
                            val itemObj = array.optJSONObject(i)
                            itemObj?.let {
                                val title = it.optString("title")
                                val value = it.optString("value")
                                val item = WidgetItem(title, value)
                                widget.mContentList.add(item)
                            }
                        }
                    }
                    return widget
                }
                return null
            }
        }
    }

    class CoverWidget(val imgUrl: String)

    data class WidgetItem(val title: String, val value: String) {
        /**
         * Both title and value must be non-empty; needShow does not consult this.
         */
        fun canShow(): Boolean {
            return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(value)
        }
    }

    /**
     * Example: type 2 with an image and one item gives true; type 2 with an empty list falls
     * through to the cover check, fails it, and gives false. Type 1 needs only a non-empty image
     * URL.
     */
    fun needShow(): Boolean {
        mDataWidget?.let {
            val size = it.mContentList.size
            if (size > 0 && isDataPendant() && !TextUtils.isEmpty(mImageUrl)) {
                return true
            }
        }

        if (!TextUtils.isEmpty(mImageUrl) && isCoverPendant()) {
            return true
        }
        return false
    }
}
