// Stand-in for the IM SDK's online status answer.
package com.baidu.android.imsdk.chatuser;

import java.util.ArrayList;

public interface IGetUserStatusListener {
    void onGetUsersStatusResult(int resultCode, String resultDesc, ArrayList<UserStatus> usersStatus);
}
