package com.baidu.fortunecat.ui.live.templates

object QueueApplyEnableCallback : (Boolean) -> Unit {

    /**
     * The flag is ignored, so enable changes have no effect here.
     */
    override fun invoke(isEnable: Boolean) {
    }
}
