/*
 * Holds a live room's id together with its live status string.
 */
package com.baidu.searchbox.live.data.bean;

public class LiveRoomStatusBean {

    public String id;

    /**
     * 直播状态
     */
    public String status;

}
