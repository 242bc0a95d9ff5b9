/*
 * Runnable that sends the bean's sticker list to the component's controller with flag true; a null
 * list does nothing.
 */
package com.baidu.searchbox.live.sticker

import com.baidu.searchbox.live.data.pojo.LiveBean

class LiveStickerOrientationTask(private val bean: LiveBean, private val component: LiveStickerComponent) : Runnable {

    override fun run() {
        bean.liveStickerInfos?.let { list ->
            component.stickerController?.setStickerData(list, true)
        }
    }
}
