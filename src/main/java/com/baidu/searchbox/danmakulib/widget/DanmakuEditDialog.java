/*
 * Runs a bottom-anchored dialog where the user types a danmaku, sees a remaining-or-exceeded
 * character tip, taps hot words to append them, and sends the text as an EventBus event.
 * onCreateView inflates the root and calls initView, which fills a ViewStub with the landscape or
 * portrait layout and wires the send button, back key, text watcher and hot word list. Each text
 * change posts a status pass that sets the tip and enables or disables send. onCancel and
 * onDismiss both reach performExtraDismiss, which saves the text as mDraft for the next showing,
 * and show() re-arms it.
 */
package com.baidu.searchbox.danmakulib.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.app.event.EventBusWrapper;
import com.baidu.android.util.devices.DeviceUtil;
import com.baidu.searchbox.config.AppConfig;
import com.baidu.searchbox.danmakulib.R;
import com.baidu.searchbox.danmakulib.event.DanmakuSendEvent;
import com.baidu.searchbox.danmakulib.ubc.BarrageUBCHelper;
import com.baidu.ubc.Flow;

import java.util.List;

/**
 * 输入弹幕dialog
 */
public class DanmakuEditDialog extends DialogFragment {

    /**
     * Hot danmaku divider.
     */
    private static final String HOT_DANMAKU_DIVIDER = ", ";

    private static final String TAG = "DanmakuEditDialog";
    /**
     * Normal tip color.
     */
    private static final int NORMAL_TIP_COLOR = 0xff999999;

    /**
     * Normal tip color for portrait.
     */
    private static final int NORMAL_TIP_PORTRAIT_COLOR = Color.WHITE;

    /**
     * 中文时 提示语样式文案
     */
    private static final String NORMAL_TIP_PATTERN = "剩%d字";

    /**
     * Exceed tip color.
     */
    private static final int EXCEED_TIP_COLOR = 0xfff43531;

    /**
     * Exceed tip pattern.
     */
    private static final String EXCEED_TIP_PATTERN = "超%d字";

    /**
     * Used once the length passes MAX_EXCEED_TEXT_COUNTS, so the tip shows the cap rather than the
     * real overflow; for example 1000 characters gives "超999+".
     */
    private static final String EXCEED_LIMIT_TIP_PATTERN = "超%d+";

    /**
     * Max text counts.
     */
    private static final int MAX_TEXT_COUNTS = 20;

    /**
     * Max exceed text counts.
     */
    private static final int MAX_EXCEED_TEXT_COUNTS = 999;

    /**
     * Window top padding in dp.
     */
    private static final int WINDOW_TOP_PADDING_DP = 0;

    /**
     * Window bottom padding in dp.
     */
    private static final int WINDOW_BOTTOM_PADDING_DP = 0;

    /**
     * Root view.
     */
    private View mRootView;
    /**
     * Edit View.
     */
    private DanmakuEditText mEditView;

    /**
     * 输入文本描述
     */
    private TextView mTextCountView;

    /**
     * Send button.
     */
    private TextView mSendBtn;

    /**
     * Input method manager.
     */
    private InputMethodManager mInputMethodManager;

    /**
     * Hot List View.
     */
    private RecyclerView mHotList;

    /**
     * Draft.
     */
    private CharSequence mDraft = null;

    /**
     * True if is landscape mode.
     */
    private boolean mIsLandScape = true;

    /**
     * True if extra dismiss work has been performed.
     */
    private boolean mExtraDismissPerformed = false;

    /**
     * Main handler.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Close listerner.
     */
    private ICloseListerner mCloseListerner;


    /**
     * True if hot tag is clicked.
     */
    private boolean mIsHotTagClicked;
    /**
     * Hot Tag Adapter.
     */
    private HotListAdapter mHotListAdapter;
    /**
     * 弹幕热词列表数据
     */
    private List<String> mHotDanmakuList;

    /**
     * 是否向左滑动过
     */
    private boolean mHotTagScrollLeft;

    /**
     * Edit dialog popup flow.
     */
    private Flow mEditDialogPopupFlow;

