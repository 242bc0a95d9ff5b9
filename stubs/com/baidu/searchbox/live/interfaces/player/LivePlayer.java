// Stand-in for the live SDK interface LivePlayer: the player of a live room, which the host builds
// (ILivePlayerService: BDLivePlayer on the player engine) and the room's RecyclePlayer wraps.
package com.baidu.searchbox.live.interfaces.player;

import android.view.ViewGroup;

import com.baidu.searchbox.player.callback.IVideoPlayerCallback;
import com.baidu.searchbox.player.callback.UniversalPlayerCallbackManager;
import com.baidu.searchbox.player.context.IPlayerContext;
import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.player.helper.IPlayerStyleSwitchHelper;
import com.baidu.searchbox.player.layer.BaseKernelLayer;

import java.util.HashMap;

public interface LivePlayer {
    void play(String url);

    void addOnInfoListener(OnInfoListener listener);

    void removeOnInfoListener(OnInfoListener listener);

    void addProgressListener(OnProgressChangeListener listener);

    void removeProgressListener(OnProgressChangeListener listener);

    void attachKernelLayer(BaseKernelLayer kernelLayer);

    BaseKernelLayer detachKernelLayer();

    BaseKernelLayer getPlayerKernelLayer();

    void attachToContainer(ViewGroup holder);

    void detachFromContainer();

    boolean checkMode(String mode);

    String getCurrentMode();

    void setMode(String mode);

    void disableOrientationEventHelper();

    void enableOrientationEventHelper();

    void setOrientationLock(boolean lock);

    int getDuration();

    int getPosition();

    Object getInfo(Object key, Object param, InfoCallback cb);

    UniversalPlayerCallbackManager getPlayerCallbackManager();

    String getServerIpInfo();

    String getVideoUrl();

    void setVideoUrl(String url);

    void goBackOrForeground(boolean isForeground);

    void imCloseTimeStatistics();

    void stopTimeStatistics();

    boolean isComplete();

    boolean isError();

    boolean isFloatingMode();

    boolean isPause();

    boolean isPlaying();

    boolean isReverseLandscape();

    void mute(boolean mute);

    void prepare();

    void start();

    void pause();

    void pauseInternal(boolean isUserClick);

    void resume();

    void resume(boolean isForce);

    void resumeFromError();

    void resumePlayer(boolean isClearPos);

    void stop();

    void release();

    void registerContext(Class<? extends IPlayerContext> key, IPlayerContext context);

    void resetDefaultSwitchHelper();

    void saveProgressToDb();

    void seekTo(int msec);

    void seekTo(int msec, int seekmode);

    void sendEvent(VideoEvent event);

    default void setExtInfoStatistics(HashMap<String, String> extInfo) {
    }

    /** The player's context of the given type (UniversalPlayer's for the players that extend it), or null. */
    <T extends IPlayerContext> T getPlayerContext(Class<T> clazz);

    void setParameter(String key, int value);

    void setPlayerListener(IVideoPlayerCallback callback);

    void setSpeed(float speed);

    void setStyleSwitchHelper(IPlayerStyleSwitchHelper helper);

    void setUserAgent(String agent);

    void setVideoInfo(HashMap<Integer, String> videoInfo);

    void setVideoRotation(int rotation);

    void setVideoScalingMode(int scale);

    void switchToHalf();

    interface OnInfoListener {
        Object onInfo(int what, int extra, Object obj);
    }

    interface OnProgressChangeListener {
        void onUpdateProgress(int progress, int buffer, int max);
    }

    interface InfoCallback {
        void onResult(int code, Object result);
    }
}
