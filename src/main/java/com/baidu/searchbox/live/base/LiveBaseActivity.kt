package com.baidu.searchbox.live.base

import androidx.appcompat.app.AppCompatActivity

/**
 * The base of the live SDK's activities (the room list LiveListActivity); the room's controllers
 * take it for their activity.
 */
open class LiveBaseActivity : AppCompatActivity()
