/*
 * Lists the share targets and content-menu actions. Each one pairs a view id with an icon drawable
 * and a display title, and the id is the value a clicked menu item can be matched against.
 */
package com.baidu.fortunecat.share

/**
 * title is a var, so changing it on one constant changes it for every user of that constant across
 * the process.
 */
enum class ActionType(val id:Int, val dreableRes:Int, var title:String){
    //分享平台
    QQ(id = R.id.id_share_qq, dreableRes = R.drawable.share_qq_ic, title = "QQ好友"),
    QZONE(id = R.id.id_share_qzone, dreableRes = R.drawable.share_share_qzone_ic, title = "QQ空间"),
    WECHAT_SESSION(id = R.id.id_share_wechat_session, dreableRes = R.drawable.share_wechat_session_ic, title = "微信好友"),
    WECHAT_TIMELINE(id = R.id.id_share_wechat_timeline, dreableRes = R.drawable.share_wechat_timeline_ic, title = "朋友圈"),
    WEIBO(id = R.id.id_share_weibo, dreableRes = R.drawable.share_weibo_ic, title = "新浪微博"),
    /**
     * MORE uses the same drawable as REPORT.
     */
    MORE(id = R.id.id_share_more, dreableRes = R.drawable.menu_report_ic, title = "更多"),
    //收藏
    COLLECT(id = R.id.id_menu_collect, dreableRes = R.drawable.collect_button_selector, title = "收藏"),
    //内容删除
    DELETE(id = R.id.id_menu_delete, dreableRes = R.drawable.menu_delete_ic, title = "删除"),
    //内容重新编辑
    REEDIT(id = R.id.id_menu_reedit, dreableRes = R.drawable.menu_reedit_ic, title = "编辑"),
    //内容举报
    REPORT(id = R.id.id_menu_report, dreableRes = R.drawable.menu_report_ic, title = "举报/反馈"),
    COPYURL(id = R.id.id_menu_copy_url, dreableRes = R.drawable.menu_copy_url_ic, title = "复制链接"),
    //如流
    INFOFLOW(id = R.id.id_share_infoflow, dreableRes = R.drawable.share_infoflow, title = "如流");
}
