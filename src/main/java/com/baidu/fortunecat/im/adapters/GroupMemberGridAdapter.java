/*
 * Feeds a grid of group members whose cells show an avatar, a display name and a badge for members
 * with role 2, optionally followed by an add cell and then a delete cell. setData copies the
 * member list and setOnClickButton turns the two extra cells on or off, each refreshing the grid.
 * getCount, getItemId and getView all find the extra cells by counting back from the end, so the
 * add cell sits at the index equal to the member count and the delete cell comes last. Avatars are
 * loaded through the runtime's image context.
 */
package com.baidu.fortunecat.im.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.android.imsdk.group.GroupMember;
import com.baidu.fortunecat.ImRuntime;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.fortunecat.im.R;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberGridAdapter extends BaseAdapter {
    private static final String TAG = GroupMemberGridAdapter.class.getSimpleName();

    /**
     * Ids that getItemId returns for the add and delete cells; both are negative, so they cannot
     * clash with member positions, which start at 0.
     */
    public static final int ITEM_ADD = -2;
    public static final int ITEM_DEL = -1;

    private Context mContext = null;
    /**
     * Held as 0 or 1 rather than a boolean because getCount and the position checks add and
     * subtract these flags directly.
     */
    private int mNeedAddButton = 0;
    private int mNeedDeleteButton = 0;
    private List<GroupMember> mData = new ArrayList<>();

    public GroupMemberGridAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Only role value 2 earns the badge here; a null member never counts.
     */
    private boolean isManager(GroupMember item) {
        if (item == null) {
            return false;
        }

        //如果是管理员
        if (item.getRole() == 2) {
            return true;
        }

        return false;
    }

    @Override
    public int getCount() {
        if (mData == null) {
            return 0;
        }
        // For example, 5 members with both buttons on gives 7 cells: members at 0 to 4, the add
        // cell at 5 and the delete cell at 6.
        return mData.size() + mNeedAddButton + mNeedDeleteButton;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // getCount minus both flags equals the member count, so with 5 members the add cell is
        // position 5 whether or not a delete cell follows it.
        if (mNeedAddButton == 1 && position == getCount() - mNeedAddButton - mNeedDeleteButton) {
            return ITEM_ADD;
        }
        if (position == (getCount() - 1) && mNeedDeleteButton == 1) {
            return ITEM_DEL;
        }

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bd_im_chat_group_setting_member_item, parent, false);
            holder = new Holder();
            holder.icon = (NetImgView) convertView.findViewById(R.id.site_icon);
            holder.textView = (TextView) convertView.findViewById(R.id.site_title);
            holder.manager = (ImageView)convertView.findViewById(R.id.img_group_manager);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Hidden first because a recycled view may still carry the badge of an earlier member;
        // only the member branch turns it back on.
        holder.manager.setVisibility(View.GONE);
        if (mNeedAddButton == 1  && position == getCount() - mNeedAddButton - mNeedDeleteButton) {
            // 最后一个需要添加按钮
            holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.bd_im_chat_message_group_add));
            // INVISIBLE rather than GONE, so the empty label still takes its space in the cell.
            holder.textView.setVisibility(View.INVISIBLE);
        } else if (mNeedDeleteButton == 1  && position == getCount() - mNeedDeleteButton) {
            holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.bd_im_chat_message_group_delete));
            holder.textView.setVisibility(View.INVISIBLE);
        } else {
            holder.textView.setVisibility(View.VISIBLE);

            // Reached only for positions below the member count, so the index is valid.
            GroupMember group = mData.get(position);
            String address = null;
            if (!TextUtils.isEmpty(group.getNickName())) {
                address = group.getNickName();
            } else if (!TextUtils.isEmpty(group.getName())) {
                address = group.getName();
            } else {
                // When both names are empty, the numeric id is turned into text and cut to at most
                // four characters, so 123456789 shows as 1234 and 42 stays 42.
                String bduid = "" + group.getBduid();
                address = bduid.substring(0, Math.min(4, bduid.length()));
            }

            holder.textView.setText(address);
            holder.manager.setVisibility(isManager(group) ? View.VISIBLE : View.GONE );
            loadSiteIcon(group, holder);
        }

        // The colour and badge image are set again on every bind, for button cells as well as
        // member cells.
        holder.textView.setTextColor(mContext.getResources().getColor(R.color.bd_im_smart_evaluation_bg));
        holder.manager.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bd_im_chat_group_manager));

        return convertView;
    }

    public void loadSiteIcon(GroupMember item, Holder holder) {
        if (item == null || holder == null) {
            return;
        }
        String portrait = item.getPortrait();
        ImRuntime.getImContext().displayImage(holder.icon, portrait);
    }

    /**
     * The entries are copied into the adapter's own list, so later adds or removes on the caller's
     * list do not reach the grid; null simply empties it.
     */
    public void setData(List<GroupMember> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置是否有点击按钮的功能
     *
     * @param needAddButton    最后是否有添加按钮
     * @param needDeleteButton 最后是否有删除按钮
     */
    public void setOnClickButton(boolean needAddButton, boolean needDeleteButton) {
        // Stored as 1 or 0 for the count arithmetic; the refresh makes the grid add or drop the
        // trailing cells at once.
        mNeedAddButton = needAddButton ? 1 : 0;
        mNeedDeleteButton = needDeleteButton ? 1 : 0;
        notifyDataSetChanged();
    }

    public static class Holder {
        public NetImgView icon;
        public TextView textView;
        public ImageView checkBox;
        public ImageView manager;

        private Holder() {}
    }
}
