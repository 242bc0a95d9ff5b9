// Stand-in for the hao123 framework's vertical pager (com.baidu.hao123.framework.widget.viewpager, absent):
// only its contract with the pages it holds, which say whether they can still scroll.
package com.baidu.hao123.framework.widget.viewpager;

public class VerticalViewPager {

    public interface IScrollListener {
        boolean canScrollVertical(int direction);
    }
}
