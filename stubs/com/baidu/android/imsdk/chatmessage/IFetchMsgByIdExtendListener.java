// Stand-in for the IM SDK's answer to a message fetch of a live cast.
package com.baidu.android.imsdk.chatmessage;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;

import java.util.ArrayList;

public interface IFetchMsgByIdExtendListener {
    void onFetchMsgByIdResult(int resCode, String key, String jsonArray, int recvId, long bconvId, long msgIdInRequest,
                              long startUdate, int termination, int resNum, long udate, ArrayList<ChatMsg> msgs,
                              boolean hasMore);
}