    /**
     * Gets the InputMethodManager lazily from the activity and does nothing when detached; it
     * hides the keyboard only while the IME is active and the edit view still exists.
     */
    private void hideSoftInput() {
        if (getActivity() == null) {
            return;
        }
        if (mInputMethodManager == null) {
            mInputMethodManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (mInputMethodManager.isActive() && mEditView != null) {
            mInputMethodManager.hideSoftInputFromWindow(mEditView.getWindowToken(),
                    0);
        }
    }

    /**
     * Needs getDialog() to be non-null, which holds when called from onCreateView. The window is
     * made full width and wrap height at the bottom, and the bottom padding converts
     * WINDOW_BOTTOM_PADDING_DP (0 dp gives 0 px). mIsLandScape picks the stub layout here, so it
     * must be set through newInstance before the view is created.
     */
    private void initView() {
        Window window = getDialog().getWindow();
        View decorView = window.getDecorView();
        int bottomPadding = DeviceUtil.ScreenInfo.dp2px(getActivity(), WINDOW_BOTTOM_PADDING_DP);
        decorView.setPadding(0, 0, 0, bottomPadding);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        ViewStub layoutStub = mRootView.findViewById(R.id.layout_stub);
        layoutStub.setLayoutResource(mIsLandScape ? R.layout.bd_danmaku_dialog_landscape_layout :
                R.layout.bd_danmaku_dialog_portrait_layout);
        layoutStub.inflate();
        // These lookups must come after layoutStub.inflate(), because the views live in the
        // inflated layout.
        mSendBtn = mRootView.findViewById(R.id.send_btn);
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the current text and whether any hot tag was used, then clears the text
                // before dismissing, so performExtraDismiss stores an empty draft after a send.
                EventBusWrapper.post(
                        new DanmakuSendEvent(1)
                                .setDanmakuText(mEditView.getText().toString())
                                .setHotTagClicked(mIsHotTagClicked)
                                .setClazzOfInvoker(getActivity() == null ? null : getActivity().getClass())
                );
                mEditView.setText("");
                dismiss();
            }
        });
        mTextCountView = mRootView.findViewById(R.id.text_counts);
        mEditView = mRootView.findViewById(R.id.edit_zone);
        mEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs the status pass on a later main-thread turn instead of inside the watcher
                // callback.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mIsLandScape) {
                            if (mEditView != null) {
                                processStatusForLandScape(mEditView.getText());
                            }
                        } else {
                            processStatusForPortrait();
                        }
                    }
                });

            }
        });
        // DanmakuEditText reports the back key before the IME sees it, so back closes the whole
        // dialog instead of only the keyboard.
        mEditView.setBackListener(new DanmakuEditText.BDCommitBackListener() {
            @Override
            public void back(EditText edittext) {
                dismiss();
            }
        });
        mEditView.requestFocus();
        // Restores the saved draft with the cursor at the end. Both branches call setText after
        // the watcher is attached, so the posted status pass initialises the landscape tip and
        // send button.
        if (!TextUtils.isEmpty(mDraft)) {
            mEditView.setText(mDraft);
            mEditView.setSelection(mDraft.toString().length());
        } else {
            mEditView.setText("");
        }
        // Portrait also gets a direct status pass straight away.
        if (!mIsLandScape) {
            processStatusForPortrait();
        }
        mHotList = mRootView.findViewById(R.id.hot_list);
        mHotList.setLayoutManager(new LinearLayoutManager(mRootView.getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        mHotListAdapter = new HotListAdapter(mRootView.getContext());
        mHotListAdapter.setTagClickListerner(new IHotTagClick() {
            @Override
            public void tagClicked(String hotWord) {
                handleTagClicked(hotWord);
            }
        });

        mHotList.setAdapter(mHotListAdapter);
        // Shows any list given to setHotDanmakuList before the view existed.
        mHotListAdapter.updateData(mHotDanmakuList);
        mHotList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollHorizontally(-1) becomes true once the list has moved off its start.
                // mHotTagScrollLeft is never cleared, so this event is posted at most once per
                // dialog instance.
                if (recyclerView.canScrollHorizontally(-1) && !mHotTagScrollLeft) {
                    AppConfig.isDebug();
                    mHotTagScrollLeft = true;
                    EventBusWrapper.post(new DanmakuSendEvent(5)
                            .setClazzOfInvoker(getActivity() == null ? null : getActivity().getClass())
                    );
                }

            }
        });

        // Portrait never shows the hot word row.
        if (!mIsLandScape) {
            mHotList.setVisibility(View.GONE);
        }
    }

    /**
     * Defaults to the landscape layout.
     */
    public static DanmakuEditDialog newInstance() {
        return newInstance(true);
    }

    public static DanmakuEditDialog newInstance(boolean isLandscape) {
        DanmakuEditDialog dialog = new DanmakuEditDialog();
        dialog.mIsLandScape = isLandscape;
        return dialog;
    }

    /**
     * Called from both onCancel and onDismiss; the flag makes the work run once per show. It is
     * cleared in show(), so a later dismiss of the same instance runs it again.
     */
    private void performExtraDismiss() {
        if (mExtraDismissPerformed) {
            return;
        }
        hideSoftInput();
        if (mEditView != null) {
            // Saving here lets initView restore the text on the next showing, since mDraft
            // outlives release().
            setDraft(mEditView.getText());
        }
        if (mCloseListerner != null) {
            mCloseListerner.close();
        }
        mExtraDismissPerformed = true;
    }

    /**
     * Updates the tip and send state for landscape. Over 999 characters the tip shows "超999+".
     * From 21 to 999 it shows the overflow, so 25 gives "超5字". Otherwise it shows what remains, so
     * 7 gives "剩13字". Send is enabled only for 1 to 20 characters that are not all whitespace, so
     * "   " shows "剩17字" with send disabled. The tip is visible in every branch but the last.
     */
    private void processStatusForLandScape(CharSequence charSequence) {

        if (TextUtils.isEmpty(charSequence)) {
            mSendBtn.setEnabled(false);
        }

        int currentCursorCounts = charSequence.toString().length();
        if (currentCursorCounts > MAX_EXCEED_TEXT_COUNTS) {
            mTextCountView.setTextColor(EXCEED_TIP_COLOR);
            mTextCountView.setText(
                    String.format(EXCEED_LIMIT_TIP_PATTERN, MAX_EXCEED_TEXT_COUNTS));
            mSendBtn.setEnabled(false);
            mTextCountView.setVisibility(View.VISIBLE);
        } else if (currentCursorCounts > MAX_TEXT_COUNTS && currentCursorCounts <= MAX_EXCEED_TEXT_COUNTS) {
            // Exceed max text counts.
            mTextCountView.setTextColor(EXCEED_TIP_COLOR);
            mTextCountView.setText(
                    String.format(EXCEED_TIP_PATTERN, currentCursorCounts - MAX_TEXT_COUNTS));
            mSendBtn.setEnabled(false);
            mTextCountView.setVisibility(View.VISIBLE);
        } else {
            if (currentCursorCounts >= 0) {
                mTextCountView.setTextColor(NORMAL_TIP_COLOR);
                if (currentCursorCounts == 0) {
                    mTextCountView.setText(String.format(NORMAL_TIP_PATTERN, MAX_TEXT_COUNTS));
                    mSendBtn.setEnabled(false);
                } else if (TextUtils.isEmpty(charSequence.toString().trim())) {
                    mTextCountView.setText(
                            String.format(NORMAL_TIP_PATTERN, MAX_TEXT_COUNTS - currentCursorCounts));
                    mSendBtn.setEnabled(false);
                } else {
                    mTextCountView.setText(
                            String.format(NORMAL_TIP_PATTERN, MAX_TEXT_COUNTS - currentCursorCounts));
                    mSendBtn.setEnabled(true);
                }
                mTextCountView.setVisibility(View.VISIBLE);
            } else {
                // Invalid case.
                mSendBtn.setEnabled(false);
                mTextCountView.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Portrait uses the same thresholds as landscape, with a white normal color. The tip is
     * visible only once the text wraps past one line. There is no whitespace check, so any text of
     * 1 to 20 characters enables send.
     */
    private void processStatusForPortrait() {
        if (mEditView == null) {
            return;
        }
        int currentCursorCounts = mEditView.getText().length();
        int currentLineCounts = mEditView.getLineCount();
        mTextCountView.setVisibility(currentLineCounts > 1 ? View.VISIBLE : View.GONE);
        if (currentCursorCounts > MAX_EXCEED_TEXT_COUNTS) {
            mTextCountView.setTextColor(EXCEED_TIP_COLOR);
            mTextCountView.setText(
                    String.format(EXCEED_LIMIT_TIP_PATTERN, MAX_EXCEED_TEXT_COUNTS));
            mSendBtn.setEnabled(false);
        } else if (currentCursorCounts > MAX_TEXT_COUNTS && currentCursorCounts <= MAX_EXCEED_TEXT_COUNTS) {
            // Exceed max text counts.
            mTextCountView.setTextColor(EXCEED_TIP_COLOR);
            mTextCountView.setText(
                    String.format(EXCEED_TIP_PATTERN, currentCursorCounts - MAX_TEXT_COUNTS));
            mSendBtn.setEnabled(false);
        } else {
            if (currentCursorCounts >= 0) {
                mTextCountView.setTextColor(NORMAL_TIP_PORTRAIT_COLOR);
                if (currentCursorCounts == 0) {
                    mTextCountView.setText(String.format(NORMAL_TIP_PATTERN, MAX_TEXT_COUNTS));
                    mSendBtn.setEnabled(false);
                } else {

                    mTextCountView.setText(
                            String.format(NORMAL_TIP_PATTERN, MAX_TEXT_COUNTS - currentCursorCounts));
                    mSendBtn.setEnabled(true);
                }
            } else {
                // Invalid case.
                mSendBtn.setEnabled(false);
                mTextCountView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 释放内存，防止内存泄漏
     */
    private void release() {
        // Drops view references after the view is destroyed. mDraft, mHotDanmakuList and the
        // listeners stay, so a later onCreateView can restore them.
        mRootView = null;
        mEditView = null;
        mTextCountView = null;
        mSendBtn = null;
        mInputMethodManager = null;
    }

    /**
     * Gets the manager lazily and returns early when detached from an activity.
     */
    private void showSoftInput() {
        if (getActivity() == null) {
            return;
        }
        if (mInputMethodManager == null) {
            mInputMethodManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

        }
        mInputMethodManager.showSoftInput(mEditView, 0);

    }

    public CharSequence getDraft() {
        return mDraft;
    }

    /**
     * Null until the first onStart; each onStart replaces it with a newly begun flow.
     */
    public Flow getEditDialogPopupFlow() {
        return mEditDialogPopupFlow;
    }

    /**
     * Appends the hot word, with HOT_DANMAKU_DIVIDER first when text is present, so "abc" plus
     * "hi" becomes "abc, hi". The cursor then moves to the end. Null or empty words and a
     * destroyed view are ignored. mIsHotTagClicked stays true for the rest of this instance and is
     * reported by the send event.
     */
    public void handleTagClicked(String hotWord) {
        if (mEditView == null || TextUtils.isEmpty(hotWord)) {
            return;
        }
        if (TextUtils.isEmpty(mEditView.getText().toString())) {
            mEditView.append(hotWord);
        } else {
            mEditView.append(HOT_DANMAKU_DIVIDER);
            mEditView.append(hotWord);
        }
        mEditView.setSelection(mEditView.getText().toString().length());
        EventBusWrapper.post(new DanmakuSendEvent(4)
                .setClazzOfInvoker(getActivity() == null ? null : getActivity().getClass())
        );
        mIsHotTagClicked = true;
    }


    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Cancel and dismiss both route to performExtraDismiss, and its flag keeps the work from
        // running twice.
        super.onCancel(dialogInterface);
        performExtraDismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DanmakuEditDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The root layout holds the layout_stub that initView fills.
        mRootView = inflater.inflate(R.layout.bd_danmaku_dialog_root_layout, container, false);
        initView();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears view references once the view is gone.
        release();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        performExtraDismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sets the dim to zero and lets an outside touch cancel the dialog. The keyboard request
        // waits 100 ms through the root view's queue, and only when a root view exists.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Eliminate dim.
        layoutParams.dimAmount = 0f;
        window.setAttributes(layoutParams);
        getDialog().setCanceledOnTouchOutside(true);

        if (mRootView != null) {
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSoftInput();
                }
            }, 100);
        }
        // Starts a new popup flow on every start; getEditDialogPopupFlow exposes it.
        mEditDialogPopupFlow = BarrageUBCHelper.beginEditDialogPopupFlow();
    }

    public void setCloseListerner(ICloseListerner closeListerner) {
        this.mCloseListerner = closeListerner;
    }

    /**
     * Also writes into the edit view when it exists, which fires the text watcher and updates the
     * tip.
     */
    public void setDraft(CharSequence draft) {
        mDraft = draft;
        if (mEditView != null) {
            mEditView.setText(mDraft);
        }
    }

    /**
     * 更新弹幕热词列表
     */
    public void setHotDanmakuList(List<String> hotDanmakuList) {
        // Keeps the list for views created later and refreshes the adapter if one already exists.
        this.mHotDanmakuList = hotDanmakuList;
        if (mHotListAdapter != null) {
            mHotListAdapter.updateData(hotDanmakuList);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A null or destroyed manager makes show a silent no-op, and the flag stays as it was.
        if (manager == null) {
            return;
        }
        if (manager.isDestroyed()) {
            return;
        }
        // Re-arms performExtraDismiss so that dismissing this showing runs the close work again.
        mExtraDismissPerformed = false;
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // commitAllowingStateLoss avoids the exception a plain commit throws after the host's
        // state has been saved.
        transaction.commitAllowingStateLoss();

    }

    public interface ICloseListerner {
        public void close();
    }

    public interface IHotTagClick {
        void tagClicked(String hotword);
    }

    /**
     * An inner class that feeds the horizontal hot word row and forwards taps to the IHotTagClick
     * it was given.
     */
    public class HotListAdapter extends RecyclerView.Adapter<HotListViewHolder> {

        private IHotTagClick mIHotTagClick;

        private LayoutInflater mInflater;

        private Context mCtx;

        private List<String> mHotList;

        public HotListAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            mCtx = context;
        }

        @Override
        public int getItemCount() {
            // Returns zero for a null or empty list.
            return mHotList == null || mHotList.isEmpty() ? 0 : mHotList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        public void setTagClickListerner(IHotTagClick listerner) {
            mIHotTagClick = listerner;
        }

        /**
         * Keeps the caller's list reference and rebinds every item.
         */
        public void updateData(List<String> hotlist) {
            mHotList = hotlist;
            notifyDataSetChanged();
        }

        @Override
        public HotListViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            View item = mInflater.inflate(R.layout.bd_danmaku_hotlist_item_layout, viewGroup, false);
            return new HotListViewHolder(item, mCtx);
        }

        @Override
        public void onBindViewHolder(HotListViewHolder hotListViewHolder, int i) {
            if (mHotList == null || mHotList.isEmpty()) {
                return;
            }
            // The first item gets no left padding, while the others get back the left padding they
            // had when inflated. Holders are recycled, so position 0's zero padding must be undone
            // on rebind.
            if (i == 0) {
                hotListViewHolder.mRootView.setPadding(0, hotListViewHolder.mRootView.getPaddingTop(),
                        hotListViewHolder.mRootView.getPaddingRight(),
                        hotListViewHolder.mRootView.getPaddingBottom());
            } else {
                hotListViewHolder.mRootView.setPadding(hotListViewHolder.mDefaultPaddingLeft,
                        hotListViewHolder.mRootView.getPaddingTop(),
                        hotListViewHolder.mRootView.getPaddingRight(),
                        hotListViewHolder.mRootView.getPaddingBottom());
            }
            String tag = mHotList.get(i);
            hotListViewHolder.mHotText.setText(tag);
            // Each bind sets a new listener that captures this position's word.
            hotListViewHolder.mHotText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mIHotTagClick != null) {
                        mIHotTagClick.tagClicked(tag);
                    }
                }
            });
        }

    }

    /**
     * Holds an item's root and text views, plus the root's inflated left padding for the adapter
     * to restore.
     */
    public static class HotListViewHolder extends RecyclerView.ViewHolder {

        /**
         * Root view self, as named.
         */
        public View mRootView;

        /**
         * 推荐热词
         */
        public TextView mHotText;

        /**
         * Context passed in by the adapter.
         */
        private Context mCtx;

        /**
         * Left padding of the item as inflated.
         */
        private int mDefaultPaddingLeft;

        public HotListViewHolder(View parent, Context ctx) {
            super(parent);
            initView(parent, ctx);
        }

        private void initView(View parent, Context ctx) {
            mRootView = parent;
            // Recorded before any bind changes the padding, so it stays the as-inflated value.
            mDefaultPaddingLeft = parent.getPaddingLeft();
            mCtx = ctx;
            mHotText = parent.findViewById(R.id.hot_text);

        }


    }
}
