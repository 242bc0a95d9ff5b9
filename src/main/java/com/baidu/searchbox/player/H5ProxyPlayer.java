/*
 * Adapts the webkit VideoPlayer interface onto an H5VideoPlayer that each proxy creates and owns;
 * most overrides log and then forward to it. Seeks are converted from milliseconds to seconds,
 * while duration and position come back in milliseconds. A proxy registers itself in
 * H5PlayerCacheHelper when constructed and removes itself in end(). The static sLastFullMode flag
 * is written by one proxy's end() and consumed once by the next setVideoViewHolder, and the
 * listener is pushed down to the wrapped player's callback manager in setListener, setDataSource,
 * play and setVideoViewHolder.
 */
package com.baidu.searchbox.player;

import android.app.Activity;
import android.content.Context;
import android.view.Surface;
import android.widget.FrameLayout;

import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.player.assistant.H5PlayerCacheHelper;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoLog;
import com.baidu.searchbox.video.videoplayer.utils.BdViewOpUtils;
import com.baidu.webkit.sdk.VideoPlayer;

import java.util.HashMap;

public class H5ProxyPlayer extends VideoPlayer implements NoProGuard {
    public static final String TAG = "Html5Player";
    private H5VideoPlayer mPlayer;
    private static boolean sLastFullMode = false;

    public H5ProxyPlayer(Context context) {
        super(context);
        mPlayer = new H5VideoPlayer();
        // The proxy's context is attached so the wrapped player can use it for getActivity and for
        // matching onKeyBack.
        mPlayer.attachContext(this, context);
        H5PlayerCacheHelper.get().put(this);
        BdVideoLog.d(TAG, "create H5ProxyPlayer : " + this);
    }

    @Override
    public int getDuration() {
        BdVideoLog.d(TAG, "getDuration: " + mPlayer.getDuration());
        // Returns the millisecond value, matching getCurrentPosition, even though the log above
        // prints getDuration.
        return mPlayer.getDurationMs();
    }

    @Override
    public void seekTo(int msec) {
        BdVideoLog.d(TAG, "seekTo : " + msec);
        // Integer division truncates to whole seconds, so 2500 ms becomes 2 and 999 ms becomes 0.
        mPlayer.seekTo(msec / 1000);
    }

    @Override
    public void resume() {
        BdVideoLog.d(TAG, "resume");
        mPlayer.resume();
    }

    @Override
    public void setDataSource(HashMap<Integer, String> videoInfo) {
        BdVideoLog.d(TAG, "setDataSource:" + videoInfo);
        // The current mListener is handed down before the info is applied. play and
        // setVideoViewHolder repeat this, so whichever call runs first wires the listener.
        mPlayer.getPlayerCallbackManager().setZeusListener(mListener);
        mPlayer.setVideoInfo(videoInfo);
        if (mListener != null) {
            // Sent synchronously once the info is applied, and skipped when no listener is set.
            mListener.onInfo(102, false);
        }
    }

    @Override
    public void play() {
        BdVideoLog.d(TAG, "play");
        mPlayer.getPlayerCallbackManager().setZeusListener(mListener);
        mPlayer.start();
    }

    @Override
    public boolean prepareAsync() {
        BdVideoLog.d(TAG, "prepareAsync");
        mPlayer.prepare();
        // Always reports true; the actual preparation runs in the wrapped player.
        return true;
    }

    @Override
    public int getVideoWidth() {
        BdVideoLog.d(TAG, "getVideoWidth: " + mPlayer.getVideoWidth());
        return mPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        BdVideoLog.d(TAG, "getVideoHeight: " + mPlayer.getVideoHeight());
        return mPlayer.getVideoHeight();
    }

    @Override
    public int getCurrentPosition() {
        return mPlayer.getPositionMs();
    }

    @Override
    public void end() {
        BdVideoLog.d(TAG, "end : " + this);
        // sLastFullMode is static, so the value carries over to the next proxy's
        // setVideoViewHolder. It is read before leaving full screen below.
        sLastFullMode = mPlayer.isFullMode();
        if (mPlayer.isFullMode()) {
            mPlayer.switchToHalf(0);
        }
        mPlayer.detachContext();
        mPlayer.release();
        // Clears the views left in the container the wrapped player was attached to once it has
        // been released.
        BdViewOpUtils.removeChilds(mPlayer.getAttachedContainer());
        H5PlayerCacheHelper.get().remove(this);
    }

    @Override
    public boolean isPlaying() {
        BdVideoLog.d(TAG, "isPlaying");
        return mPlayer.isPlaying();
    }

    @Override
    public void pause() {
        BdVideoLog.d(TAG, "pause");
        mPlayer.pause();
    }

    @Override
    public void setVideoViewHolder(FrameLayout videoViewParent) {
        BdVideoLog.d(TAG, "setVideoViewHolder : " + videoViewParent);
        mPlayer.getPlayerCallbackManager().setZeusListener(mListener);
        // If the previous proxy ended in full mode, the view attaches straight to full screen
        // instead of the given container.
        if (sLastFullMode) {
            mPlayer.attachToFullScreen(videoViewParent);
        } else {
            mPlayer.attachToContainer(videoViewParent, false);
        }
        // Reset after use so only the first holder call after a full-screen end() is affected.
        sLastFullMode = false;
    }

    @Override
    public boolean goBackOrForground(boolean isBack) {
        BdVideoLog.d(TAG, "goBackOrForeground : " + isBack);
        mPlayer.goBackOrForeground(isBack);
        // Echoes the input flag back unchanged.
        return isBack;
    }

    public boolean onKeyBack(Activity activity) {
        // False when no wrapped player exists. Otherwise the wrapped player only handles the key
        // when the activity is the one it was attached to.
        return mPlayer != null && mPlayer.onKeyBack(activity);
    }

    public Activity getActivity() {
        if (mContext instanceof Activity) {
            return (Activity) mContext;
        }
        return null;
    }

    @Override
    public void notify(int type, Object obj) {

        // Type 1 switches to full screen, 2 to half, 3 sets a surface and 4 updates the free
        // proxy; any other type is ignored.
        switch (type) {
            case 1:
                BdVideoLog.d(TAG, "notify() to full");
                mPlayer.switchToFull();
                break;
            case 2:
                BdVideoLog.d(TAG, "notify() to half");
                // Passes the notify type itself, always 2 here, as the fromType.
                mPlayer.switchToHalf(type);
                break;
            case 3:
                BdVideoLog.d(TAG, "notify() set surface");
                // Objects that are not a Surface are dropped silently.
                if (obj instanceof Surface) {
                    mPlayer.setSurface((Surface) obj);
                }
                break;
            case 4:
                BdVideoLog.d(TAG, "notify() updateFreeProxy");
                // The wrapped player acts only when obj is a String and a kernel layer exists.
                mPlayer.updateFreeProxy(obj);
                break;
        }
    }

    @Override
    public void setListener(VideoPlayerListener listener) {
        super.setListener(listener);
        // Keeps the superclass copy and the callback manager's listener in step, so later calls
        // that re-push mListener send the same object.
        mPlayer.getPlayerCallbackManager().setZeusListener(listener);
    }
}
