package com.baidu.live.utils

/** The SDK's unique tag of a page or model, under the name the gift code imports it by. */
typealias BdUniqueId = com.baidu.live.adp.BdUniqueId
