/*
 * Gson model mapping the splash, home_popup and float JSON keys to optional OperationTable
 * entries, one per resource slot.
 */
package com.baidu.fortunecat.core.ioc.config

import com.baidu.fortunecat.db.table.OperationTable
import com.google.gson.annotations.SerializedName

data class ResourcesDynamicConfigModel(
    @SerializedName("splash") val splashData: OperationTable? = null,
    @SerializedName("home_popup") val homePopupData: OperationTable? = null,
    @SerializedName("float") val floatData: OperationTable? = null
)
