package com.baidu.searchbox.live.frame.report

/**
 * 违规举报理由
 * type - 每个举报理由的类型(可能是字符串)
 * text - 每个举报理由的可读文字
 * (仅当原因为自定义时) customize - 自定义原因的具体文字
 */
data class LiveViolationReportReason(
    val type: String,
    val text: String,
    val customize: String? = null
) {
    /**
     * Only type is checked, so a customize-type reason may still have a null customize.
     */
    fun isCustomizeReason(): Boolean {
        return type == CUSTOMIZE_REASON_TYPE
    }

    companion object {
        private const val CUSTOMIZE_REASON_TYPE = "7" //自定义时，type固定为7
    }

}
