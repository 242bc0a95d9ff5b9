package com.baidu.searchbox.live.data

import com.baidu.fortunecat.ui.utils.swanPrefix

/** The viewer's coupons page (the mall's mini-program page), which the goods list links to. */
val myCouponScheme: String
    get() = swanPrefix + "pkg-biz/pages/my-coupon/index"
