/*
 * Debug overlay that records each event and status change it receives. Entries go into one
 * fixed-length history per category plus a combined history, and each row shows the latest entry
 * as green text. The constructor stacks five category rows above a bottom row that holds a toggle
 * label and an ALL_EVENT label. Each notify callback maps the action string to a label, pushes it
 * into its category list and the combined list, and updates its row. Tapping a label opens a
 * dimmed panel window that lists that history newest first. FixedLengthList merges consecutive
 * repeats into "NAME:count" and drops the oldest entries past its capacity.
 */
package com.baidu.searchbox.player.layer;

import android.content.Context;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.android.util.devices.DeviceUtil;
import com.baidu.searchbox.player.constants.PlayerStatus;
import com.baidu.searchbox.player.event.VideoEvent;

import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Debug组件
 *
 */
public class DebugLayer extends AbsLayer implements View.OnClickListener {

    /**
     * Each category history keeps at most 20 entries; the combined list keeps 50.
     */
    private FixedLengthList<String> mSystemHistoryList;//包含系统事件

    private FixedLengthList<String> mKernelHistoryList;//包含Kernel事件

    private FixedLengthList<String> mControlHistoryList;

    private FixedLengthList<String> mPlayerStatusHistoryList;

    private FixedLengthList<String> mOtherLayerHistoryList;

    private FixedLengthList<String> mAllHistoryList;

    private LinearLayout mContainer;
    private LinearLayout mSystemLayout;

    private LinearLayout mPlayerStatusLayout;

    private LinearLayout mKernelInfoLayout;

    private LinearLayout mControlInfoLayout;

    private LinearLayout mAllLayerLayout;

    private LinearLayout mOtherLayerLayout;

    private TextView mTvSystem;

    private TextView mTvPlayerStatus;
    private TextView mTvKernel;

    private TextView mTvControl;

    private TextView mTvOtherLayer;

    private TextView mTvAll;

    private TextView mTvToggle;


    /**
     * Relies on the inherited mContext already being set when this constructor body runs, because
     * every view is created here.
     */
    public DebugLayer() {
        mSystemHistoryList = new FixedLengthList<>(20);
        mKernelHistoryList = new FixedLengthList<>(20);
        mControlHistoryList = new FixedLengthList<>(20);
        mPlayerStatusHistoryList = new FixedLengthList<>(20);
        mOtherLayerHistoryList = new FixedLengthList<>(20);
        mAllHistoryList = new FixedLengthList<>(50);
        mContainer = new LinearLayout(mContext);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mContainer.setPadding(0, DeviceUtil.ScreenInfo.dp2px(mContext, 6), 0, 0);
        // Translucent black background with alpha 0x30, so the video stays visible behind the
        // rows.
        mContainer.setBackgroundColor(0x30000000);
        mSystemLayout = new LinearLayout(mContext);
        mPlayerStatusLayout = new LinearLayout(mContext);
        mKernelInfoLayout = new LinearLayout(mContext);
        mControlInfoLayout = new LinearLayout(mContext);
        mOtherLayerLayout = new LinearLayout(mContext);
        mAllLayerLayout = new LinearLayout(mContext);
        // The toggle is added before ALL_EVENT, so it sits to the left of it in this bottom row.
        mAllLayerLayout.setOrientation(LinearLayout.HORIZONTAL);
        mContainer.addView(mSystemLayout);
        mContainer.addView(mPlayerStatusLayout);
        mContainer.addView(mKernelInfoLayout);
        mContainer.addView(mControlInfoLayout);
        mContainer.addView(mOtherLayerLayout);
        mContainer.addView(mAllLayerLayout);
        mTvSystem = getTextView("NO_EVENT");
        mTvPlayerStatus = getTextView("NO_EVENT");
        mTvKernel = getTextView("NO_EVENT");
        mTvControl = getTextView("NO_EVENT");
        mTvOtherLayer = getTextView("NO_EVENT");
        mTvAll = getTextView("ALL_EVENT");
        mTvToggle = getTextView("SHOW_OR_HIDE");
        // A 10 dp right padding separates the toggle text from the ALL_EVENT label.
        mTvToggle.setPadding(0, 0, DeviceUtil.ScreenInfo.dp2px(mContext, 10), 0);
        mTvSystem.setOnClickListener(this);
        mTvPlayerStatus.setOnClickListener(this);
        mTvKernel.setOnClickListener(this);
        mTvControl.setOnClickListener(this);
        mTvOtherLayer.setOnClickListener(this);
        mTvAll.setOnClickListener(this);
        mTvToggle.setOnClickListener(this);
        LinearLayout.LayoutParams params1 =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mSystemLayout.addView(mTvSystem, params1);
        mKernelInfoLayout.addView(mTvKernel, params1);
        mControlInfoLayout.addView(mTvControl, params1);
        mPlayerStatusLayout.addView(mTvPlayerStatus, params1);
        mOtherLayerLayout.addView(mTvOtherLayer, params1);
        mAllLayerLayout.addView(mTvToggle, params1);
        mAllLayerLayout.addView(mTvAll, params1);
    }

