package com.baidu.fortunecat.share

import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A fun interface, so a lambda can be passed; the dialog is given so the handler can dismiss it.
 */
fun interface OnItemClickListener {

    /**
     * @param dialog 当前BottomSheetDialog
     * @param menuId 当前点击的菜单id 例如分享到微信 复制链接 等
     */
    fun onItemClick(dialog: BottomSheetDialog,menuId:Int)
}
