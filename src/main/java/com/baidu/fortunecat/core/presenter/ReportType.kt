/*
 * Report reasons, each with a numeric id and a label held in mutable des.
 */
package com.baidu.fortunecat.core.presenter

enum class ReportType(val id: Int, var des: String) {
    SEXY(1, "色情"),
    FRAUD(2, "诈骗"),
    ADVERTISE(3, "广告"),
    REACTION(4, "反动"),
    REGION_ATTACK(5, "地域攻击"),
    ELSE(9, "其他");
}
