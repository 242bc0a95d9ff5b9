/*
 * Shows a pop-up card with an author's level number, rank label, the experience still needed to
 * advance, and a progress bar for the current level band. Each view is looked up by id the first
 * time it is used, and that result is reused after. onCreate wires the close button and picks the
 * card background by orientation. bindAuthorLevelDetailsData then fills every view from one
 * AuthorLevelInfo. AuthorLevelRankHelper.getRank turns the level into a rank, and that rank picks
 * one of five matching sets of backgrounds and icons.
 */
package com.baidu.searchbox.live.author

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.baidu.live.arch.frame.Store
import com.baidu.searchbox.live.frame.report.LivePopups
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.NumberUtils

class AuthorLevelCardPopups(context: Context, private val store: Store<LiveState>?) : LivePopups(context, R.layout.liveshow_author_level_card_pop) {

    /**
     * Each lazy delegate runs findViewById on first access only, so these views must not be read
     * before the pop-up's layout is in place.
     */
    private val closeBtn: ImageView by lazy { findViewById<ImageView>(R.id.liveshow_author_level_close) }
    private val v_level_area_bg: View by lazy { findViewById<View>(R.id.v_level_area_bg) }
    private val tv_author_level: TextView by lazy { findViewById<TextView>(R.id.tv_author_level) }
    private val tv_author_level_label: TextView by lazy { findViewById<TextView>(R.id.tv_author_level_label) }
    private val tv_author_level_upgrade_info: TextView by lazy { findViewById<TextView>(R.id.tv_author_level_upgrade_info) }
    private val progress_author_level: ProgressBar by lazy { findViewById<ProgressBar>(R.id.progress_author_level) }
    private val helpStrategyLeft: View by lazy { findViewById<View>(R.id.liveshow_author_level_card_pop_help_strategy_left) }
    private val helpStrategyRight: View by lazy { findViewById<View>(R.id.liveshow_author_level_card_pop_help_strategy_right) }
    private val levelIcon: ImageView by lazy { findViewById<ImageView>(R.id.iv_author_level_icon) }
    private val interactiveIcon: ImageView by lazy { findViewById<ImageView>(R.id.tv_boost_author_level_by_interactive_icon) }
    private val consumeIcon: ImageView by lazy { findViewById<ImageView>(R.id.tv_boost_author_level_by_consume_icon) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The close button only dismisses the pop-up; it sets no other state.
        closeBtn.setOnClickListener {
            dismiss()
        }
        // The background is chosen once, at creation, from the orientation at that moment.
        if (isWindowPortrait()) {
            backgroundResource = R.drawable.liveshow_author_level_card_pop_bg
        } else {
            backgroundResource = R.drawable.liveshow_author_level_card_pop_hfull_bg
        }
    }

    /**
     * In landscape the content width is a fixed 360dp, turned into pixels for the device's
     * density.
     */
    override fun obtainLandscapeContentWidth(): Int {
        return DeviceUtil.ScreenInfo.dp2px(context, 360f)
    }

    override fun obtainPortraitContentHeightMode(): Int {
        return 4
    }

