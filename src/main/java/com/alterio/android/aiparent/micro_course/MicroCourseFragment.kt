/*
 * Shows the course center, made up of a toolbar title, an auto-playing image banner and a vertical
 * list of courses. initView wires the banner and the lazily created MicroCourseAdapter into their
 * views. initData starts two independent requests whose callbacks fill them: the course list
 * through CurriculumListCallback and the banner URLs through BannerListCallback. An error from
 * either request is shown as a toast, and the two requests can finish in any order.
 */
package com.alterio.android.aiparent.micro_course

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.bgabanner.BGABanner
import com.alibaba.android.arouter.launcher.ARouter
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.weiget.PCustomToolbar
import com.alterio.android.aiparent.weiget.PImageView
import com.alterio.android.common.base.BaseBusinessFragment
import com.alterio.android.common.common.ExpandClass.toast
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.PHttpProtocol

class MicroCourseFragment : BaseBusinessFragment() {



    override fun getLayoutId(): Int {
        return R.layout.p_micro_course_fragment
    }

    override fun initView() {
       ( requireView().findViewById<PCustomToolbar>(R.id.custom_toolbar)).showCenterTitle("课程中心")

       ( requireView().findViewById<BGABanner>(R.id.banner)).setAdapter(BannerAdapter())

        ( requireView().findViewById<BGABanner>(R.id.banner)).setPageChangeDuration(2000)
        ( requireView().findViewById<BGABanner>(R.id.banner)).setAutoPlayAble(true)

        ( requireView().findViewById<BGABanner>(R.id.banner)).setDelegate(object :BGABanner.Delegate<View?, Any?>{
            override fun onBannerItemClick(banner: BGABanner?, itemView: View?, model: Any?, position: Int) {

            }
        })
        // Tapping a row opens the detail route with the course id and image URL.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val id = mAdapter.data[position].id
            val iconUrl = mAdapter.data[position].img
            ARouter.getInstance().build("/airparent/micro_course/micro_course_detail").withString("id",id).withString("courseIconUrl",iconUrl).navigation()
        }

        ( requireView().findViewById<RecyclerView>(R.id.rv)).layoutManager = LinearLayoutManager(activity)
        ( requireView().findViewById<RecyclerView>(R.id.rv)).adapter = mAdapter
    }

    override fun initListen() {

    }

    override fun initData() {
       // Fetches the course list with the stored token and the fixed argument "0". On success,
       // setNewData replaces the adapter's rows rather than appending to them.
       HttpManager.getStore(PHttpProtocol::class.java).curriculum_list(PAccountManage.sp.token,"0").enqueue(CurriculumListCallback(onError = {
           toast(it.localizedMessage)
       }, onNext = { _, courses ->
           mAdapter.setNewData(courses)

       }))


        // Banner URLs are fetched separately, and the view is looked up with view?. so that a
        // reply arriving after the view is gone does nothing.
        HttpManager.getStore(PHttpProtocol::class.java).curriculum_banner(PAccountManage.sp.token).enqueue(BannerListCallback(onError = {
            toast(it.localizedMessage)
        }, onNext = { _, banners ->
            ( view?.findViewById<BGABanner>(R.id.banner))?.setData(R.layout.p_item_banner_image,banners,null)

        }))

    }

    /**
     * Created on first access and then shared by the click listener, the RecyclerView and the
     * course-list callback.
     */
    private val mAdapter:MicroCourseAdapter by lazy {
         MicroCourseAdapter()
    }

    private val fragmentName :String ="MicroCourseFragment"
    override fun getFragmentName(): String {
       return fragmentName
    }

    inner class BannerAdapter : BGABanner.Adapter<PImageView,String>{
        /**
         * model is a banner URL string from BannerListCallback, and it is loaded into the
         * PImageView item.
         */
        override fun fillBannerItem(banner: BGABanner?, itemView: PImageView, model: String?, position: Int) {
            itemView.setImageURI(model)
        }
    }
}
