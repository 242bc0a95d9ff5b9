/*
 * Live player variant that also enables the kernel's HLS file cache option and reports live type
 * "0" instead of "1".
 */
package com.baidu.fortune.live.player

import android.content.Context

import com.baidu.searchbox.player.layer.BaseKernelLayer

open class BdLiveBackPlayer(roomId: String) : BDLivePlayer(roomId) {

    override fun setupPlayer(context: Context?, kernelLayer: BaseKernelLayer?) {
        super.setupPlayer(context, kernelLayer)
        kernelLayer?.setOption("hls-vod-filecache-enable", "1")
    }

    override fun getLiveType(): String {
        return "0"
    }
}
