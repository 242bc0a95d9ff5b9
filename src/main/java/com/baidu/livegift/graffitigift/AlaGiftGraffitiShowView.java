package com.baidu.livegift.graffitigift;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.livegift.data.AlaShowGiftData;
import com.baidu.searchbox.live.frame.LiveStore;

/**
 * The graffiti gift's stage over the room: the gift pictures placed at the drawing's points (each
 * centred on its point, shifted by the drawing rectangle's left edge) and the sender's
 * info bar above the topmost point (setOffsetY).
 */
public class AlaGiftGraffitiShowView extends FrameLayout {
    /** A gift picture's size on the board (as AlaGraffitiViewHolder scales the points). */
    private static final int BOARD_SIZE_DP = 32;
    private final AlaGraffitiGiftInfoView mInfoView;
    private final FrameLayout mGiftLayer;

    public AlaGiftGraffitiShowView(Context context) {
        super(context);
        mGiftLayer = new FrameLayout(context);
        addView(mGiftLayer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mInfoView = new AlaGraffitiGiftInfoView(context);
        addView(mInfoView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public View getInfoView() {
        return mInfoView;
    }

    public void setOffsetY(int offsetY) {
        mInfoView.setTranslationY(offsetY);
    }

    public void setGiftItem(AlaShowGiftData giftData, LiveStore store) {
        mInfoView.setGiftInfo(giftData, store);
    }

    /** Places one gift picture centred on (x, y) of the drawing, the drawing offset by (left, top). */
    public void addGiftView(View giftView, int x, int y, int left, int top) {
        int board = (int) (BOARD_SIZE_DP * getResources().getDisplayMetrics().density);
        LayoutParams params = giftView.getLayoutParams() instanceof LayoutParams
                ? (LayoutParams) giftView.getLayoutParams()
                : new LayoutParams(board, board);
        params.leftMargin = left + x - params.width / 2;
        params.topMargin = y - params.height / 2;
        if (giftView.getParent() instanceof ViewGroup) {
            ((ViewGroup) giftView.getParent()).removeView(giftView);
        }
        mGiftLayer.addView(giftView, params);
    }

    public void clearAllGiftView() {
        mGiftLayer.removeAllViews();
    }
}
