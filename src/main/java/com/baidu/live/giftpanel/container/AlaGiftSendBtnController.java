package com.baidu.live.giftpanel.container;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.live.component.gift.panel.R;
import com.baidu.live.giftdata.AlaGiftItem;
import com.baidu.live.giftdata.AlaGiftNumberInfo;
import com.baidu.live.giftpanel.widget.panel.GiftPanelOperationSendView;
import com.baidu.live.runtime.TbPageContext;
import com.baidu.live.ui.input.IAlaLiveInputEditView;
import com.baidu.live.utils.JavaTypesHelper;
import com.baidu.live.utils.UtilHelper;
import com.baidu.searchbox.live.data.pojo.LiveBean;

import java.util.ArrayList;

public class AlaGiftSendBtnController {
    public GiftPanelOperationSendView donate;
    public TextView gift_count_input;
    private AlaComboBtnAnimView mComboLayout;
    /**
     * Stays -1 until setUserLevelInfo runs, and -1 is below every threshold, so level gifts of
     * types 6 to 12 count as locked until then.
     */
    private int mUserLevel = -1;
    private boolean mThroneEnabled = false;
    private View mDonateLayout;
    private View gift_count_layout;
    private View giftCountRectView;
    private View giftDonateContainer;
    private AlaGiftItem mCurrentItem;
    /**
     * Only read when the count popup is first created, so later setType calls do not reach an
     * existing popup.
     */
    private int mType;
    /**
     * Zero until setType, which sets it to 9999 for every type; it caps the numeric input.
     */
    private int mMaxSendNum;
    /**
     * Zero until the first setGiftCountView, and a zero count makes checkTdouNum compute a cost of
     * zero.
     */
    private int currentSendCount;
    private LiveBean liveBean;
    private ArrayList<AlaGiftNumberInfo> mNumberList;
    private View.OnClickListener commonClickListener;
    private AlaGiftModelController modelController;
    private TbPageContext mContext;
    private AlaGiftNumberController mGiftNumPanel;
    private AlaNumInputController numInputController;
    /**
     * Last bear-paw balance pushed by the model controller. Combo taps on bear-paw gifts debit it
     * locally, so quick repeated taps stop once it runs out, even before the next push arrives.
     */
    private long mCacheBearPearValue;
    /**
     * The popup opens only while the combo button is hidden. It is built lazily, once, with the
     * mType of that moment.
     */
    private View.OnClickListener giftCountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mComboLayout == null || !mComboLayout.isShowComboBtn()) {
                if (mGiftNumPanel == null) {
                    mGiftNumPanel = new AlaGiftNumberController(mContext, mType, onGiftNumClickListener);
                }
                setGiftCountInputUI(true);
                boolean isLandscape = (Configuration.ORIENTATION_LANDSCAPE == UtilHelper
                        .getRealScreenOrientation(mContext.getPageActivity())) ? true : false;

                // The arrow turns down while the popup is open, and the dismiss listener turns it
                // back up.
                mGiftNumPanel.show(gift_count_layout, mNumberList, isLandscape,
                        new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                setGiftCountInputUI(false);
                            }
                        });
            }
        }
    };
    /**
     * A position one past the last list entry opens free numeric input. For example, with five
     * numbers, position 5 opens the input, and positions 0 to 4 take the listed count. A null or
     * empty list falls back to a count of 1.
     */
    public AdapterView.OnItemClickListener onGiftNumClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mGiftNumPanel.dismiss();
            if (mNumberList != null && mNumberList.size() > 0) {
                if (position == mNumberList.size()) {
                    numInputController.onNumInputVisibleChanged(true, mMaxSendNum);
                } else {
                    AlaGiftNumberInfo numberInfo = mNumberList.get(position);
                    if (numberInfo != null) {
                        int num = numberInfo.getNumber();
                        setGiftCountView(String.valueOf(num));
                    }
                }
            } else {
                setGiftCountView("1");
            }
        }
    };

    /**
     * Registers the numeric-input confirm callback and assigns this controller's listener to the
     * model controller's pre-check field, replacing whatever was there. Only bear-paw changes are
     * kept; T-dou changes are ignored.
     */
    public AlaGiftSendBtnController(TbPageContext context, AlaGiftModelController modelController, View.OnClickListener commonClickListener) {
        mContext = context;
        this.modelController = modelController;
        this.commonClickListener = commonClickListener;
        numInputController = new AlaNumInputController(context);
        numInputController.setConfirmCallBack(new IAlaLiveInputEditView.IAlaLiveInputEditConfirmCallBack() {
            @Override
            public void onSendText(String str) {
                // The confirmed text is parsed in setGiftCountView, so text that is not an integer
                // becomes a count of 1.
                setGiftCountView(str);
                numInputController.onNumInputVisibleChanged(false, mMaxSendNum);
            }
        });
        this.modelController.mPreCheckValueChanged = new IPreCheckTDouAndBearResume() {
            @Override
            public void onTDouChanged(long value) {
            }

            @Override
            public void onBearPearChanged(long value) {
                mCacheBearPearValue = value;
            }
        };
    }

    public void updateLiveBean(LiveBean bean) {
        liveBean = bean;
    }

    /**
     * Shows at most one toast, in this order: throne disabled, then the lock tip (only when
     * hasChecked is false and the tip is non-empty), then the level requirement when upgradeLevel
     * is not -1.
     */
    private void checkShowToast(boolean hasChecked, int upgradeLevel) {
        if (mCurrentItem == null) {
            return;
        }

        if (mCurrentItem.isGuardThroneGift() && !mThroneEnabled) {
            mContext.showToast(R.string.sdk_throne_disabled_alert);
        } else if (!TextUtils.isEmpty(mCurrentItem.getGiftTipText()) && mCurrentItem.isLock() && !hasChecked) {
            mContext.showToast(mCurrentItem.getGiftTipText());
        } else if (mCurrentItem.isLevelGift() && upgradeLevel != -1) {
            mContext.showToast(
                    String.format(mContext.getString(R.string.send_family_level_gift_toast_live),
                            upgradeLevel)
            );
        }
    }

    /**
     * Needs a non-null mCurrentItem and bound views. Level gifts map type to minimum level: 6 to
     * 3, 7 to 7, 8 to 13, 9 to 22, 10 to 29, 11 to 39, 12 to 47. For example, a type 9 gift with
     * user level 20 gives needLevel 22, a style of 3 or 4, and a toast naming 22.
     */
    private void checkStyle() {
        int needLevel = -1;
        if (mCurrentItem.isLevelGift()) {
            if (mCurrentItem.getGiftType() == 6 && mUserLevel < 3) {
                needLevel = 3;
            } else if (mCurrentItem.getGiftType() == 7 && mUserLevel < 7) {
                needLevel = 7;
            } else if (mCurrentItem.getGiftType() == 8 && mUserLevel < 13) {
                needLevel = 13;
            } else if (mCurrentItem.getGiftType() == 9 && mUserLevel < 22) {
                needLevel = 22;
            } else if (mCurrentItem.getGiftType() == 10 && mUserLevel < 29) {
                needLevel = 29;
            } else if (mCurrentItem.getGiftType() == 11 && mUserLevel < 39) {
                needLevel = 39;
            } else if (mCurrentItem.getGiftType() == 12 && mUserLevel < 47) {
                needLevel = 47;
            }
        }

        boolean levelCheck = needLevel == -1;

        // This style is provisional, because the graffiti branch and then the isSupportNum branch
        // set the style again, and the last call wins.
        if (levelCheck) {
            donate.setStyle(mCurrentItem.isCombo() ? 2 : 1);
        } else {
            donate.setStyle(mCurrentItem.isCombo() ? 4 : 3);
        }
        if (mCurrentItem.isGraffiti()) {
            initGrafftiViews(true);
        } else {
            initGrafftiViews(false);
        }

        // The final style follows isSupportNum rather than isCombo: 2 or 4 when the count box
        // shows, 1 or 3 when it is hidden, with the higher value used when the level is too low.
        if (mCurrentItem.isSupportNum()) {
            giftCountRectView.setVisibility(View.VISIBLE);
            giftDonateContainer.setBackground(mContext.getResources().getDrawable(R.drawable
                    .sdk_gift_donate_btn_bg));
            donate.setStyle(levelCheck ? 2 : 4);
        } else {
            giftCountRectView.setVisibility(View.GONE);
            giftDonateContainer.setBackground(null);
            donate.setStyle(levelCheck ? 1 : 3);
        }

        checkShowToast(false, needLevel);
        checkTdouNum();
    }

    /**
     * Graffiti gifts hide the count. Otherwise the count shows only for combo gifts, although a
     * later setGiftCountView sets it again based on isSupportNum.
     */
    private void initGrafftiViews(boolean show) {
        if (show) {
            gift_count_layout.setVisibility(View.INVISIBLE);
            donate.setStyle(1);
        } else {
            gift_count_layout.setVisibility(mCurrentItem != null && mCurrentItem.isCombo()
                    ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void setGiftCountInputUI(boolean show) {
        gift_count_input.setGravity(Gravity.CENTER);
        if (show) {
            gift_count_input.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.sdk_icon_tabbar_arrow_down, 0);
        } else {
            gift_count_input.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.sdk_icon_tabbar_arrow_up, 0);
        }
    }

    private boolean shouldEnableDonateButton(AlaGiftItem item) {
        if (item == null) {
            return false;
        }

        boolean shouldEnable = true;
        if (item.isLevelGift()) {
            if (item.getGiftType() == 6 && mUserLevel < 3) {
                return false;
            } else if (item.getGiftType() == 7 && mUserLevel < 7) {
                return false;
            } else if (item.getGiftType() == 8 && mUserLevel < 13) {
                return false;
            } else if (item.getGiftType() == 9 && mUserLevel < 22) {
                return false;
            } else if (item.getGiftType() == 10 && mUserLevel < 29) {
                return false;
            } else if (item.getGiftType() == 11 && mUserLevel < 39) {
                return false;
            } else if (item.getGiftType() == 12 && mUserLevel < 47) {
                return false;
            }
        }

        if (item.isGuardThroneGift()) {
            if (!mThroneEnabled) {
                return false;
            }
        }

        return shouldEnable;
    }

    /**
     * Chooses the YY price in YY-coin mode and the regular price otherwise, and chooses the
     * bear-paw balance or the T-dou balance by gift kind. For example, price "10" with count 3
     * costs 30, and against a balance of 25 it returns false. An unparsable price becomes -1,
     * which makes the cost zero or negative. A null item returns false.
     */
    public boolean checkTdouNum() {
        boolean isTdouEnough = false;
        if (mCurrentItem != null) {
            boolean isYYMode = liveBean != null && liveBean.isUseYYCoin();
            String priceString = isYYMode ? mCurrentItem.getYYPrice() : mCurrentItem.getPrice();

            long tdouNum = mCurrentItem.isBearPawGift() ? modelController.bearPawNum : modelController.tdouNum;
            long curGiftTDouNum = JavaTypesHelper.toLong(priceString, -1L) * currentSendCount;
            isTdouEnough = (curGiftTDouNum <= tdouNum);
        }

        // The text is the same either way; only the Boolean tag on donate records whether the
        // balance was enough.
        if (isTdouEnough) {
            donate.setText(R.string.donate);
            donate.setTag(new Boolean(true));
        } else {
            donate.setText(R.string.donate);
            donate.setTag(new Boolean(false));
        }

        // Stops a running combo animation once the balance no longer covers the cost.
        if (!isTdouEnough && mComboLayout.isShowComboBtn()) {
            mComboLayout.stopAllAnim();
        }

        return isTdouEnough;
    }

    public void clickComboBtn() {
        if (mComboLayout != null) {
            mComboLayout.clickComboBtn();
        }
    }

    /**
     * Closes both the count popup and the numeric input; the input is passed a max of 0 here.
     */
    public void dismissPanel() {
        if (mGiftNumPanel != null) {
            mGiftNumPanel.dismiss();
        }
        if (numInputController != null) {
            numInputController.onNumInputVisibleChanged(false, 0);
        }
    }

    public int getCurrentSendCount() {
        return currentSendCount;
    }

    /**
     * The display starts at "1", but currentSendCount keeps its old value until setGiftCountView
     * runs.
     */
    public void initView(ViewGroup sendView, View.OnClickListener clickListener) {
        mDonateLayout = sendView.findViewById(R.id.donate_layout);
        gift_count_layout = sendView.findViewById(R.id.gift_count_layout);
        gift_count_layout.setOnClickListener(giftCountClickListener);
        giftCountRectView = sendView.findViewById(R.id.gift_count_round);
        giftDonateContainer = sendView.findViewById(R.id.donate_container);
        gift_count_input = (TextView) sendView.findViewById(R.id.gift_count_input);
        gift_count_input.setText("1");
        gift_count_input.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                mContext.getResources().getDimensionPixelSize(R.dimen.sdk_fontsize24));
        donate = (GiftPanelOperationSendView) sendView.findViewById(R.id.donate);
        donate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlaGiftItem alagift = mCurrentItem;
                if (mCurrentItem != null) {
                    // The condition groups as (combo and count 1) or non-combo. So a combo-gift-2
                    // item with count 5 falls through to the last branch, which only notifies the
                    // listener. In the first two branches the listener fires even when the balance
                    // check fails.
                    if (alagift.isComboGift2() && (alagift.isCombo() && currentSendCount == 1 || !alagift.isCombo())) {
                        if (checkTdouNum()) {
                            sendGift();
                        }

                        if (commonClickListener != null) {
                            commonClickListener.onClick(donate);
                        }
                    } else if (alagift.isBearPawGift()) {
                        if (checkTdouNum()) {
                            sendGift();
                        }

                        if (commonClickListener != null) {
                            commonClickListener.onClick(donate);
                        }
                    } else {
                        if (commonClickListener != null) {
                            commonClickListener.onClick(donate);
                        }
                    }
                }
            }
        });
        donate.setText(R.string.donate);

        mComboLayout = (AlaComboBtnAnimView) sendView.findViewById(R.id.combo_layout);
        // Combo taps need a sufficient balance. Bear-paw gifts also check the cached value, priced
        // with getPrice. For example, price 2 and count 5 need 10: a cache of 25 drops to 15 and
        // then to 5, and the third tap is refused.
        mComboLayout.setComboClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkTdouNum()) {
                    if (mCurrentItem.isBearPawGift()) {
                        final long needPrice = JavaTypesHelper.toLong(mCurrentItem.getPrice(), -1L) * currentSendCount;
                        if (needPrice <= mCacheBearPearValue) {
                            //刷新真实值并同步UI
                            mCacheBearPearValue -= needPrice;
                            clickComboBtn();
                            sendGift();

                            if (commonClickListener != null) {
                                commonClickListener.onClick(donate);
                            }
                        }
                    } else {
                        clickComboBtn();
                        sendGift();

                        if (commonClickListener != null) {
                            commonClickListener.onClick(donate);
                        }
                    }
                }
            }
        });
        mComboLayout.setComboListener(new AlaComboBtnAnimView.ComboListener() {
            @Override
            public void onComboEnd() {
                setDonateVisible(true);
            }
        });
    }

    /**
     * A null item sets style 3 but keeps the previous mCurrentItem. A locked item is restyled
     * without resetting the count. An unlocked item is enabled, restyled and reset to count 1.
     */
    public void onGiftClick(AlaGiftItem item) {
        numInputController.onNumInputVisibleChanged(false, mMaxSendNum);
        mComboLayout.stopAllAnim();
        if (item == null) {
            setDonateStyle(false);
        } else {
            mCurrentItem = item;
            if (mCurrentItem.isLock()) {
                setDonateStyle(mCurrentItem, false);
            } else {
                donate.setEnabled(true);
                checkStyle();
                setGiftCountView("1");
            }
        }
    }

    /**
     * Starts the combo animation and hides the donate button and count until onComboEnd. It always
     * returns true.
     */
    public boolean sendGift() {
        if (mComboLayout != null) {
            mComboLayout.sendGift();
        }
        setDonateVisible(false);
        return true;
    }

    /**
     * Stops the combo animation only for items that are not combo-gift-2, so a running combo can
     * continue across those gifts.
     */
    public void setCurrentAlaGiftItem(AlaGiftItem item) {
        mCurrentItem = item;
        if (item != null && !item.isComboGift2()) {
            mComboLayout.stopAllAnim();
        }
        checkStyle();

        setGiftCountView("1");
    }

    /**
     * Changes only the stored count: the display, the font size and the balance tag are not
     * updated.
     */
    public void setCurrentSendCount(int currentSendCount) {
        this.currentSendCount = currentSendCount;
    }

    /**
     * Selected gives style 2 for combo or 1 otherwise; unselected gives 4 or 3.
     */
    public void setDonateStyle(AlaGiftItem item, boolean sel) {
        if (sel) {
            donate.setStyle(item.isCombo() ? 2 : 1);
        } else {
            donate.setStyle(item.isCombo() ? 4 : 3);
        }
    }

    public void setDonateVisible(boolean show) {
        checkStyle();

        if (donate != null) {
            donate.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
        if (gift_count_layout != null) {
            gift_count_layout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Four or more characters switch to the smaller font: "1000" uses size 20 and "999" uses size
     * 24. The count is parsed back from the view, and a non-integer gives 1.
     */
    public void setGiftCountView(String count) {
        gift_count_input.setText(count);
        gift_count_input.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                mContext.getResources()
                        .getDimensionPixelOffset(count.length() >= 4 ? R.dimen.sdk_fontsize20 : R.dimen.sdk_fontsize24));
        setGiftCountInputUI(false);
        currentSendCount = JavaTypesHelper.toInt(gift_count_input.getText().toString(), 1);

        if (mCurrentItem != null && mCurrentItem.isSupportNum()) {
            gift_count_layout.setVisibility(View.VISIBLE);
        } else {
            gift_count_layout.setVisibility(View.INVISIBLE);
        }

        checkTdouNum();
    }

    public void setLayoutVisible(boolean show) {
        if (mDonateLayout != null) {
            mDonateLayout.setVisibility(show ?  View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setThroneEnabled(boolean enabled) {
        mThroneEnabled = enabled;
    }

    /**
     * Every type gets the same 9999 limit for numeric input.
     */
    public void setType(int type) {
        this.mType = type;
        mMaxSendNum = 9999;
    }

    public void setUserLevelInfo(int userLevel) {
        mUserLevel = userLevel;
    }

    public void updateNumberList(ArrayList<AlaGiftNumberInfo> numberList) {
        this.mNumberList = numberList;
    }

    /**
     * Sets style 3 whichever value sel has.
     */
    public void setDonateStyle(boolean sel) {
        if (sel) {
            donate.setStyle(3);
        } else {
            donate.setStyle(3);
        }
    }

    public void setCountStyle(boolean square) {

    }

    /**
     * Balance-change callbacks from the model controller; this controller acts only on bear-paw
     * changes.
     */
    public interface IPreCheckTDouAndBearResume {
        void onTDouChanged(long changedValue);

        void onBearPearChanged(long changedValue);
    }

    /**
     * Holds two balance flags, both false by default. As a non-static inner class, it needs an
     * enclosing controller instance to be created.
     */
    public class AttachDonatTag {
        private boolean tdouEnough = false;
        private boolean paddleCoinEnough = false;
    }
}
