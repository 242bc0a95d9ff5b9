/*
 * Loads one paged list of cards for a user. The type stored in the arguments decides which of
 * three list requests runs. Each page request sends the `base` cursor that the previous response
 * returned, and results go to onSuccess or onFailed for MyIdentifyAdapter to render from
 * mDataList. onActivityCreated starts the first refresh.
 */
package com.baidu.fortunecat.ui.identify.profile.fragment

import android.os.Bundle
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.bean.CardListResult
import com.baidu.fortunecat.core.base.ErrorInfo
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.SupportListFragment
import com.baidu.fortunecat.core.base.reqLikeList
import com.baidu.fortunecat.core.base.reqMasterIdentifyList
import com.baidu.fortunecat.core.base.reqMyIdentifyList
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.ui.my.identify.adapter.MyIdentifyAdapter

private const val ARG_TYPE = "type"
private const val ARG_UID = "uid"
/**
 * These constants are shared with IdentifierCenterPagerAdapter, which maps TYPE_DYNAMIC and
 * TYPE_LIVE to other fragments. This fragment only tells 4 and 2 apart, and every other value uses
 * the "my identify" request.
 */
const val TYPE_DYNAMIC: Int = 1 // 动态
const val TYPE_LIKE: Int = 2 // 喜欢
const val TYPE_LIVE: Int = 3 // 视频
const val TYPE_IDENTIFY_HISTORY: Int = 4 // 鉴定记录
const val TYPE_IDENTIFY: Int = 5 // 鉴定

/**
 * A list tab of the appraiser's home page (IdentifierCenterActivity): the appraisals the
 * appraiser gave (TYPE_IDENTIFY_HISTORY, user/masterappraisallist), the appraisals the user asked
 * for (TYPE_IDENTIFY, user/appraisallist) or what the user liked (TYPE_LIKE, user/like).
 */
class IdentifyListFragment : SupportListFragment<CardEntity>() {
    private var uid = ""
    private var type = TYPE_IDENTIFY
    /**
     * Paging cursor: empty before the first page, then the `base` carried by the last successful
     * response.
     */
    private var base = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // uid becomes "" both when there are no arguments and when newInstance stored a null uid.
        uid = arguments?.getString(ARG_UID) ?: ""
        // The TYPE_IDENTIFY fallback applies only when arguments is null. A bundle without the key
        // yields Bundle.getInt's default of 0, which also ends in the else branch of request.
        type = arguments?.getInt(ARG_TYPE) ?: TYPE_IDENTIFY
    }

    override fun getLayoutId() = R.layout.fragment_mall_card_list

    override fun provideAdapter(): RecyclerAdapter = MyIdentifyAdapter(mDataList)

    override fun supportDamping() = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        startRefresh(true)
    }

    override fun request(page: Int) {
        // Page 1 clears the cursor, so a refresh starts from the head instead of continuing after
        // the last loaded page.
        if (page == 1) {
            base = ""
        }
        val callback: (CardListResult.Data, Boolean) -> Unit = { data, _ ->
            if (isAdded) {
                // The cursor is saved before onSuccess, so the next page request reads the new
                // value. The second lambda argument is ignored.
                base = data.base
                onSuccess(data.list, data.hasMore)
            }
        }
        val fail: (ErrorInfo) -> Unit = {
            if (isAdded) onFailed(it.errorMsg)
        }
        when (type) {
            TYPE_IDENTIFY_HISTORY -> FCHttpRequestUtility.reqMasterIdentifyList(uid, base, callback, fail)
            TYPE_LIKE -> FCHttpRequestUtility.reqLikeList(uid, base, callback, fail)
            else -> FCHttpRequestUtility.reqMyIdentifyList(uid, base, callback, fail)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(uid: String?, type: Int) = IdentifyListFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_UID, uid)
                putInt(ARG_TYPE, type)
            }
        }
    }
}