    /**
     * Joins the entries with a trailing newline each, in list order, which is newest first because
     * entries go in with addFirst. For example, ["ACTION_SEEK:3", "ACTION_START"] gives
     * "ACTION_SEEK:3\nACTION_START\n", and an empty list gives "".
     */
    private String createContent(LinkedList<String> cache){
        String contentStr = "";
        for (int i=0; i<cache.size(); i++ ){
            contentStr += cache.get(i) +"\n";
        }
        return contentStr;
    }

    @NonNull
    @Override
    public View getContentView() {
        return mContainer;
    }

    @Nullable
    @Override
    public int[] getSubscribeEvent() {
        return new int[]{1, 2, 3, 4, 5};
    }

    @Override
    public void onSystemEventNotify(@NonNull VideoEvent event) {
        super.onSystemEventNotify(event);
        // Unmapped system actions are recorded as the literal string "null".
        String sysEventStr = "null";
        switch (event.getAction()) {
            case "system_event_screen_on":
                sysEventStr = "ACTION_SCREEN_ON";
                break;
            case "system_event_screen_off":
                sysEventStr = "ACTION_SCREEN_OFF";
                break;
            case "system_event_connect_changed":
                sysEventStr = "ACTION_CONNECT_CHANGED";
                break;
            case "system_event_battery_changed":
                sysEventStr = "ACTION_BATTERY_CHANGED";
                break;
            case "system_event_volume_changed":
                sysEventStr = "ACTION_VOLUME_CHANGED";
                break;
            case "system_event_headset_plug":
                sysEventStr = "ACTION_HEADSET_PLUG";
                break;
            case "system_event_net_changed":
                sysEventStr = "ACTION_NET_CHANGED";
                break;
            default:
                break;
        }

        // The same label goes into both the category history and the combined history, so a repeat
        // is merged in each list separately.
        mSystemHistoryList.addFirst(sysEventStr);
        mAllHistoryList.addFirst(sysEventStr);
        mTvSystem.setText("onSystemEventNotify   : " + sysEventStr);
    }

    @Override
    public void onLayerEventNotify(@NonNull VideoEvent event) {
        super.onLayerEventNotify(event);
        String layerEventStr = "null";
        switch (event.getAction()) {
            case "layer_event_position_slide":
                layerEventStr = "ACTION_POSITION_SLIDE";
                break;
            case "layer_event_change_clarity":
                layerEventStr = "ACTION_CHANGE_CLARITY";
                break;
            case "layer_event_double_click":
                layerEventStr = "ACTION_DOUBLE_CLICK";
                break;
            case "layer_event_lock_screen":
                layerEventStr = "ACTION_LOCK_SCREEN";
                break;
            case "layer_event_touch_down":
                layerEventStr = "ACTION_TOUCH_DOWN";
                break;
            case "layer_event_seek":
                layerEventStr = "ACTION_SEEK";
                break;
            case "layer_event_click_net_tip":
                layerEventStr = "ACTION_CLICK_NET_TIP";
                break;
            case "layer_event_adjust_light":
                layerEventStr = "ACTION_ADJUST_LIGHT";
                break;
            case "layer_event_set_barrage_hint":
                layerEventStr = "ACTION_SET_BARRAGE_HINT";
                break;
            case "layer_event_switch_half":
                layerEventStr = "ACTION_SWITCH_HALF";
                break;
            case "layer_event_switch_full":
                layerEventStr = "ACTION_SWITCH_FULL";
                break;
            case "layer_event_adjust_volume":
                layerEventStr = "ACTION_ADJUST_VOLUME";
                break;
            case "layer_event_click_retry":
                layerEventStr = "ACTION_CLICK_RETRY";
                break;
            case "layer_event_set_barrage_hot_list":
                layerEventStr = "ACTION_SET_BARRAGE_HOT_LIST";
                break;
            default:
                break;
        }
        mOtherLayerHistoryList.addFirst(layerEventStr);
        mAllHistoryList.addFirst(layerEventStr);
        mTvOtherLayer.setText("onLayerEventNotify    : " + layerEventStr);
    }

