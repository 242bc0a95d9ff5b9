package com.baidu.fortunecat.ui.videocapture.login;

import com.baidu.fortunecat.passport.PassportManager;

/** The signed-in user as the capture plugin sees it: the user's id (empty when signed out). */
public class UserEntity {
    public String uid;

    public static UserEntity get() {
        UserEntity user = new UserEntity();
        user.uid = PassportManager.INSTANCE.getUid();
        return user;
    }
}
