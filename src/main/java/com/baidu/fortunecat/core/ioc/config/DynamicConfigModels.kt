/*
 * Gson model with two optional boolean flags, keyed live and sm.
 */
package com.baidu.fortunecat.core.ioc.config

import com.google.gson.annotations.SerializedName

data class DynamicConfigModels(
    @SerializedName("live") var live: Boolean? = null,
    @SerializedName("sm") var sm: Boolean? = null
)
