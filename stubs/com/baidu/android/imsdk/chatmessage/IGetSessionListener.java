// Stand-in for the IM SDK's session list answer.
package com.baidu.android.imsdk.chatmessage;

import java.util.List;

public interface IGetSessionListener {
    void onGetSessionResult(List<ChatSession> sessions);
}
