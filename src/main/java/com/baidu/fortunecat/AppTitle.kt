package com.baidu.fortunecat

/** The app's name, as item titles show it ("[name]"). */
val APP_TITLE: String
    get() = FortuneCatApplication.context.getString(R.string.app_name)
