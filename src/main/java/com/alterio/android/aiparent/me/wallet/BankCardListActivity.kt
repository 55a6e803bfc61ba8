package com.alterio.android.aiparent.me.wallet

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.me.wallet.adapter.LooseChangeAdapter
import com.alterio.android.aiparent.weiget.PCustomToolbar
import com.alterio.android.common.bean.CommonListResult
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.bean.parent_bean.BankCardListBean
import com.alterio.android.common.common.ExpandClass
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.PHttpProtocol
import com.alterio.android.common.utils.GsonInstanceCreater
import com.alterio.android.common.utils.JsonUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Lets the user pick one bank card from the account's list and returns it to the caller as JSON;
 * initData fetches the list and fills the adapter that initView attaches.
 */
class BankCardListActivity : BasePActivity() {

    /**
     * Created lazily on first use, so initView and the network callback share one adapter
     * instance.
     */
    private val mAdapter: LooseChangeAdapter by lazy {
        LooseChangeAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.p_activity_bank_card_list
    }

    override fun initListen() {
    }

    override fun initView() {
        findViewById<PCustomToolbar>(R.id.custom_toolbar).setBack {
            finish()
        }
        findViewById<PCustomToolbar>(R.id.custom_toolbar).showCenterTitle("选择银行卡")

        // The clicked item is serialized with JsonUtil and returned under the extra key
        // cardBeanJson with result code 2; the caller must check that code and parse that key back
        // into a card bean.
        mAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val item = adapter.data[position]
                val toJson = JsonUtil.toJson(item)
                val intent = Intent()
                intent.putExtra("cardBeanJson", toJson)
                setResult(2, intent)
                finish()
            }

        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
    }

    override fun initData() {
        // The request carries the saved token and the account id as a string; enqueue runs it
        // asynchronously, and on Android Retrofit delivers callbacks on the main thread, so the
        // adapter and toast can be touched directly.
        val call = HttpManager.getStore(PHttpProtocol::class.java)
            .bankCard_list(
                PAccountManage.sp.token,
                PAccountManage.sp.accountId.toString()
            )
        // The LocalResult argument is ignored here; only the parsed list replaces the adapter
        // data.
        val onNext: (LocalResult, List<BankCardListBean?>) -> Unit =
            { result, bean ->
                mAdapter.setNewData(bean)
            }
        val onError: ((Throwable) -> Unit)? = {
            ExpandClass.toast(this, it.localizedMessage)
        }
        call.enqueue(object : Callback<CommonListResult> {
            override fun onResponse(
                call: Call<CommonListResult>,
                response: Response<CommonListResult>
            ) {
                val body = response.body()
                // A null body gives code 0 and an empty message, but such a body takes the error
                // branch below anyway.
                val result = LocalResult(body?.code ?: 0L, body?.msg ?: "")
                // Only code 1 counts as success; for example, code 0 with a message shows that
                // message as a toast and leaves the list unchanged.
                if (body == null || body.code != 1L) {
                    if (body == null) {
                        onError?.invoke(Throwable("数据为空"))
                    } else {
                        onError?.invoke(Throwable(body.msg))
                    }
                    return
                }
                // The payload is parsed as a JSON array of cards; Gson yields null for a null
                // payload, which the next check turns into an error toast.
                val model = GsonInstanceCreater.getDefaultGson()
                    .fromJson<List<BankCardListBean>>(
                        body.payload,
                        object : TypeToken<List<BankCardListBean>>() {

                        }.type
                    )
                if (model == null) {
                    onError?.invoke(Throwable("网络错误"))
                    return
                }
                onNext(result, model)
            }

            // An empty failure message becomes a fixed generic text, a message containing Unable
            // to resolve host becomes the network error text, and any other message is shown as it
            // is.
            override fun onFailure(call: Call<CommonListResult>, t: Throwable) {
                var error = t
                if (error.message.isNullOrEmpty()) {
                    error = Throwable("未知错误")
                } else if (error.message!!.contains(
                        "Unable to resolve host"
                    )
                ) {
                    error = Throwable("网络错误")
                }
                onError?.invoke(error)
            }
        })
    }




}
