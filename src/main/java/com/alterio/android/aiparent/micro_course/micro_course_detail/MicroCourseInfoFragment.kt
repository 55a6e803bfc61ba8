/*
 * Shows a course's introduction as a vertical list. initData asks
 * PHttpProtocol.curriculum_introduce for the id stored in the arguments, and
 * MicroCourseInfoFragmentCallback turns the reply into a list of strings that is handed to the
 * ImgAdapter bound to rv in initView. Errors from the callback are shown as a toast.
 */
package com.alterio.android.aiparent.micro_course.micro_course_detail

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.micro_course.micro_course_detail.adapter.ImgAdapter
import com.alterio.android.common.base.BaseBusinessFragment
import com.alterio.android.common.common.ExpandClass
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.PHttpProtocol
import kotlinx.android.synthetic.main.p_micro_course_info_fragment.*

class MicroCourseInfoFragment() : BaseBusinessFragment() {
    constructor(mId: String) : this() {
        arguments = Bundle().apply { putString("id", mId) }
    }

    // Kept in the arguments, so that the system can make the fragment again after a restore.
    val mId: String get() = requireArguments().getString("id")!!
    // Created on first use, and activity!! throws if the fragment has no host at that moment, so
    // the first access must come while the fragment is attached.
    private val mAdapter by lazy {
        ImgAdapter(activity!!)
    }
    private val fragmentName = "MicroCourseInfoFragment"
    override fun getLayoutId() = R.layout.p_micro_course_info_fragment
    override fun initView() {
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = mAdapter
    }

    override fun initListen() {
    }

    override fun initData() {
        // The request carries the saved account token; the LocalResult given to onNext is ignored,
        // and only the decoded list replaces the adapter data.
        HttpManager.getStore(PHttpProtocol::class.java).curriculum_introduce(PAccountManage.sp.token, mId)
            .enqueue(
                MicroCourseInfoFragmentCallback(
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
