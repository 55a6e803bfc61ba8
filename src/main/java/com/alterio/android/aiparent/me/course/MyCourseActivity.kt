/*
 * Shows the signed-in account's purchased courses in a list and routes taps on an item to either
 * the course detail page or the organised-class page. initView wires the toolbar, the item-child
 * click routing and the RecyclerView. initData then fetches the list once through Retrofit and
 * decodes the payload. The decoded list replaces the adapter data, so the click handler always
 * reads whatever list the last successful response set.
 */
package com.alterio.android.aiparent.me.course

import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.me.adapter.MyCourseAdapter
import com.alterio.android.common.bean.CommonListResult
import com.alterio.android.common.bean.parent_bean.CurriculumMyCurriculumBean
import com.alterio.android.common.common.ExpandClass
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.PHttpProtocol
import com.alterio.android.common.utils.GsonInstanceCreater
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.p_my_course_activty.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyCourseActivity : BasePActivity() {
    override fun getLayoutId(): Int = R.layout.p_my_course_activty

    private val mAdapter: MyCourseAdapter by lazy { MyCourseAdapter() }

    override fun initView() {
        custom_toolbar.setBack { finish() }
        custom_toolbar.showCenterTitle("我的课程")
        // Only child views with ids ll and tv_organ react; taps on any other child view are
        // ignored. Both branches read the item at the tapped position from the adapter's current
        // data, so the list must not change between the tap and this lookup.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val id = mAdapter.data[position].curriculumId
            val name = mAdapter.data[position].name
            val iconUrl = mAdapter.data[position].img
            when (view.id) {
                R.id.ll -> {
                    ARouter.getInstance().build("/airparent/micro_course/micro_course_detail")
                            .withString("id", id)
                            .withString("courseIconUrl", iconUrl)
                            .navigation()
                }
                R.id.tv_organ -> {
                    // These values are passed on as string extras, and OrganCourseActivity reads
                    // them back by the same keys, so renaming a key here must be matched there.
                    val totalClassTime = mAdapter.data[position].totalClassTime
                    val img = mAdapter.data[position].img
                    ARouter.getInstance()
                            .build("/airparent/course/my_course_organ")
                            .withString("id", id)
                            .withString("name", name)
                            .withString("totalClassTime",totalClassTime)
                            .withString("img",img)
                            .navigation()
                }
            }
        }
        rv.layoutManager = LinearLayoutManager(this@MyCourseActivity)
        rv.adapter = mAdapter
    }

    override fun initListen() {
    }

    override fun initData() {
        // The request is built from the stored token and account id, with the account id sent as a
        // string. The third argument is a fixed literal.
        val call = HttpManager.getStore(PHttpProtocol::class.java)
                .curriculum_myCurriculum(PAccountManage.sp.token, PAccountManage.sp.accountId.toString(), "0")
        call.enqueue(object : Callback<CommonListResult> {
            override fun onFailure(call: Call<CommonListResult>, t: Throwable) {
                // Empty messages and host resolution failures are replaced with generic messages
                val message = t.message
                val error = if (TextUtils.isEmpty(message)) {
                    Throwable("未知错误")
                } else if (message!!.contains("Unable to resolve host")) {
                    Throwable("网络错误")
                } else {
                    t
                }
                ExpandClass.toast(this@MyCourseActivity, error.localizedMessage)
            }

            override fun onResponse(call: Call<CommonListResult>, response: Response<CommonListResult>) {
                val bean = response.body()
                // Success requires both a body and code 1. A null body, which Retrofit gives for
                // non-2xx responses, falls to the else branch and shows a generic empty-data
                // message. Any other code shows the server's msg text instead.
                if (bean != null && bean.code == 1L) {
                    // The anonymous TypeToken subclass keeps the List element type at runtime, so
                    // Gson builds CurriculumMyCurriculumBean objects rather than untyped maps.
                    val type = object : TypeToken<List<CurriculumMyCurriculumBean>>() {}.type
                    val courses = GsonInstanceCreater.getDefaultGson()
                            .fromJson<List<CurriculumMyCurriculumBean>>(bean.payload, type)
                    if (courses != null) {
                        // An empty list is still set on the adapter, which clears any earlier rows
                        // before the no-courses toast appears.
                        mAdapter.setNewData(courses)
                        if (courses.isEmpty()) {
                            ExpandClass.toast(this@MyCourseActivity, "您还没购买课程。")
                        }
                    } else {
                        ExpandClass.toast(this@MyCourseActivity, Throwable("网络错误").localizedMessage)
                    }
                } else {
                    ExpandClass.toast(this@MyCourseActivity, (bean?.let { Throwable(it.msg) }
                            ?: Throwable("数据为空")).localizedMessage)
                }
            }
        })
    }
}
