// Stand-in for the feed SDK's list motion detector (com.baidu.searchbox.feed.motion): sees the feed list's touches and
// scrolling; EMPTY ignores them.
package com.baidu.searchbox.feed.motion;

import android.view.MotionEvent;

public interface IRecyclerViewMotionDetector {
    IRecyclerViewMotionDetector EMPTY = new IRecyclerViewMotionDetector() {
        @Override
        public void onTouch(MotionEvent event) {
        }

        @Override
        public void onScrollStateChanged(int newState) {
        }

        @Override
        public void onScrolled(int dx, int dy) {
        }
    };

    void onTouch(MotionEvent event);

    void onScrollStateChanged(int newState);

    void onScrolled(int dx, int dy);
}
