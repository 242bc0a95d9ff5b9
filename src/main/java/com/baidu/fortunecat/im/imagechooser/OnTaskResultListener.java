package com.baidu.fortunecat.im.imagechooser;

/** The end of a chooser task: whether it worked, an error text, and its result. */
public interface OnTaskResultListener {
    void onResult(boolean success, String error, Object result);
}
