/*
 * A capture-screen sticker picker that slides up from the bottom and fills the grid with stickers
 * from a network request plus locally stored ones. onCreate sizes the window and calls initView,
 * which wires the grid adapter and starts getStickerData. That builds a FaceRequest, runs it on a
 * new thread through HttpManager, parses its JSON and may put the guide item first. onStickLoaded
 * then appends local stickers, and notifyStickerUpdate posts either the list or the empty state to
 * the grid. Taps go from the adapter to the IselectStickerListener set by setSelectEffect, and
 * setArType starts a fresh request once one exists.
 */
package com.baidu.ugc.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;
import android.widget.ImageView;

import com.baidu.ugc.R;
import com.baidu.ugc.UgcSharedPreferences;
import com.baidu.ugc.ar.DuFileStickerManager;
import com.baidu.ugc.ar.duar.DuDataManager;
import com.baidu.ugc.ar.fu.FuFaceItem;
import com.baidu.ugc.network.HttpManager;
import com.baidu.ugc.network.request.FaceRequest;
import com.baidu.ugc.ui.adapter.StickerAdapter;
import com.baidu.ugc.utils.DevicesInfo;
import com.baidu.ugc.utils.SpUtils;
import com.baidu.ugc.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * selected sticker view when shot video
 */
public class ARStickerDialog extends Dialog {

    private static final String TAG = "ARStickerDialog";
    private Activity mContext;
    private StickerAdapter mAdapter;
    private GridView mGridView;
    private IselectStickerListener mListener;
    private ImageView mLoading;
    private View mEmptyView;
    private View mEmptyDisplayView;
    /**
     * Handed to the adapter by the next update that has items, then cleared, so it takes effect
     * only once.
     */
    private FuFaceItem mItemLastSelected;
    /**
     * Defaults to 0; only the value 1 adds the DuDataManager face resources to the list.
     */
    private int mArType;
    /**
     * The most recent request; callbacks compare themselves with it, so results from a request
     * that has since been replaced are ignored.
     */
    private FaceRequest mFaceRequest;

    /**
     * Guide sticker from the constructor, which may be null; it is placed first in a non-empty
     * remote list unless that list already has its id.
     */
    private FuFaceItem mFaceItem = null;
    private static int sCupNum = 0;
    private static String sCupHardware;
    private static int sEglVersion = 0;
    private static long sMemorySize = 0L;

    private static synchronized String getCupHardware() {
        if (sCupHardware == null) {
            sCupHardware = UgcSharedPreferences.getString("cpu_hardware");
            sCupNum = UgcSharedPreferences.getInt("cpu_core_num", 0);
            if (TextUtils.isEmpty(sCupHardware) || sCupNum <= 0) {
                DevicesInfo.ProcessorInfo cpuInfo = DevicesInfo.createCPUInfo();
                if (cpuInfo != null && !TextUtils.isEmpty(cpuInfo.mHardware)) {
                    sCupHardware = cpuInfo.mHardware;
                    UgcSharedPreferences.setValue("cpu_hardware", sCupHardware);
                }
                if (TextUtils.isEmpty(sCupHardware)) {
                    sCupHardware = Build.HARDWARE;
                    UgcSharedPreferences.setValue("cpu_hardware", sCupHardware);
                }
                if (cpuInfo != null) {
                    int cupNum = cpuInfo.mProcessorCount;
                    if (cupNum != sCupNum) {
                        sCupNum = cupNum;
                        UgcSharedPreferences.setValue("cpu_core_num", sCupNum);
                    }
                }
            }
        }
        return sCupHardware;
    }

    private static synchronized int getCupNum() {
        if (sCupNum <= 0) {
            getCupHardware();
        }
        return sCupNum;
    }


    private static synchronized int getEglVersion(Context context) {
        if (sEglVersion <= 0) {
            sEglVersion = UgcSharedPreferences.getInt("opengl_version", -1);
            if (sEglVersion <= -1) {
                sEglVersion = DevicesInfo.geGlEsVersion(context);
                UgcSharedPreferences.setValue("opengl_version", sEglVersion);
            }
        }
        return sEglVersion;
    }

    private static synchronized long getMemorySize(Context context) {
        if (sMemorySize <= 0L) {
            sMemorySize = UgcSharedPreferences.getLong("memory_size_byte", -1L);
            if (sMemorySize <= -1L) {
                sMemorySize = DevicesInfo.getMemoryTotalBytes(context);
                UgcSharedPreferences.setValue("memory_size_byte", sMemorySize);
            }
        }
        return sMemorySize;
    }

    public ARStickerDialog(Activity context, FuFaceItem faceItem) {
        super(context, R.style.ugc_capture_dialog);
        mContext = context;
        mFaceItem = faceItem;
    }

    /**
     * Only AR type 1 has these resources; other types get null, which onStickLoaded treats as
     * nothing to add.
     */
    private List<FuFaceItem> getLocalStick() {
        if (1 == mArType) {
            return DuDataManager.getInstance().loadArFaceRes();
        }
        return null;
    }

    /**
     * Must run after setContentView, because it looks up views in that layout and then starts the
     * first fetch.
     */
    public void initView() {
        mGridView = findViewById(R.id.ugc_capture_sticker_gridview);
        mGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mAdapter = new StickerAdapter(mContext);
        mGridView.setAdapter(mAdapter);
        mEmptyView = findViewById(R.id.ugc_capture_loading_empty_view);
        mLoading = findViewById(R.id.ugc_capture_sticker_loadding_img);
        mEmptyDisplayView = findViewById(R.id.ugc_capture_empty_view);
        mAdapter.selectStickerListener(new StickerAdapter.IeffectItemSelected() {
            @Override
            public void onSelectSticker(FuFaceItem item, String effectId) {
                // Selection does nothing when no listener has been set yet.
                if (null != mListener) {
                    mListener.selectStickerEffect(item, effectId);
                }
            }
        });

        getStickerData();
    }

