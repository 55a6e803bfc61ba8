/*
 * Shows the details of one arranged course. initView sets up the toolbar and the list. initData
 * requests the arrangement by the intent's id and the stored token; on success it fills the header
 * views and builds a sectioned row list for CourseDetailAdapter. In that list, type 0 rows are
 * section titles and type 1 rows are entries. The right toolbar action reads mData, so it does
 * nothing until the response has arrived.
 */
package com.alterio.android.aiparent.child

import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.android.tool_library.log.core.utils.TimeUtils
import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.child.adapter.CourseDetailAdapter
import com.alterio.android.common.bean.ArrangingDetailBean
import com.alterio.android.common.common.ExpandClass
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.HttpProtocol
import kotlinx.android.synthetic.main.p_course_detail_activity.*

class CourseDetailActivity : BasePActivity() {
    override fun getLayoutId(): Int {
        return R.layout.p_course_detail_activity
    }

    override fun initView() {
        custom_toolbar.setBack { finish() }
        custom_toolbar.showCenterTitle("课程详情")
        // Taps are ignored while mData is null; after that they route with the arrangement id and
        // the intent's student id, which may be null.
        custom_toolbar.showRightTextView("请假", {
            mData?.let { data ->
                ARouter.getInstance().build("/airparent/create_leave")
                    .withLong("mArrangingId", data.arranging.id)
                    .withString("mStudentId", mStudentId)
                    .navigation()
            }
        })
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mAdapter
    }

    // Assigned only in the success branch of initData, so it stays null after any error.
    private var mData: ArrangingDetailBean? = null

    private val mAdapter: CourseDetailAdapter by lazy { CourseDetailAdapter() }
    // A missing extra becomes an empty id, and that empty id is still sent with the request.
    private val mId: String by lazy { intent.getStringExtra("id") ?: "" }
    private val mStudentId: String? by lazy { intent.getStringExtra("mStudentId") }

    override fun initListen() {
    }

    override fun initData() {
        iv_head.setImageURI("https://img.example/default-avatar/11")
        // Passing ArrangingDetailBean::class.java makes the callback parse the payload into that
        // type before the success lambda runs.
        HttpManager.getStoreOther(HttpProtocol::class.java).arrangingDetail(PAccountManage.sp.token, mId)
            .enqueue(CourseDetailResultCallback<ArrangingDetailBean>({
                // Transport errors and non-success codes only show a toast; the views and the list
                // keep whatever they held before.
                ExpandClass.toast(this, it.localizedMessage)
            }, ArrangingDetailBean::class.java) { local, result ->
                mData = result
                tv_time.text = getTimeStr(result.arranging.schoolTime, result.arranging.quittingTime)
                tv_course_content.text = result.arranging.name
                tv_course_count.text = "${result.arranging.attendStudentNum}人"
                tv_teacher_name.text = result.teacherName
                val dataList = mutableListOf<CourseDetailAdapter.CourseDetailAdapterBean>()
                // Title rows use key "-1"; entry rows carry a name and a secondary text.
                var title = CourseDetailAdapter.CourseDetailAdapterBean(0, "-1", "请假同学")
                dataList.add(title)
                // First pass keeps only students with studentStatus 1, in the order the server
                // returned them.
                result.students.forEach { student ->
                    if (student.studentStatus == 1) {
                        dataList.add(
                            CourseDetailAdapter.CourseDetailAdapterBean(
                                1,
                                student.studentName ?: "",
                                student.courseName ?: ""
                            )
                        )
                    }
                }
                // Drop the leave section when it only holds its title
                if (dataList.size < 2) {
                    dataList.clear()
                }
                // This section is added only for a non-empty substitute name, and it then holds
                // exactly one entry, paired with the arrangement's courseName.
                if (!TextUtils.isEmpty(result.arranging.substituteTeacherName)) {
                    title = CourseDetailAdapter.CourseDetailAdapterBean(0, "-1", "代课老师")
                    dataList.add(title)
                    val subTeacher = CourseDetailAdapter.CourseDetailAdapterBean(
                        1,
                        result.arranging.substituteTeacherName ?: "",
                        result.arranging.courseName ?: ""
                    )
                    dataList.add(subTeacher)
                }
                // This last title is added unconditionally, so it shows even when no student has
                // status 0.
                title = CourseDetailAdapter.CourseDetailAdapterBean(0, "-1", "上课学生")
                dataList.add(title)
                // Second pass over the same students takes status 0; studentType 1 gets one label
                // and every other type gets the other. For example, students A(status 1), B(status
                // 0, type 1) and C(status 0, type 2) with no substitute give 5 rows: title, A,
                // title, B, C.
                result.students.forEach { student ->
                    if (student.studentStatus == 0) {
                        if (student.studentType == 1) {
                            dataList.add(CourseDetailAdapter.CourseDetailAdapterBean(1, student.studentName, "体验课"))
                        } else {
                            dataList.add(CourseDetailAdapter.CourseDetailAdapterBean(1, student.studentName, "正课"))
                        }
                    }
                }
                // Replaces the adapter's rows with the newly built list.
                mAdapter.setNewData(dataList)
            })
    }

    // Date and start time both come from schoolTime; the dash is part of the end pattern, giving
    // "<date> <start>-<end>". The end shows only quittingTime's clock time, so its day is never
    // displayed.
    private fun getTimeStr(schoolTime: Long, quittingTime: Long): String {
        val date: String = TimeUtils.format(schoolTime, "yyyy-MM-dd")
        val start: String = TimeUtils.format(schoolTime, "HH:mm")
        val end: String = TimeUtils.format(quittingTime, "-HH:mm")
        return "$date $start$end"
    }
}
