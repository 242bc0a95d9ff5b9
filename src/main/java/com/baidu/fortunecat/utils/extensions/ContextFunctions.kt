package com.baidu.fortunecat.utils.extensions

import android.app.Activity
import android.content.Context

/** The function form of Context?.getActivity(). */
fun getActivity(context: Context?): Activity? = context.getActivity()
