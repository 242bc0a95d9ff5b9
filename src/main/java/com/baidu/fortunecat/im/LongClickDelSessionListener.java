/*
 * Callback reporting a long click at a list position.
 */
package com.baidu.fortunecat.im;

public interface LongClickDelSessionListener {
    void onLongClick(int position);
}
