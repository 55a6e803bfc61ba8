/*
 * Shows the signed-in user's avatar and name from PAccountManage.sp and redraws them whenever a
 * UserInfoChange event arrives. Most rows open other screens by ARouter path, one confirms logout,
 * and one opens a share dialog. Sharing loads a picture with Glide, then on an IO thread builds a
 * WeChat webpage message with a square JPEG thumbnail and sends it to a chat or to the timeline.
 * The WeChat API object is built lazily and registered in initView, before any click can reach
 * share.
 */
package com.alterio.android.aiparent.me

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.tool_library.base.BaseApp
import com.android.tool_library.event.EventBus
import com.android.tool_library.tools.ThreadUtils
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.weiget.PImageView
import com.alterio.android.common.base.BaseBusinessFragment
import com.alterio.android.common.bean.parent_bean.event.UserInfoChange
import com.alterio.android.common.common.ExpandClass
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.p_me_fragment.*
import java.io.ByteArrayOutputStream

class MeFragment : BaseBusinessFragment() {
    /**
     * The lazy delegate builds this on first access, which is the registerApp call in initView,
     * using the fragment's current activity as context.
     */
    private val mIWAPI:IWXAPI by lazy {
        WXAPIFactory.createWXAPI(
            activity,
            "WX_APP_ID_PLACEHOLDER",
            true
        )
    }
    /**
     * Side in pixels of the square thumbnail; a 600x400 picture becomes 150x150, so the aspect
     * ratio is not kept.
     */
    private val THUMB_SIZE = 150
    /**
     * Returned by getFragmentName.
     */
    private val fragmentName = "MeFragment"
    override fun getLayoutId(): Int = R.layout.p_me_fragment
    override fun initView() {
        mIWAPI.registerApp("WX_APP_ID_PLACEHOLDER")
        //更新用户信息
        updateUserInfo()

        //监听用户信息更新
        EventBus.getFlowable(UserInfoChange::class.java).bindToLifecycle(this).observeOn(AndroidSchedulers.mainThread()).subscribe {
            // observeOn puts this on the main thread, which it needs because it touches views;
            // bindToLifecycle ends the subscription with the fragment, so no event reaches
            // torn-down views.
            updateUserInfo()
        }

    }

    /**
     * Reads from the shared account store on every call, so it always shows what was stored last.
     */
    fun updateUserInfo() {
        iv_head.setImageURI(PAccountManage.sp.avatar)
        tv_name.text = PAccountManage.sp.userName
    }

    override fun initData() {

    }

    override fun initListen() {
        // Each navigation row only builds a route and navigates, passing no extras.
        ll_level.setOnClickListener {
            ARouter.getInstance().build("/airparent/leave").navigation()
        }
        ll_feedback.setOnClickListener {
            ARouter.getInstance().build("/airparent/feedback").navigation()
        }
        ll_about.setOnClickListener {
            ARouter.getInstance().build("/airparent/about").navigation()

        }

        //退出登陆
        ll_logout.setOnClickListener {
            Log.i("devlog", "ShopId" + PAccountManage.sp.shopId.toString())
            Log.i("devlog", "AccountId" + PAccountManage.sp.accountId.toString())
            // Logout runs only from the confirm action, with an empty string passed to
            // onUserLogout; the cancel action just dismisses the dialog.
            QMUIDialog.MessageDialogBuilder(context)
                .addAction("取消") { dialog, index -> dialog.dismiss() }
                .addAction("确定") { dialog, index ->
                    BaseApp.app.onUserLogout("")
                }.setMessage("确定要退出登录吗?").show()
        }
        //课程管理
        ll_course.setOnClickListener {
            ARouter.getInstance().build("/airparent/course/my_course").navigation()
        }

        //地址管理
        ll_location.setOnClickListener {
            ARouter.getInstance().build("/airparent/location/location_manage").navigation()
        }
        //订单管理
        ll_order.setOnClickListener {
            ARouter.getInstance().build("/airparent/location/order").navigation()
        }
        //钱包
        ll_wallet.setOnClickListener {
            ARouter.getInstance().build("/airparent/wallet/my_wallet").navigation()
        }
        //老师管理
        ll_laoshi.setOnClickListener {
            // These two rows show a toast and do nothing else.
            ExpandClass.toast(this,"敬请期待")
        }

        //大学管理
        ll_daxue.setOnClickListener {
            ExpandClass.toast(this,"敬请期待")
        }
        ll_share.setOnClickListener {
            // An anonymous builder is used so the buttons can be wired inside onCreateContent,
            // after the layout set below has been inflated.
            object :QMUIDialog.CustomDialogBuilder(activity){
                override fun onCreateContent(
                    d: QMUIDialog,
                    parent: ViewGroup?,
                    context: Context?
                ) {
                    super.onCreateContent(d, parent, context)

                    // The lookups are null-safe: if parent is null or an id is missing, that
                    // button simply gets no listener.
                    val ll_wechat = parent?.findViewById<LinearLayout>(com.telnelor.aiparent.R.id.ll_wechat)
                    val ll_circle = parent?.findViewById<LinearLayout>(R.id.ll_circle)
                    var tv_yes = parent?.findViewById<TextView>(R.id.tv_yes)
                    tv_yes?.setOnClickListener {
                        d.dismiss()
                    }
                    // Both share rows send the same text and URLs and differ only in isWx; the
                    // dialog closes at once while share carries on in the background.
                    ll_wechat?.setOnClickListener {
                        //分享到微信
                        share("哈喽萝卜","欢迎使用哈喽萝卜,下载密码123456","https://download.example/app","https://img.example/default-avatar/11",true)
                        d.dismiss()
                    }
                    ll_circle?.setOnClickListener {
                        //分享到朋友圈
                        share("哈喽萝卜","欢迎使用哈喽萝卜,下载密码123456","https://download.example/app","https://img.example/default-avatar/11",false)
                        d.dismiss()
                    }
                }
            }
            .setLayout(R.layout.p_share_dialog)
                .show();
        }

        ll_money.setOnClickListener {
            ARouter.getInstance().build("/airparent/wallet/my_wallet").navigation()
        }
        ll_user_info.setOnClickListener {
            ARouter.getInstance().build("/airparent/user_info").navigation()
        }
    }

