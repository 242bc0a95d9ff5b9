package com.baidu.searchbox.live.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.baidu.searchbox.live.utils.LiveActivityHelper

/**
 * The base of the live SDK's activities (the room list LiveListActivity); the room's controllers
 * take it for their activity. Each live page is counted by LiveActivityHelper while it lives.
 */
open class LiveBaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LiveActivityHelper.onCreate(this)
    }

    override fun onDestroy() {
        LiveActivityHelper.onDestroy(this)
        super.onDestroy()
    }
}
