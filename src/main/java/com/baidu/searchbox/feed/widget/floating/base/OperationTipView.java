/*
 * Stacks a tip, a sub tip and a button vertically. bindTipData stores the card type, cmd and ext
 * that the button's click later reads, and updateUI or updateTimerTip fill the texts. A click
 * before bindTipData sees null values: it routes nothing and logs nulls.
 */
package com.baidu.searchbox.feed.widget.floating.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.feed.util.FeedRouter;
import com.baidu.searchbox.feed.widget.floating.time.TimerOpData;
import com.baidu.searchbox.feed.widget.floating.utils.OpViewController;

/**
 * The tip beside a floating operation view: a title, a sub tip and a button that opens the
 * operation's cmd. It starts hidden; FloatingOperationView fades it in and out.
 */
public class OperationTipView extends LinearLayout {
    private final TextView mTipView;
    private final TextView mSubTipView;
    private final TextView mBtnView;
    private String mCardType;
    private String mCmd;
    private String mExt;

    public OperationTipView(Context context) {
        this(context, null);
    }

    public OperationTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTipView = new TextView(context);
        mSubTipView = new TextView(context);
        mBtnView = new TextView(context);
        addView(mTipView);
        addView(mSubTipView);
        addView(mBtnView);
        mBtnView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty cmd skips the routing, but the click is still logged with the card type
                // and ext.
                if (!TextUtils.isEmpty(mCmd)) {
                    FeedRouter.invoke(getContext(), mCmd, false);
                }
                OpViewController.ubcBtnClick(mCardType, mExt);
            }
        });
        setVisibility(GONE);
    }

    public void updateUI(String tip, String subTip, String btnText) {
        mTipView.setText(tip);
        mSubTipView.setText(subTip);
        mBtnView.setText(btnText);
        // A button without text is removed from the layout rather than shown empty.
        mBtnView.setVisibility(TextUtils.isEmpty(btnText) ? GONE : VISIBLE);
    }

    public void updateTimerTip(TimerOpData.TimerItem item) {
        // A timer item's tips go through the same path, so an empty btnText hides the button here
        // too.
        updateUI(item.firstTip, item.subTip, item.btnText);
    }

    public void bindTipData(String cardType, String cmd, String ext) {
        mCardType = cardType;
        mCmd = cmd;
        mExt = ext;
    }
}
