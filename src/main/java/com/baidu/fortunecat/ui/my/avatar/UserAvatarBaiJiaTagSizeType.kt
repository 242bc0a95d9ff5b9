package com.baidu.fortunecat.ui.my.avatar

/**
 *  用户头像类型
 */
enum class UserAvatarBaiJiaTagSizeType {

    // 小头像
    SMALL,

    // 普通头像
    NORMAL,

    // 大头像
    BIG,

    // 最大头像
    LARGE
}
