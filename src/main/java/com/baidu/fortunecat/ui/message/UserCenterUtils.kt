package com.baidu.fortunecat.ui.message

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.baidu.fortunecat.ui.identify.profile.IdentifierCenterActivity
import com.baidu.fortunecat.ui.my.personal.PERSONAL_UID
import com.baidu.fortunecat.ui.my.personal.PersonalCenterActivity
import com.baidu.searchbox.common.runtime.AppRuntime

/**
 * Opens a user's home page by id: an appraiser's (userType 2) centre, else the personal centre.
 * Without a context the app starts it (in a new task).
 */
fun startUserCenterActivity(context: Context? = null, userID: String?, userType: Int? = null) {
    val ctx = context ?: AppRuntime.getAppContext()
    val target = if (userType == 2) IdentifierCenterActivity::class.java else PersonalCenterActivity::class.java
    val intent = Intent(ctx, target).putExtra(PERSONAL_UID, userID)
    if (ctx !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    ctx.startActivity(intent)
}

