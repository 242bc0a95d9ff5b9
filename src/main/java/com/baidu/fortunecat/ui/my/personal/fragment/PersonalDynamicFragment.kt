/*
 * Shows a user's dynamic feed as four child pages under a tab indicator, with one page visible at
 * a time. The uid passed to newInstance reaches mUid through setArguments before the view exists,
 * so onViewCreated can build the pages with it. Tab clicks update FragmentContainerHelper for the
 * indicator and call switchPages, which hides every other added page and shows or adds the chosen
 * one in a single transaction.
 */
package com.baidu.fortunecat.ui.my.personal.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.setupWrapMagicIndicator
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.ui.base.FCFragment
import net.lucode.hackware.magicindicator.FragmentContainerHelper

class PersonalDynamicFragment : FCFragment() {

    private val mFragmentContainerHelper by lazy(LazyThreadSafetyMode.NONE) { FragmentContainerHelper() }

    private val mFragments = ArrayList<Fragment>()

    private var mUid: String? = null

    private var mCurrentFragment: Fragment? = null

    companion object {

        private const val ARG_UID = "uid"

        @JvmStatic
        fun newInstance(param: String?) = PersonalDynamicFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_UID, param)
            }
        }
    }

    /**
     * Reuses pages the child manager already holds under "page_$i", as after recreation, and
     * creates only the missing ones; the tag must match the one switchPages adds with.
     */
    private fun initFragments() {
        mFragments.clear()
        for (i in arrayOf(0, 1, 2, 3)) {
            mFragments.add(childFragmentManager.findFragmentByTag("page_$i")
                ?: PersonalDynamicChildFragment.newInstance(mUid, i))
        }
    }

    private fun setMagicIndicator(tabNames: Array<String>) {
        setupWrapMagicIndicator(view?.findViewById(R.id.magic_indicator), tabNames.toList()) {
            mFragmentContainerHelper.handlePageSelected(it)
            switchPages(it)
        }
        mFragmentContainerHelper.attachMagicIndicator(view?.findViewById(R.id.magic_indicator))
    }

    private fun switchPages(index: Int) {
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        for (i in 0 until mFragments.size) {
            if (i != index) {
                val fragment = mFragments.getOrNull(i)
                if (fragment != null && fragment.isAdded) {
                    transaction.hide(fragment)
                }
            }
        }

        // An index outside the list returns before commit, so the pending hides are dropped and
        // the screen stays as it was.
        val targetFragment = mFragments.getOrNull(index)
        if (targetFragment == null) {
            return
        }
        mCurrentFragment = mFragments.getOrNull(index)
        if (targetFragment.isAdded) {
            transaction.show(targetFragment)
        } else {
            // A page joins the container only on its first selection; later selections just show
            // it again.
            transaction.add(R.id.fragment_container, targetFragment, "page_$index")
        }
        transaction.commitAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_personal_dynamic_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before switchPages(0), which reads mFragments; after it, the indicator is set
        // to tab 0 and the first page is put on screen.
        initFragments()
        setMagicIndicator(resources.getStringArray(R.array.personal_dynamic_tabs))
        mFragmentContainerHelper.handlePageSelected(0, false)
        switchPages(0)
        FortuneCatUbcUtils.mInstance.ubcEventPvPage("mydynamicpage")
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        // Null arguments leave mUid unchanged.
        args?.let {
            mUid = it.getString(ARG_UID)
        }
    }
}
