/*
 * Shows a parent's children in a list under a two-image auto-playing banner, and opens a detail
 * screen when a child is tapped. initView wires the toolbar, the RecyclerView with the shared
 * ChildAdapter, and the banner. initListen routes a tap by the tapped student's id. initData and
 * onResume both request the parent detail with the stored token and account id, and each response
 * replaces the adapter data. initData shows a toast when the list is empty, while onResume
 * switches between the list and the empty layout.
 */
package com.alterio.android.aiparent.child

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.bgabanner.BGABanner
import com.alibaba.android.arouter.launcher.ARouter
import com.android.tool_library.log.AppLogcat
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.child.adapter.ChildAdapter
import com.alterio.android.aiparent.weiget.PCustomToolbar
import com.alterio.android.common.base.BaseBusinessFragment
import com.alterio.android.common.bean.CustomerData
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.common.ExpandClass.toast
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.HttpProtocol

class ChildFragment : BaseBusinessFragment() {

    /**
     * Created on first use and shared by initView, the click listener and both network callbacks,
     * so every response replaces the same list the RecyclerView shows.
     */
    private val mAdapter: ChildAdapter by lazy {
        ChildAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.p_child_fragment
    }

    override fun initView() {
        requireView().findViewById<PCustomToolbar>(R.id.custom_toolbar).showCenterTitle("孩子")
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = mAdapter

        // The adapter is set before setData so each page's ImageView receives its Bitmap through
        // fillBannerItem.
        requireView().findViewById<BGABanner>(R.id.banner).setAdapter(BannerAdapter())
        requireView().findViewById<BGABanner>(R.id.banner).setPageChangeDuration(2000)
        requireView().findViewById<BGABanner>(R.id.banner).setAutoPlayAble(true)
        // The two lazily decoded bitmaps become two pages, each inflated from the given item
        // layout; the third argument is passed as null.
        requireView().findViewById<BGABanner>(R.id.banner).setData(
            R.layout.p_item_banner_image_imageview,
            arrayListOf(mBitMapOne, mBitMapTwo),
            null
        )
        requireView().findViewById<BGABanner>(R.id.banner).setDelegate { banner, itemView, model, position ->
            // item 的点击事件
        }
    }

    /**
     * Decoded on first access, which happens in initView's setData call, so the fragment's
     * resources must be available by then.
     */
    private val mBitMapOne: Bitmap by lazy { BitmapFactory.decodeResource(resources, R.mipmap.child_aaaaa) }
    private val mBitMapTwo: Bitmap by lazy { BitmapFactory.decodeResource(resources, R.mipmap.child_bbbbb) }

    inner class BannerAdapter : BGABanner.Adapter<ImageView, Bitmap> {
        override fun fillBannerItem(banner: BGABanner?, itemView: ImageView, model: Bitmap?, position: Int) {
            itemView.setImageBitmap(model)
        }
    }

    override fun initListen() {
        // position indexes mAdapter.data, the list the network callbacks replace; the student's id
        // goes to the routed detail page under the key "id".
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val id = mAdapter.data[position].id
            ARouter.getInstance().build("/airparent/child_detail")
                .withString("id", id)
                .navigation()
        }
    }

    override val isLazyLoad = true

    /**
     * On success the student list replaces the adapter data, and an empty list raises a toast; it
     * does not switch to the empty layout. Errors are only logged.
     */
    override fun initData() {
        HttpManager.getStore(HttpProtocol::class.java)
            .getParentDetail(PAccountManage.sp.token, PAccountManage.sp.accountId.toString())
            .enqueue(
                ChildFragmentInitDataCallback(
                    onError = {
                        AppLogcat.logger.i(it.message.toString())
                    },
                    classType = CustomerData::class.java,
                    onNext = { local: LocalResult, customerData: CustomerData ->
                        mAdapter.data.clear()
                        mAdapter.setNewData(customerData.students)
                        if (mAdapter.data.isEmpty()) {
                            toast("期待与您孩子一起成长，您孩子没有参与下线课程哦")
                        }
                    }
                )
            )
    }

    override fun onResume() {
        super.onResume()
        // Sends the same request on every resume, so returning from the detail screen reloads the
        // list.
        HttpManager.getStore(HttpProtocol::class.java)
            .getParentDetail(PAccountManage.sp.token, PAccountManage.sp.accountId.toString())
            .enqueue(
                ChildFragmentOnResumeCallback(
                    onError = {
                        AppLogcat.logger.i(it.message.toString())
                    },
                    classType = CustomerData::class.java,
                    onNext = { local: LocalResult, customerData: CustomerData ->
                        if (customerData.students.isEmpty()) {
                            // The view is gone if the user left before this response arrived.
                            view?.findViewById<RecyclerView>(R.id.rv)?.visibility = View.GONE
                            // With no students the RecyclerView is hidden and ll_empty is shown;
                            // the adapter is still updated below either way.
                            view?.findViewById<LinearLayout>(R.id.ll_empty)?.visibility = View.VISIBLE
                        } else {
                            view?.findViewById<RecyclerView>(R.id.rv)?.visibility = View.VISIBLE
                            view?.findViewById<LinearLayout>(R.id.ll_empty)?.visibility = View.GONE
                        }
                        mAdapter.setNewData(customerData.students)
                    }
                )
            )

    }

    private val fragmentName: String = "ChildFragment"
    override fun getFragmentName(): String {
        return fragmentName
    }
}
