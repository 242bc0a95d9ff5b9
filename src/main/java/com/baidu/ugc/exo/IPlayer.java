package com.baidu.ugc.exo;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.RequiresPermission;

import com.baidu.ugc.exo.definition.IMediaItem;
import com.baidu.ugc.exo.definition.IMediaQueue;
import com.baidu.ugc.exo.definition.IPositionUnitList;
import com.baidu.ugc.exo.ijk.IMediaPlayer;

import java.util.ArrayList;

/**
 * @description: Exoplayer播放核心的标准接口，不高于IPlayerBase `接口标准
 **/
public interface IPlayer<P extends IPlayer> extends IPlayerBase {
    /**
     * 获取exoplayer核心播放器
     *
     * @return
     */
    IMediaPlayer internalPlayer();

    /**
     * 初始化
     * 可以传入外部已经初始化好的核心播放器
     *
     * @return
     */
    P init(IMediaPlayer mediaPlayer);

    /**
     * shutdown player
     */
    void shutdown();


    /**
     * set shouldAutoPlayWhenSeekComplete
     *
     * @param shouldAutoPlayWhenSeekComplete
     */
    P shouldAutoPlayWhenSeekComplete(boolean shouldAutoPlayWhenSeekComplete);


    /**
     * 设置是否启用音频焦点管理
     *
     * @return
     */
    P setEnabledAudioFocusManage(boolean enabledAudioFocusManage);

    /**
     * 设置是否启用wifi锁
     * <p>
     * 若启用记得在合适的时机释放
     */
    @RequiresPermission("android.permission.WAKE_LOCK")
    P setEnabledWifiLock(boolean needWifiLock);

    /**
     * add player observer
     *
     * @param listener
     */
    void addListener(Listener listener);

    /**
     * remove player observer
     *
     * @param listener
     */
    void removeListener(Listener listener);

    /**
     * @return whether media for play is loaded.
     */
    boolean prepare(Uri uri);

    /**
     * @param itemMedia
     * @return whether media for play is loaded.
     */
    boolean prepare(IMediaItem itemMedia);

    /**
     * @param mediaId
     * @return whether media for play is loaded.
     */
    boolean prepareMediaId(String mediaId);

    /**
     * Starts playback.
     */
    boolean play();

    /**
     * @param uri {@link Uri} of media for play
     * @return whether the player can play the uri
     */
    boolean play(Uri uri);

    /**
     * @param itemMedia new media {@link IMediaItem} for play
     * @return whether the player can play the new media
     */
    boolean play(IMediaItem itemMedia);

    /**
     * @param mediaId
     * @return whether the player can play the new media
     */
    boolean playMediaId(String mediaId);

    /**
     * reset media queue
     *
     * @param mediaQueue
     */
    void setMediaQueue(IMediaQueue mediaQueue);

    /**
     * get media queue
     *
     * @return IMediaQueue
     */
    IMediaQueue getMediaQueue();

    /**
     * @return current playing media id
     */
    String getCurrentMediaId();

    /**
     * 设置位置单元列表
     *
     * @param positionUnitList
     * @return
     */
    P setPositionUnitList(IPositionUnitList positionUnitList);

    /**
     * 设置位置单元循环的index列表
     *
     * @param loopIndexList
     * @return
     */
    P setPositionUnitLoopIndexList(ArrayList<Integer> loopIndexList);

    /**
     * 开启或关闭位置单元循环功能
     *
     * @param enabled    是否开启
     * @param startIndex 起始index
     * @param endIndex   结束index
     * @return
     */
    P setEnabledPositionUnitLoop(boolean enabled, int startIndex, int endIndex);


    /**
     * 通过position和duration比例 来定位跳转
     *
     * @param progress
     * @param max
     */
    long seekToProgress(int progress, int max);


    /**
     * 根据当前的时间position获取，当前是哪个位置单元
     *
     * @param currentPosition
     */
    int calibrateCurrentPositionUnitIndex(long currentPosition);

    /**
     * 跳转到某个位置单元
     *
     * @param positionUnitIndex
     */
    long seekToPositionUnitIndex(int positionUnitIndex);


    /**
     * 快进或快退
     *
     * @param offsetMs 正数是快进 负数是快退
     */
    boolean fastForwardRewind(long offsetMs);


    /**
     * 预定位到哪个位置
     * 不立刻执行
     *
     * @param seekPosition
     */
    void seekToPending(long seekPosition);


    /**
     * 获取当前的位置单元index
     *
     * @return current position of position unit index list
     */
    int getCurrentPositionUnitIndex();


    /**
     * 设置当前的位置单元index
     *
     * @param currentPositionUnitIndex：由外部计算好的 下一个位置单元index
     */
    void setCurrentPositionUnitIndex(int currentPositionUnitIndex);


    /**
     * 移除AB点
     *
     * @param pendingClear
     */
    P setClearAB(boolean pendingClear);

    /**
     * 设置AB点的循环限制
     *
     * @param loopLimited 循环圈数
     */
    P setABLoop(int loopLimited, int loopLimitOutDist);

    /**
     * 设置AB点
     */
    P setAB(long startPosition, long endPosition);

    /**
     * 设置AB点及其所在的位置单元
     *
     * @param startPositionUnit
     * @param endPositionUnit
     */
    P setAB(long startPosition, long endPosition,
                                int startPositionUnit, int endPositionUnit);

    /**
     * 播放器监听接口
     */
    public interface Listener extends IPlayerBase.Listener {
        /**
         * notify some ui has internal use
         *
         * @param notificationMask
         */
        void onNotificationRequired(int notificationMask);

        /**
         * on added to group
         */
        void onAdded();

        /**
         * on removed from group
         */
        void onRemoved();

        /**
         * on intent
         *
         * @param intent
         */
        boolean onIntent(Intent intent);

        /**
         * on audio focus changed
         *
         * @param focusChange
         * @see AudioManager#AUDIOFOCUS_GAIN
         * @see AudioManager#AUDIOFOCUS_GAIN_TRANSIENT
         * @see AudioManager#AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
         * @see AudioManager#AUDIOFOCUS_LOSS
         * @see AudioManager#AUDIOFOCUS_LOSS_TRANSIENT
         * @see AudioManager#AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
         */
        boolean onAudioFocusChange(int focusChange);

        /**
         * 播放中触发，进度和播放时长
         *
         * @param duration 媒体总时长
         */
        boolean onPlayProgress(long position, long duration);

        /**
         * AB区间的进度回调
         *
         * @param start
         * @param end
         * @param extendPrepared
         */
        void onABProgress(long start, long end, int extendPrepared);

        /**
         * 位置单元进度变化
         *
         * @param position           当前播放位置
         * @param positionUnitIndex  所属位置单元的index
         * @param positionUnitOffset 在该位置单元内的偏移
         */
        void onPositionUnitProgress(long position, int positionUnitIndex, int positionUnitOffset);
    }
}
