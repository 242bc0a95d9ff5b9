/*
 * Declares a callback that receives the selected feed model, a switch assistant and an int when a
 * landscape page is selected.
 */
package com.baidu.searchbox.feed.video;

import androidx.annotation.NonNull;

import com.baidu.searchbox.feed.model.FeedBaseModel;
import com.baidu.searchbox.player.assistant.ISwitchAssistant;

public interface LandScapePageSelectedListener {
    void onPageSelected(@NonNull FeedBaseModel feedBaseModel, ISwitchAssistant iSwitchAssistant, int i);
}
