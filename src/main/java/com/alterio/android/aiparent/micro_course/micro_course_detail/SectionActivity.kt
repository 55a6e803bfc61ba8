/*
 * Shows a course section screen with a video player, an image list and a sign button that may be
 * hidden, all filled from one courseware detail request. The title, id and curriculumId extras
 * from the launching intent feed both that request and the navigation to the sign page. initView
 * sets up the player controller and the list, and initData's success callback later fills them.
 * The player is released in onStop and gets the first chance to handle a back press.
 */
package com.alterio.android.aiparent.micro_course.micro_course_detail

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.micro_course.micro_course_detail.adapter.ImgAdapter
import com.alterio.android.common.bean.parent_bean.CourseWareDetailBean
import com.alterio.android.common.common.ExpandClass.getResult
import com.alterio.android.common.common.ExpandClass.toast
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.PHttpProtocol
import com.xiao.nicevideoplayer.NiceVideoPlayer
import com.xiao.nicevideoplayer.NiceVideoPlayerManager
import com.xiao.nicevideoplayer.TxVideoPlayerController

import kotlinx.android.synthetic.main.p_section_activity.*

class SectionActivity : BasePActivity() {

    // Each lazy extra is read from the intent on first use, and a missing extra gives null, which
    // is passed on as it is to the request and the router.
    private val mTitle by lazy { intent.getStringExtra("title") }

    private val mAdapter by lazy { ImgAdapter(this) }

    private val mId by lazy { intent.getStringExtra("id") }

    private val mCurriculumId by lazy { intent.getStringExtra("curriculumId") }

    override fun getLayoutId(): Int {

        return R.layout.p_section_activity

    }

    override fun initView() {
        custom_toolbar.setBack {
            finish()
        }
        custom_toolbar.showCenterTitle("课程视频")

        nvp.setPlayerType(NiceVideoPlayer.TYPE_NATIVE)
        val controller = TxVideoPlayerController(this)
        controller.setTitle("")
        controller.setImage(R.mipmap.course_back)
        nvp.setController(controller)

        // Forwards the same extras to the sign page, with mId sent under the key courseWareId.
        tv_sign.setOnClickListener {
            ARouter.getInstance().build("/airparent/micro_course/micro_course_sign")
                    .withString("courseWareId", mId)
                    .withString("curriculumId", mCurriculumId)
                    .withString("title", mTitle)
                    .navigation()
        }

        rv.layoutManager = LinearLayoutManager(this)

        rv.adapter = mAdapter

        tv_title.text = mTitle

    }

    override fun initListen() {

    }

    override fun initData() {
        showLoading()
        HttpManager.getStore(PHttpProtocol::class.java).curriculum_courseWareDetail(PAccountManage.sp.token,
                PAccountManage.sp.accountId.toString(),
                mId,
                mCurriculumId).getResult<CourseWareDetailBean>({
            _, result ->
            dismissLoading()

            // The returned videoPath is appended to a fixed host to form the playback URL.
            nvp.setUp("https://media-store.example/${result.videoPath}", null)

            mAdapter.setNewData(result.img)

            // isIsClock decides whether the sign button shows; GONE also removes the space it
            // takes in the layout.
            if(result.isIsClock){
                tv_sign.visibility = View.VISIBLE
            }else{
                tv_sign.visibility = View.GONE
            }

        }, {
            // On failure the loading indicator is closed and the error message is shown, while the
            // player and the list stay unset.
            dismissLoading()
            toast(it.localizedMessage)
        })
    }

    override fun onStop() {
        super.onStop()

        // Releasing here stops playback whenever the screen leaves view, not only when it is
        // finished.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer()
    }


    override fun onBackPressed() {
        // When the player manager reports that it handled the press, the activity stays open.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return
        finish()
    }

}