    /**
     * Each rank-dependent view calls getRank again with the same level, so all of them land in the
     * same set.
     */
    fun bindAuthorLevelDetailsData(state: LiveState, data: AuthorLevelInfo) {
        tv_author_level.text = getString(R.string.liveshow_author_level_text, data.level)
        tv_author_level_label.text = AuthorLevelRankHelper.getText(data.level)
        // Ranks 0 to 3 map to sets 1 to 4 in order. Any other rank value, including negative ones
        // or ranks above 3, falls through to set 5.
        v_level_area_bg.setBackgroundResource(when (AuthorLevelRankHelper.getRank(data.level)) {
            0 -> R.drawable.liveshow_author_level_card_pop_level_bg_1
            1 -> R.drawable.liveshow_author_level_card_pop_level_bg_2
            2 -> R.drawable.liveshow_author_level_card_pop_level_bg_3
            3 -> R.drawable.liveshow_author_level_card_pop_level_bg_4
            else -> R.drawable.liveshow_author_level_card_pop_level_bg_5
        })
        // The help-strategy backgrounds and the icons below use the same rank-to-set mapping as
        // the level area.
        helpStrategyLeft.setBackgroundResource(when (AuthorLevelRankHelper.getRank(data.level)) {
            0 -> R.drawable.liveshow_author_level_card_pop_help_strategy_left_bg_1
            1 -> R.drawable.liveshow_author_level_card_pop_help_strategy_left_bg_2
            2 -> R.drawable.liveshow_author_level_card_pop_help_strategy_left_bg_3
            3 -> R.drawable.liveshow_author_level_card_pop_help_strategy_left_bg_4
            else -> R.drawable.liveshow_author_level_card_pop_help_strategy_left_bg_5
        })
        helpStrategyRight.setBackgroundResource(when (AuthorLevelRankHelper.getRank(data.level)) {
            0 -> R.drawable.liveshow_author_level_card_pop_help_strategy_right_bg_1
            1 -> R.drawable.liveshow_author_level_card_pop_help_strategy_right_bg_2
            2 -> R.drawable.liveshow_author_level_card_pop_help_strategy_right_bg_3
            3 -> R.drawable.liveshow_author_level_card_pop_help_strategy_right_bg_4
            else -> R.drawable.liveshow_author_level_card_pop_help_strategy_right_bg_5
        })
        // At max level a fixed message is shown. Otherwise the gap expMax - exp is formatted by
        // NumberUtils and shown with nextLevel. For example, exp 150 and expMax 300 give a gap of
        // 150.
        tv_author_level_upgrade_info.text = if (data.levelMax) {
            getString(R.string.liveshow_author_level_exp_max)
        } else {
            getString(R.string.liveshow_author_level_exp_upgrade,
                NumberUtils.convertNumber(data.expMax - data.exp), data.nextLevel)
        }
        // A zero expMax or a zero-width level band shows an empty bar instead of computing a ratio.
        if (data.expMax == 0L || data.expMax == data.expMin) {
            progress_author_level.progress = 0
        } else {
            // Multiplying by 100 before the Long division keeps the percentage whole. For example,
            // exp 150, expMin 100 and expMax 300 give 100 * 50 / 200 = 25. The fraction is
            // dropped, so 199 in a 100–300 band gives 49.
            progress_author_level.progress = (100 * (data.exp - data.expMin) / (data.expMax - data.expMin)).toInt()
        }
        levelIcon.setImageResource(when (AuthorLevelRankHelper.getRank(data.level)) {
            0 -> R.drawable.liveshow_author_level_icon_1
            1 -> R.drawable.liveshow_author_level_icon_2
            2 -> R.drawable.liveshow_author_level_icon_3
            3 -> R.drawable.liveshow_author_level_icon_4
            else -> R.drawable.liveshow_author_level_icon_5
        })
        interactiveIcon.setImageResource(when (AuthorLevelRankHelper.getRank(data.level)) {
            0 -> R.drawable.liveshow_author_level_interactive_icon_1
            1 -> R.drawable.liveshow_author_level_interactive_icon_2
            2 -> R.drawable.liveshow_author_level_interactive_icon_3
            3 -> R.drawable.liveshow_author_level_interactive_icon_4
            else -> R.drawable.liveshow_author_level_interactive_icon_5
        })
        consumeIcon.setImageResource(when (AuthorLevelRankHelper.getRank(data.level)) {
            0 -> R.drawable.liveshow_author_level_consume_icon_1
            1 -> R.drawable.liveshow_author_level_consume_icon_2
            2 -> R.drawable.liveshow_author_level_consume_icon_3
            3 -> R.drawable.liveshow_author_level_consume_icon_4
            else -> R.drawable.liveshow_author_level_consume_icon_5
        })
    }
}
