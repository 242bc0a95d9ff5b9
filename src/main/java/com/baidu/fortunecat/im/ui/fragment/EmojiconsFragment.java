/*
 * Builds a swipeable emoji panel: six grid fragments, one per emoji page data set, are placed in a
 * ViewPager, and a row of dot images shows which page is current. Page changes come in through
 * onPageSelected, which records the index in mEmojiTabIndex and repaints the dots through
 * pageSelect. The static helpers edit an EditText directly: one puts an emoji at the cursor, the
 * other sends a delete key press. resetCurrentPage swaps in a fresh adapter with new grid
 * fragments and returns to page 0. It uses mEmojisPager, so it must only run after onCreateView.
 */
package com.baidu.fortunecat.im.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.fortunecat.im.R;
import com.baidu.fortunecat.im.ui.material.widget.emojicon.EmojiconGridFragment;
import com.baidu.fortunecat.im.ui.material.widget.emojicon.emoji.Emojicon;
import com.baidu.fortunecat.im.ui.material.widget.emojicon.emoji.PageFive;
import com.baidu.fortunecat.im.ui.material.widget.emojicon.emoji.PageFour;
import com.baidu.fortunecat.im.ui.material.widget.emojicon.emoji.PageOne;
import com.baidu.fortunecat.im.ui.material.widget.emojicon.emoji.PageSix;
import com.baidu.fortunecat.im.ui.material.widget.emojicon.emoji.PageThree;
import com.baidu.fortunecat.im.ui.material.widget.emojicon.emoji.PageTwo;
import com.baidu.fortunecat.im.util.Utils;

import java.util.Arrays;
import java.util.List;

/**
 * 处理表情页显示的相关fragment
 *
 */
public class EmojiconsFragment extends AbstractFragment implements ViewPager.OnPageChangeListener {

    /**
     * Serves a fixed, prebuilt list of grid fragments. The page count is the list size, so the
     * list must not be null.
     */
    public static class EmojisPagerAdapter extends FragmentStatePagerAdapter {

        private List<EmojiconGridFragment> fragments;

