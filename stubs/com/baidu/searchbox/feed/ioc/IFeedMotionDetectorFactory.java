// Stand-in for the feed SDK's host hook IFeedMotionDetectorFactory (com.baidu.searchbox.feed.ioc): the host's list motion detector (touch and scroll of the feed list). The feed's runtime hands out the host's
// implementation (FeedRuntime); EMPTY does nothing.
package com.baidu.searchbox.feed.ioc;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.searchbox.feed.motion.IRecyclerViewMotionDetector;

import com.baidu.searchbox.feed.FeedRuntime;

public interface IFeedMotionDetectorFactory {
    IRecyclerViewMotionDetector newInstance(RecyclerView recyclerView, boolean isMainChannel);

    IFeedMotionDetectorFactory EMPTY = new IFeedMotionDetectorFactory() {
        @Override
        public IRecyclerViewMotionDetector newInstance(RecyclerView recyclerView, boolean isMainChannel) {
            return IRecyclerViewMotionDetector.EMPTY;
        }
    };

    final class Impl {
        private Impl() {
        }

        public static IFeedMotionDetectorFactory get() {
            IFeedMotionDetectorFactory impl = FeedRuntime.getFeedMotionDetectorFactory();
            return impl == null ? EMPTY : impl;
        }
    }
}
