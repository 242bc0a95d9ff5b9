package com.baidu.searchbox.live.consult.paylink.data

/**
 * Counts and prices are kept as display strings, e.g. unit "月" with unitCount "3"; nothing here
 * parses them.
 */
data class ExclusiveConsultGoodsInfo(
    var goodsId:String? = null,
    var name:String? = null,//名字
    var detail:String? = null,//详情
    var unit:String? = null,//单位  用于套餐 例如"月" 或者"季度"
    var unitCount:String? = null, //单位数，用于套餐 例如"3个月"中的"3"
    var priceInfo:String? = null, //价格信息，如“600元/30分钟/次”
    var goodRateInfo:String? = null, //好评率
    var saleCount:String? = null, //售卖数量
    var scheme:String? = null,   //跳转双元链接
    var schemeName:String? = null //点击跳转双元链接时 跳转页面的名字
)
