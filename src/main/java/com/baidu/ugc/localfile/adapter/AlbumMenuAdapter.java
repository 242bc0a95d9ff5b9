/*
 * Shows the album categories kept by AlbumDataManager as a RecyclerView list, where each row shows
 * a category title and the thumbnail of that category's first entry. Tapping a row stores its
 * title and calls checkAndJumpToMux. If that category's selected list is ready, it opens
 * AlbumActivity with the title as the "type" extra; if not, it shows loading, and onDetectUpdate
 * retries once data for that same title arrives. Binding also times the first screen from
 * LocalAlbumFragment.startTime using the static flags record and firstScreen. It sends one GET
 * performance report per adapter, carrying the item total and that time.
 */
package com.baidu.ugc.localfile.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ugc.R;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.api.UgcSdkCallback;
import com.baidu.ugc.glide.GlideUtils;
import com.baidu.ugc.localfile.albummanager.AlbumActivity;
import com.baidu.ugc.localfile.albummanager.AlbumDataManager;
import com.baidu.ugc.localfile.entity.LocalAlbumInfo;
import com.baidu.ugc.localfile.entity.bean.AlbumBaseBean;
import com.baidu.ugc.localfile.entity.bean.SubAlbumBean;
import com.baidu.ugc.localfile.fragment.LocalAlbumFragment;
import com.baidu.ugc.localfile.listener.OnItemClickListener;
import com.baidu.ugc.ui.activity.BaseFragmentActivity;

import common.network.HttpCommonParams;
import com.baidu.ugc.ui.module.MyImageView;

import java.net.URL;
import java.util.ArrayList;

public class AlbumMenuAdapter extends RecyclerView.Adapter implements OnItemClickListener {

    private ArrayList<AlbumBaseBean> mAlbumTypeList = new ArrayList<>();
    /**
     * Static, so every instance and every AlbumHolder uses whichever activity the most recent
     * constructor stored.
     */
    private static BaseFragmentActivity mActivity;

    /**
     * Title of the row tapped last; onDetectUpdate retries only for this title, and does nothing
     * while it is null or empty.
     */
    private String mDetectWaitTitle;

    /**
     * Seconds from LocalAlbumFragment.startTime to the latest bind of positions 0–6 while record
     * is false; static, so it outlives the adapter.
     */
    public static float firstScreen = 0;
    /**
     * Per instance; keeps the performance report to one send per adapter.
     */
    private boolean send = false;
    public static boolean record = false;

    /**
     * Takes a snapshot of the manager's titles in their order, one SubAlbumBean each; later
     * changes need updateTypeList.
     */
    public AlbumMenuAdapter(BaseFragmentActivity activity) {
        mActivity = activity;
        // 添加全部视图
        for (String title : AlbumDataManager.getInstance().getAlbumTypeList()) {
            mAlbumTypeList.add(new SubAlbumBean(title));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AlbumHolder(LayoutInflater.from(mActivity).inflate(R.layout.album_best_year,null)){};
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is never recycled into another position.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AlbumBaseBean bean = mAlbumTypeList.get(position);

        // Once a time has been measured, binding position 0 again (for example on scrolling back)
        // freezes firstScreen.
        if(position == 0 && firstScreen != 0 && record == false) {
            record = true;
        }

        if(position <= 6 && record == false) {
            // Example: binding 1,850 ms after startTime stores 1.85; later binds up to position 6
            // overwrite it until record turns true.
            firstScreen = (System.currentTimeMillis() - LocalAlbumFragment.startTime) / 1000.0F;
        }

        // Fires on the last item or on the first position above 7. With total 5 it fires at
        // position 4; with total 20 it fires at position 8.
        if(AlbumDataManager.total > 0 && (position == AlbumDataManager.total - 1 || position > 7) && send == false) {
            UgcSdkCallback sdkCallback = UgcSdk.getInstance().getUgcSdkCallback();
            if(sdkCallback != null) {
                sdkCallback.getUserId();
            }
            String url = " http://metrics.example:8218/picvideo/perf?os=android&cuid=" + HttpCommonParams.deviceCuid() + "&name=" + "&total=" + AlbumDataManager.total + "&fstime=" + firstScreen;
            try {
                // 60-second timeout; errors are only printed, and send is still set below, so a
                // failed report is not retried.
                AlbumDataManager.openConnection(new URL(url), 60 * 1000, true, "GET");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Setting record here also stops any further firstScreen updates.
            record = true;
            send = true;
        }

        if(holder instanceof AlbumHolder) {
            AlbumHolder albumHolder = (AlbumHolder) holder;
            albumHolder.bind(position, bean);
            albumHolder.title.setText(bean.mTitle);
            // Uses the category's first detail entry as the thumbnail, so every listed title needs
            // at least one entry.
            LocalAlbumInfo info = (LocalAlbumInfo) AlbumDataManager.getInstance().getDetailAlbum(bean.mTitle).get(0);
            GlideUtils.loadImage(mActivity,info.uri,albumHolder.imageView,false);
        }
    }

    @Override
    public int getItemCount() {
        return mAlbumTypeList.size();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Unlike a holder click, this path does not set mDetectWaitTitle, so onDetectUpdate will
        // not retry it.
        String title = mAlbumTypeList.get(position).mTitle;
        checkAndJumpToMux(title);
    }

    /**
     * Rebuilds the rows from the manager but does not notify the RecyclerView; the caller must do
     * that.
     */
    public void updateTypeList() {
        // 添加所有视图
        mAlbumTypeList.clear();
        for (String title : AlbumDataManager.getInstance().getAlbumTypeList()) {
            mAlbumTypeList.add(new SubAlbumBean(title));
        }
    }

    /**
     * 如果已经加载好数据跳转到精选页面, 否则转等待状态
     */
    private void checkAndJumpToMux(final String title) {
        // A non-null selected list means the data is ready; while it is null, only the loading
        // state is shown.
        if (AlbumDataManager.getInstance().getSelectedList(title) != null) {
            mActivity.hideLoading();
            Intent intent = new Intent(mActivity, AlbumActivity.class);
            intent.putExtra("type", title);

            mActivity.startActivity(intent);
        } else {
            mActivity.showLoading();
        }
    }


    /**
     * Called when a category's data is ready; it acts only if it matches the waiting title, and
     * shows loading again if the list is still null.
     */
    public void onDetectUpdate(String title) {
        if (!TextUtils.isEmpty(mDetectWaitTitle) && mDetectWaitTitle.equals(title)) {
            checkAndJumpToMux(title);
        }
    }

    /**
     * Inner class, so a click can write mDetectWaitTitle and call checkAndJumpToMux on the
     * enclosing adapter.
     */
    public class AlbumHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public MyImageView imageView;
        private OnItemClickListener listener;
        private AlbumBaseBean baseBean;
        private int position;

        public AlbumHolder(@NonNull View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.album_title);
            imageView = (MyImageView) itemView.findViewById(R.id.album_thumbnail);
            itemView.setOnClickListener(this);
        }

        /**
         * Called on every bind, so a click always uses the bean the holder currently shows.
         */
        public void bind(int position, final AlbumBaseBean baseBean) {
            this.position = position;
            this.baseBean = baseBean;
        }

        public void setItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }


        @Override
        public void onClick(View v) {
            // Stores the title before the check, so a later onDetectUpdate can finish the jump.
            mDetectWaitTitle = baseBean.mTitle;
            checkAndJumpToMux(mDetectWaitTitle);
        }
    }
}
