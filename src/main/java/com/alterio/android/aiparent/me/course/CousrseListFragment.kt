/*
 * Shows one curriculum's class records in a vertical list and opens a detail screen when a row is
 * tapped. The list is fetched again each time the fragment resumes, and every fetch replaces the
 * adapter's data.
 */
package com.alterio.android.aiparent.me.course

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.me.adapter.CousrseListAdapter
import com.alterio.android.common.base.BaseBusinessFragment
import com.alterio.android.common.bean.parent_bean.ClassRecordListBean
import com.alterio.android.common.common.ExpandClass.getResultList
import com.alterio.android.common.common.ExpandClass.toast
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.PHttpProtocol

import kotlinx.android.synthetic.main.p_course_list_fragment.*

class CousrseListFragment() :
    BaseBusinessFragment() {
    // Only this constructor fills the arguments, so a fragment made without it throws on the first
    // read of mId or mImg.
    constructor(mId: String, mImg: String) : this() {
        arguments = Bundle().apply { putString("id", mId); putString("img", mImg) }
    }

    // Kept in the arguments, so that the system can make the fragment again after a restore.
    val mId: String get() = requireArguments().getString("id")!!
    val mImg: String get() = requireArguments().getString("img")!!

    private val mAdapter: CousrseListAdapter by lazy { CousrseListAdapter() }

    override fun getFragmentName(): String = "CousrseListFragment"

    override fun getLayoutId(): Int {
        return R.layout.p_course_list_fragment
    }

    override fun initView() {
        // The tapped row's id, name and courseWareId go to the detail route with this fragment's
        // mId as curriculumId and mImg.
        mAdapter.setOnItemClickListener { _, _, position ->
            val id = mAdapter.data[position].id
            val title = mAdapter.data[position].name
            val courseWareId = mAdapter.data[position].courseWareId
            ARouter.getInstance()
                .build("/airparent/micro_course/go_to_class_detail")
                .withString("id", id)
                .withString("title", title)
                .withString("courseWareId", courseWareId)
                .withString("curriculumId", mId)
                .withString("img", mImg)
                .navigation()
        }
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = mAdapter
    }

    override fun initListen() {
    }

    override fun onResume() {
        super.onResume()
        // Fetching on every resume, not only once, refreshes the list when the user comes back
        // from the detail screen.
        initData()
    }

    // Sends the stored token, the account id as a string, this curriculum's mId and "0" with the
    // request.
    override fun initData() {
        HttpManager.getStore(PHttpProtocol::class.java)
            .classRecord_list(
                PAccountManage.sp.token,
                PAccountManage.sp.accountId.toString(),
                mId,
                "0"
            )
            .getResultList<ClassRecordListBean>(
                onNext = { local, result ->
                    mAdapter.setNewData(result)
                },
                onError = {
                    toast(it.localizedMessage)
                }
            )
    }
}
