package com.baidu.hao123.framework.fragment;

/**
 * A screen part that hosts framework views: each view keeps the one it lies in (IView.setFragment)
 * and hands it out again (IView.getFragment).
 */
public interface IFragment {
}
