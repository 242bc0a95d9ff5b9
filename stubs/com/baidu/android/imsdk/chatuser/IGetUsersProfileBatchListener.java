// Stand-in for the IM SDK's user profile answer.
package com.baidu.android.imsdk.chatuser;

import java.util.ArrayList;

public interface IGetUsersProfileBatchListener {
    void onGetUsersProfileBatchResult(int resultCode, String resultDesc, ArrayList<Long> uks,
                                      ArrayList<ChatUser> users);
}
