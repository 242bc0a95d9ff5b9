/*
 * Holds a right-side panel inflated with no parent, so it appears only after a caller adds
 * getRootView to a container, as AlaLiveRightOperationController does. Its two button layouts
 * share one click listener, which sends code 9 or 10 with the tapped layout to the registered
 * listener. updateAdminStatus toggles the resign button between visible and invisible.
 */
package com.baidu.tieba.ala.liveroom.operation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.live.sdk.R;

public class AlaLiveRightOperationView {
    public LinearLayout alaLiveRoomHorizontalLayout;
    public ImageView alaLiveRoomReportBtn;
    public FrameLayout alaLiveRoomReportBtnLayout;
    public ImageView alaLiveRoomResignBtn;
    public FrameLayout alaLiveRoomResignBtnLayout;
    /**
     * Null until set, and taps made before then are dropped.
     */
    private OnLiveViewOperationBtnClickListener mListener;
    public ViewGroup rootView;
    /**
     * Compares the tapped view by identity with the two button layouts; any other view sends
     * nothing.
     */
    public View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (AlaLiveRightOperationView.this.mListener == null) {
                return;
            }
            if (view == AlaLiveRightOperationView.this.alaLiveRoomReportBtnLayout) {
                AlaLiveRightOperationView.this.mListener.onClick(view, 9);
            } else if (view == AlaLiveRightOperationView.this.alaLiveRoomResignBtnLayout) {
                AlaLiveRightOperationView.this.mListener.onClick(view, 10);
            }
        }
    };
    private Context mContext;

    public AlaLiveRightOperationView(Context context) {
        this.mContext = context;
        initView();
    }

    private void initView() {
        // Inflated with no parent, so the XML root's own layout attributes are not applied. The
        // container that adds it supplies the layout params.
        this.rootView = (ViewGroup) View.inflate(this.mContext, R.layout.ala_liveroom_right_operation, null);
        this.alaLiveRoomHorizontalLayout = (LinearLayout) this.rootView.findViewById(R.id.ala_live_room_game_horizontal_layout);
        this.alaLiveRoomReportBtn = (ImageView) this.rootView.findViewById(R.id.ala_live_room_report);
        this.alaLiveRoomReportBtnLayout = (FrameLayout) this.rootView.findViewById(R.id.ala_live_room_report_btn_layout);
        this.alaLiveRoomResignBtn = (ImageView) this.rootView.findViewById(R.id.ala_live_room_resign);
        this.alaLiveRoomResignBtnLayout = (FrameLayout) this.rootView.findViewById(R.id.ala_live_room_resign_btn_layout);
        setListener();
    }

    private void setListener() {
        this.alaLiveRoomReportBtnLayout.setOnClickListener(this.listener);
        this.alaLiveRoomResignBtnLayout.setOnClickListener(this.listener);
    }

    public ViewGroup getRootView() {
        return this.rootView;
    }

    /**
     * If the layout has no horizontal row, findViewById left the field null and this method does
     * nothing.
     */
    public void setHorizontalLayoutVisibility(int visibility) {
        LinearLayout linearLayout = this.alaLiveRoomHorizontalLayout;
        if (linearLayout == null) {
            return;
        }
        linearLayout.setVisibility(visibility);
    }

    public void setOnLiveViewOperationBtnClickListener(OnLiveViewOperationBtnClickListener onLiveViewOperationBtnClickListener) {
        this.mListener = onLiveViewOperationBtnClickListener;
    }

    /**
     * Non-admins get INVISIBLE rather than GONE, so the resign button keeps its space in the
     * layout but can't be seen or tapped.
     */
    public void updateAdminStatus(boolean isAdmin) {
        if (isAdmin) {
            this.alaLiveRoomResignBtnLayout.setVisibility(View.VISIBLE);
        } else {
            this.alaLiveRoomResignBtnLayout.setVisibility(View.INVISIBLE);
        }
    }
}
