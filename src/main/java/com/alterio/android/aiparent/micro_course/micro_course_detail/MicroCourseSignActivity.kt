/*
 * Lets the user write a check-in message for a course, attach up to nine pictures and post it.
 * Picked pictures live only in a GridLayout: each filled cell stores its local file path as the
 * R.id.image_url tag, and one untagged cell, kept last, acts as the add button. Tapping that cell
 * goes through checkPhoto and pickPhoto, and onActivityResult then fills cells with the chosen
 * paths. On publish, commit checks the text, uploadPicture sends the tagged paths one at a time to
 * collect server fileIds, and request posts the text with those ids before routing to the course
 * detail page. Every count and path list is rebuilt by scanning the grid's children.
 */
package com.alterio.android.aiparent.micro_course.micro_course_detail

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.SuperKotlin.pictureviewer.ImagePagerActivity
import com.SuperKotlin.pictureviewer.PictureConfig
import com.alibaba.android.arouter.launcher.ARouter
import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.weiget.PCustomToolbar
import com.alterio.android.aiparent.weiget.PImageView
import com.alterio.android.common.bean.UploadBean
import com.alterio.android.common.bean.parent_bean.ClassRecordClockInQuBean
import com.alterio.android.common.common.ExpandClass.toast
import com.alterio.android.common.common.ExpandClass.getResult
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.HttpUploadProtocol
import com.alterio.android.common.http.PHttpProtocol
import com.alterio.android.common.http.QingQiuTiBuilder
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.PicassoEngine
import java.io.File
import java.util.ArrayList
import java.util.EnumSet
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 *    desc  : 微课打卡
 */
class MicroCourseSignActivity : BasePActivity() {

    private var mDialog: QMUIDialog? = null
    private val mCourseWareId by lazy { intent.getStringExtra("courseWareId") }//课件ID
    private val mCurriculumId by lazy { intent.getStringExtra("curriculumId") }//课程ID
    private val mTitle by lazy { intent.getStringExtra("title") }//课程title
    /**
     * Read on first use, so the grid must be laid out by then. initView defers the first
     * addPickPicture through post, which runs after layout, so the width is measured by that point
     * rather than 0.
     */
    private val mPickLayoutWith by lazy { findViewById<GridLayout>(R.id.pick_layout).width }//GridLayout
    /**
     * Limit on attached pictures. It is also the Matisse selection limit and the count at which no
     * add cell is kept.
     */
    private val mMaxCount = 9
    override fun getLayoutId(): Int {
        return R.layout.p_micro_course_sign_activity
    }

    override fun initView() {
        findViewById<PCustomToolbar>(R.id.custom_toolbar).setBack { finish() }
        findViewById<PCustomToolbar>(R.id.custom_toolbar).showCenterTitle("打卡")
        findViewById<PCustomToolbar>(R.id.custom_toolbar).showRightTextView("发表", { commit() })
        // Posted to the view queue so that mPickLayoutWith is first read after layout has given
        // the grid its width.
        findViewById<PCustomToolbar>(R.id.custom_toolbar).post { addPickPicture() }
        findViewById<TextView>(R.id.tv_title).text = mTitle
    }

    private fun commit() {
        val msg = findViewById<EditText>(R.id.et_content).text.trim().toString()
        if (TextUtils.isEmpty(msg)) {
            toast("请输入内容")
            return
        }
        // Lengths are counted after trimming, so 10 to 200 characters inclusive pass. For example,
        // 9 characters are rejected and 200 are accepted.
        if (msg.length < 10) {
            toast("不能小于10个字")
            return
        }
        if (msg.length > 200) {
            toast("不能超过200字")
            return
        }
        // Stored in a field so that both the success and the error callbacks of request or
        // uploadPicture can dismiss it.
        mDialog = QMUIDialog.CustomDialogBuilder(this).setLayout(R.layout.common_dialog_loading).show()//显示加载圈
        //上传图片-先得到所有ImageView的fileId数组
        if (getImageCount() == 0) {
            request(mutableListOf())
        } else {
            val imageList = mutableListOf<String>()
            // Only cells with a String tag are collected, which skips the untagged add cell. Paths
            // keep grid order.
            for (i in 0 until findViewById<GridLayout>(R.id.pick_layout).childCount) {
                val url = findViewById<GridLayout>(R.id.pick_layout).getChildAt(i).getTag(R.id.image_url)
                if (url is String) {
                    imageList.add(url)
                }
            }
            // Starts the upload chain at index 0 with an empty id accumulator. An upload failure
            // shows the message and closes the loading dialog.
            uploadPicture(0, imageList, arrayListOf(), { request(it) }, { toast(it);mDialog?.dismiss() })
        }
    }

