/*
 * Shows the gift-count picker as a bubble popup above an anchor view. The first show inflates the
 * bubble, binds the list and item-click listener, fills the adapter and sizes the popup from the
 * row count. Later calls reuse that popup, so their numInfos and dismiss listener are not applied.
 * Placement differs by API level, and dismiss closes the popup only while it is showing.
 */
package com.baidu.live.giftpanel.container;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.live.component.gift.panel.R;
import com.baidu.live.giftdata.AlaGiftNumberInfo;
import com.baidu.live.runtime.TbPageContext;
import com.baidu.live.ui.bubbleview.BubbleLayout;
import com.baidu.live.utils.ShowUtil;
import com.baidu.searchbox.live.widget.LivePopupWindow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AlaGiftNumberController {
    private BubbleLayout mFullScreenBubble;
    private LivePopupWindow mFullScreenTipsPopupWindow;
    private ListView listView;
    private AlaGiftNumAdapter mGiftNumAdapter;
    private TbPageContext mPageContext;
    private int mType;
    private AdapterView.OnItemClickListener giftNumClickListener;

    public AlaGiftNumberController(TbPageContext<?> pageContext, int type, AdapterView.OnItemClickListener giftNumClickListener) {
        this.mPageContext = pageContext;
        this.mType = type;
        this.giftNumClickListener = giftNumClickListener;
    }

    public void dismiss() {
        if (this.mFullScreenTipsPopupWindow != null && this.mFullScreenTipsPopupWindow.isShowing()) {
            // Without a page context the popup is dismissed without the activity.
            if (this.mPageContext == null) {
                ShowUtil.dismissPopupWindow(this.mFullScreenTipsPopupWindow);
            } else {
                ShowUtil.dismissPopupWindow(this.mFullScreenTipsPopupWindow, this.mPageContext.getPageActivity());
            }
        }
    }

    /**
     * Removes entries with a count of zero or less from the caller's list in place. It needs
     * listView, which show creates, so it can only run after the bubble is inflated.
     */
    public void inflateNumList(List<AlaGiftNumberInfo> list) {
        List invalidInfos = new ArrayList();
        if (list != null && list.size() > 0) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                AlaGiftNumberInfo alaGiftNumberInfo = (AlaGiftNumberInfo) it.next();
                if (alaGiftNumberInfo.getNumber() <= 0) {
                    invalidInfos.add(alaGiftNumberInfo);
                }
            }
            // A null or empty list skips filtering, and the adapter then shows only the custom
            // row.
            list.removeAll(invalidInfos);
        }
        this.mGiftNumAdapter = new AlaGiftNumAdapter(this.mPageContext.getPageActivity(), this.mType);
        this.mGiftNumAdapter.setNumInfos(list);
        this.listView.setAdapter(this.mGiftNumAdapter);
    }

    public void show(View anchor, List<AlaGiftNumberInfo> numInfos, boolean isFullScreenMode, PopupWindow.OnDismissListener listener) {
        Resources resources = this.mPageContext.getPageActivity().getResources();
        if (this.mFullScreenBubble == null) {
            this.mFullScreenBubble = (BubbleLayout) View.inflate(this.mPageContext.getPageActivity(), R.layout.liveshow_ala_gift_num_list, null);
            this.listView = (ListView) this.mFullScreenBubble.findViewById(R.id.gift_num_list);
            this.listView.setOnItemClickListener(this.giftNumClickListener);
            inflateNumList(numInfos);
            int count = this.mGiftNumAdapter.getCount();
            // Height is one row height (ds1 + ds64) per adapter row plus the arrow and one extra
            // pixel. Example: 3 valid counts give 4 rows, so 4 row heights plus the arrow.
            this.mFullScreenTipsPopupWindow = new LivePopupWindow(this.mFullScreenBubble, resources.getDimensionPixelSize(R.dimen.sdk_ds240), (int) ((resources.getDimensionPixelOffset(R.dimen.sdk_ds1) + resources.getDimensionPixelSize(R.dimen.sdk_ds64)) * count + this.mFullScreenBubble.getArrowHeight() + 1.0F), true);
            this.mFullScreenTipsPopupWindow.setTouchable(true);
            this.mFullScreenTipsPopupWindow.setBackgroundDrawable(resources.getDrawable(R.drawable.sdk_transparent_bg));
            this.mFullScreenTipsPopupWindow.setOnDismissListener(listener);
        }
        // The arrow position is set on every show, not only when the bubble is built.
        this.mFullScreenBubble.setArrowPosition(resources.getDimensionPixelSize(R.dimen.sdk_ds60));
        int paddingBottom = this.mPageContext.getPageActivity().getResources().getDimensionPixelSize(R.dimen.sdk_ds12);
        // On API 24 and below the popup is placed above the anchor by absolute position
        if (Build.VERSION.SDK_INT <= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // The y value puts the popup's bottom at the anchor's top, overlapped by paddingBottom.
            ShowUtil.showPopupWindowAtLocation(this.mFullScreenTipsPopupWindow, this.mPageContext.getPageActivity().findViewById(android.R.id.content), Gravity.TOP | Gravity.RIGHT, 0, (rect.top - this.mFullScreenTipsPopupWindow.getHeight()) + paddingBottom);
            return;
        }
        // On newer APIs the popup is shown as a drop-down with a y offset of minus paddingBottom,
        // which shifts it up by that amount.
        ShowUtil.showPopupWindowAsDropDown(this.mFullScreenTipsPopupWindow, anchor, 0, -paddingBottom);
    }
}
