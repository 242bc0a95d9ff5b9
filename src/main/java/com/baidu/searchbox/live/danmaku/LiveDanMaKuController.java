/*
 * Sets up a barrage view for live comments and feeds it either single comments or a whole list of
 * messages. The constructor calls init, which builds one shared DanmakuContext. That context turns
 * off duplicate merging, uses stroke style, doubles scroll speed, caps scrolling lines at three
 * with overlap prevention, and installs the background stuffer. init then prepares the view with a
 * parser that yields an empty collection. addDanmaku and loadData each create a fresh
 * LiveDanMaKuParser on every call and rely on the context that init built.
 */
package com.baidu.searchbox.live.danmaku;

import android.content.Context;
import android.os.Build;
import android.text.Spanned;

import com.baidu.live.danmaku.BarrageViewController;
import com.baidu.live.danmaku.danmaku.model.BaseDanmaku;
import com.baidu.live.danmaku.danmaku.model.IDanmakus;
import com.baidu.live.danmaku.danmaku.model.android.BaseCacheStuffer;
import com.baidu.live.danmaku.danmaku.model.android.DanmakuContext;
import com.baidu.live.danmaku.danmaku.model.android.Danmakus;
import com.baidu.live.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.HashMap;
import java.util.List;

public class LiveDanMaKuController extends BarrageViewController {
    private static final float FONT_SCALE_FACTOR = 1f;
    private static final int FONT_STROKE_SIZE = 1;
    private static final float SCROLL_SPEED_FACTOR = 2.0f;
    private static final int MAX_ROWS_SPACE = 8;
    private static final int MAX_COLS_SPACE = 2;
    private static final int MAX_SCROLL_LINE = 3;

    private LiveDanMaKuSource mSource;
    private LiveDanMaKuParser mParser;
    private DanmakuContext mDanmakuContext;
    /**
     * When an item's resources are released, spanned text is replaced with an empty string,
     * dropping its spans; plain strings are left as they are.
     */
    private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {

        @Override
        public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
            if (danmaku.text instanceof Spanned) {
                danmaku.text = "";
            }
        }
    };

    public LiveDanMaKuController(Context context) {
        // The second argument is 1 on API level 26 and 2 on every other level.
        super(context, Build.VERSION.SDK_INT == 26 ? 1 : 2);
        init();
    }

    private BaseDanmakuParser getDefaultDanmakuParser() {
        // Used only to prepare the view: it always parses to an empty Danmakus, so the view starts
        // with nothing queued and items arrive later through addDanmaku or loadData.
        return new BaseDanmakuParser() {
            @Override
            public IDanmakus parse() {
                return new Danmakus();
            }
        };
    }

    private void init() {
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        //setting max lines of scrolling barrage is 3
        maxLinesPair.put(1, MAX_SCROLL_LINE);

        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        // Key 1 matches the type the parser passes to createDanmaku, so both the three-line cap
        // and overlap prevention apply to the items it builds.
        overlappingEnablePair.put(1, true);

        mContext.getResources().getDisplayMetrics();
        mDanmakuContext = DanmakuContext.create();
        mDanmakuContext.setDuplicateMergingEnabled(false)
                .setDanmakuStyle(2, FONT_STROKE_SIZE)
                .setScrollSpeedFactor(SCROLL_SPEED_FACTOR)
                .setScaleTextSize(FONT_SCALE_FACTOR)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair)
                .setCacheStuffer(new BackgroundCacheStuffer(), mCacheStufferAdapter);

        prepareDanmaku(getDefaultDanmakuParser());
    }

    private void prepareDanmaku(BaseDanmakuParser parser) {
        prepareDanmaku(mDanmakuContext, parser);
    }

    public void addDanmaku(String uid, String content) {
        // A new parser is made for each comment, and setConfig hands it the shared context because
        // getDanmaku returns null while its context is unset.
        mParser = new LiveDanMaKuParser(mContext);
        mParser.setConfig(mDanmakuContext);
        BaseDanmaku danmaku = mParser.getDanmaku(uid, content, mDanmakuView);
        if (danmaku != null) {
            addDanmaku(danmaku);
        }
    }

    public void loadData(List data) {
        mSource = new LiveDanMaKuSource(data);
        mParser = new LiveDanMaKuParser(mContext);
        mParser.load(mSource);
        // The list is wrapped in a source and loaded into the new parser before the view receives
        // the parser together with the shared context.
        load(mDanmakuContext, mParser, true);
    }
}
