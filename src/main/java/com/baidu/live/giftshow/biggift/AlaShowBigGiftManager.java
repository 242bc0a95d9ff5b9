/*
 * Keeps a priority-ordered queue of big gifts and plays at most one at a time as a frame animation
 * added to the panel controller's container. When a gift's animation reports its end, it is
 * removed and the next gift in the queue starts. A gift that can't be played this way is sent to
 * the small-gift path as a message. Gifts that others sent are dropped while danmu is off.
 */
package com.baidu.live.giftshow.biggift;

import android.content.Context;
import android.view.View;

import com.baidu.live.giftdata.AlaDynamicGiftAndNativeData;
import com.baidu.live.giftshow.AlaGiftViewPanelController;
import com.baidu.live.giftshow.dynamicgift.AlaDynamicGiftLayout;
import com.baidu.live.msgframework.MessageManager;
import com.baidu.live.msgframework.message.CustomResponsedMessage;
import com.baidu.livegift.data.AlaShowGiftData;
import com.baidu.livegift.giftmanager.AlaGiftManager;
import com.baidu.searchbox.live.frame.LiveStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the room's big (dynamic) gifts one after another, highest priority first, as full-screen
 * frame animations in the gift container. A gift whose frames are not on the device (or a video
 * effect) goes back to the small gift bars (message 2913138).
 */
public class AlaShowBigGiftManager {
    private static final int CMD_BIG_TO_SMALL = 2913138;

    private final Context mContext;
    private final LiveStore mStore;
    private final AlaGiftViewPanelController mController;
    private final List<AlaShowGiftData> mQueue = new ArrayList<>();
    /**
     * The layout playing now, or null; showHeadBigGiftView starts a new gift only while this is
     * null.
     */
    private IBigGiftViewLayout mShowing;
    /**
     * When false, only gifts the user sent are shown; the others are dropped without going to the
     * small bars.
     */
    private boolean mDanmuOpen = true;

    public AlaShowBigGiftManager(Context context, LiveStore store, AlaGiftViewPanelController controller) {
        mContext = context;
        mStore = store;
        mController = controller;
    }

    /** Queued behind the gifts of the same or a higher priority. */
    public void addGiftItem(AlaShowGiftData gift) {
        if (gift == null) {
            return;
        }
        int index = 0;
        // Example: for queued priorities [5, 3, 3, 1], a new gift of priority 3 goes in at index
        // 3, after both 3s. Equal priorities therefore play in arrival order.
        while (index < mQueue.size() && mQueue.get(index).priority >= gift.priority) {
            index++;
        }
        mQueue.add(index, gift);
    }

    public void showHeadBigGiftView() {
        // Loops so that dropped or rerouted gifts don't stall the queue. It stops once one gift
        // starts playing.
        while (mShowing == null && !mQueue.isEmpty()) {
            AlaShowGiftData gift = mQueue.remove(0);
            AlaDynamicGiftAndNativeData resource = AlaGiftManager.getInstance().getDynamicGiftByGiftId(gift.giftId);
            // Dropped gifts are simply skipped; the resource looked up above is not used for them.
            if (!mDanmuOpen && !gift.isUserSend) {
                continue;
            }
            if (resource == null || resource.mAlaDynamicGift == null || resource.mAlaDynamicGift.isVideoType()
                    || resource.needDownload()) {
                // The gift goes to the small bars as message 2913138 and the loop moves on.
                MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<>(CMD_BIG_TO_SMALL, gift));
                continue;
            }
            AlaDynamicGiftLayout layout = new AlaDynamicGiftLayout(mContext);
            layout.setData(gift, resource);
            layout.setOnBigGiftEndListener(new IBigGiftViewLayout.OnBigGiftEndListener() {
                @Override
                public void onBigGiftEnd(IBigGiftViewLayout ended) {
                    // An end reported by a layout that is no longer current is ignored.
                    if (ended == mShowing) {
                        stopCurrentShowingBigGift();
                        showHeadBigGiftView();
                    }
                }
            });
            // Set before startAnim, so an end reported during the start still matches mShowing.
            mShowing = layout;
            mController.addViewToContainer(layout);
            layout.startAnim();
        }
    }

    public void stopCurrentShowingBigGift() {
        if (mShowing == null) {
            return;
        }
        IBigGiftViewLayout showing = mShowing;
        // Cleared before stopAnim. If stopping reports an end, the listener sees no match and does
        // not start the next gift.
        mShowing = null;
        showing.stopAnim();
        if (showing instanceof View && ((View) showing).getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) ((View) showing).getParent()).removeView((View) showing);
        }
    }

    /** The screen turned: the next gift is laid out for the new size. */
    public void onConfigurationChanged() {
        // The gift already playing is not restarted; the next gift starts only if none is playing.
        showHeadBigGiftView();
    }

    public void clearBigGiftShowList() {
        mQueue.clear();
    }

    public void setDanmuOpen(boolean open) {
        mDanmuOpen = open;
    }

    public void onDestroy() {
        // The queue is emptied first, so nothing else is shown after the current gift stops.
        clearBigGiftShowList();
        stopCurrentShowingBigGift();
    }
}
