// Stand-in for the live SDK's IMasterOpAbility (not served by any registry): what the host's live room lets the project do.
package com.baidu.live.liveroom.middleware;

import com.baidu.live.liveroom.middleware.operation.ICameraOpAbility;
import com.baidu.live.liveroom.middleware.person.IPersonOpAbility;

import org.json.JSONObject;

public interface IMasterOpAbility {
    IPersonOpAbility getPersonOpAbility();

    ICameraOpAbility getCameraOpAbility();

    void sendMessage(String text);

    void sendNoticeMessage(String contentType, JSONObject ext, String extra);

    void showBeautyPanel();

    void closeLive(boolean isPreparePage);
}
