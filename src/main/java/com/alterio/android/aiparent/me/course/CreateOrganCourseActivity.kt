/*
 * Builds a class record for an organization by collecting a course from AddCourseActivity and
 * students from AddStudentActivity, then posting them in one request. A course pick arrives in
 * onActivityResult and sets the three course ids. A student pick replaces mSelectStudentIds, which
 * travels to and from the picker as a JSON string list. The student picker opens only once all
 * three course ids are non-empty, and confirm also needs at least one student.
 */
package com.alterio.android.aiparent.me.course

import android.content.Intent
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView

import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.weiget.PCustomToolbar
import com.alterio.android.aiparent.weiget.PImageView
import com.alterio.android.common.bean.parent_bean.ClassRecordCreatedQuBean
import com.alterio.android.common.common.ExpandClass.getResult
import com.alterio.android.common.common.ExpandClass.toast
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.PHttpProtocol
import com.alterio.android.common.http.QingQiuTiBuilder
import com.alterio.android.aiparent.PAccountManage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 机构创建课程页面
 */
class CreateOrganCourseActivity : BasePActivity() {

    override fun getLayoutId(): Int {
        return R.layout.p_create_organ_course_activity
    }

    /**
     * Read lazily, so the intent is only read on first use. This id only goes to
     * AddCourseActivity; mName and mImg only fill the header.
     */
    private val mId: String? by lazy {
        intent.getStringExtra("id")
    }

    private val mName: String? by lazy {
        intent.getStringExtra("name")
    }

    private val mImg: String? by lazy {
        intent.getStringExtra("img")
    }

    /**
     * An empty string means no course is chosen yet. The student button and confirm both check
     * this field and the next two.
     */
    var mSelectCourseCurriculumId: String = ""

    var mSelectCourseCourseWareId: String = ""

    var mSelectCourseSortId: String = ""

    /**
     * Selected student ids. Each student result replaces the whole list, and it is cleared when a
     * different courseWareId comes back.
     */
    val mSelectStudentIds = ArrayList<String>()

    override fun initView() {

        findViewById<PCustomToolbar>(R.id.custom_toolbar).setBack { finish() }

        findViewById<PCustomToolbar>(R.id.custom_toolbar).showCenterTitle("新建课程")

        findViewById<LinearLayout>(R.id.ll_course).setOnClickListener {
            val i = Intent(this, AddCourseActivity::class.java)
            i.putExtra("id", mId)
            // The current courseWareId is sent along, and it is empty before the first pick.
            i.putExtra("courseWareId", mSelectCourseCourseWareId)
            startActivityForResult(i, Common.START_COURSE)
        }

        findViewById<LinearLayout>(R.id.ll_student).setOnClickListener {
            // The student picker gets the curriculum id and sort id, so it stays closed until a
            // course has filled all three fields.
            if (!TextUtils.isEmpty(mSelectCourseCourseWareId) && !TextUtils.isEmpty(
                    mSelectCourseCurriculumId) && !TextUtils.isEmpty(mSelectCourseSortId)
            ) {
                val i = Intent(this, AddStudentActivity::class.java)
                i.putExtra("id", mSelectCourseCurriculumId)
                i.putExtra("sortId", mSelectCourseSortId)
                val g = Gson()
                // Serialized as a JSON array string such as ["a","b"]. The picker's "selectIds"
                // result is parsed back with the same list type.
                val selectIds = g.toJson(mSelectStudentIds,
                    object : TypeToken<List<String>>() {}.type)
                i.putExtra("selectIds", selectIds)
                startActivityForResult(i, Common.START_STUDENT)
            } else {
                toast("请先选择课程")
            }
        }

        findViewById<TextView>(R.id.tv_title).text = mName
        findViewById<PImageView>(R.id.iv).setImageURI(mImg)

    }

    override fun initData() {

    }

    override fun initListen() {
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            if (!TextUtils.isEmpty(mSelectCourseCourseWareId) && !TextUtils.isEmpty(
                    mSelectCourseSortId) && !TextUtils.isEmpty(mSelectCourseCurriculumId)
            ) {
                if (mSelectStudentIds.size > 0) {
                    val bean = ClassRecordCreatedQuBean()
                    // numberOfPeople is the list size as text, so three selected students send
                    // "3".
                    bean.accountId = PAccountManage.sp.accountId.toString()
                    bean.accountIds = mSelectStudentIds
                    bean.courseWareId = mSelectCourseCourseWareId
                    bean.curriculumId = mSelectCourseCurriculumId
                    bean.numberOfPeople = mSelectStudentIds.size.toString()
                    // On success a toast shows and the screen finishes. On failure the error's
                    // localized message is toasted, nothing is retried, and the selections stay in
                    // place.
                    HttpManager.getStore(PHttpProtocol::class.java)
                        .classRecord_created(PAccountManage.sp.token, QingQiuTiBuilder(bean).requestBody)
                        .getResult(String::class.java, onNext = { local, result ->
                            toast("创建成功")
                            finish()
                        }, onError = {
                            toast(it.localizedMessage)
                        })
                }else{
                    toast("请选择学生")
                }

            }else{
                toast("请选择课程")
            }

        }
    }

    /**
     * These request codes tell the two picker results apart in onActivityResult.
     */
    object Common {
        val START_COURSE = 102

        val START_STUDENT = 103
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Common.START_COURSE) {
            // A result is applied only when its code equals the picker's own constant. Any other
            // result code, such as a plain back press, changes nothing.
            if (resultCode == AddCourseActivity.Common.ADD_COURSE_ACTIVITY_CODE) {
                if (null != data) {
                    // Students picked for another course don't go with this one.
                    if (data.getStringExtra("courseWareId") != mSelectCourseCourseWareId) {
                        mSelectStudentIds.clear()
                        findViewById<TextView>(R.id.tv_select_student).text = ""
                    }
                    // The old value is overwritten only after the comparison above, so that check
                    // compares the new courseWareId with the previous one.
                    mSelectCourseCourseWareId = data.getStringExtra("courseWareId")
                    mSelectCourseCurriculumId = data.getStringExtra("selectCurriculumId")
                    mSelectCourseSortId = data.getStringExtra("selectSort")
                    val name = data.getStringExtra("courseName")
                    findViewById<TextView>(R.id.tv_select_course).text = name
                }
            }
        } else if (requestCode == Common.START_STUDENT) {
            if (resultCode == AddStudentActivity.Common.ADD_STUDENT_ACTIVITY_CODE) {
                if (null != data) {
                    val selectIds = data.getStringExtra("selectIds")
                    // A missing or empty "selectIds" keeps the current student list as it is.
                    if (!TextUtils.isEmpty(selectIds)) {
                        val g = Gson()
                        val list = g.fromJson<List<String>>(selectIds,
                            object : TypeToken<List<String>>() {}.type)
                        mSelectStudentIds.clear()
                        mSelectStudentIds.addAll(list)
                    }

                    val selectNames = data.getStringExtra("selectNames")
                    // Each name gets a trailing space, so ["Ann","Bo"] shows as "Ann Bo ". If the
                    // names are missing, the label keeps its earlier text.
                    if (!TextUtils.isEmpty(selectNames)) {
                        val g = Gson()
                        val list = g.fromJson<List<String>>(selectNames,
                            object : TypeToken<List<String>>() {}.type)
                        val sb = StringBuffer()
                        list.forEach {
                            sb.append(it)
                            sb.append(" ")
                        }
                        findViewById<TextView>(R.id.tv_select_student).text = sb.toString()
                    }
                }
            }
        }
    }
}
