/*
 * Groups the prepare and beauty-panel configs; either one may be null.
 */
package com.baidu.lemon.live.model

data class LiveHostConfig(val prepareConfig: LiveHostPrepareConfig? = null, val beautyPanelConfig: LiveHostBeautyPanelConfig? = null)
