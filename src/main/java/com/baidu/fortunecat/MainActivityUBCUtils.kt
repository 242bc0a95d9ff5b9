/*
 * Reports a page-view event for the main tab now shown, and tells banners tied to a tab whether
 * they are visible. Child tab positions are read through IChangeChildTab. Visibility goes out
 * either as a FragmentUserVisibleHintEvent on the default EventBus or straight to GoodsFragment.
 */
package com.baidu.fortunecat

import androidx.fragment.app.Fragment

import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.ui.goods.GoodsFragment
import com.baidu.fortunecat.ui.live.widget.FragmentUserVisibleHintEvent
import com.baidu.fortunecat.ui.tab.MainTabPages
import com.baidu.fortunecat.ui.utils.IChangeChildTab

import java.util.HashMap

import org.greenrobot.eventbus.EventBus

object MainActivityUBCUtils {

    fun ubcPagePv(
        mainFragments: HashMap<MainTabPages, Fragment?>,
        currentPage: MainTabPages
    ) {
        when (currentPage) {
            MainTabPages.PAGE_HOME -> {
                // Positions 0, 1 and 2 map to attention, discover and live. A missing home
                // fragment, or one that is not an IChangeChildTab, defaults to 1, so discover is
                // logged. Any other position logs nothing.
                val pos = ((mainFragments[MainTabPages.PAGE_HOME]
                        as? IChangeChildTab)?.getChildTabPosition() ?: 1)
                when (pos) {
                    0 -> FortuneCatUbcUtils.mInstance.ubcEventPvPage("attention")
                    1 -> FortuneCatUbcUtils.mInstance.ubcEventPvPage("discover")
                    2 -> FortuneCatUbcUtils.mInstance.ubcEventPvPage("live")
                }
            }

            MainTabPages.PAGE_GOODS -> {
                // Defaults to 0 (malldiscover) when the goods fragment is missing or not an
                // IChangeChildTab. Positions other than 0 and 1 log nothing, and tabs that fall
                // into the else branch log nothing either.
                val pos = ((mainFragments[MainTabPages.PAGE_GOODS]
                        as? IChangeChildTab)?.getChildTabPosition() ?: 0)
                if (pos == 0) {
                    FortuneCatUbcUtils.mInstance.ubcEventPvPage("malldiscover")
                } else if (pos == 1) {
                    FortuneCatUbcUtils.mInstance.ubcEventPvPage("malllive")
                }
            }
            MainTabPages.PAGE_AUTHENTICATE -> {
                FortuneCatUbcUtils.mInstance.ubcEventPvPage("appraisalcatetab")
            }
            MainTabPages.PAGE_MINE -> {
                FortuneCatUbcUtils.mInstance.ubcEventPvPage("mine")
            }
            else -> {}
        }
    }

    private fun liveBannerVisibleToUser(visible: Boolean) {
        // Sent on the default EventBus with the "recommend" tag, so no fragment reference is
        // needed.
        EventBus.getDefault().post(FragmentUserVisibleHintEvent("recommend", visible))
    }

    fun liveBannerStartOrStop(currentPage: MainTabPages) {
        // Sends true only for the home tab and false for every other tab.
        when (currentPage) {
            MainTabPages.PAGE_HOME -> {
                liveBannerVisibleToUser(true)
            }
            else -> {
                liveBannerVisibleToUser(false)
            }
        }
    }

    fun goodsBannerStartOrStop(
        pages: HashMap<MainTabPages, Fragment?>,
        currentPage: MainTabPages
    ) {
        // Calls setUserVisible(true) only on the goods tab. Nothing happens when the map holds no
        // GoodsFragment under PAGE_GOODS.
        when (currentPage) {
            MainTabPages.PAGE_GOODS -> {
                (pages[MainTabPages.PAGE_GOODS] as? GoodsFragment)?.setUserVisible(true)
            }
            else -> {
                (pages[MainTabPages.PAGE_GOODS] as? GoodsFragment)?.setUserVisible(false)
            }
        }
    }
}