    private fun request(fileIds: List<String>) {
        // The text is read again here, so it reflects the field's content when the uploads finish.
        val msg = findViewById<EditText>(R.id.et_content).text.trim().toString()
        //声明请求体
        val bean = ClassRecordClockInQuBean()
        bean.accountId = PAccountManage.sp.accountId.toString()
        bean.courseWareId = mCourseWareId
        bean.curriculumId = mCurriculumId
        bean.message = msg
        // An empty list when no pictures were attached.
        bean.img = fileIds
        HttpManager.getStore(PHttpProtocol::class.java)
                .classRecord_clockIn(PAccountManage.sp.token, QingQiuTiBuilder(bean).requestBody)
                .getResult<String>({ local, result ->
                    mDialog?.dismiss()//关闭加载圈
                    // On success the page routes to the course detail with selectComment set to
                    // true.
                    toast("打卡成功")
                    //跳转到微课详情打开评论栏
                    ARouter.getInstance().build("/airparent/micro_course/micro_course_detail")
                            .withBoolean("selectComment", true)
                            .navigation()
                }, {
                    mDialog?.dismiss()
                    toast(it.localizedMessage)
                })

    }

    /**
     * 上传图片
     */
    private fun uploadPicture(index: Int, imageList: List<String>, resultImageList: MutableList<String>, complete: (List<String>) -> Unit, error: (String) -> Unit) {

        // Uploads one file per call and recurses on success, so requests run strictly in order and
        // the fileIds line up with imageList. For example, with 3 paths, once index 2 succeeds
        // 2+1>=3, and complete receives 3 ids. A failure calls error and ends the chain, dropping
        // the ids gathered so far. imageList must not be empty; commit ensures this by checking
        // getImageCount first.
        val file = File(imageList[index])
        val fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        //设置form表单
        val requestImgPart = MultipartBody.Part.createFormData("img", file.name, fileRequestBody)
        HttpManager.getUploadStore(HttpUploadProtocol::class.java).uploadPicture(PAccountManage.sp.token, requestImgPart)
                .getResult<UploadBean>({ local, result ->
                    resultImageList.add(result.fileId)
                    if (index + 1 >= imageList.size) {
                        complete.invoke(resultImageList)
                    } else {
                        uploadPicture(index + 1, imageList, resultImageList, complete, error)
                    }
                }, { error(it.localizedMessage) }
                )
    }

    override fun initListen() {

    }

    override fun initData() {
    }

    /**
     * 添加加号，作为添加图片按钮
     */
    private fun addPickPicture(): View {
        val layoutView = LayoutInflater.from(this).inflate(R.layout.p_activity_pick_picture, null)
        // A square cell one third of the grid width, so three cells fit in each row.
        layoutView.layoutParams = LinearLayout.LayoutParams(mPickLayoutWith / 3, mPickLayoutWith / 3)
        findViewById<GridLayout>(R.id.pick_layout).addView(layoutView)

        //点击得增加
        layoutView.setOnClickListener {
            // An untagged cell in the grid is the add button; a tagged cell opens the viewer.
            // Since the add cell is always last, a tagged cell's child index equals its position
            // in getPickLayoutPaths.
            val index = getPickLayoutChildInt(layoutView)
            val url = layoutView.getTag(R.id.image_url)
            if (url == null && index != -1) {
                // When permission is missing, checkPhoto requests it, and the picker opens later
                // from onRequestPermissionsResult.
                if (checkPhoto()) {
                    pickPhoto()
                }
            } else {
                openPicture(index, getPickLayoutPaths())
            }
        }

        //相应的删除按钮监听
        val ivDelete = layoutView.findViewById<ImageView>(R.id.delete)
        ivDelete.setOnClickListener {
            findViewById<GridLayout>(R.id.pick_layout).removeView(layoutView)
            // With nine pictures there is no add cell. Removing one leaves 8 images, so a new add
            // cell is appended. With fewer pictures the add cell still exists and nothing is
            // added.
            if (getImageCount() == mMaxCount - 1) {
                addPickPicture()
            }
        }
        return layoutView
    }

    /**
     * 根据view，得到是索引
     */
    private fun getPickLayoutChildInt(targetView: View): Int {
        // Stays -1 when the view is not a child of the grid.
        var result = -1
        for (i in 0 until findViewById<GridLayout>(R.id.pick_layout).childCount) {
            val childView = findViewById<GridLayout>(R.id.pick_layout).getChildAt(i)
            if (targetView == childView) {
                result = i
                break
            }
        }
        return result
    }

