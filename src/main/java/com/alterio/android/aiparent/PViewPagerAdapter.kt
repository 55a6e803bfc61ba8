package com.alterio.android.aiparent

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.android.tool_library.base.BaseFragment

class PViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private var mFragments: MutableList<out BaseFragment>? = null


    override fun getCount(): Int {
        return if (mFragments != null) mFragments!!.size else 0
    }

    fun setData(fragments: List<BaseFragment>?) {
        // Copies the given list, so later changes to the caller's list do not reach the adapter. A
        // null list gives a count of 0.
        mFragments = if (fragments == null) ArrayList() else ArrayList(fragments)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): BaseFragment {
        val frag: BaseFragment? = if (mFragments != null) mFragments!![position] else null
        // Throws if setData was never called; an out-of-range position fails in the list lookup.
        return frag ?: throw NullPointerException()
    }

    // FragmentPagerAdapter finds a page's fragment again by this id, so the fragments of a new
    // list (setData, or a new adapter on the same pager) are shown instead of the old ones.
    override fun getItemId(position: Int): Long = System.identityHashCode(getItem(position)).toLong()

    override fun getPageTitle(position: Int): CharSequence {
        return ""
    }
}