    @Override
    public void onPlayerEventNotify(@NonNull VideoEvent event) {
        // Unmapped player actions store a real null element rather than the string "null".
        // LinkedList accepts it, and the row and the history both print it as null.
        String kernelEventStr = null;
        switch (event.getAction()) {
            case "player_event_buffer_update":
                kernelEventStr = "ACTION_BUFFER_UPDATE";
                break;
            case "player_event_on_error":
                kernelEventStr = "ACTION_ON_ERROR";
                break;
            case "player_event_on_info":
                kernelEventStr = "ACTION_ON_INFO";
                break;
            case "player_event_on_prepared":
                kernelEventStr = "ACTION_ON_PREPARED";
                break;
            case "player_event_set_data":
                kernelEventStr = "ACTION_SET_DATA_SOURCE";
                break;
            case "player_event_seek_complete":
                kernelEventStr = "ACTION_SEEK_COMPLETE";
                break;
            case "player_event_video_size_changed":
                kernelEventStr = "ACTION_VIDEO_SIZE_CHANGED";
                break;
            case "player_event_go_back_or_foreground":
                kernelEventStr = "ACTION_BACK_FOREGROUND";
                break;
            default:
                break;
        }
        // A null head is not a String, so the next entry is always pushed on top of it rather than
        // merged.
        mKernelHistoryList.addFirst(kernelEventStr);
        mAllHistoryList.addFirst(kernelEventStr);

        mTvKernel.setText("onPlayerEventNotify   : " + kernelEventStr);
    }

    @Override
    public void onControlEventNotify(@NonNull VideoEvent event) {
        // Unmapped control actions fall back to the literal string "null".
        String controlEventStr = "null";
        switch (event.getAction()) {
            case "control_event_start":
                controlEventStr = "ACTION_START";
                break;
            case "control_event_pause":
                controlEventStr = "ACTION_PAUSE";
                break;
            case "control_event_resume":
                controlEventStr = "ACTION_RESUME";
                break;
            case "control_event_stop":
                controlEventStr = "ACTION_STOP";
                break;
            case "control_event_sync_progress":
                controlEventStr = "ACTION_SYNC_PROGRESS";
                break;
            case "control_event_seek":
                controlEventStr = "ACTION_SEEK";
                break;
            case "control_event_show_tip":
                controlEventStr = "ACTION_SHOW_TIP";
                break;
            case "control_event_switch_mode":
                controlEventStr = "ACTION_SWITCH_MODE";
                break;

            default:
                break;
        }
        mControlHistoryList.addFirst(controlEventStr);
        mAllHistoryList.addFirst(controlEventStr);
        mTvControl.setText("onControlEventNotify  : " + controlEventStr);
    }

    @Override
    public void onPlayerStatusChanged(PlayerStatus oldStatus, PlayerStatus newStatus) {
        super.onPlayerStatusChanged(oldStatus, newStatus);
        // Labels newStatus, so each entry names the state being entered.
        // Unlisted constants fall back to "null".
        String statusStr = null;
        switch (newStatus) {
            case PLAYING:
                statusStr = "PLAYING";
                break;
            case PAUSE:
                statusStr = "PAUSE";
                break;
            case IDLE:
                statusStr = "IDLE";
                break;
            case PREPARED:
                statusStr = "PREPARED";
                break;
            case STOP:
                statusStr = "STOP";
                break;
            case COMPLETE:
                statusStr = "COMPLETE";
                break;
            case ERROR:
                statusStr = "ERROR";
                break;
            case PREPARING:
                statusStr = "PREPARING";
                break;
            default:
                statusStr = "null";
        }
        // Repeated moves into the same status collapse to "STATUS:count" at the head of the list.
        mPlayerStatusHistoryList.addFirst(statusStr);
        mAllHistoryList.addFirst(statusStr);

        mTvPlayerStatus.setText("onPlayerStatusChanged : " + statusStr);
    }


    /**
     * Shared label factory: 14 dip opaque green text with 6 dp top padding and a transparent
     * background. Linkify.ALL turns text that looks like web addresses, emails or phone numbers
     * into links.
     */
    public TextView getTextView(String text) {
        TextView textView = new TextView(mContext);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setTextColor(0xFF229922);
        textView.setText(text);
        textView.setPadding(0, DeviceUtil.ScreenInfo.dp2px(mContext, 6), 0, 0);
        textView.setBackgroundColor(0);
        // 自动链接
        textView.setAutoLinkMask(Linkify.ALL);
        return textView;
    }