    override fun getFragmentName(): String {
        return fragmentName
    }

    /**
     * Shows loading until Glide either delivers the picture or fails, and both callbacks dismiss
     * it; the message is built only after the bitmap arrives, because the thumbnail is made from
     * it.
     */
    private fun share(title:String,content:String,url:String,picUrl:String,isWx :Boolean){
        showLoading()

        Glide.with(activity).load(picUrl).asBitmap().into(object :SimpleTarget<Bitmap>(){
            override fun onResourceReady(
                resource: Bitmap?,
                glideAnimation: GlideAnimation<in Bitmap>?
            ) {
                dismissLoading()
                // If the bitmap is null nothing is sent, and loading has already been dismissed.
                resource?.apply {
                    // Scaling, compressing and sending run off the main thread; any exception is
                    // printed and the share ends with no message to the user.
                    ThreadUtils.runOnIOThread{
                        try {
                            var wxWebpageObject:WXWebpageObject = WXWebpageObject()
                            wxWebpageObject.webpageUrl = url
                            //创建微信多媒体消息
                            var wxMediaMessage = WXMediaMessage(wxWebpageObject)
                            wxMediaMessage.title = title
                            wxMediaMessage.description = content
                            // Inside apply, this is the loaded bitmap.
                            var thumb: Bitmap = Bitmap.createScaledBitmap(this, THUMB_SIZE, THUMB_SIZE, true)
                            // Passing true recycles the scaled copy once it is compressed, leaving
                            // the bitmap Glide delivered untouched.
                            var byteArray : ByteArray = bmpToByteArray(thumb, true)
                            wxMediaMessage.thumbData = byteArray
//                构造一个Req
                            var req =  SendMessageToWX.Req()
                            // The current time in milliseconds serves as the transaction tag for
                            // this request.
                            req.transaction = System.currentTimeMillis().toString()
                            req.message = wxMediaMessage
                            // True sends to a single chat, false to the timeline.
                            if(isWx){
                                req.scene = SendMessageToWX.Req.WXSceneSession
                            }else{
                                req.scene = SendMessageToWX.Req.WXSceneTimeline
                            }
                            mIWAPI.sendReq(req)
                        }catch (e:Exception){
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

    /**
     * Compresses to JPEG at quality 100 in memory. The bytes are copied out before the stream is
     * closed, and a failing close is only printed, so the result is still returned.
     */
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        var output: ByteArrayOutputStream =  ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output)
        if (needRecycle) {
            bmp.recycle()
        }
        var result: ByteArray = output.toByteArray()
        try {
            output.close()
        } catch ( e:Exception) {
            e.printStackTrace()
        }
        return result
    }

}
