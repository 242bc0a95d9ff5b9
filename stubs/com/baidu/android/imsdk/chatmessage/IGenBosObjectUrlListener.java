// Stand-in for the IM SDK's upload address answer (object store bucket, signature and get/put addresses).
package com.baidu.android.imsdk.chatmessage;

import java.util.Map;

public interface IGenBosObjectUrlListener {
    void onGenBosObjectUrlListener(int error, String bosBucket, String authorization, String xBceDate,
                                   Map<String, String> urls);
}