        public EmojisPagerAdapter(FragmentManager fm, List<EmojiconGridFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Deletes through the widget's own key handling rather than editing the text. It dispatches
     * one DEL key-down event, so the EditText removes the character before the cursor or the
     * current selection, as a real key press would.
     */
    public static void backspace(EditText editText) {
        KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0,
                0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
        editText.dispatchKeyEvent(event);
    }

    /**
     * Puts the emoji's text in place of the current selection, or at the cursor when nothing is
     * selected. It does nothing if either argument is null.
     */
    public static void input(EditText editText, Emojicon emojicon) {
        if (editText == null || emojicon == null) {
            return;
        }

        final int start = editText.getSelectionStart();
        final int end = editText.getSelectionEnd();
        // A negative selection start means the field has no cursor, so the emoji is added at the
        // end of the text.
        if (start < 0) {
            editText.append(emojicon.getEmoji());
        } else {
            // min and max are needed because a selection made backwards has start after end. For
            // example, start 5 and end 2 replaces characters 2 to 5.
            editText.getText().replace(Math.min(start, end), Math.max(start, end),
                    emojicon.getEmoji(), 0, emojicon.getEmoji().length());
        }
    }

    public static EmojiconsFragment newInstance() {
        EmojiconsFragment emojiconsFragment = new EmojiconsFragment();
        return emojiconsFragment;
    }

    private Context mContext;
    private ViewPager mEmojisPager;
    private ImageView[] mImageViews;
    /**
     * Starts at -1 so that the first onPageSelected(0) differs from the stored value and the dots
     * get painted.
     */
    private int mEmojiTabIndex = -1;

    private LinearLayout mViewsDot;

    /**
     * Shows the selected dot image at position index and the normal one everywhere else. An index
     * past the array leaves every dot normal.
     */
    private void pageSelect(int index) {
        for (int i = 0; i < mImageViews.length; i++) {
            if (index == i) {
                mImageViews[i].setImageResource(R.drawable.bd_im_round_dot_select);
            } else {
                mImageViews[i].setImageResource(R.drawable.bd_im_round_dot_normal);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bd_im_emojicons,
                container, false);

        // Keeps the activity as the context for building the dot ImageViews below.
        mContext = getActivity();

        mEmojisPager = (ViewPager) view.findViewById(R.id.emojis_pager);

        // 页码指示点的容器
        mViewsDot = (LinearLayout) view.findViewById(R.id.emojis_viewgroup);

        mEmojisPager.setOnPageChangeListener(this);

        EmojiconGridFragment emojiconGridFragmentOne = EmojiconGridFragment
                .newInstance(PageOne.DATA);
        EmojiconGridFragment emojiconGridFragmentTwo = EmojiconGridFragment
                .newInstance(PageTwo.DATA);
        EmojiconGridFragment emojiconGridFragmentThree = EmojiconGridFragment
                .newInstance(PageThree.DATA);
        EmojiconGridFragment emojiconGridFragmentFour = EmojiconGridFragment
                .newInstance(PageFour.DATA);
        EmojiconGridFragment emojiconGridFragmentFive = EmojiconGridFragment
                .newInstance(PageFive.DATA);
        EmojiconGridFragment emojiconGridFragmentSix = EmojiconGridFragment
                .newInstance(PageSix.DATA);

        // A FragmentStatePagerAdapter over the six grid fragments, in page order one to six.
        EmojisPagerAdapter emojisAdapter = new EmojisPagerAdapter(
                getFragmentManager(),
                Arrays.asList(emojiconGridFragmentOne, emojiconGridFragmentTwo, emojiconGridFragmentThree, emojiconGridFragmentFour, emojiconGridFragmentFive, emojiconGridFragmentSix));
        LogUtils.d(TAG, "emojisAdapter count =" + emojisAdapter.getCount());
        mEmojisPager.setAdapter(emojisAdapter);


        // 动态添加页码指示点
        mImageViews = new ImageView[emojisAdapter.getCount()];
        for (int i = 0; i < emojisAdapter.getCount(); i++) {
            ImageView img = new ImageView(mContext);
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            imgParams.setMargins(Utils.dip2px(mContext, 6), 0, Utils.dip2px(mContext, 6), 0);
            img.setLayoutParams(imgParams);

            mImageViews[i] = img;
            mViewsDot.addView(mImageViews[i]);
        }

        LogUtils.d(TAG, "mImageViews length = " + mImageViews.length);
        // Resetting to -1 forces the following onPageSelected(0) to repaint. Without it, a view
        // rebuilt while the old index was still 0 would leave its new dots without images.
        mEmojiTabIndex = -1;
        onPageSelected(0);
        return view;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    /**
     * Ignores a repeat of the stored index. A new index is saved first, and the dots are repainted
     * only when the index is not negative.
     */
    @Override
    public void onPageSelected(int index) {
        if (mEmojiTabIndex != index) {
            mEmojiTabIndex = index;
        } else {
            return;
        }

        if (index >= 0) {
            pageSelect(index);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds new grid fragments and a new adapter, then selects page 0. If the stored index is
     * already 0, onPageSelected returns early and the dots stay as they are.
     */
    public void resetCurrentPage() {
        EmojiconGridFragment emojiconGridFragmentOne = EmojiconGridFragment
                .newInstance(PageOne.DATA);
        EmojiconGridFragment emojiconGridFragmentTwo = EmojiconGridFragment
                .newInstance(PageTwo.DATA);
        EmojiconGridFragment emojiconGridFragmentThree = EmojiconGridFragment
                .newInstance(PageThree.DATA);
        EmojiconGridFragment emojiconGridFragmentFour = EmojiconGridFragment
                .newInstance(PageFour.DATA);
        EmojiconGridFragment emojiconGridFragmentFive = EmojiconGridFragment
                .newInstance(PageFive.DATA);
        EmojiconGridFragment emojiconGridFragmentSix = EmojiconGridFragment
                .newInstance(PageSix.DATA);

        EmojisPagerAdapter emojisAdapter = new EmojisPagerAdapter(
                getFragmentManager(),
                Arrays.asList(emojiconGridFragmentOne, emojiconGridFragmentTwo, emojiconGridFragmentThree, emojiconGridFragmentFour, emojiconGridFragmentFive, emojiconGridFragmentSix));

        mEmojisPager.setAdapter(emojisAdapter);
        LogUtils.i(TAG, "resetCurrentPage");
        onPageSelected(0);
    }
}
