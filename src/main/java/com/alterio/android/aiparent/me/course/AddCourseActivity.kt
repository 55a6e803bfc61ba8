/*
 * Screen that lists the course wares for the id passed in its intent and lets the user pick one.
 * initData fetches the list with the stored token. On success onNext fills AddCourseAdapter and
 * select() restores the previously chosen ware. Any failure ends in a toast via onError.
 * Confirming returns the picked ware's curriculum id, sort, id and name through setResult, then
 * closes the screen.
 */
package com.alterio.android.aiparent.me.course

import android.content.Intent
import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager

import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.me.adapter.AddCourseAdapter
import com.alterio.android.common.bean.CommonListResult
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.bean.parent_bean.ListCourseWareBean
import com.alterio.android.common.common.ExpandClass
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.PHttpProtocol
import com.alterio.android.common.utils.GsonInstanceCreater
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.p_add_course_activity.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 添加课程
 */
class AddCourseActivity : BasePActivity() {
  /**
   * Read lazily because the intent is only available once the activity exists; it is passed as the
   * course id to curriculum_listCourseWare.
   */
  private val mId by lazy { intent.getStringExtra("id") }
  /**最近一次选中的课件id**/
  private val mLastSelectWareId by lazy { intent.getStringExtra("courseWareId") }
  object Common {
    /**
     * Used as the result code in setResult, so the caller must compare resultCode against this
     * value.
     */
    val ADD_COURSE_ACTIVITY_CODE = 101
  }
  override fun getLayoutId(): Int = R.layout.p_add_course_activity
  private val mAdapter by lazy { AddCourseAdapter() }
  override fun initView() {
    custom_toolbar.setBack {
      finish()
    }
    custom_toolbar.showCenterTitle("添加课程")
    rv.layoutManager = LinearLayoutManager(this)
    rv.adapter = mAdapter
    tv_confirm.setOnClickListener {
      // With an empty list the screen closes without setResult, so the caller receives the default
      // cancelled result and no data.
      if (mAdapter.data.size > 0) {
        // All four extras come from the row at the adapter's current selected index.
        val selectCurriculumId = mAdapter.data[mAdapter.getSelect()].curriculumId
        val id = mAdapter.data[mAdapter.getSelect()].id
        val selectSort = mAdapter.data[mAdapter.getSelect()].sort
        val name = mAdapter.data[mAdapter.getSelect()].name
        val result = Intent()
        result.putExtra("selectCurriculumId", selectCurriculumId)// --选中课件的跟课id
        result.putExtra("selectSort", selectSort)//课件的sort
        result.putExtra("courseWareId", id)//课件的主键id
        result.putExtra("courseName", name)//课件名称
        setResult(Common.ADD_COURSE_ACTIVITY_CODE, result)
        finish()
      } else {
        finish()
      }
    }
  }
  override fun initListen() {
  }
  override fun initData() {
    val store =
      HttpManager.getStore(PHttpProtocol::class.java)
    store.curriculum_listCourseWare(PAccountManage.sp.token, mId, "0")
      .enqueue(object : Callback<CommonListResult> {
        override fun onFailure(call: Call<CommonListResult>, t: Throwable) {
          // An empty message becomes an unknown-error throwable, a DNS lookup failure becomes a
          // network error, and anything else is passed on unchanged.
          val error =
            if (TextUtils.isEmpty(t.message)) Throwable("未知错误") else {
              if (t.message!!.contains("Unable to resolve host"))
                Throwable("网络错误")
              else t
            }
          onError(error)
        }
        override fun onResponse(
          call: Call<CommonListResult>,
          response: Response<CommonListResult>
        ) {
          val data = response.body()
          // A null body gives code 0 and an empty message; this LocalResult only reaches onNext.
          val code = data?.code ?: 0L
          val msg = data?.msg ?: ""
          val result = LocalResult(code, msg)
          // Code 1 marks success; the payload is parsed with a TypeToken so Gson keeps the element
          // type.
          if (data != null && data.code == 1L) {
            val courseWares = GsonInstanceCreater.getDefaultGson().fromJson(
              data.payload,
              object : TypeToken<List<ListCourseWareBean>>() {}.type
            ) as List<ListCourseWareBean>?
            if (courseWares != null) {
              onNext(result, courseWares)
            } else {
              onError(Throwable("网络错误"))
            }
          } else if (data == null) {
            onError(Throwable("数据为空"))
          } else {
            onError(Throwable(data.msg))
          }
        }
      })
  }
  private fun onNext(localResult: LocalResult, result: List<ListCourseWareBean>) {
    // The list is replaced before select() runs, because select() searches the new data.
    mAdapter.setNewData(result)
    select()
  }
  private fun onError(throwable: Throwable) {
    ExpandClass.toast(this@AddCourseActivity, throwable.localizedMessage)
  }
  /**选中一课*/
  private fun select() {
    // Runs only when rows exist and the caller supplied a previous ware id.
    if ( mAdapter.data.size > 0 && !TextUtils.isEmpty(mLastSelectWareId)){
      var pos = 0
      // The loop does not break, so the last match wins, and with no match pos stays 0. For
      // example, ids 5, 7, 9 with "7" select index 1, while "8" selects index 0.
      for (i: Int in 0..(mAdapter.data.size-1) ){
        val id = mAdapter.data[i].id
        if (id.toString() == mLastSelectWareId){
          pos = i
        }
      }
      mAdapter.setSelect(pos)
    }
  }
}
