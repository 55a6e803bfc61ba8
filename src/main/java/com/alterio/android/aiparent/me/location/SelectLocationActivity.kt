/*
 * Shows the account's saved addresses and returns the chosen one to the caller as a JSON string.
 * initView wires the toolbar, the create and edit navigation and row taps. onResume calls
 * initData, which loads the list and then calls select() to mark the address whose id came in
 * through the "id" extra. A row tap, the toolbar back button and the system back key all finish
 * with the same result code and a "jsonStr" extra, which is empty when the adapter's pos is -1.
 */
package com.alterio.android.aiparent.me.location

import android.content.Intent
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.me.adapter.SelectLocationAdapter
import com.alterio.android.common.bean.CommonListResult
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.bean.parent_bean.AddressListBean
import com.alterio.android.common.common.ExpandClass
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.PHttpProtocol
import com.alterio.android.common.utils.GsonInstanceCreater
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.p_location_manage_activity.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Description: 选择地址
 */

class SelectLocationActivity : BasePActivity() {
    object Common {
        /**
         * Every exit path passes this same code to setResult; only the contents of "jsonStr"
         * differ.
         */
        val SELECT_LOCATION_ACTIVITY_CODE = 101
    }

    override fun getLayoutId(): Int = R.layout.p_location_manage_activity

    /**
     * Id of the earlier selection, supplied by the caller; when it is null or empty, select()
     * leaves the adapter's position untouched.
     */
    private val mLastSelectId: String? by lazy {
        intent.getStringExtra("id")
    }


    private val mAdapter: SelectLocationAdapter by lazy {
        SelectLocationAdapter()
    }

    override fun initView() {
        custom_toolbar.setBack {
            setBack()
        }
        custom_toolbar.showCenterTitle("选择地址")
        custom_toolbar.showRightTextView("新增地址", {
            ARouter.getInstance().build("/airparent/location/create_location").navigation()
        })
        // Only the tv_edit child is handled; the edit screen gets the row's address id and default
        // flag.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_edit -> {

                    ARouter.getInstance().build("/airparent/location/edit_location")
                        .withString("AddressId", mAdapter.data[position].id)
                        .withBoolean("isDefault", mAdapter.data[position].isDefault)
                        .navigation()
                }
            }
        }
        // A tap stores the position, serialises the whole AddressListBean with Gson and finishes
        // at once.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.setPos(position)
            val intent = Intent()
            val gson = Gson()
            intent.putExtra("jsonStr", gson.toJson(mAdapter.data[position]))
            setResult(Common.SELECT_LOCATION_ACTIVITY_CODE, intent)
            finish()
        }
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mAdapter

    }

    override fun onBackPressed() {
        setBack()
    }

    private fun setBack() {
        // A pos of -1 means no row is marked, for example when the remembered id was not in the
        // loaded list, so the caller receives an empty string.
        if (mAdapter.pos != -1) {
            val intent = Intent()
            val gson = Gson()
            intent.putExtra("jsonStr", gson.toJson(mAdapter.data[mAdapter.pos]))
            setResult(Common.SELECT_LOCATION_ACTIVITY_CODE, intent)
            finish()
        } else {
            val intent = Intent()
            intent.putExtra("jsonStr", "")
            setResult(Common.SELECT_LOCATION_ACTIVITY_CODE, intent)
            finish()
        }
    }

    override fun initListen() {
    }

    /**
     * Reloading on each resume brings in addresses added or changed in the create and edit screens
     * opened from here.
     */
    override fun onResume() {
        super.onResume()
        initData()
    }

    override fun initData() {
        val call =
            HttpManager.getStore(PHttpProtocol::class.java)
                .address_listByAccountId(PAccountManage.sp.token, PAccountManage.sp.accountId.toString())

        val onNext: (LocalResult, List<AddressListBean>) -> Unit = { local, list ->
            mAdapter.setNewData(list)
            select()
        }
        val onError: (Throwable) -> Unit = {
            ExpandClass.toast(this@SelectLocationActivity, it.localizedMessage)
        }

        call.enqueue(object : Callback<CommonListResult> {
            override fun onFailure(call: Call<CommonListResult>, t: Throwable) {
                // Map empty and host-resolution failures to generic messages
                val error = if (TextUtils.isEmpty(t.message)) {
                    Throwable("未知错误")
                } else {
                    if (t.message!!.contains("Unable to resolve host")) {
                        Throwable("网络错误")
                    } else {
                        t
                    }
                }
                onError(error)
            }

            override fun onResponse(call: Call<CommonListResult>, response: Response<CommonListResult>) {
                val data = response.body()
                // A missing body gives code 0 and an empty msg; the LocalResult passed to onNext
                // is not used there.
                val code = data?.code ?: 0L
                val msg = data?.msg ?: ""
                val localResult = LocalResult(code, msg)
                // Only code 1 counts as success, and the payload is a JSON string that is parsed
                // again into the list.
                if (data != null && data.code == 1L) {
                    val value = GsonInstanceCreater.getDefaultGson().fromJson<List<AddressListBean>>(
                        data.payload,
                        object : TypeToken<List<AddressListBean>>() {}.type
                    )
                    // Gson returns null for a null or empty payload, and that case is reported as
                    // a network error.
                    if (value != null) {
                        onNext(localResult, value)
                    } else {
                        onError(Throwable("网络错误"))
                    }
                } else {
                    // A null body and a server-side failure are told apart: the second shows the
                    // server's msg.
                    if (data == null) {
                        onError(Throwable("数据为空"))
                    } else {
                        onError(Throwable(data.msg))
                    }
                }
            }
        })
    }

    private fun select() {
        if (!TextUtils.isEmpty(mLastSelectId)) {
            var currentSelectItem = -1
            // The loop does not stop at the first match, so with duplicate ids the last one wins,
            // for example ids [3, 5, 3] searched for 3 give 2. An empty list gives the range
            // 0..-1, which runs no iterations.
            for (i in 0..mAdapter.data.size - 1) {
                if (mAdapter.data[i].id == mLastSelectId) {
                    currentSelectItem = i
                }
            }
            // Called with -1 when the id is not found, which sends back an empty result later.
            mAdapter.setPos(currentSelectItem)
        }

    }
}
