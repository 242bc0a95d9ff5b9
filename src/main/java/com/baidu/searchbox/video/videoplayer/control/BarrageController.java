package com.baidu.searchbox.video.videoplayer.control;

import android.content.Context;
import android.view.View;

import com.baidu.searchbox.danmakulib.DanmakuManager;
import com.baidu.searchbox.danmakulib.danmaku.model.BaseDanmaku;
import com.baidu.searchbox.danmakulib.widget.DanmakuViewWrapper;
import com.baidu.searchbox.video.videoplayer.vplayer.VControl;
import com.baidu.searchbox.video.videoplayer.vplayer.VPlayer;

/**
 * The barrage of the shared player view (BdVideoRootView): its layer over the video and what the
 * control does to it as the play goes (start, seek, pause, resume, stop, clear, on/off, add).
 * Positions come in seconds.
 */
public class BarrageController extends BarrageViewController {
    private final DanmakuViewWrapper mDanmakuViewWrapper;

    public BarrageController(Context context) {
        this(new DanmakuViewWrapper(context));
    }

    private BarrageController(DanmakuViewWrapper wrapper) {
        super(wrapper.getDanmakuManager());
        mDanmakuViewWrapper = wrapper;
    }

    public DanmakuViewWrapper getDanmakuViewWrapper() {
        return mDanmakuViewWrapper;
    }

    /** The half screen shows the barrage when the host turned it on inside the page. */
    public boolean isSupportHalfDanmu() {
        VPlayer player = VControl.getVPlayer();
        return player != null && player.getSettings() != null && player.getSettings().mDanmuOnInside;
    }

    public void switchBarrage(boolean on) {
        mDanmakuViewWrapper.setVisibility(on ? View.VISIBLE : View.INVISIBLE);
        if (on) {
            mDanmakuManager.show();
        } else {
            mDanmakuManager.hide();
        }
    }

    /** The barrage layer shows or not as the stored switch says, when data came. */
    public void initDanmuViewVisible(boolean on) {
        setBarrageOn(on);
        switchBarrage(on);
    }

    public void controlBarrage(BarrageOperation operation, Object... args) {
        Object arg = args.length > 0 ? args[0] : null;
        switch (operation) {
            case START:
                setPlayerStop(false);
                mDanmakuManager.start(seconds(arg));
                break;
            case SEEK:
                mDanmakuManager.seekTo(seconds(arg));
                break;
            case PAUSE:
                mDanmakuManager.pause();
                break;
            case RESUME:
                setPlayerStop(false);
                mDanmakuManager.resume();
                break;
            case STOP:
                setPlayerStop(true);
                mDanmakuManager.stop();
                break;
            case CLEAR:
                mDanmakuManager.clear();
                break;
            case SWITCH:
                boolean on = Boolean.TRUE.equals(arg);
                setBarrageOn(on);
                switchBarrage(on);
                break;
            case ADD:
                if (arg instanceof BaseDanmaku) {
                    mDanmakuManager.addDanmaku((BaseDanmaku) arg);
                }
                break;
            default:
                break;
        }
    }

    private static long seconds(Object arg) {
        return arg instanceof Number ? ((Number) arg).longValue() * 1000 : 0;
    }
}
