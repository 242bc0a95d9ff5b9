package com.baidu.live.giftpanel.container;

import android.view.View;

import com.baidu.live.component.gift.panel.R;
import com.baidu.live.giftdata.AlaGiftItem;
import com.baidu.live.runtime.TbPageContext;

import java.util.ArrayList;

/**
 * The gift panel's door to the graffiti board: while a graffiti gift is selected, the placeholder
 * shows and carries that gift as its tag (a tap opens the board, see AlaGiftTabView); it keeps the
 * room's graffiti gifts for the board.
 */
public class AlaGrafftiPanelController {
    private final TbPageContext mContext;
    private final AlaGiftModelController mModelController;
    private ArrayList<AlaGiftItem> mGraffitiList = new ArrayList<>();
    private View mPlaceholder;
    private boolean mFullScreen;

    public AlaGrafftiPanelController(TbPageContext context, AlaGiftModelController modelController) {
        mContext = context;
        mModelController = modelController;
    }

    public void initView(View root, View.OnClickListener clickListener) {
        mPlaceholder = root.findViewById(R.id.gift_panel_placeholder);
        if (mPlaceholder != null) {
            mPlaceholder.setOnClickListener(clickListener);
            mPlaceholder.setVisibility(View.GONE);
        }
    }

    public void setGraffitiGiftList(ArrayList<AlaGiftItem> list) {
        mGraffitiList = list == null ? new ArrayList<AlaGiftItem>() : list;
    }

    public ArrayList<AlaGiftItem> getGraffitiList() {
        return mGraffitiList;
    }

    public void showPanel(AlaGiftItem item, boolean isFullScreen) {
        mFullScreen = isFullScreen;
        onGiftClick(item);
    }

    /** Graffiti is not drawn in landscape full screen. */
    public void onGiftClick(AlaGiftItem item) {
        if (mPlaceholder == null) {
            return;
        }
        boolean show = item != null && item.isGraffiti() && !mFullScreen;
        mPlaceholder.setTag(show ? item : null);
        mPlaceholder.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
