/*
 * Runnable that sends the bean's sticker list to the component's controller with flag false; a
 * null list is skipped.
 */
package com.baidu.searchbox.live.sticker

import com.baidu.searchbox.live.data.pojo.LiveBean

class LiveStickerSetTask(private val bean: LiveBean, private val component: LiveStickerComponent) : Runnable {

    override fun run() {
        bean.liveStickerInfos?.let { list ->
            component.stickerController?.setStickerData(list, false)
        }
    }
}
