// Stand-in for the live SDK's barrage library (com.baidu.live.danmaku): BarrageViewController, owns
// the barrage view and hands it settings, parsed data and single items.
package com.baidu.live.danmaku;

import android.content.Context;
import android.view.View;

import com.baidu.live.danmaku.controller.DrawHandler;
import com.baidu.live.danmaku.controller.IDanmakuView;
import com.baidu.live.danmaku.danmaku.model.BaseDanmaku;
import com.baidu.live.danmaku.danmaku.model.android.DanmakuContext;
import com.baidu.live.danmaku.danmaku.parser.BaseDanmakuParser;
import com.baidu.live.danmaku.ui.widget.DanmakuView;

public class BarrageViewController {
    protected Context mContext;
    /** The kind of view asked for (1: drawn on the view itself, 2: on a texture); one kind here. */
    protected int mViewType;
    protected IDanmakuView mDanmakuView;
    private final DanmakuView mView;
    private DrawHandler.Callback mCallback;

    public BarrageViewController(Context context, int viewType) {
        mContext = context;
        mViewType = viewType;
        mView = new DanmakuView(context);
        mDanmakuView = mView;
    }

    public View getDanmakuView() {
        return mView;
    }

    public DrawHandler.Callback getCallback() {
        return mCallback;
    }

    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
        mView.setCallback(callback);
    }

    /** Sets the view up with the context and the parser's first items, and starts its clock. */
    public void prepareDanmaku(DanmakuContext context, BaseDanmakuParser parser) {
        mView.prepare(parser, context);
    }

    /** Loads the parser's items onto the running view (preparing it first when start is set and it is not yet). */
    public void load(DanmakuContext context, BaseDanmakuParser parser, boolean start) {
        if (!mView.isPrepared() && start) {
            mView.prepare(parser, context);
        } else {
            mView.addDanmakus(parser);
        }
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        mView.addDanmaku(danmaku);
    }

    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        mView.removeAllDanmakus(isClearDanmakusOnScreen);
    }

    public void onDestroy() {
        mView.release();
    }
}
