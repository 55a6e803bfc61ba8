/*
 * Shows the signed-in account's avatar, name and WeChat binding state, all read from
 * PAccountManage.sp, and lets the user change the avatar or bind WeChat. Changing the avatar runs
 * in order: a Matisse image pick, a square UCrop crop into a temporary file, a chain of uploads
 * that collects file ids, and then an account_setAvatar request. Binding WeChat sends a SendAuth
 * request and then sends the authorization code from a later onNewIntent to weChat_bindingAccount.
 * Both flows end by updating stored account data and publishing UserInfoChange, which makes this
 * screen re-read PAccountManage.sp through its EventBus subscription.
 */
package com.alterio.android.aiparent.me

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.android.tool_library.base.BaseApp
import com.android.tool_library.event.EventBus
import com.android.tool_library.storage.file.DirManager
import com.android.tool_library.tools.ScreenUtils
import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.bean.UploadBean
import com.alterio.android.common.bean.parent_bean.LoginBean
import com.alterio.android.common.bean.parent_bean.event.UserInfoChange
import com.alterio.android.common.common.ExpandClass.toast
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.HttpUploadProtocol
import com.alterio.android.common.http.PHttpProtocol
import com.alterio.android.common.http.RequestBodyBuilder
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.PicassoEngine
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.util.EnumSet
import kotlinx.android.synthetic.main.p_activity_user_info.*
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UserInfoActivity : BasePActivity() {

    private val mIWAPI: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
    }

    companion object {
        /**
         * The request code is 4096, the value the Matisse result is matched against in
         * onActivityResult.
         */
        const val TOOL_IMAGEPICKER_REQUESTCODE = 1024 * 4
    }

    override fun getLayoutId(): Int = R.layout.p_activity_user_info

    override fun initView() {
        mIWAPI.registerApp("YOUR_WECHAT_APP_ID")
        custom_toolbar.setBack {
            finish()
        }
        custom_toolbar.showCenterTitle("个人信息")
        updateUserInfo()
        // The subscription is disposed with the activity lifecycle. It observes on the main thread
        // because updateUserInfo writes to views.
        EventBus.getFlowable(UserInfoChange::class.java)
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                updateUserInfo()
            }

    }

    fun updateUserInfo() {
        iv_avatar.setImageURI(PAccountManage.sp.avatar)
        tv_user_name.text = PAccountManage.sp.userName
        // The binding state comes only from the stored openId. The label stays clickable only
        // while unbound, so a bound account cannot start another binding.
        if (TextUtils.isEmpty(PAccountManage.sp.getWeChatOpenId())) {
            tv_wechat_name.text = "未绑定"
            tv_wechat_name.isEnabled = true
        } else {
            tv_wechat_name.text = "已绑定"
            tv_wechat_name.isEnabled = false
        }
    }

    override fun initListen() {
        iv_avatar.setOnClickListener {
           pickPhoto()
        }
        rl_user_nick_name.setOnClickListener {
            startActivity(Intent(this,ChangeNickNameActivity::class.java))
        }
        tv_wechat_name.setOnClickListener {
            loginByWeChat()
        }
    }

    /**
     * The loading indicator shown here is dismissed only in checkWXBind, when a new intent reaches
     * this activity.
     */
    private fun loginByWeChat() {
        showLoading()
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "UserInfoActivity"
        mIWAPI.sendReq(req)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        checkWXBind(intent)
    }

    private fun checkWXBind(intent: Intent?) {
        dismissLoading()
        // The authorization code is expected under the CODE extra. A missing or empty code only
        // dismisses the loading indicator and sends no request.
        val code = intent?.getStringExtra("CODE")
        if (!TextUtils.isEmpty(code)) {
            val call = HttpManager.getStore(PHttpProtocol::class.java)
                .weChat_bindingAccount(
                    PAccountManage.sp.token,
                    RequestBodyBuilder.Builder().putAny("mobile", PAccountManage.sp.getMobile())
                        .putAny("weChatCode", code!!)
                        .build().requestBody
                )

            // Every returned field is saved, with null strings stored as empty. The published
            // event then refreshes this screen's labels.
            val onNext: (LocalResult, LoginBean) -> Unit = { _, result ->
                PAccountManage.saveAccountInfo(
                    result.token ?: "",
                    result.accountName ?: "",
                    result.shopId,
                    result.roleCode,
                    result.avatar ?: "",
                    result.accountId,
                    result.shopName ?: "",
                    result.mobile ?: "",
                    result.weChatOpenId ?: ""
                )
                EventBus.publishEvent(UserInfoChange())
                toast("绑定成功")
            }
            val onError: (Throwable) -> Unit = {
                toast(it.localizedMessage)
            }
            val callback = CheckWxBindCallback<LoginBean>(
                onError,
                LoginBean::class.java,
                onNext
            )
            call.enqueue(callback)
        }
    }


    override fun initData() {}


    /**
     * The picker allows a single JPEG or PNG. Its result returns to onActivityResult under
     * TOOL_IMAGEPICKER_REQUESTCODE.
     */
    private fun pickPhoto() {
        Matisse.from(this)
            .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG))
            .countable(true)
            .maxSelectable(1)
            .thumbnailScale(0.85f)
            .originalEnable(false)
            .showSingleMediaType(true)
            .imageEngine(PicassoEngine())
            .theme(R.style.MyMatisse)
            .forResult(TOOL_IMAGEPICKER_REQUESTCODE)
    }

    /**
     * The crop target is shared by cropImage, which creates it, by the REQUEST_CROP branch, which
     * uploads it, and by deleteCropTempImage.
     */
    private var mCropImageTempFile: File? = null
    private var mCropImageTempUri: Uri? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                TOOL_IMAGEPICKER_REQUESTCODE -> {
                    val pathList = Matisse.obtainPathResult(data)
                    if (!pathList.isNullOrEmpty() && pathList.size >= 1) {
                        // Only the first picked path is cropped.
                        val uri = Uri.fromFile(File(pathList[0]))
                        cropImage(uri)
                    }
                }
                UCrop.REQUEST_CROP -> {
                    showLoading()
                    // The crop output is the temp uri set in cropImage before UCrop started, so
                    // the uri is expected to be non-null here.
                    val pathList = arrayListOf(mCropImageTempUri!!.path!!)
                    // The upload chain starts at index 0 with an empty accumulator. onComplete
                    // gets the uploaded file ids, and the first id becomes the new avatar.
                    uploadPicture(0, pathList, arrayListOf(), {
                        dismissLoading()
                        changeAvatar(it)
                    }, {
                        toast(it)
                        dismissLoading()
                    })
                }
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            // A cancelled or failed crop discards the temporary output file.
            deleteCropTempImage()
        }
    }

    /**
     * Only the first key is sent and stored. String is passed as classType so that a success needs
     * no payload. After success the key is written as the local avatar, and the event makes
     * updateUserInfo show it.
     */
    private fun changeAvatar(imgKeys: MutableList<String>) {
        if (imgKeys.isNullOrEmpty()) return
        val call = HttpManager.getStore(PHttpProtocol::class.java)
            .account_setAvatar(
                PAccountManage.sp.token,
                RequestBodyBuilder.Builder()
                    .putAny("accountId", PAccountManage.sp.accountId.toString())
                    .putAny("img", imgKeys[0])
                    .build().requestBody
            )

        val onNext: (LocalResult, String) -> Unit = { _, _ ->
            toast("修改成功")
            PAccountManage.sp.putAvatar(imgKeys[0])
            EventBus.publishEvent(UserInfoChange())
        }
        val onError: (Throwable) -> Unit = {
            toast(it.localizedMessage)
        }
        val callback = ChangeAvatarCallback<String>(
            onError,
            String::class.java,
            onNext
        )
        call.enqueue(callback)
    }

    /**
     * Uploads the files one at a time, starting the next upload only from the previous one's
     * onNext, so the ids in result keep the order of fileList. For two files: index 0 adds id0, 1
     * < 2 starts index 1, that adds id1, and 2 >= 2 calls onComplete with [id0, id1]. A failure
     * stops the chain and onComplete is never called. index must be inside fileList.
     */
    private fun uploadPicture(
        index: Int,
        fileList: MutableList<String>,
        result: MutableList<String>,
        onComplete: (MutableList<String>) -> Unit,
        onError: (String) -> Unit
    ) {
        val file = File(fileList[index])
        // The whole file is sent as one multipart part named img, with its own file name.
        val body = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val part = MultipartBody.Part.createFormData("img", file.name, body)

        HttpManager.getUploadStore(HttpUploadProtocol::class.java)
            .uploadPicture(
                PAccountManage.sp.token,
                part
            ).enqueue(UploadPictureCallback<UploadBean>(onError = { onError(it.localizedMessage) },
                classType = UploadBean::class.java,
                onNext = { _, data ->
                    result.add(data.fileId)
                    if (index + 1 >= fileList.size) {
                        onComplete(result)
                    } else {
                        uploadPicture(index + 1, fileList, result, onComplete, onError)
                    }
                }))
    }

    private fun cropImage(uriSource: Uri) {
        // The previous temp file is removed first, so a repeated pick leaves at most one crop file
        // from this screen.
        deleteCropTempImage()
        mCropImageTempFile = File(
            DirManager.getImageCacheDir(
                BaseApp.app,
                PAccountManage.sp.accountId.toString()
            ), "temp_image_crop${System.currentTimeMillis()}.jpg"
        )
        mCropImageTempUri = Uri.fromFile(mCropImageTempFile)

        // The crop is forced to a 1:1 ratio, and each side is capped at 120 dp converted to
        // pixels.
        val wh = ScreenUtils.dp2px(this, 120f)

        UCrop.of(uriSource, mCropImageTempUri!!)
            .withAspectRatio(1f, 1f)
            .withMaxResultSize(wh, wh)
            .start(this)
    }

    /**
     * Does nothing when no temp file was created or it is already gone.
     */
    private fun deleteCropTempImage() {
        if (mCropImageTempFile != null && mCropImageTempFile!!.exists()) {
            mCropImageTempFile!!.delete()
        }
    }


}
