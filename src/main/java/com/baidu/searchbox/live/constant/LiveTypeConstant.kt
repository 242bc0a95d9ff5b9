/*
 * Holds shared constants: live types as Ints, and template ids and business types as Strings.
 */
package com.baidu.searchbox.live.constant

class LiveTypeConstant {
    companion object {
        //直播类型
        const val LIVE_TYPE_MEDIA: Int = 0
        const val LIVE_TYPE_SHOW: Int = 1
        const val LIVE_TYPE_NEW_MEDIA: Int = 3
        const val LIVE_TYPE_SHOPPING: Int = 4
        const val LIVE_TYPE_CONSULT: Int = 5
        const val LIVE_TYPE_AUDIO: Int = 6

        // liveTemplateId
        const val LIVE_TEMPLATE_MEDIA = "0"
        const val LIVE_TEMPLATE_NEW_MEDIA = "1"
        const val LIVE_TEMPLATE_SHOPPING = "2"
        const val LIVE_TEMPLATE_CONSULT = "3"

        const val BUSINESS_TYPE_MEDIA: String = "0"
        const val BUSINESS_TYPE_XIU_CHANG: String = "1"
        const val BUSINESS_TYPE_AUDIO_ROOM: String = "4"
    }
}
