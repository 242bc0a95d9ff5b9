// Stand-in for the UGC SDK's task result listener (com.baidu.searchbox.ugc.utils).
package com.baidu.searchbox.ugc.utils;

public interface OnTaskResultListener {
    void onResult(boolean success, String error, Object result);
}
