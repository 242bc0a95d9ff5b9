/*
 * Backs a list of group members in GroupMemberListActivity, showing each member's avatar, a
 * display name, a badge for role 1 and, optionally, a selection checkbox. Selection state lives in
 * the activity: each bind reads isPersonSelected, and a tap on a row toggles the box and reports
 * the change through addPerson or deletePerson. setAdapterData replaces the list and refreshes it,
 * while setNeedCheckbox switches checkbox mode.
 */
package com.baidu.fortunecat.im.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.imsdk.group.GroupMember;
import com.baidu.fortunecat.ImRuntime;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.fortunecat.im.R;
import com.baidu.fortunecat.im.ui.activity.GroupMemberListActivity;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberListAdapter extends BaseAdapter {
    private GroupMemberListActivity mContext;
    private List<GroupMember> mGroupLists;
    /**
     * Checkbox mode stays on unless setNeedCheckbox(false) is called.
     */
    private boolean mNeedCheckbox = true;

    public GroupMemberListAdapter(GroupMemberListActivity context) {
        this.mContext = context;
        mGroupLists = new ArrayList<GroupMember>();
    }

    /**
     * In this list, role value 1 gets the badge; a null member never counts.
     */
    private boolean isManager(GroupMember group) {
        if (group == null) {
            return false;
        }

        if (group.getRole() == 1) {
            return true;
        }

        return false;
    }

    @Override
    public int getCount() {
        return mGroupLists.size();
    }

    @Override
    public Object getItem(int position) {
        return (Object) mGroupLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bd_im_show_group_member_item, parent, false);
            holder = new Holder();
            holder.icon = convertView.findViewById(R.id.site_icon);
            holder.textView = convertView.findViewById(R.id.site_title);
            holder.checkBox = convertView.findViewById(R.id.checkBox);
            // Sets only the first visibility; the bind below sets it again, so reused rows also
            // follow the current mode.
            holder.checkBox.setVisibility(isNeedCheckbox() ? View.VISIBLE : View.GONE);
            holder.groupmanager = convertView.findViewById(R.id.img_group_manager);

            // The background, text colour and checkbox background are applied once at inflation,
            // and recycled rows keep them.
            convertView.setBackground(mContext.getResources().getDrawable(R.drawable.bd_im_user_setting_list_item_bg));
            holder.textView.setTextColor(mContext.getResources().getColor(R.color.bd_im_poster_tip_color));
            holder.checkBox.setBackground(mContext.getResources().getDrawable(R.drawable.bd_im_chat_selectbox_bg));

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.groupmanager.setVisibility( isManager((GroupMember)getItem(position)) ? View.VISIBLE : View.GONE );
        final GroupMember group = mGroupLists.get(position);

        if (isNeedCheckbox()) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(mContext.isPersonSelected(group));
            // A new listener is attached on every bind, so a recycled row reports the position it
            // now shows, captured through the final parameter.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Holder holder = (Holder) view.getTag();
                    // The box is toggled first, and its new state decides which activity call
                    // follows.
                    holder.checkBox.toggle();

                    // 如果是选中
                    if (holder.checkBox.isChecked()) {
                        // When the activity turns down the addition, a second toggle clears the
                        // box again, so it never shows a member the activity did not accept.
                        if (!mContext.addPerson(mGroupLists.get(position))) { //添加失败不选中
                            holder.checkBox.toggle();
                        }
                    } else {
                        mContext.deletePerson(mGroupLists.get(position));
                    }

                    return;
                }
            });
        } else {
            holder.checkBox.setVisibility(View.GONE);
            // Clearing the listener and clickability keeps a recycled row from still acting on
            // taps set up in checkbox mode.
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        }

        String address = group.getNickName();
        if (TextUtils.isEmpty(address)) {
            address = group.getName();
        }

        // Falls back from nickname to name to the first four characters at most of the numeric id,
        // so 98765 shows as 9876.
        if (TextUtils.isEmpty(address)) {
            String bduid = "" + group.getBduid();
            address = bduid.substring(0, Math.min(4, bduid.length()));
        }

        holder.textView.setText(address);

        ImRuntime.getImContext().displayImage(holder.icon, group.getPortrait());
        return convertView;
    }

    /**
     * data must not be null, since addAll throws on null; the entries are copied into the
     * adapter's own list.
     */
    public void setAdapterData(List<GroupMember> data) {
        mGroupLists.clear();
        mGroupLists.addAll(data);
        notifyDataSetChanged();
    }

    public boolean isNeedCheckbox() {
        return mNeedCheckbox;
    }

    /**
     * Triggers no refresh, so only rows bound after this call follow the new mode.
     */
    public void setNeedCheckbox(boolean show) {
        mNeedCheckbox = show;
    }

    public static class Holder {
        public NetImgView icon;
        public TextView textView;
        public CheckBox checkBox;
        public ImageView groupmanager;

        private Holder() {}
    }
}
