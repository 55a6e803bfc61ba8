/*
 * Shows a class record's students in a selectable list and returns the picked ids and names to the
 * caller. The record "id" and "sortId" and earlier picks ("selectIds", a JSON string array) come
 * lazily from the launching intent. initData requests the students with the saved account token;
 * on success the adapter gets the list, then select() re-checks earlier picks. The confirm button
 * packs the checked rows into the result intent as two JSON string arrays, sets result code 104
 * and finishes.
 */
package com.alterio.android.aiparent.me.course

import android.content.Intent
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.me.adapter.AddStudentAdapter
import com.alterio.android.common.bean.CommonListResult
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.bean.parent_bean.ClassRecordClassStudentsBean
import com.alterio.android.common.common.ExpandClass
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.PHttpProtocol
import com.alterio.android.common.utils.GsonInstanceCreater
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.p_add_student_activity.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddStudentActivity : BasePActivity() {

    object Common {
        /**
         * Result code passed to setResult; the private setter keeps it read-only outside this
         * object.
         */
        var ADD_STUDENT_ACTIVITY_CODE=104
            private set
    }

    private val mId by lazy {
        intent.getStringExtra("id")
    }
    private val mSortId by lazy {
        intent.getStringExtra("sortId")
    }

    /**
     * Gson returns null when the "selectIds" extra is missing, and select() checks for that null
     * before use.
     */
    private val mLastSelectStudents by lazy {
        val str=intent.getStringExtra("selectIds")
        Gson().fromJson<List<String>>(str,object : TypeToken<List<String>>(){}.type)
    }

    private val mAdapter by lazy { AddStudentAdapter() }
    override fun getLayoutId(): Int {
        return R.layout.p_add_student_activity
    }

    override fun initView() {
        custom_toolbar.setBack { finish() }
        custom_toolbar.showCenterTitle("添加学生")

        rv.layoutManager=LinearLayoutManager(this)
        rv.adapter=mAdapter

    }

    override fun initListen() {
        tv_confirm.setOnClickListener {
            // With an empty list the screen closes without calling setResult, so the caller gets
            // no ids or names.
            if (mAdapter.data.size>0){
                val selectIds= mutableListOf<String>()
                val listName= mutableListOf<String>()
                mAdapter.data.forEach {
                    // Ids and names are added together, so position i in both arrays is the same
                    // student: checked rows A and C out of A, B, C give ["idA","idC"] and
                    // ["A","C"].
                    if (it.isSelect){
                        selectIds.add(it.accountId)
                        listName.add(it.name)
                    }
                }
                val g=Gson()
                val type=object : TypeToken<List<String>>(){}.type
                val str=g.toJson(selectIds,type)
                val selectNames=g.toJson(listName,type)
                val intent= Intent()
                intent.putExtra("selectIds",str)
                intent.putExtra("selectNames",selectNames)
                // The custom code 104 is used as the result code, so the caller must compare
                // against it rather than RESULT_OK.
                setResult(Common.ADD_STUDENT_ACTIVITY_CODE,intent)
                finish()
            }else{
                finish()
            }

        }
    }

    override fun initData() {
        val onNext = { local: LocalResult, result: List<ClassRecordClassStudentsBean> ->
            mAdapter.setNewData(result)
            select()
        }
        val onError = { error: Throwable ->
            ExpandClass.toast(this, error.localizedMessage)
        }
        HttpManager.getStore(PHttpProtocol::class.java)
            .classRecord_classStudents(PAccountManage.sp.token,PAccountManage.sp.accountId.toString(),mId,mSortId)
            .enqueue(object :Callback<CommonListResult>{
                override fun onFailure(call: Call<CommonListResult>, t: Throwable) {
                    // An empty message becomes 未知错误, a message holding "Unable to resolve host"
                    // becomes 网络错误, and any other failure passes through unchanged.
                    val exception=if(TextUtils.isEmpty(t.message)) Throwable("未知错误")
                    else if(t.message!!.contains("Unable to resolve host")) Throwable("网络错误")
                    else t
                    onError(exception)
                }

                override fun onResponse(call: Call<CommonListResult>, response: Response<CommonListResult>) {
                    val data=response.body()
                    // A missing body gives code 0 and an empty message; this value only reaches
                    // onNext, which does not read it.
                    val local=LocalResult(data?.code?:0,data?.msg?:"")
                    // Only code 1 counts as success; its payload is parsed as the student list.
                    if (data!=null&&data.code==1L){
                        val students = GsonInstanceCreater.getDefaultGson().fromJson<List<ClassRecordClassStudentsBean>>(data.payload,
                            object : TypeToken<List<ClassRecordClassStudentsBean>>(){}.type)
                        if (students!=null){
                            onNext(local,students)
                        }else{
                            onError(Throwable("网络错误"))
                        }
                    }else{
                        if (data==null){
                            onError(Throwable("数据为空"))
                        }else{
                            onError(Throwable(data.msg))
                        }
                    }
                }

            })
    }

    /**
     * 勾选上次已选的学生
     */
    private fun select(){
        if (mLastSelectStudents!=null&&mLastSelectStudents!!.size>0){
            // Every row is compared with every earlier id; matches are set checked, and no row is
            // unchecked. The adapter is refreshed once after the whole pass.
            for (i in 0 .. mAdapter.data.size-1){
                mLastSelectStudents!!.forEach {
                    val item=mAdapter.data[i]
                    if (item.accountId==it){
                        item.isSelect=true
                    }
                }
            }
            mAdapter.notifyDataSetChanged()
        }
    }

}
