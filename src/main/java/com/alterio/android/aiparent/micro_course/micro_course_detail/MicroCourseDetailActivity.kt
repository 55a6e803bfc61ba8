/*
 * Shows one course's detail screen: a toolbar, an auto-playing image banner, price and description
 * text, a buy button and three tabbed pages inside a scroll view. initData fetches the course by
 * the id from the launching intent and stores it in mData. It then fills the views, points the buy
 * button at either class organization or payment, and rebuilds the pages. A purchase event on the
 * EventBus runs initData again. Sharing reads mData, loads the course icon with Glide and sends a
 * web-page message to WeChat from an IO thread, either to a chat or to the timeline.
 * toolBarPositionY stays 0 until the toolbar is laid out, and both the scroll check and the pager
 * height depend on it.
 */
package com.alterio.android.aiparent.micro_course.micro_course_detail

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import cn.bingoogolapple.bgabanner.BGABanner
import com.alibaba.android.arouter.launcher.ARouter
import com.android.tool_library.event.EventBus
import com.android.tool_library.tools.ScreenUtils
import com.android.tool_library.tools.ThreadUtils
import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.PViewPagerAdapter
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.weiget.PImageView
import com.alterio.android.common.base.BaseBusinessFragment
import com.alterio.android.common.bean.parent_bean.BuyCourseSuccessfulBean
import com.alterio.android.common.bean.parent_bean.CurriculumDetailBean
import com.alterio.android.common.common.ExpandClass
import com.alterio.android.common.common.ExpandClass.getResult
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.PHttpProtocol
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.google.gson.Gson
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.io.ByteArrayOutputStream
import kotlinx.android.synthetic.main.p_micro_course_detail_activity.*

class MicroCourseDetailActivity : BasePActivity() {

    // Read lazily from the "id" extra and may be null; it goes into the detail request, all three
    // fragments and both routes from the buy button.
    internal val mId by lazy { intent.getStringExtra("id") }
    // Titles line up by index with the pages built in initPages, so index 2 is the comment page
    // that onNewIntent selects.
    private val mTitle = arrayOf("课程介绍", "课程详情", "用户评论")
    // Stays null until the detail request succeeds; until then the share buttons only dismiss the
    // dialog, because they run inside mData?.run.
    var mData: CurriculumDetailBean? = null
    // Created on first use; initView registers the app on it before any share can be sent.
    internal val mIWAPI by lazy {
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
    }
    // Appended to the image host to form the share thumbnail URL, and forwarded unchanged to the
    // payment route.
    internal val courseIconUrl by lazy {
        intent.getStringExtra("courseIconUrl")
    }

    // Holds the toolbar height in pixels, and the scroll listener treats it as a screen y
    // threshold for the tab bar.
    private var toolBarPositionY: Int = 0
    override fun getLayoutId(): Int {
        return R.layout.p_micro_course_detail_activity
    }

