package com.baidu.searchbox.live.qa.adapter

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/**
 * 问答、优惠券等列表的分割线: 每项之后画 setDrawable 给出的分割线。
 */
class LiveAskAnswerItemDecoration(context: Context, orientation: Int) : DividerItemDecoration(context, orientation)
