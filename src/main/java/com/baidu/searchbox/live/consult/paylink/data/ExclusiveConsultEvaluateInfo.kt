/*
 * Aggregates reviews: total count, overall score, a link to all reviews, and individual entries.
 */
package com.baidu.searchbox.live.consult.paylink.data

import java.util.ArrayList

/**
 * The entry list defaults to an empty list, not null.
 */
data class ExclusiveConsultEvaluateInfo(
    var valueCount :Int = 0,  //评论总数
    var valueScore :Double = 0.0, //评分
    var valueUrl :String? = null,   //全部评论跳转
    var valueList:ArrayList<ExclusiveConsultEvaluateContentInfo> = arrayListOf()
)
