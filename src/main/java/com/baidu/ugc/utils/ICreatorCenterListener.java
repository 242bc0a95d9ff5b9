package com.baidu.ugc.utils;

/**
 * Opens the creator centre from the capture screen (CreatorCenterContainer).
 */
public interface ICreatorCenterListener {
    void startCreatorCenter();
}
