/*
 * Lists the coursewares of one course and opens the section screen of a chosen item through
 * ARouter. initData fetches the items with curriculum_listCourseWare, using the account token and
 * the id from the arguments. MicroCourseListFragmentCallback decodes them into ListCourseWareBean
 * objects that replace the adapter data. The isBuy flag is read both by MicroCourseListAdapter and
 * by the click handler set in initView, which blocks items that are neither auditions nor bought.
 */
package com.alterio.android.aiparent.micro_course.micro_course_detail

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.micro_course.micro_course_detail.adapter.MicroCourseListAdapter
import com.alterio.android.common.base.BaseBusinessFragment
import com.alterio.android.common.common.ExpandClass
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.PHttpProtocol
import kotlinx.android.synthetic.main.p_micro_course_list_fragment.*

class MicroCourseListFragment() : BaseBusinessFragment() {
    constructor(mId: String, isBuy: Boolean) : this() {
        arguments = Bundle().apply { putString("id", mId); putBoolean("isBuy", isBuy) }
    }

    // Kept in the arguments, so that the system can make the fragment again after a restore.
    val mId: String get() = requireArguments().getString("id")!!
    // isBuy is fixed when the fragment is made, so the adapter and the click gate share the same
    // value.
    val isBuy: Boolean get() = requireArguments().getBoolean("isBuy")
    private val mAdapter by lazy {
        MicroCourseListAdapter(isBuy)
    }
    private val fragmentName = "MicroCourseListFragment"
    override fun getLayoutId() = R.layout.p_micro_course_list_fragment
    override fun initView() {
        // Example: with isBuy false, an item whose isIsAudition is true still opens, while an item
        // whose flag is false only shows a toast; with isBuy true, every item opens.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (!mAdapter.data[position].isIsAudition && !isBuy){
                ExpandClass.toast(this,"购买课程即可查看哦")
                return@setOnItemClickListener
            }
            val id = mAdapter.data[position].id
            val curriculumId = mAdapter.data[position].curriculumId
            val title = mAdapter.data[position].name
            // The id, curriculumId and name of the tapped item go to the section route as string
            // extras named id, curriculumId and title.
            ARouter.getInstance().build("/airparent/micro_course/micro_course_section")
                .withString("id", id)
                .withString("curriculumId", curriculumId)
                .withString("title", title)
                .navigation()
        }
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = mAdapter
    }

    override fun initListen() {
    }

    override fun initData() {
        // The third argument is passed as the fixed string "0". Errors arrive already rewritten by
        // the callback and are shown as a toast.
        HttpManager.getStore(PHttpProtocol::class.java).curriculum_listCourseWare(PAccountManage.sp.token, mId, "0")
            .enqueue(
                MicroCourseListFragmentCallback(
                    onError = {
                        ExpandClass.toast(this, it.localizedMessage)
                    },
                    onNext = { _, result ->
                        mAdapter.setNewData(result)
                    })
            )
    }

    override fun getFragmentName() = fragmentName
}
