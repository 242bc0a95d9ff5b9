/*
 * Keeps the avatars of a live room's online audience for a RecyclerView, newest first, with no uid
 * twice and never more than MAX_COUNT. updateAll replaces the whole list and puts the logged-in
 * user first; addNewData puts new arrivals in front and drops their older entries. Both end in
 * checkMemory, which trims the list and redraws every row. Each avatar click goes to the
 * OnClickListener passed in, with no item data.
 */
package com.baidu.searchbox.live.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean.LiveOnlineAudienceInfo
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.view.commonbar.topbar.TopBarOnlineAudienceView.OnClickListener
import com.facebook.drawee.view.SimpleDraweeView

class LiveOnlineAudienceAdapter(
    val context: Context,
    private val clickListener: OnClickListener
) : RecyclerView.Adapter<LiveOnlineAudienceAdapter.LiveOnlineAudienceHolder>() {

    /**
     * Backing list for the rows, newest first; checkMemory may replace it with a trimmed copy.
     */
    private var mLists = mutableListOf<LiveOnlineAudienceInfo>()

    /**
     * Keeps the first min(onlineUserCount, MAX_COUNT) entries, e.g. 25 online with 14 entries
     * keeps 10, and 4 online with 6 entries keeps 4. A count of zero or less trims nothing.
     */
    private fun checkMemory(onlineUserCount: Int) {
        if (onlineUserCount > MAX_COUNT) {
            if (mLists.size >= MAX_COUNT) {
                mLists = ArrayList(mLists.subList(0, MAX_COUNT))
            }
        } else {
            if (mLists.size >= onlineUserCount && onlineUserCount > 0) {
                mLists = ArrayList(mLists.subList(0, onlineUserCount))
            }
        }
        // Redraws every row, whether or not anything was trimmed.
        notifyDataSetChanged()
    }

    // Builds an entry for the logged-in user, or null when not logged in.
    private fun fakeMineEnterMsg(): LiveOnlineAudienceInfo? {
        return if (AccountManager.isLogin() && AccountManager.getAccount() != null) {
            val account = AccountManager.getAccount()
            LiveOnlineAudienceInfo().apply {
                uid = account?.getUid()
                avatar = account?.getProtrait()
            }
        } else {
            null
        }
    }

    // Removes existing entries whose uid also appears in the new list.
    private fun filterMessage(newList: List<LiveOnlineAudienceInfo>) {
        // Compares every existing entry with every new one by uid; entries that are null are kept.
        if (newList.isNotEmpty() && mLists.isNotEmpty()) {
            val it = mLists.listIterator()
            val size = newList.size
            while (it.hasNext()) {
                val info = it.next()
                if (info != null) {
                    var i = 0
                    while (i < size) {
                        if (TextUtils.equals(info.uid, newList[i].uid)) {
                            it.remove()
                            break
                        }
                        i++
                    }
                }
            }
        }
    }

    /**
     * Example: existing [A, B] plus new [B, C] gives [B, C, A]. An empty batch changes nothing and
     * does not redraw.
     */
    fun addNewData(lists: List<LiveOnlineAudienceInfo>, onlineUserCount: Int) {
        if (lists.isEmpty()) {
            return
        }
        // Works on a copy so that later changes to mLists never touch the caller's list.
        val tmp = mutableListOf<LiveOnlineAudienceInfo>().apply {
            addAll(lists)
        }
        filterMessage(tmp)
        mLists.addAll(0, tmp)

        checkMemory(onlineUserCount)
    }

    override fun getItemCount(): Int {
        return mLists.size
    }

    /**
     * Empties the list; any exception from the redraw is caught and only printed.
     */
    fun release() {
        mLists.clear()
        try {
            notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Rebuilds from scratch. When logged out the uid test is against null, so only entries with a
     * null uid are dropped.
     */
    fun updateAll(lists: List<LiveOnlineAudienceInfo>, onlineUserCount: Int) {
        mLists.clear()
        fakeMineEnterMsg()?.let {
            mLists.add(0, it)
        }
        // fakeMineEnterMsg is called again for each element, so the account is read once per
        // entry.
        mLists.addAll(lists.filter { it.uid != fakeMineEnterMsg()?.uid })
        checkMemory(onlineUserCount)
    }

    override fun onBindViewHolder(holder: LiveOnlineAudienceHolder, position: Int) {
        holder.setData(position, mLists[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveOnlineAudienceHolder {
        // Inflated with no parent, so the row is not attached to the RecyclerView here.
        val view = View.inflate(context, R.layout.liveshow_topbar_online_audience_item, null)
        return LiveOnlineAudienceHolder(view, clickListener)
    }

    class LiveOnlineAudienceHolder(val view: View, private val clickListener: OnClickListener) :
        RecyclerView.ViewHolder(view) {
        var avatar: SimpleDraweeView =
            view.findViewById(R.id.liveshow_online_audience_iv_avatar)

        /**
         * A null item leaves the avatar image and click handler from the last bind in place.
         */
        fun setData(position: Int, itemInfo: LiveOnlineAudienceInfo?) {
            itemInfo?.run {
                this@LiveOnlineAudienceHolder.avatar.setImageURI(itemInfo.avatar)
                this@LiveOnlineAudienceHolder.avatar.setOnClickListener { clickListener.onAvatarClick() }
            }
        }
    }

    companion object {
        /**
         * Upper limit on how many avatars checkMemory keeps.
         */
        const val MAX_COUNT = 10
    }
}