    private void getStickerData() {
        // The request is built with the AR type current at this moment, so a later setArType needs
        // a new request.
        mFaceRequest = new FaceRequest(this.mArType) {
            @Override
            public Object getJSONData(String json) {
                try {
                    JSONObject jSONObject = new JSONObject(json);
                    // A missing errno defaults to "-1", so only an explicit "0" counts as success;
                    // any other value, a missing "data" object or malformed JSON yields null.
                    String errno = jSONObject.optString("errno", "-1");
                    if (errno.equals("0")) {
                        JSONObject data = jSONObject.optJSONObject("data");
                        if (null == data) {
                            return null;
                        }
                        String sign = data.optString("sign");
                        // The sign is saved under the request key plus "_sign" before the nested
                        // "data" value inside "data" is returned as the payload.
                        SpUtils.putString(getKey() + "_sign", sign);
                        return data.opt("data");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onError() {

                if (mFaceRequest != this) {
                    return;
                }

                // A failed request still goes through onStickLoaded, so local stickers can be
                // shown without network results.
                onStickLoaded(null);
            }

            @Override
            public void onSuccess(final List<FuFaceItem> d) {
                if (mFaceRequest != this) {
                    return;
                }
                if (d != null && d.size() > 0) {
                    mEmptyView.setVisibility(View.GONE);

                    // With guide id "a", a list [b, c] becomes [a, b, c], while [a, b] is left as
                    // it is; either way the adapter is told about the guide item.
                    if (mFaceItem != null) {
                        //前置，倾向于保留旧的引导贴纸
                        boolean add = true;
                        for (FuFaceItem item : d) {
                            if (item.id.equals(mFaceItem.id)) {
                                add = false;
                                break;
                            }
                        }

                        if (add) {
                            d.add(0, mFaceItem);
                        }

                        mAdapter.setFaceItem(mFaceItem);
                    }
                }
                onStickLoaded(d);
            }
        };

        // The spinner and loading view are shown only when the request reports no cache.
        if (!mFaceRequest.hasCache()) {
            mEmptyView.setVisibility(View.VISIBLE);
            setLoading();
        }

        // A local copy makes the thread run this exact request even if mFaceRequest is replaced
        // before the thread starts.
        final FaceRequest request = mFaceRequest;
        new Thread() {
            @Override
            public void run() {
                HttpManager.getInstance().executeRequest(this, request);
            }
        }.start();


    }

    private void notifyStickerUpdate(final List<FuFaceItem> items) {
        // Posting to the grid's queue runs the view changes on the UI thread, whatever thread the
        // load result arrives on.
        mGridView.post(new Runnable() {
            @Override
            public void run() {
                if (items != null && items.size() > 0) {
                    mEmptyView.setVisibility(View.GONE);
                    mAdapter.setItemLastSelected(mItemLastSelected);
                    mItemLastSelected = null;
                    mAdapter.setData(items);
                } else {
                    setEmpty();
                }
            }
        });
    }

    /**
     * Merge order is remote items, then type-1 face resources, then file stickers for the current
     * type; data stays null only when every source is empty.
     */
    private void onStickLoaded(List<FuFaceItem> data) {
        if (1 == mArType) {
            List<FuFaceItem> faceRes = getLocalStick();
            if (faceRes != null && faceRes.size() > 0) {
                if (data == null) {
                    data = new ArrayList<>();
                }
                data.addAll(faceRes);
            }
        }

        List<FuFaceItem> faceRes = DuFileStickerManager.getIntance()
                .getLocalFileFaceStickers(mArType);
        if (faceRes != null && faceRes.size() > 0) {
            if (data == null) {
                data = new ArrayList<>();
            }
            data.addAll(faceRes);
        }
        notifyStickerUpdate(data);
    }


    /**
     * mEmptyView stays visible here; only the spinner stops and the empty message appears.
     */
    private void setEmpty() {
        mLoading.clearAnimation();
        mLoading.setVisibility(View.GONE);
        mEmptyDisplayView.setVisibility(View.VISIBLE);
    }

    private void setLoading() {
        // The linear interpolator keeps the loading animation at a constant speed; when loading
        // returns null, nothing animates.
        Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.ugc_capture_loading);
        if (operatingAnim != null) {
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            mLoading.startAnimation(operatingAnim);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ugc_capture_sticker_layout);
        setCanceledOnTouchOutside(true);
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = UIUtils.getScreenWidth(mContext);
        // Height is 36% of the screen height, truncated; for example, a 2000 px screen gives a 720
        // px dialog.
        lp.height = (int) (UIUtils.getScreenHeight(mContext) * 0.36);
        w.setAttributes(lp);
        w.setWindowAnimations(R.style.ugc_capture_dialog_animation);
        initView();
    }

    /**
     * Setting the same type does nothing; before the dialog is created (no request yet), the type
     * is only stored, and the first fetch in initView uses it.
     */
    public void setArType(int arType) {
        if (mArType == arType) {
            return;
        }
        mArType = arType;
        if (mFaceRequest != null) {
            getStickerData();
        }
    }

    public interface IselectStickerListener {
        void selectStickerEffect(FuFaceItem item, String stickerClassId);
    }

    /**
     * Applied on the next sticker update that has items.
     */
    public void setItemLastSelected(FuFaceItem itemLastSelected) {
        mItemLastSelected = itemLastSelected;
    }

    public void setSelectEffect(IselectStickerListener selectEffect) {
        mListener = selectEffect;
    }

}
