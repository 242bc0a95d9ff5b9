package com.baidu.fortunecat.im.net.listener;

import com.baidu.android.imsdk.IMListener;
import com.baidu.fortunecat.im.common.UserInfo;

import java.util.List;

/** Profiles (name, avatar) of IM users looked up by bduid; code 200 means found. */
public interface IGetUserInfoListener extends IMListener {
    void onGetUserInfo(int code, String msg, List<UserInfo> userInfos);
}
