package com.baidu.live.chat.view

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/**
 * The divider between the rows of the audio chat list (drawable set by the list page).
 */
class LiveAudioChatDividerItemDecoration(context: Context, orientation: Int) :
    DividerItemDecoration(context, orientation)
