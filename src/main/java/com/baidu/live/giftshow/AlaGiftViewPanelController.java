/*
 * Sends each incoming gift to one of three managers, for big animated gifts, graffiti gifts and
 * small gifts. All of them draw into a single inflated AlaGiftShowPanel. The constructor only
 * inflates that panel. createGiftManager must run before gifts arrive, because addGift, the panel
 * callbacks and several forwarding methods use the managers without checks. The danmu flag stops
 * non-master gifts in addGift and is pushed on to every existing manager. Panel configuration and
 * keyboard events are fanned out to the managers, and onDestroy tears everything down once.
 */
package com.baidu.live.giftshow;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.live.arch.frame.ext.ReduxView;
import com.baidu.live.gift.R;
import com.baidu.live.giftdata.AlaGraffitiData;
import com.baidu.live.giftshow.biggift.AlaShowBigGiftManager;
import com.baidu.live.giftshow.biggift.IBigGiftViewLayout;
import com.baidu.live.giftshow.controller.AlaGiftInitConfig;
import com.baidu.live.giftshow.controller.IAlaGiftPanelController;
import com.baidu.live.giftshow.graffitigift.AlaGraffitiGiftManager;
import com.baidu.live.giftshow.smallgift.AlaShowSmallGiftManager;
import com.baidu.live.msgframework.MessageManager;
import com.baidu.live.msgframework.listener.CustomMessageListener;
import com.baidu.live.msgframework.message.CustomResponsedMessage;
import com.baidu.live.utils.ListUtils;
import com.baidu.live.utils.StringUtils;
import com.baidu.live.utils.UtilHelper;
import com.baidu.livegift.data.AlaShowGiftData;
import com.baidu.livegift.giftmanager.AlaGiftManager;
import com.baidu.searchbox.live.data.pojo.LiveBean;
import com.baidu.searchbox.live.frame.LiveState;
import com.baidu.searchbox.live.frame.LiveStore;
import com.baidu.searchbox.live.service.LiveShowChatService;

