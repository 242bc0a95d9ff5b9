/*
 * Bottom-bar input-box item that builds a BbarInputShowItemView and forwards one activity result
 * to it.
 */
package com.baidu.searchbox.live.component.commonbar.bottombar

import android.content.Intent
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.view.commonbar.bottombar.BaseBarItemView
import com.baidu.searchbox.live.view.commonbar.bottombar.BbarInputShowItemView

class BbarInputShowItemComponent : BaseBottombarItemComponent() {
    override fun getBarItemViewId(): Int {
        return R.id.liveshow_bottom_bar_inputbox
    }

    override fun initRootView(): BaseBarItemView {
        return BbarInputShowItemView(context)
    }

    /**
     * Only request code 10001 is handled, whatever the result code or data; the safe cast makes
     * this a no-op if rootView is not a BbarInputShowItemView.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Result of the nickname guide page
        if (requestCode == 10001) {
            (rootView as? BbarInputShowItemView)?.onShowNickNameGuideResponse()
        }
    }
}