    /**
     * GridLayout的图片集合
     */
    private fun getPickLayoutPaths(): ArrayList<String> {
        val data = arrayListOf<String>()
        for (i in 0 until findViewById<GridLayout>(R.id.pick_layout).childCount) {
            val url = findViewById<GridLayout>(R.id.pick_layout).getChildAt(i).getTag(R.id.image_url)
            if (url != null) {
                data.add(findViewById<GridLayout>(R.id.pick_layout).getChildAt(i).getTag(R.id.image_url).toString())
            }
        }
        return data
    }

    /**
     * GridLayout有几个图片
     */
    private fun getImageCount(): Int {
        // Counts only tagged cells, so the untagged add cell is excluded, and the result can be
        // one less than childCount.
        var count = 0
        for (i in 0 until findViewById<GridLayout>(R.id.pick_layout).childCount) {
            val url = findViewById<GridLayout>(R.id.pick_layout).getChildAt(i).getTag(R.id.image_url)
            if (url != null) {
                count++
            }
        }
        return count
    }

    companion object {
        /**
         * Matches the permission request in checkPhoto to its callback. The value 101 below
         * matches the Matisse launch to onActivityResult.
         */
        const val GET_PERMISSIONS_REQUEST_CODE = 100
        const val TOOL_IMAGEPICKER_REQUESTCODE = 101
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // The picker opens only when both storage permissions are granted and the callback
                // belongs to the request made in checkPhoto.
                when (requestCode) {
                    GET_PERMISSIONS_REQUEST_CODE -> pickPhoto()
                }
            } else {
                toast("没有获取相关权限")
            }
        }
    }

    /**
     * 开启选图模式
     */
    private fun pickPhoto() {
        // The selection limit is always nine, whatever is already attached. Paths beyond the free
        // cells are dropped in onActivityResult.
        Matisse.from(this)
                .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG))
                .countable(true)
                .maxSelectable(mMaxCount)
                .thumbnailScale(0.85f)
                .originalEnable(false)
                .showSingleMediaType(true)
                .imageEngine(PicassoEngine())
                .theme(R.style.MyMatisse)
                .forResult(TOOL_IMAGEPICKER_REQUESTCODE)
    }

    /**
     * 开启图片查看器
     * data得是全部图片List<String>，index得是当前图片的索引
     */
    private fun openPicture(index: Int, data: ArrayList<String>) {
        ImagePagerActivity.startActivity(this, PictureConfig.Builder()
                .setListData(data)
                .setPosition(index)
                .setIsShowNumber(true)
                .needDownload(false)
                .build())
    }

    /**
     * 选图的回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == TOOL_IMAGEPICKER_REQUESTCODE) {
            val allPaths = Matisse.obtainPathResult(data)
            // Returns early when Matisse gives no paths, for example because nothing was chosen.
            if (allPaths == null || allPaths.isEmpty()) return
            if (allPaths.size >= 1) {
                for (index in 0 until allPaths.size) {
                    val path = allPaths[index]
                    val uri = Uri.fromFile(File(path))
                    val childCount = getImageCount()
                    // Each path fills the current add cell. With n images and n below 8, a fresh
                    // add cell is appended and the old one at index n is filled: with 3 images,
                    // child 3 is filled and the new add cell sits at index 4. With 8 images the
                    // last cell, index 8, is filled and nothing is appended. With 9 images the
                    // path is skipped.
                    val view = when {
                        childCount == mMaxCount - 1 -> findViewById<GridLayout>(R.id.pick_layout).getChildAt(mMaxCount - 1)//count=8
                        childCount < mMaxCount -> {
                            addPickPicture()
                            findViewById<GridLayout>(R.id.pick_layout).getChildAt(childCount)
                        }
                        else -> {
                            null
                        }
                    }
                    view?.run {
                        this.findViewById<PImageView>(com.telnelor.aiparent.R.id.iv).visibility = View.VISIBLE
                        this.findViewById<ImageView>(R.id.delete).visibility = View.VISIBLE
                        this.findViewById<LinearLayout>(com.telnelor.aiparent.R.id.ll_add).visibility = View.GONE
                        this.findViewById<PImageView>(com.telnelor.aiparent.R.id.iv).setImageURI(uri)
                        this.findViewById<ImageView>(R.id.delete).visibility = View.VISIBLE
                        // The tag is what makes the cell count as a picture in getImageCount,
                        // getPickLayoutPaths and commit.
                        this.setTag(R.id.image_url, path)
                    }
                }
            }
        }
    }

    /**
     * 检查权限
     */
    private fun checkPhoto(): Boolean {
        // Below Android M, permissions are granted at install time, so the method returns true
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                        GET_PERMISSIONS_REQUEST_CODE)
                // Returns false so that the caller does not open the picker before the user
                // answers the permission dialog.
                return false
            }
        }
        return true
    }
}
