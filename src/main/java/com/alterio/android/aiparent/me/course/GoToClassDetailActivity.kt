/*
 * Shows one class record, with its title, cover image, time, clock-in status and participant
 * names, and lets the user clock in with a 10–200 character message and up to nine photos.
 * initData loads the record and builds the photo grid: read-only images if already clocked in,
 * otherwise one blank "add" slot. Each picked photo fills a slot and stores its local path as the
 * R.id.image_url tag, and the grid's tags are the only record of chosen photos. Submitting runs
 * commit, then uploadPicture one file at a time, then request with the returned file ids.
 */
package com.alterio.android.aiparent.me.course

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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.SuperKotlin.pictureviewer.ImagePagerActivity
import com.SuperKotlin.pictureviewer.PictureConfig
import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.me.adapter.GoToClassDetailAdapter
import com.alterio.android.aiparent.weiget.PCustomToolbar
import com.alterio.android.aiparent.weiget.PImageView
import com.alterio.android.common.bean.UploadBean
import com.alterio.android.common.bean.parent_bean.ClassRecordClockInQuBean
import com.alterio.android.common.bean.parent_bean.ClassRecordDetailBean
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
import java.util.EnumSet
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class GoToClassDetailActivity : BasePActivity(){
    private val mCourseWareId by lazy { intent.getStringExtra("courseWareId") }
    private val mCurriculumId by lazy { intent.getStringExtra("curriculumId") }
    private val mClassRecordId by lazy { intent.getStringExtra("id") }
    private val mTitle by lazy { intent.getStringExtra("title") }
    private val mImg by lazy { intent.getStringExtra("img") }
    /**
     * Holds only participant names; their ids are kept in the matching order in mStudentIdList.
     */
    private val mAdapte by lazy { GoToClassDetailAdapter() }
    /**
     * Read once, on the first addPickPicture call, and cached; every cell is then sized to a third
     * of this width.
     */
    private val mPickLayoutWith by lazy { findViewById<GridLayout>(R.id.pick_layout).width }
    /**
     * Caps both the number of grid slots and how many photos the picker allows in one pass.
     */
    private val mMaxCount = 9 // 选择的图片最多上限
    private var mDialog: QMUIDialog? = null

    /**
     * Filled from the record's participants in initData; commit refuses to submit while it is
     * empty, and request sends this list as accountIds.
     */
    private val mStudentIdList = ArrayList<String>()

    override fun getLayoutId(): Int  = R.layout.p_go_to_class_detail_activity

    override fun initView() {
        findViewById<PCustomToolbar>(R.id.custom_toolbar).setBack { finish() }
        findViewById<PCustomToolbar>(R.id.custom_toolbar).showCenterTitle("上课详情")
        // Row clicks are deliberately given an empty handler, so tapping a name does nothing.
        mAdapte.setOnItemClickListener { _, _, _ ->  }
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter = mAdapte

        findViewById<TextView>(R.id.tv_title).text = mTitle
        findViewById<PImageView>(R.id.iv).setImageURI(mImg)
    }

    override fun initListen() {
        findViewById<TextView>(R.id.tv_card).setOnClickListener {
            commit()
        }
    }

    override fun initData() {
        HttpManager.getStore(PHttpProtocol::class.java).classRecord_detail(PAccountManage.sp.token,mClassRecordId)
                .getResult({ local, result: ClassRecordDetailBean ->
                    mStudentIdList.clear()
                    val nameList = ArrayList<String>()
                    result.participant.forEach {
                        mStudentIdList.add(it.id)
                        nameList.add(it.name)
                    }
                    mAdapte.setNewData(nameList)

                    findViewById<TextView>(R.id.tv_time).text = result.date
                    findViewById<TextView>(R.id.tv_status).text = if(result.isIsClockIn) "已打卡" else "未打卡"

                    // An existing clock-in is shown read-only: the editor and submit button are
                    // hidden and the stored message and images are displayed instead.
                    if(result.isIsClockIn){
                        findViewById<EditText>(R.id.et_content).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_card).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_content).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_content).text = result.message
                        result.img?.forEach {
                            // Each stored image gets its own slot with the delete button hidden
                            // and the click listener removed. No image_url tag is set, so
                            // getImageCount stays 0 for these.
                            addPickPicture().apply {
                                findViewById<PImageView>(com.telnelor.aiparent.R.id.iv).visibility = View.VISIBLE
                                findViewById<ImageView>(R.id.delete).visibility = View.GONE
                                findViewById<LinearLayout>(com.telnelor.aiparent.R.id.ll_add).visibility = View.GONE
                                findViewById<PImageView>(com.telnelor.aiparent.R.id.iv).setImageURI(it)
                                setOnClickListener(null)
                            }
                        }
                    }else{
                        findViewById<EditText>(R.id.et_content).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_card).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_content).visibility = View.GONE
                        // A not-yet-clocked-in record starts with a single blank slot that opens
                        // the picker.
                        addPickPicture()
                    }
                },{
                    toast(it.localizedMessage)
                })
    }

    private fun commit(){
        // The length checks run on the trimmed text, so surrounding spaces do not count; 9
        // characters is rejected, while 10 and 200 are accepted.
        val content = findViewById<EditText>(R.id.et_content).text.trim().toString()
        if(TextUtils.isEmpty(content)){
            toast("请输入内容")
            return
        }
        if(content.length < 10){
            toast("不能小于10个字")
            return
        }
        if(content.length > 200){
            toast("不能超过200字")
            return
        }
        if(mStudentIdList.size<=0){
            toast("没有学生")
            return
        }
        // The loading dialog stays up across every upload and the final request; each failure
        // callback and the success path dismiss it.
        mDialog = QMUIDialog.CustomDialogBuilder(this)
                .setLayout(R.layout.common_dialog_loading)
                .show()
        // With no photos the clock-in is sent at once with an empty image list.
        if(getImageCount()==0) request(ArrayList())
        else{
            // Collects the local paths in grid order. Blank slots have no tag and are skipped, so
            // the list holds exactly getImageCount entries and is never empty here.
            val imageList = ArrayList<String>()
            for(i in 0 until  findViewById<GridLayout>(R.id.pick_layout).childCount){
                val tag = findViewById<GridLayout>(R.id.pick_layout).getChildAt(i).getTag(R.id.image_url)
                if(tag != null && tag is String) imageList.add(tag)
            }
            // Upload ids are collected into a fresh list that uploadPicture fills in the same
            // order as imageList.
            uploadPicture(0,imageList,ArrayList(),{
                request(it)
            },{
                toast(it)
                mDialog?.dismiss()
            })
        }
    }

    private fun request(list : List<String>){
        // Reads the text again at send time rather than taking it from commit, so it matches what
        // commit validated only if the field is not edited during the upload.
        val content = findViewById<EditText>(R.id.et_content).text.trim().toString()
        val clockInQuBean =  ClassRecordClockInQuBean()
        clockInQuBean.accountId = PAccountManage.sp.accountId.toString()
        clockInQuBean.courseWareId = mCourseWareId
        clockInQuBean.curriculumId = mCurriculumId
        clockInQuBean.message = content
        clockInQuBean.img = list
        clockInQuBean.accountIds = mStudentIdList
        HttpManager.getStore(PHttpProtocol::class.java).classRecord_clockIn(PAccountManage.sp.token,QingQiuTiBuilder(clockInQuBean).requestBody)
                .getResult({ _, _: String ->
                    mDialog?.dismiss()
                    toast("打卡成功")
                    finish()
                },{
                    mDialog?.dismiss()
                    toast(it.localizedMessage)
                })
    }

    /**
     * 上传凭证
     */
    private fun uploadPicture(index : Int, imageList: List<String> , resultImageList: MutableList<String>, complete: (List<String>) -> Unit, error: (String) -> Unit) {
        //第一步：构建文件
        val file = File(imageList[index])
        val fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val requestImgPart = MultipartBody.Part.createFormData("img", file.name, fileRequestBody)

        HttpManager.getUploadStore(HttpUploadProtocol::class.java).uploadPicture(PAccountManage.sp.token, requestImgPart)
                .getResult({ _, result: UploadBean ->
                    resultImageList.add(result.fileId)
                    // Uploads run strictly one after another: each success appends its fileId and
                    // either finishes or recurses with index+1. The first failure reports its
                    // message and ends the chain, so later files are not sent. For three paths,
                    // the calls use index 0, 1 and 2, and complete gets three ids.
                    if (index + 1 >= imageList.size) complete(resultImageList) else uploadPicture(index + 1,imageList,resultImageList,complete,error)
                }, { error(it.localizedMessage) })
    }

    private fun addPickPicture() : View{
        val layout = LayoutInflater.from(this).inflate(R.layout.p_activity_pick_picture, null)
        // Square cells of one third of the grid width, so three fit per row; nine slots fill three
        // rows.
        val params = LinearLayout.LayoutParams(mPickLayoutWith / 3, mPickLayoutWith / 3)
        layout.layoutParams = params
        findViewById<GridLayout>(R.id.pick_layout).addView(layout)
        layout.setOnClickListener {
            val index = getPickLayoutChildInt(layout)
            // A slot with no path tag is the blank "add" slot and opens the picker once permission
            // is held. A tagged slot opens the viewer at its own position. Filled slots always
            // come before the blank one, so that position matches the index in getPickLayoutPaths.
            if(layout.getTag(R.id.image_url) == null && index != -1){
                if (checkPhoto()) pickPhoto()
            }else{
                openPicture(index,getPickLayoutPaths())
            }
        }
        layout.findViewById<ImageView>(R.id.delete).setOnClickListener {
            findViewById<GridLayout>(R.id.pick_layout).removeView(layout)
            // When 8 images remain after a deletion, the grid was full (9 images and no blank
            // slot), so a blank slot is added back.
            if(getImageCount() == mMaxCount - 1) addPickPicture()
        }
        return layout
    }

    private fun openPicture(index : Int,data : ArrayList<String>){
        val config = PictureConfig.Builder()
                .setListData(data)
                .setPosition(index)
                .setIsShowNumber(true)
                .needDownload(false)
                .build()
        ImagePagerActivity.startActivity(this,config)
    }

    /**
     * Returns only tagged slots, in grid order, for use as the viewer's image list.
     */
    private fun getPickLayoutPaths() : ArrayList<String>{
        val list = ArrayList<String>()
        for(i in 0 until  findViewById<GridLayout>(R.id.pick_layout).childCount){
            if( findViewById<GridLayout>(R.id.pick_layout).getChildAt(i).getTag(R.id.image_url)!=null)
            list.add( findViewById<GridLayout>(R.id.pick_layout).getChildAt(i).getTag(R.id.image_url).toString())
        }
        return list
    }

    /**
     * Gives the slot's current child position, or -1 if the view is no longer in the grid.
     */
    private fun getPickLayoutChildInt(targetView : View) : Int{
        for(i in 0 until findViewById<GridLayout>(R.id.pick_layout).childCount){
            val childView = findViewById<GridLayout>(R.id.pick_layout).getChildAt(i)
            if(targetView == childView) return i
        }
        return -1
    }

    /**
     * Counts filled slots only; the blank "add" slot has no tag and is not counted.
     */
    private fun getImageCount(): Int {
        var count = 0
        for(i in 0 until findViewById<GridLayout>(R.id.pick_layout).childCount){
            if( findViewById<GridLayout>(R.id.pick_layout).getChildAt(i).getTag(R.id.image_url)!=null) count++
        }
        return count
    }

    companion object {
        /**
         * Request code for the storage permission request made by checkPhoto, which is matched in
         * onRequestPermissionsResult.
         */
        const val GET_PERMISSIONS_REQUEST_CODE = 100
        /**
         * Request code used when launching the picker, which is matched in onActivityResult.
         */
        const val TOOL_IMAGEPICKER_REQUESTCODE = 101
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both storage permissions are checked again directly, and grantResults is not read,
            // so opening the picker needs both to be held. Below API 23 this callback does
            // nothing.
            if ((checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) &&
                    (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED)) {
                //权限同意了
                when (requestCode) {
                    // Continues the pick that checkPhoto deferred while it waited for permission.
                    GET_PERMISSIONS_REQUEST_CODE -> pickPhoto()
                }
            } else {
                toast("没有获取相关权限")
            }
        }
    }

    private fun pickPhoto(){
        // Shows JPEG and PNG images only. Up to mMaxCount can be selected per pass, whatever is
        // already in the grid; onActivityResult handles any excess.
        Matisse.from(this)
                .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG))
                .countable(true)//是否显示选中数量
                .maxSelectable(mMaxCount)//能选照片最大数量
                .thumbnailScale(0.85f)  //缩略比例
                .originalEnable(false)//不显示原图选项
                .showSingleMediaType(true)//只显示单一媒体类型
                .imageEngine(PicassoEngine())//选择应用的图片加载器
                .theme(R.style.MyMatisse)//选择主题
                .forResult(TOOL_IMAGEPICKER_REQUESTCODE)//请求码
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(resultCode){
            Activity.RESULT_OK -> {
                when(requestCode){
                    TOOL_IMAGEPICKER_REQUESTCODE ->{
                        //图片选择
                        val paths = Matisse.obtainPathResult(data)
                        // Returns early when there is no result data or nothing was selected.
                        if(paths.isNullOrEmpty() || paths.size < 1) return
                        paths.forEach {urlStr ->
                            val uri = Uri.fromFile(File(urlStr))
                            var view : View? = null
                            val count = getImageCount()
                            // Before a pick, the grid holds count filled slots plus one blank slot
                            // at the end. With count 8, the ninth child is that blank slot, so it
                            // is filled directly and no new slot is added, which leaves the grid
                            // full with no "add" slot.
                            if(count == mMaxCount - 1){ //小于最大数量 + 1 说明选择的图片为最后一张图片
                                view = findViewById<GridLayout>(R.id.pick_layout).getChildAt(mMaxCount - 1)
                            }else if(count < mMaxCount){
                                // With count below 8, a new blank slot is appended first, and the
                                // old blank slot at position count is then filled. Example: with
                                // count 2 the children become [img, img, blank, blank], and index
                                // 2 is filled.
                                addPickPicture()
                                view = findViewById<GridLayout>(R.id.pick_layout).getChildAt(count)
                            }else{
                                // Once nine images are placed, the rest of the selected paths are
                                // dropped.
                                return
                            }
                            if(view != null){
                                view.findViewById<PImageView>(com.telnelor.aiparent.R.id.iv).visibility = View.VISIBLE //设置显示图片
                                view.findViewById<ImageView>(R.id.delete).visibility = View.VISIBLE
                                view.findViewById<LinearLayout>(com.telnelor.aiparent.R.id.ll_add).visibility = View.GONE
                                view.findViewById<PImageView>(com.telnelor.aiparent.R.id.iv).setImageURI(uri)
                                // The path tag is what marks this slot as filled for
                                // getImageCount, getPickLayoutPaths and commit.
                                view.setTag(R.id.image_url,urlStr)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true only when pickPhoto may run now. If either storage permission is missing on API
     * 23 or later, it asks for both and returns false, and the pick then resumes in
     * onRequestPermissionsResult.
     */
    private fun checkPhoto() : Boolean{
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            //判断权限
            if((checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) ||
                    (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED)){
                //请求权限
                val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
                requestPermissions(permissions, GET_PERMISSIONS_REQUEST_CODE)
                return false
            } else {
                return true
            }
        }else{
            return true
        }
    }
}
