/*
 * A single callback with no arguments; SendMsgManager holds one for gestures and one for
 * scrolling.
 */
package com.baidu.fortunecat.im.ui.fragment.observer;

public interface IOnGestureListener {
    void onGestureListener();
}
