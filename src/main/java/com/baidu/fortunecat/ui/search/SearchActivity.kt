/*
 * Runs the search screen: a search bar on top and a container that switches between an initial
 * suggestion fragment and a result fragment. While the initial fragment is visible, each text
 * change asks it for suggestions. The IME search action, or a call to doSearch, settles on a
 * keyword, passes it to the initial fragment's history and shows the result fragment. Each
 * fragment is created on first use, kept in its nullable field and afterwards only hidden or
 * shown. The bar's look follows the fragment: showing the initial fragment turns on the editable
 * field and the keyboard, and showing results turns them off and puts up a static hint label.
 */
package com.baidu.fortunecat.ui.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.createFragment
import com.baidu.fortunecat.baseui.hideInputMethod
import com.baidu.fortunecat.baseui.showInputMethod
import com.baidu.fortunecat.data.KvStorge
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.search.fragment.SearchInitFragment
import com.baidu.fortunecat.ui.search.fragment.SearchResultFragment
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight
import com.baidu.fortunecat.utils.extensions.dp2px
import kotlinx.android.synthetic.main.activity_search.*

const val SEARCH_DEFAULT_HOT_WORD = "和田玉"

class SearchActivity : FCActivity() {
    private var mSearchInitFragment: SearchInitFragment? = null
    private var mSearchResultFragment: SearchResultFragment? = null
    /**
     * Read once when the activity is built. A null stored value falls back to the default, but a
     * stored empty string stays empty, so no hint is set and an empty doSearch does nothing.
     */
    private val hotSearchWord: String = KvStorge.getInstance()
        .getString(KvStorge.KEY_HOT_SEARCH_KEYWORD, SEARCH_DEFAULT_HOT_WORD)
        ?: SEARCH_DEFAULT_HOT_WORD