    override fun initView() {
        mIWAPI.registerApp("YOUR_WECHAT_APP_ID")
        custom_toolbar.setBack { finish() }
        custom_toolbar.showCenterTitle("课程详情")
        // Posting defers the sizing until the toolbar has been measured; read any earlier, its
        // height would be 0.
        custom_toolbar.post {
            dealWithViewPager()
        }
        custom_toolbar.showRightImageView(R.mipmap.fenxiang_white, this::showShareDialog)
        // Outer scrolling starts enabled, and the listener below toggles it from then on.
        jnsv.setNeedScroll(true)
        jnsv.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // Once the tab bar has reached the toolbar, the outer view stops scrolling
                val location = IntArray(2)
                // location[1] is the top of the tab bar in screen coordinates.
                sliding_tab_layout.getLocationOnScreen(location)
                val yPosition = location[1]
                // For example, with a toolbar height of 150, a tab bar top at 140 turns outer
                // scrolling off, while a top at 150 or below keeps it on.
                if (yPosition < toolBarPositionY) {
                    jnsv.setNeedScroll(false)
                } else {
                    jnsv.setNeedScroll(true)
                }

            }

        })

        // Each banner item is filled from a String model by the inner adapter.
        val bannerAdapter = BannerAdapter()
        banner.setAdapter(bannerAdapter)
        banner.setPageChangeDuration(2000)
        // Auto-play starts on here, and initData turns it off when the course has one banner image
        // or none.
        banner.setAutoPlayAble(true)
        banner.setDelegate(BannerItemClickDelegate)

        // A purchase reloads the whole course, which switches the buy button and rebuilds the
        // pages. Observing on the main thread lets initData touch views, and the subscription ends
        // with the activity's lifecycle.
        EventBus.getFlowable(BuyCourseSuccessfulBean::class.java)
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<BuyCourseSuccessfulBean> {
                override fun accept(it: BuyCourseSuccessfulBean?) {
                    Log.e("xxxxx", "MicroCourseDetailActivity")
                    initData()
                }

            })
    }

    // The dialog content comes from p_share_dialog, and the three views are looked up in the
    // parent that the builder passes in.
    private fun showShareDialog() {
        object : QMUIDialog.CustomDialogBuilder(this) {
            override fun onCreateContent(
                d: QMUIDialog?,
                parent: ViewGroup?,
                context: Context?
            ) {
                super.onCreateContent(d, parent, context)
                val ll_wechat =
                    parent?.findViewById<LinearLayout>(com.telnelor.aiparent.R.id.ll_wechat)
                val ll_circle =
                    parent?.findViewById<LinearLayout>(R.id.ll_circle)
                val tv_yes =
                    parent?.findViewById<TextView>(R.id.tv_yes)
                tv_yes?.setOnClickListener {
                    d?.dismiss()
                }
                // Chat share: the link carries the course id and the sharer's account id, and the
                // message wording depends on whether the course is already bought.
                ll_wechat?.setOnClickListener {
                    mData?.run {
                        val shareUrl =
                            String.format(
                                "http://www.course-share.example/#/course?id=%s&shareid=%s",
                                id,
                                PAccountManage.sp.accountId.toString()
                            )
                        if (isIsBuy) {
                            share(
                                "${PAccountManage.sp.userName}的宝贝正在上${name}课程，点击可以免费试看。",
                                name,
                                shareUrl,
                                "https://images.cdn.example/$courseIconUrl",
                                true
                            )
                        } else {
                            share(
                                "${PAccountManage.sp.userName}分享给你${name}课程，点击可以免费试看。",
                                name,
                                shareUrl,
                                "https://images.cdn.example/$courseIconUrl",
                                true
                            )
                        }
                    }
                    d?.dismiss()
                }
                // Same as the chat button, except that false sends the message to the timeline.
                ll_circle?.setOnClickListener {
                    mData?.run {
                        val shareUrl =
                            String.format(
                                "http://www.course-share.example/#/course?id=%s&shareid=%s",
                                id,
                                PAccountManage.sp.accountId.toString()
                            )
                        if (isIsBuy) {
                            share(
                                "${PAccountManage.sp.userName}的宝贝正在上${name}课程，点击可以免费试看。",
                                name,
                                shareUrl,
                                "https://images.cdn.example/$courseIconUrl",
                                false
                            )
                        } else {
                            share(
                                "${PAccountManage.sp.userName}分享给你${name}课程，点击可以免费试看。",
                                name,
                                shareUrl,
                                "https://images.cdn.example/$courseIconUrl",
                                false
                            )
                        }
                    }
                    d?.dismiss()

                }
            }


        }
            .setLayout(R.layout.p_share_dialog)
            .show()
    }


    // Side length in pixels of the square thumbnail attached to a share.
    private val THUMB_SIZE = 150
    // title becomes the message title and content its description, picUrl supplies the thumbnail,
    // and isWx picks a chat (true) or the timeline (false).
    internal fun share(
        title: String,
        content: String,
        url: String,
        picUrl: String,
        isWx: Boolean
    ) {
        // The loading view stays up until Glide delivers the bitmap or fails to.
        showLoading()
        // A Glide 3 style bitmap load; the result arrives in onResourceReady or onLoadFailed.
        Glide.with(this)
            .load(picUrl)
            .asBitmap()
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap?,
                    glideAnimation: GlideAnimation<in Bitmap>?
                ) {
                    dismissLoading()
                    // If the resource is null, nothing is sent, although the loading view has
                    // already been dismissed.
                    resource?.run {
                        // Scaling, JPEG encoding and the send all run off the main thread.
                        ThreadUtils.runOnIOThread {
                            try {
                                val webpage = WXWebpageObject().apply {
                                    webpageUrl = url
                                }
                                val msg = WXMediaMessage(webpage).apply {
                                    this.title = title
                                    description = content
                                    // The icon is scaled to exactly 150 by 150 pixels with
                                    // filtering, so a non-square icon is stretched rather than
                                    // cropped.
                                    val thumbBmp =
                                        Bitmap.createScaledBitmap(
                                            this@run,
                                            THUMB_SIZE,
                                            THUMB_SIZE,
                                            true
                                        )
                                    thumbData = bmpToByteArray(thumbBmp, true)
                                }
                                val req = SendMessageToWX.Req().apply {
                                    // The current time in milliseconds serves as the request's
                                    // transaction tag.
                                    transaction = System.currentTimeMillis().toString()
                                    message = msg
                                    if (isWx) {
                                        scene = SendMessageToWX.Req.WXSceneSession;
                                    } else {
                                        scene = SendMessageToWX.Req.WXSceneTimeline;
                                    }
                                }
                                // Any exception while building or sending is only printed, and the
                                // user gets no feedback.
                                mIWAPI.sendReq(req);

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }

                // A picture that can't be had ends the share too, with the loading view gone.
                override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                    dismissLoading()
                }
            })

    }

    // Encodes as JPEG at quality 100, then recycles the bitmap when asked to, so the caller must
    // not use it afterwards. The bytes are copied out before the stream is closed.
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output =
            ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output)
        if (needRecycle) {
            bmp.recycle()
        }
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    private fun dealWithViewPager() {
        // The pager fills the screen below the toolbar and tab bar, above the buy button
        toolBarPositionY = custom_toolbar.height
        // Example: screen height 1920, toolbar 150, tab bar 120 and buy button 140 give a pager
        // height of 1920 - 150 - 120 - 140 + 1 = 1511.
        val params = vp.layoutParams
        params.height = ScreenUtils.getScreenHeight(this) - toolBarPositionY -
                sliding_tab_layout.height - tv_buy.height + 1
        vp.layoutParams = params
    }

    override fun initListen() {
    }

    // The loading view is dismissed on both success and error. Each success rebinds every view and
    // listener and builds a new set of pages, so running again after a purchase replaces the
    // earlier state.
    override fun initData() {
        showLoading()
        HttpManager.getStore(PHttpProtocol::class.java)
            .curriculum_detail(PAccountManage.sp.token, PAccountManage.sp.accountId.toString(), mId)
            .getResult(CurriculumDetailBean::class.java, onNext = { local, result ->
                dismissLoading()
                mData = result
                if (result.banner.size > 1) {
                    // Auto-play runs only when there is more than one banner image to rotate
                    // through.
                    banner.setAutoPlayAble(true)
                } else {
                    banner.setAutoPlayAble(false)
                }
                banner.setData(R.layout.p_item_banner_image, result.banner, null)
                tv_price.text = "￥${result.pricing}"
                tv_old.text = result.label
                tv_other_info.visibility = if (result.isIsTools) View.VISIBLE else View.GONE
                tv_title.text = result.name
                tv_info.text = result.description
                if (result.isIsBuy) {
                    // A bought course offers to organize a class, and an unbought one offers to
                    // buy it now.
                    tv_buy.text = "组织上课"
                } else {
                    tv_buy.text = "立即购买"
                }
                tv_buy.setOnClickListener(object : View.OnClickListener {
                    // The listener captures this response's result, so a later reload swaps it out
                    // by setting a new listener.
                    override fun onClick(it: View?) {
                        if (result.isIsBuy) {
                            ARouter.getInstance()
                                .build("/airparent/course/my_course_organ")
                                .withString("id", mId)
                                .withString("name", result.name)
                                .withString("totalClassTime", result.totalClassTime)
                                .withString(
                                    "img",
                                    if (result.banner.isEmpty()) {
                                        ""
                                    } else {
                                        // Passes the first banner image, or an empty string when
                                        // the course has no banner images.
                                        result.banner[0]
                                    }
                                ).navigation()
                        } else {
                            // Hands the whole course to the payment screen as a Gson JSON string
                            // under "jsonStr".
                            val g = Gson()
                            ARouter.getInstance()
                                .build("/airparent/micro_course/micro_course_pay")
                                .withString("id", mId)
                                .withString("jsonStr", g.toJson(result))
                                .withString("courseIconUrl", courseIconUrl)
                                .navigation()

                        }
                    }

                })
                initPages(result.isIsBuy)
            }, onError = {
                ExpandClass.toast(this, it.localizedMessage)
                dismissLoading()
            })
    }

    // Items are PImageView views and models are the banner strings from the course detail.
    internal inner class BannerAdapter :
        BGABanner.Adapter<PImageView, String> {
        override fun fillBannerItem(
            banner: BGABanner?,
            itemView: PImageView,
            model: String?,
            position: Int
        ) {
            // Hands each banner string to the item view as its image URI.
            itemView.setImageURI(model)
        }

    }

    // The three pages line up with mTitle: info, course list and comments. Only the list page is
    // told whether the course is bought.
    internal fun initPages(isBuy: Boolean) {
        //初始化页面
        var pageList: List<BaseBusinessFragment>
        pageList = listOf(
            MicroCourseInfoFragment(
                mId
            ),
            MicroCourseListFragment(mId, isBuy),
            MicroCourseCommentFragment(mId)
        )
        val pagerAdapter = PViewPagerAdapter(supportFragmentManager)
        pagerAdapter.setData(pageList)
        // A limit of 3 keeps all three pages alive as the user switches tabs.
        vp.offscreenPageLimit = pageList.size
        vp.adapter = pagerAdapter
        // The tab count comes from mTitle, so mTitle and pageList must keep the same length.
        sliding_tab_layout.setViewPager(vp, mTitle);

    }

    // The new intent is read only for the "selectComment" flag. mId and the other extras still
    // come from the intent that started the activity.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.run {
            val selectComment = getBooleanExtra("selectComment", false)
            if (selectComment) {
                // Jumps to the comment page (index 2) without a scroll animation.
                vp.setCurrentItem(2, false)
            }
        }
    }

}
