/*
 * Shows a list of course entries for one id, loaded from the server each time the fragment
 * resumes. The id lives in the fragment arguments. initView attaches the shared adapter to the
 * list, and initData sends the request and replaces the adapter's data with the result or shows a
 * toast on failure.
 */
package com.alterio.android.aiparent.me.course

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.me.adapter.OrganCourseDetailAdapter
import com.alterio.android.common.base.BaseBusinessFragment
import com.alterio.android.common.bean.parent_bean.CurriculumCrowdInClassBean
import com.alterio.android.common.common.ExpandClass.getResultList
import com.alterio.android.common.common.ExpandClass.toast
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.PHttpProtocol

class OrganCourseDetailFragment() : BaseBusinessFragment() {
    /**
     * Use this constructor when creating the fragment in code, because the no-argument one leaves
     * the arguments empty and reading mId would then throw.
     */
    constructor(mId: String) : this() {
        arguments = Bundle().apply { putString("id", mId) }
    }

    // Kept in the arguments, so that the system can make the fragment again after a restore.
    val mId: String get() = requireArguments().getString("id")!!
    /**
     * Created once on first use, so initView and every later response callback work with the same
     * adapter instance.
     */
    private val mAdapter: OrganCourseDetailAdapter by lazy {
        OrganCourseDetailAdapter()
    }

    override fun getFragmentName(): String = "OrganCourseDetailFragment"

    override fun getLayoutId(): Int {
        return R.layout.p_organ_course_detail_fragment
    }

    override fun initView() {
        // Item clicks are intentionally ignored
        mAdapter.setOnItemClickListener { adapter, view, position ->

        }
        requireView().findViewById<RecyclerView>(R.id.rv)
            .layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
    }

    override fun initListen() {
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the list is refreshed whenever the screen comes back into
        // view.
        initData()
    }

    override fun initData() {
        // Sends the saved token, the account id as text, this fragment's id and a fixed "0".
        HttpManager.getStore(PHttpProtocol::class.java).curriculum_crowdInClass(
            PAccountManage.sp.token, PAccountManage.sp.accountId.toString(), mId, "0"
        ).getResultList<CurriculumCrowdInClassBean>(
            { local, result ->
                mAdapter.setNewData(result)
            },
            {
                // On failure the list keeps its current contents and only the error message is
                // shown.
                toast(it.localizedMessage)
            }
        )
    }

}