import java.io.IOException;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class AlaGiftViewPanelController implements IAlaGiftPanelController, ReduxView<LiveState> {
    private AlaGraffitiGiftManager mAlaGraffitiGiftManager;
    private AlaShowBigGiftManager mAlaShowBigGiftManager;
    private AlaShowSmallGiftManager mAlaShowSmallGiftManager;
    private AlaGiftShowPanel mGiftContainer;
    private Context mContext;
    /**
     * Makes onDestroy run its teardown at most once.
     */
    private boolean isDestroyed = false;
    /**
     * While false, addGift drops every gift unless the caller passes isFromMaster as true.
     */
    private boolean isDanmuOpen = true;
    public boolean isFromMaster;
    private boolean fromChatTab;

    /**
     * Bus listener for message 2913138. A payload that is an AlaShowGiftData with non-empty userId
     * and giftId goes straight to the small-gift manager. It skips the danmu check and the
     * priority assignment in addGift.
     */
    public CustomMessageListener bigGiftChangeToSmallGiftListener = new CustomMessageListener(2913138) {
        @Override
        public void onMessage(CustomResponsedMessage<?> customResponsedMessage) {
            if (customResponsedMessage != null && (customResponsedMessage.getData() instanceof AlaShowGiftData)) {
                AlaShowGiftData alaGift = (AlaShowGiftData) customResponsedMessage.getData();
                if (alaGift != null && !StringUtils.isNull(alaGift.userId) && !StringUtils.isNull(alaGift.giftId)) {
                    addSmallGift(alaGift);
                }
            }
        }
    };

    public AlaGiftViewPanelController(AlaGiftInitConfig alaGiftConfig) {
        this.mContext = alaGiftConfig.context;
        this.isFromMaster = alaGiftConfig.isFromMaster;
        this.fromChatTab = alaGiftConfig.fromChatTab;
        // The panel is inflated with no parent, so the caller attaches it through
        // getGiftShowPanelView. The cast requires the layout's root to be an AlaGiftShowPanel.
        this.mGiftContainer = (AlaGiftShowPanel) LayoutInflater.from(this.mContext).inflate(R.layout.liveshow_gift_popshow_contain_layout, null);
    }

    /**
     * Each manager is built only on the first call, and later calls keep the existing ones. Every
     * call re-runs setListener, which re-registers the bus listener and replaces both panel
     * callbacks.
     */
    public void createGiftManager(LiveStore store, LiveShowChatService service, LiveBean liveBean) {
        if (this.mAlaShowBigGiftManager == null) {
            this.mAlaShowBigGiftManager = new AlaShowBigGiftManager(this.mContext, store, this);
        }
        if (this.mAlaShowSmallGiftManager == null) {
            this.mAlaShowSmallGiftManager = new AlaShowSmallGiftManager(this.mContext, this, this.fromChatTab, service, liveBean, store);
        }
        if (this.mAlaGraffitiGiftManager == null) {
            this.mAlaGraffitiGiftManager = new AlaGraffitiGiftManager(this.mContext, store, this);
        }
        setListener();
    }

    private void setListener() {
        // The listener is unregistered before it is registered, so repeated createGiftManager
        // calls re-register it rather than stacking a second registration.
        MessageManager.getInstance().unRegisterListener(this.bigGiftChangeToSmallGiftListener);
        MessageManager.getInstance().registerListener(this.bigGiftChangeToSmallGiftListener);
        // The big gift on screen is stopped before the big manager handles the change. Graffiti is
        // stopped only after its manager has reacted.
        this.mGiftContainer.setConfigurationChangedListener(new AlaGiftShowPanel.ConfigurationChangedListener() {
            public void onConfigurationChanged(Configuration newConfig) {
                AlaGiftViewPanelController.this.mAlaShowBigGiftManager.stopCurrentShowingBigGift();
                AlaGiftViewPanelController.this.mAlaShowBigGiftManager.onConfigurationChanged();
                AlaGiftViewPanelController.this.mAlaShowSmallGiftManager.onConfigurationChanged();
                AlaGiftViewPanelController.this.mAlaGraffitiGiftManager.onConfigurationChanged();
                AlaGiftViewPanelController.this.mAlaGraffitiGiftManager.doStopGraffitiGift();
            }
        });
        this.mGiftContainer.setSoftInputBoardChangeChangedListener(new AlaGiftShowPanel.SoftInputBoardChangeChangedListener() {
            public void onSoftBoardChanged(boolean isShow) {
                if (AlaGiftViewPanelController.this.mAlaShowSmallGiftManager != null) {
                    AlaGiftViewPanelController.this.mAlaShowSmallGiftManager.updateParamWhenShowPanelChanged(isShow);
                }
            }
        });
    }

    /**
     * Priorities work out as follows. An entry effect keeps its own priority unless that priority
     * is 1. Other interrupting gifts get 9 from the master and 7 otherwise. Small gifts get 3 from
     * the master and 1 otherwise. For example, a dynamic non-master gift in landscape is not
     * interrupting and gets priority 1. The graffiti check then fails because the screen is
     * landscape, so the gift ends up in the small path.
     */
    public void addGift(AlaShowGiftData alaGift, boolean isFromMaster) {
        if (this.isDanmuOpen || isFromMaster) {
            int i = 1;
            if (alaGift != null && !StringUtils.isNull(alaGift.userId) && !StringUtils.isNull(alaGift.giftId)) {
                boolean isInterrupt;
                AlaGraffitiData alaGraffitiData;
                if (isBigGift(alaGift) || alaGift.isEnterEffect) {
                    isInterrupt = true;
                } else {
                    isInterrupt = false;
                }
                // In landscape, a dynamic gift that is neither an entry effect nor from the master
                // is moved down to the non-interrupting path.
                if (isInterrupt && !alaGift.isEnterEffect && !isFromMaster && UtilHelper.getRealScreenOrientation(this.mContext) == Configuration.ORIENTATION_LANDSCAPE) {
                    isInterrupt = false;
                }
                if (isInterrupt) {
                    // An entry effect with priority 5 stays at 5. One with priority 1 becomes 9
                    // from the master or 7 otherwise.
                    if (alaGift.isEnterEffect && alaGift.priority != 1) {
                        i = alaGift.priority;
                    } else if (isFromMaster) {
                        i = 9;
                    } else {
                        i = 7;
                    }
                    alaGift.priority = i;
                } else if (isFromMaster) {
                    alaGift.priority = 3;
                } else {
                    alaGift.priority = 1;
                }
                // Only the big and graffiti paths send the IM show message from here. The small
                // path returns without sending it.
                if (isInterrupt) {
                    addBigGift(alaGift);
                    GiftImMergeHelper.sendProcessGiftImShowMessage(alaGift);
                    return;
                }
                boolean isLandscape = UtilHelper.getRealScreenOrientation(this.mContext) == Configuration.ORIENTATION_LANDSCAPE;
                // giftItem is read without a check and must be non-null here. A gift takes the
                // graffiti route only if it has graffiti data, a count of at least 2, a non-empty
                // point list and a portrait screen.
                alaGraffitiData = alaGift.giftItem.mGraffitiData;
                // graffiti gifts are only drawn in portrait
                if (alaGraffitiData != null && alaGift.giftCnt >= 2 && !ListUtils.isEmpty(alaGraffitiData.mPoints) && !isLandscape) {
                    addGraffitiGift(alaGift);
                    GiftImMergeHelper.sendProcessGiftImShowMessage(alaGift);
                    return;
                }
                addSmallGift(alaGift);
            }
        }
    }

    public void setSmallGiftMode(boolean isSmallGiftMode) {
        if (this.mAlaShowSmallGiftManager != null) {
            this.mAlaShowSmallGiftManager.setMode(isSmallGiftMode);
        }
    }

    /**
     * A gift counts as big when AlaGiftManager reports its id as dynamic. A null gift, a null item
     * or a track-MP4 item is never big.
     */
    public boolean isBigGift(AlaShowGiftData alaGift) {
        if (alaGift == null) {
            return false;
        }
        return checkIsDynamic(alaGift);
    }

    /**
     * Matching children are collected first and removed afterwards. Removing them inside the index
     * loop would shift the indices, so children would be skipped.
     */
    public void removeBigViewFromContainer() {
        if (this.mGiftContainer != null) {
            int i;
            int count = this.mGiftContainer.getChildCount();
            ArrayList<View> viewList = new ArrayList();
            for (i = 0; i < count; i++) {
                if (this.mGiftContainer.getChildAt(i) instanceof IBigGiftViewLayout) {
                    viewList.add(this.mGiftContainer.getChildAt(i));
                }
            }
            for (i = 0; i < viewList.size(); i++) {
                this.mGiftContainer.removeView(viewList.get(i));
            }
            viewList.clear();
        }
    }

    /**
     * Removes every child that does not implement IBigGiftViewLayout, using the same
     * collect-then-remove pass.
     */
    public void removeSmallViewFromContainer() {
        if (this.mGiftContainer != null) {
            int i;
            int count = this.mGiftContainer.getChildCount();
            ArrayList<View> viewList = new ArrayList();
            for (i = 0; i < count; i++) {
                if (!(this.mGiftContainer.getChildAt(i) instanceof IBigGiftViewLayout)) {
                    viewList.add(this.mGiftContainer.getChildAt(i));
                }
            }
            for (i = 0; i < viewList.size(); i++) {
                this.mGiftContainer.removeView(viewList.get(i));
            }
            viewList.clear();
        }
    }

    /**
     * Graffiti is interrupted, hidden and stopped before the big gift is queued and the head of
     * the queue is shown.
     */
    private void addBigGift(AlaShowGiftData alaGift) {
        onInterruptView();
        this.mAlaShowBigGiftManager.addGiftItem(alaGift);
        this.mAlaShowBigGiftManager.showHeadBigGiftView();
    }

    private void addGraffitiGift(AlaShowGiftData alaGift) {
        this.mAlaGraffitiGiftManager.addGraffitiGift(alaGift);
    }

    public void addSmallGift(AlaShowGiftData alaGift) {
        this.mAlaShowSmallGiftManager.addSmallGift(alaGift);
    }

    /**
     * Track-MP4 items return false before the dynamic-gift lookup is made.
     */
    private boolean checkIsDynamic(AlaShowGiftData alaGift) {
        boolean isDynamic = false;
        if (!(alaGift == null || alaGift.giftItem == null)) {
            if (alaGift.giftItem.isTrackMp4()) {
                return false;
            }
            isDynamic = AlaGiftManager.getInstance().isDynamicGift(alaGift.giftItem.getGift_id());
        }
        return isDynamic;
    }

    /**
     * Passes a null configuration to the panel. This fires the same listener as a real change, and
     * that listener does not read its argument.
     */
    public void onScreenSizeChange() {
        if (this.mGiftContainer != null) {
            this.mGiftContainer.onConfigurationChanged(null);
        }
    }

    public void clearAlaGraffiti() {
        if (this.mAlaGraffitiGiftManager != null) {
            this.mAlaGraffitiGiftManager.clearAlaGraffiti();
        }
    }

    /**
     * Needs the graffiti manager, so createGiftManager must have run.
     */
    public void onInterruptView() {
        this.mAlaGraffitiGiftManager.onInterruptView();
        this.mAlaGraffitiGiftManager.setGraffitiViewVisible(false);
        this.mAlaGraffitiGiftManager.doStopGraffitiGift();
    }

    public void onRecoveryView() {
        this.mAlaGraffitiGiftManager.onRecoveryView();
    }

    /**
     * The flag is set first so a repeated call does nothing. Managers are destroyed before the
     * panel is cleared, and the context is released last.
     */
    public void onDestroy() throws IOException {
        if (!this.isDestroyed) {
            this.isDestroyed = true;
            if (this.mAlaShowBigGiftManager != null) {
                this.mAlaShowBigGiftManager.onDestroy();
            }
            if (this.mAlaShowSmallGiftManager != null) {
                this.mAlaShowSmallGiftManager.onDestroy();
            }
            if (this.mAlaGraffitiGiftManager != null) {
                this.mAlaGraffitiGiftManager.onDestroy();
            }
            if (this.mGiftContainer != null) {
                this.mGiftContainer.clearAnimation();
                this.mGiftContainer.setConfigurationChangedListener(null);
                this.mGiftContainer.removeAllViews();
            }
            MessageManager.getInstance().unRegisterListener(this.bigGiftChangeToSmallGiftListener);
            this.mContext = null;
        }
    }

    /**
     * Empties the queues of all three managers and stops what is currently showing. For the big
     * manager, the list is cleared before the current gift is stopped.
     */
    public void clearGift() {
        if (this.mAlaShowSmallGiftManager != null) {
            this.mAlaShowSmallGiftManager.clearAndStopGift();
        }
        if (this.mAlaShowBigGiftManager != null) {
            this.mAlaShowBigGiftManager.clearBigGiftShowList();
            this.mAlaShowBigGiftManager.stopCurrentShowingBigGift();
        }
        clearAlaGraffiti();
    }

    /**
     * A view already in the panel is removed and then added again as the last child, which draws
     * it above its siblings. Because Android's addView throws for a view that has another parent,
     * the view must be free or already in this panel.
     */
    public void addViewToContainer(View view) {
        if (view.getParent() != null && view.getParent() == this.mGiftContainer) {
            this.mGiftContainer.removeView(view);
        }
        if (this.mGiftContainer.indexOfChild(view) < 0) {
            this.mGiftContainer.addView(view);
        }
    }

    /**
     * With params, a view already in the panel is left where it is, and the new params are not
     * applied. Null params fall back to the one-argument overload.
     */
    public void addViewToContainer(View view, RelativeLayout.LayoutParams params) {
        if (params != null) {
            if (this.mGiftContainer.indexOfChild(view) < 0) {
                this.mGiftContainer.addView(view, params);
                return;
            }
            return;
        }
        addViewToContainer(view);
    }

    public void setGiftViewVisible(boolean isVisible) {
        if (this.mGiftContainer != null) {
            // INVISIBLE rather than GONE keeps the container's layout space.
            this.mGiftContainer.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setLiveScreenDirection(int direction) {
        if (this.mAlaShowSmallGiftManager != null) {
            this.mAlaShowSmallGiftManager.setLiveScreenDirection(direction);
        }
    }

    /**
     * The value is stored for the check in addGift and pushed to each manager that exists now.
     * Managers created later do not receive it from here.
     */
    public void setDanmuOpen(boolean isOpen) {
        this.isDanmuOpen = isOpen;
        if (this.mAlaGraffitiGiftManager != null) {
            this.mAlaGraffitiGiftManager.setDanmuOpen(isOpen);
        }
        if (this.mAlaShowBigGiftManager != null) {
            this.mAlaShowBigGiftManager.setDanmuOpen(isOpen);
        }
        if (this.mAlaShowSmallGiftManager != null) {
            this.mAlaShowSmallGiftManager.setDanmuOpen(isOpen);
        }
    }

    public void updateParamWhenShowPanelChanged(boolean isShow) {
        if (this.mAlaShowSmallGiftManager != null) {
            this.mAlaShowSmallGiftManager.updateParamWhenShowPanelChanged(isShow);
        }
    }

    /**
     * This goes through the panel's keyboard listener, which setListener installs.
     * createGiftManager must therefore have run first.
     */
    public void setSoftInputBoardState(boolean isShow) {
        this.mGiftContainer.setSoftInputBoardChange(isShow);
    }

    public View getGiftShowPanelView() {
        return this.mGiftContainer;
    }

    /**
     * Needs the small-gift manager to exist.
     */
    public View getSmallGiftAnimView() {
        return this.mAlaShowSmallGiftManager.getSmallGiftAnimView();
    }

    /**
     * Redux state is passed only to the small-gift manager, and it is ignored until that manager
     * exists.
     */
    public void render(@NotNull LiveState state) {
        if (this.mAlaShowSmallGiftManager != null) {
            this.mAlaShowSmallGiftManager.render(state);
        }
    }
}
