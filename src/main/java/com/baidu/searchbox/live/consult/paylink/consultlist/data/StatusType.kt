/*
 * Lists four display states for a consult, each explained beside its constant.
 */
package com.baidu.searchbox.live.consult.paylink.consultlist.data

enum class StatusType {
    COUNT_DOWNS_TATUS, // 正在排队中,有输入语音状态
    RECEIVED_STATUS, // 主播已接单
    NOT_RECEIV_HAS_STOCK_STATUS, // 主播未接单,有库存状态
    NOT_RECEIV_NOT_HAS_STOCK_STATUS; // 主播未接单，无库存状态
}
