/*
 * Holds a single review entry: its date, numeric score, description, reviewer name, avatar and tag
 * list, all defaulting to null or 0.0.
 */
package com.baidu.searchbox.live.consult.paylink.data

import java.util.ArrayList

data class ExclusiveConsultEvaluateContentInfo(
    var time:String? = null, //日期
    var score:Double=0.0,//评分
    var desc:String? = null,//评价描述
    var userName:String? = null, //用户名
    var avatar:String? = null,//用户头像
    var tags:ArrayList<String>? = null //评价标签
)
