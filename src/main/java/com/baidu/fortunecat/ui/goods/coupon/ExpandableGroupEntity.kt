/*
 * Holds a group of coupons under a header, with an optional footer and an expand flag that starts
 * as false.
 */
package com.baidu.fortunecat.ui.goods.coupon

import com.baidu.fortunecat.model.CouponEntity

class ExpandableGroupEntity(
        var header: String,
        var footer: String? = null,
        var isExpand: Boolean? = false,
        var children: List<CouponEntity>)