    /**
     * LinkedList with a cap and repeat merging, both applied only inside addFirst. Other insert
     * methods such as add or addLast skip both rules. The public lock guards only addFirst.
     */
    public static class FixedLengthList<E> extends LinkedList<E> {

        public ReentrantLock mLock = new ReentrantLock(); // 全局锁
        private int mLength; //长度



        public FixedLengthList(int length) {
            this.mLength = length;

        }


        @SuppressWarnings("unchecked")
        @Override
        public void addFirst(E e) {
            //加锁
            mLock.lock();
            // Worked example: adding "ACTION_SEEK" over a head "ACTION_SEEK" turns the head into
            // "ACTION_SEEK:2". A further "ACTION_SEEK" splits that head into ["ACTION_SEEK", "2"]
            // and rewrites it as "ACTION_SEEK:3". Any other label is pushed on top.
            E first = peekFirst();
            if (first instanceof String) {
                String historyOne = (String) first;
                if (historyOne.equals(e)) {//当单次的事件多次回掉的情况下跟最近一条的数据比较,如果相同就显示事件名字+出现的次数
                    set(0, (E) (e + ":2"));
                    mLock.unlock();
                    return;
                } else if (historyOne.indexOf(":") > 0) {
                    String[] array = historyOne.split(":");
                    if (array[0].equals(e)) {//单次事件,两次及两次以上的情况,
                        int count = Integer.valueOf(array[1]);
                        count++;
                        String s = array[0] + ":" + count;
                        set(0, (E) s);
                        mLock.unlock();
                        return;
                    }
                }
            }

            // Only genuinely new entries grow the list. When the size then exceeds the cap, the
            // tail is dropped, so the 21st distinct entry in a 20-entry list removes the oldest
            // one.
            super.addFirst(e);
            if (size() > mLength) {
                removeLast();
            }
            // Each exit path releases the lock: both merge branches and this final push.
            mLock.unlock();
        }
    }

    /**
     * Labels are matched by reference to the fields built in the constructor. The toggle returns
     * early, and every other label falls through to showHistory.
     */
    @Override
    public void onClick(View v) {
        String message = "";
        if (v == mTvSystem) {
            message = createContent(mSystemHistoryList);
        } else if (v == mTvControl) {
            message = createContent(mControlHistoryList);
        } else if (v == mTvKernel) {
            message = createContent(mKernelHistoryList);
        } else if (v == mTvPlayerStatus) {
            message = createContent(mPlayerStatusHistoryList);
        } else if (v == mTvOtherLayer) {
            message = createContent(mOtherLayerHistoryList);
        } else if (v == mTvAll) {
            message = createContent(mAllHistoryList);
        } else if (v == mTvToggle) {
            // The five category rows are always switched together, so the system row's visibility
            // stands for all of them. The bottom row is never hidden, which keeps the toggle
            // reachable.
            if (mSystemLayout.getVisibility() == View.VISIBLE) {
                mSystemLayout.setVisibility(View.GONE);
                mPlayerStatusLayout.setVisibility(View.GONE);
                mKernelInfoLayout.setVisibility(View.GONE);
                mControlInfoLayout.setVisibility(View.GONE);
                mOtherLayerLayout.setVisibility(View.GONE);
            } else {
                mSystemLayout.setVisibility(View.VISIBLE);
                mPlayerStatusLayout.setVisibility(View.VISIBLE);
                mKernelInfoLayout.setVisibility(View.VISIBLE);
                mControlInfoLayout.setVisibility(View.VISIBLE);
                mOtherLayerLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        showHistory(message);
    }

    /**
     * Adds a new panel window on every call, so repeated taps stack several panels.
     */
    public void showHistory(String message) {

        final WindowManager wManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // A panel over the window that holds the layer, so it needs no overlay permission.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        // The panel is tied to the window holding mContainer. The container must be attached so
        // the token is non-null, or the window manager rejects the view.
        params.token = mContainer.getWindowToken();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        // Not focusable, so key input keeps going to the window underneath. The content behind the
        // panel is dimmed by 0.3.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.3f;
        TextView tv = getTextView(message);
        int padding = DeviceUtil.ScreenInfo.dp2px(mContext, 6);
        tv.setPadding(padding, padding, padding, padding);
        tv.setBackgroundColor(0x66000000);
        wManager.addView(tv, params);
        // Tapping the panel removes it through the same WindowManager that added it.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wManager.removeView(tv);
            }
        });
    }
}
