/*
 * Shows one child's details. The id from the launching intent drives two independent requests. The
 * first fills the header views with the student's name and course totals. The second hands a list
 * of course records to the adapter behind the RecyclerView. The toolbar's right action opens the
 * course-table route with the same id.
 */
package com.alterio.android.aiparent.child

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.android.tool_library.log.AppLogcat
import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.child.adapter.GrowUpAdapter
import com.alterio.android.common.bean.ChildDetailData
import com.alterio.android.common.bean.CourseRecordData
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.HttpOtherProtocol
import com.alterio.android.common.http.HttpProtocol
import com.alterio.android.common.common.ExpandClass.getResult
import com.alterio.android.common.common.ExpandClass.getResultList

import kotlinx.android.synthetic.main.p_child_detail_activity.*

/**
 * 孩子详情
 */
class ChildDetailActivity : BasePActivity() {
    // Read lazily on first use. It is null if the extra is absent, and is then passed as-is to
    // both requests and the route.
    private val mId by lazy { intent.getStringExtra("id") }

    private val mAdapter: GrowUpAdapter by lazy {
        GrowUpAdapter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.p_child_detail_activity
    }

    override fun initView() {
        custom_toolbar.setBack { finish() }
        custom_toolbar.showCenterTitle("孩子详情")
        custom_toolbar.showRightTextView("课程表", {
            // The target screen receives the id under the key "mStudentId".
            ARouter.getInstance().build("/airparent/course")
                .withString("mStudentId",mId).navigation()
        })

        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mAdapter
    }

    override fun initListen() {
    }

    override fun initData() {
        HttpManager.getStore(HttpProtocol::class.java)
            .getStudentDetail(PAccountManage.sp.token, mId)
            .getResult<ChildDetailData>({ local, result ->
                val student = result.student
                // The avatar is a fixed URL and is not taken from the response.
                iv_head.setImageURI("https://assets.example/default-avatar/11")
                tv_name.text = student.name
                tv_course_name.text = result.courseName
                // Counts get the suffix "节", so a total of 12 shows as "12节".
                tv_course_all.text = "${result.totalClassTime}节"
                tv_course_residue.text = "${result.residueClass}节"
            }, {
                // On failure only the message is logged, so the header keeps its layout defaults.
                AppLogcat.logger.i(it.message.toString())
            })
        // This request's failure handler is empty, so an error leaves the list as it was.
        HttpManager.getStoreOther(HttpOtherProtocol::class.java)
            .getStudentCourseRecord(PAccountManage.sp.token, mId)
            .getResultList<CourseRecordData>({ local, result ->
                mAdapter.setNewData(result)
            }, {
            })
    }
}