    // Keeps the parent from intercepting touches while the search box is being pressed
    private fun registerInterceptTouchEvent(focusView: View) {
        focusView.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> v.parent.requestDisallowInterceptTouchEvent(true)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.parent.requestDisallowInterceptTouchEvent(false)
            }
            // Returning false leaves the touch unconsumed, so the edit text still gets it for
            // focus and cursor placement.
            false
        }
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(R.anim.anim_none_zero, R.anim.anim_none_zero)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        // Top padding set here survives later padding changes, because showClearAndCancelButton
        // rewrites only the right side.
        ll_search_bar.setPaddingStatusBarHeight()
        setupViews()
        registerInterceptTouchEvent(et_search)
    }

    private fun setupViews() {
        btn_back?.setOnClickListener {
            onBackPressed()
        }
        tv_search_cancel?.setOnClickListener {
            onBackPressed()
        }
        search_container?.setOnClickListener {
            searchFocused()
        }
        tv_clear_keywords?.setOnClickListener {
            et_search?.setText("")
            showClearAndCancelButton(false)
            searchFocused()
            // Only a visible initial fragment is refreshed, so a hidden one is not sent an empty
            // suggestion request.
            if (mSearchInitFragment?.isVisible == true) {
                mSearchInitFragment?.requestSug("")
            }
        }
        if (hotSearchWord.isNotEmpty()) {
            et_search?.hint = resources.getString(R.string.all_people_search, hotSearchWord)
        }
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val keyWord = s?.toString()
                // The clear and cancel buttons show only while the field holds text.
                showClearAndCancelButton(!keyWord.isNullOrEmpty())
                if (mSearchInitFragment?.isVisible == true) {
                    mSearchInitFragment?.requestSug(keyWord)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Returning true consumes the search action, and any other action falls through to the
        // default handling.
        et_search?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val keyWord = et_search?.text?.toString()
                doSearch(keyWord)
                true
            } else {
                false
            }
        }
        // Posted with a 50 ms delay, so focusing and opening the keyboard happen after onCreate
        // has returned.
        et_search?.postDelayed({
            searchFocused()
        }, 50)
    }

    /**
     * Called on a container tap, after clearing, and at startup. With existing text the cursor
     * goes to the end and the buttons reappear.
     */
    private fun searchFocused() {
        et_search.visibility = View.VISIBLE
        tv_search_hint.visibility = View.GONE
        if (!et_search?.text.isNullOrEmpty()) {
            et_search?.setSelection(et_search.length())
            showClearAndCancelButton(true)
        }
        et_search?.isCursorVisible = true
        showFragment(SHOW_INIT)
        showInputMethod(this, et_search)
    }

    private fun searchUnFocused() {
        hideInputMethod()
        et_search?.visibility = View.GONE
        tv_search_hint?.visibility = View.VISIBLE
        // Copies the current text into the label, so the collapsed bar shows the word that was
        // searched.
        tv_search_hint?.text = et_search.text
        et_search?.isCursorVisible = false
    }

    /**
     * The right padding is 7 dp when the buttons are visible and 15 dp when they are hidden.
     * Start, top and bottom padding are reused as they are.
     */
    private fun showClearAndCancelButton(show: Boolean) {
        ll_search_bar?.apply {
            val start = paddingStart
            val top = paddingTop
            val bottom = paddingBottom
            val right = if (show) {
                tv_clear_keywords?.visibility = View.VISIBLE
                tv_search_cancel?.visibility = View.VISIBLE
                7.dp2px()
            } else {
                tv_clear_keywords?.visibility = View.GONE
                tv_search_cancel?.visibility = View.GONE
                15.dp2px()
            }
            setPadding(start, top, right, bottom)
        }
    }

    /**
     * Builds one transaction that hides the other fragment, then shows the existing target or adds
     * a new one. commitNow runs it at once, so isVisible checks made afterwards see the new state.
     * Any showType other than the two constants commits nothing.
     */
    private fun showFragment(showType: Int, keyWord: String? = null) {
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        when (showType) {
            SHOW_INIT -> {
                hideFragment(ft, mSearchResultFragment)
                mSearchInitFragment?.let {
                    ft.show(it)
                    it.userVisibleHint = true
                } ?: run {
                    mSearchInitFragment = createFragment(SearchInitFragment::class.java)
                    mSearchInitFragment?.let {
                        ft.add(com.baidu.ugc.R.id.container, it, SearchInitFragment.TAG)
                    }
                }
                ft.commitNowAllowingStateLoss()
            }
            SHOW_RESULT -> {
                hideFragment(ft, mSearchInitFragment)
                mSearchResultFragment?.let {
                    ft.show(it)
                    // An existing result fragment gets the keyword directly and searches again. A
                    // new one gets the keyword through its arguments instead.
                    it.setKeyword(keyWord)
                    it.doSearchRequest()
                } ?: run {
                    mSearchResultFragment = createFragment(SearchResultFragment::class.java)
                    mSearchResultFragment?.let {
                        ft.add(com.baidu.ugc.R.id.container, it, "SearchResultFragment")
                    }
                    mSearchResultFragment?.arguments = Bundle().apply {
                        putString("key_keyword", keyWord)
                    }
                }
                ft.commitNowAllowingStateLoss()
                mSearchInitFragment?.userVisibleHint = false
                // Once results are shown, the bar collapses to its hint label and the buttons are
                // hidden.
                searchUnFocused()
                showClearAndCancelButton(false)
            }
        }
    }

    fun doSearch(keyword: String?) {
        // Example: "  ring " becomes "ring", while null or "" takes the hot word. "   " is neither
        // null nor empty, so it trims to "" and returns without searching.
        val word = if (keyword.isNullOrEmpty()) {
            hotSearchWord
        } else {
            keyword.trim()
        }
        if (word.isEmpty()) {
            return
        }

        // setText fires afterTextChanged while the initial fragment is still visible, so it also
        // requests suggestions for this word before the fragment is hidden.
        et_search?.setText(word)
        mSearchInitFragment?.insertHistoryData(word)
        showFragment(SHOW_RESULT, word)
    }

    private fun hideFragment(ft: FragmentTransaction, fragment: Fragment?) {
        fragment?.let {
            ft.hide(it)
        }
    }

    override fun finish() {
        forceFinish()
        // The transition override comes after forceFinish and uses the same animation resource as
        // onCreate.
        overridePendingTransition(R.anim.anim_none_zero, R.anim.anim_none_zero)
    }

    companion object {
        /**
         * These two values are the only showType values that showFragment acts on.
         */
        const val SHOW_INIT = 1
        const val SHOW_RESULT = 2
    }
}
