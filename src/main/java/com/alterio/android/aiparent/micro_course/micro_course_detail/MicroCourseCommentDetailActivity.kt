/*
 * Shows one comment passed in through the intent, the replies to it, a like control and a box for
 * posting a reply. The header and like state come from mBean, which is parsed from the "beanjson"
 * extra. The reply list is fetched by the "id" extra in initData. like() changes the local like
 * count and redraws it through updateDianzhanView, while reply() posts to the server and then
 * calls initData again so the list is reloaded from the server. All three requests share one
 * callback pattern: a body with code 1 counts as success, and every other outcome becomes a toast.
 */
package com.alterio.android.aiparent.micro_course.micro_course_detail

import android.text.TextUtils
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.SuperKotlin.pictureviewer.ImagePagerActivity
import com.SuperKotlin.pictureviewer.PictureConfig
import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.child.adapter.GrowUpItemImagAdapter
import com.alterio.android.aiparent.micro_course.micro_course_detail.adapter.MicroCourseCommentDetailAdapter
import com.alterio.android.aiparent.weiget.PCustomToolbar
import com.alterio.android.aiparent.weiget.PImageView
import com.alterio.android.common.bean.CommonListResult
import com.alterio.android.common.bean.CommonResult
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.bean.parent_bean.CommentListCommentBean
import com.alterio.android.common.bean.parent_bean.CommentListCommentRepayBean
import com.alterio.android.common.common.ExpandClass
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.PHttpProtocol
import com.alterio.android.common.http.RequestBodyBuilder
import com.alterio.android.common.utils.GsonInstanceCreater
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Needs two intent extras: "id", the comment id used for the reply list and for new replies, and
 * "beanjson", the comment itself as JSON, which fills the header and the like state.
 */
class MicroCourseCommentDetailActivity : BasePActivity() {
    override fun getLayoutId(): Int = R.layout.p_micro_course_comment_detail_activity
    override fun initView() {
        findViewById<PCustomToolbar>(R.id.custom_toolbar).setBack { finish() }
        findViewById<PCustomToolbar>(R.id.custom_toolbar).showCenterTitle("用户评论")
        mAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { baseQuickAdapter, view, i ->

        }
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
        // This is the first read of mBean, so the "beanjson" extra is parsed here.
        findViewById<PImageView>(R.id.iv_avatar).setImageURI(mBean.getAvatar())
        findViewById<TextView>(R.id.tv_name).text = mBean.getUsername()
        findViewById<TextView>(R.id.tv_content).text = mBean.getMessage()
        // The image grid is only filled when the comment has an image list. Tapping cell i opens
        // the viewer at index i of that same list.
        if (mBean.getImg() != null)
        {
            findViewById<GridView>(R.id.gv).adapter = GrowUpItemImagAdapter(this, mBean.getImg());
            findViewById<GridView>(R.id.gv).setOnItemClickListener { adapterView, view, i, l ->
                openPicture(i, mBean.getImg()) //查看大图
            }
        }

        // Draws the like count and icon from the bean as it was passed in, before any tap.
        updateDianzhanView()
        findViewById<LinearLayout>(R.id.ll_dianzhan).setOnClickListener {
            // Liking is one-way here. Once isIsLike is true, or while a like is on its way, taps
            // are ignored and there is no unlike request.
            if (!mBean.isIsLike && !mLiking)
            {
                // Set before the request goes out so a second tap while it is in flight is
                // ignored. Only onError in like() clears it. After a success, isIsLike keeps
                // further taps out instead.
                mLiking = true
                like() //点赞
            }


        }

        findViewById<TextView>(R.id.tv_send).setOnClickListener {
            // Trimmed before both checks, so input made only of whitespace counts as empty. The
            // limit counts String chars after trimming: 100 passes and 101 is rejected.
            val content = findViewById<EditText>(R.id.et_comment).text.trim().toString()
            if (TextUtils.isEmpty(content)) {
                ExpandClass.toast(this@MicroCourseCommentDetailActivity, "输入不能为空")
                return@setOnClickListener
            }

            if (content.length > 100) {
                ExpandClass.toast(this@MicroCourseCommentDetailActivity, "最多输入100字")
                return@setOnClickListener
            }



            reply(content)
        }
    }

    /**
     * Posts accountId, commentId and message. On success the input is cleared and initData reloads
     * the whole reply list, so the new reply shows in the server's order rather than being added
     * locally.
     */
    private fun reply(content: String) {

        val call = HttpManager.getStore(PHttpProtocol::class.java)
                .comment_createdCommentReply(PAccountManage.sp.token, RequestBodyBuilder.Builder()
                        .putAny("accountId", PAccountManage.sp.accountId)
                        .putAny("commentId", mId)
                        .putAny("message", content)
                        .build().requestBody)
        val onNext: (LocalResult, String) -> Unit = { local, result ->
            ExpandClass.toast(this@MicroCourseCommentDetailActivity, "发表成功")
            findViewById<EditText>(R.id.et_comment).text.clear()
            initData() //刷新列表
        }
        val onError: ((Throwable) -> Unit)? = {
            ExpandClass.toast(this@MicroCourseCommentDetailActivity, it.localizedMessage)
        }
        call.enqueue(object : Callback<CommonResult>{
            // Network failures are mapped to toast text. A null or empty message becomes an
            // "unknown error" text. A message containing "Unable to resolve host" (a DNS lookup
            // failure) becomes a "network error" text. Anything else is shown as-is through
            // localizedMessage.
            override fun onFailure(p0: Call<CommonResult>, p1: Throwable) {

                onError?.let {

                    when {
                        TextUtils.isEmpty(p1.message) -> it(Throwable("未知错误"))
                        p1.message!!.contains("Unable to resolve host") -> it(Throwable("网络错误"))
                        else -> it(p1)
                    }
                }




            }

            // Success needs a non-null body with code 1. Retrofit gives a null body for non-2xx
            // HTTP statuses, which lands in the "data empty" branch. Any other code shows the
            // server's msg. LocalResult defaults to code 0 and an empty msg when the body is
            // missing.
            override fun onResponse(p0: Call<CommonResult>, p1: Response<CommonResult>) {
                val localResult = LocalResult(p1.body()?.code ?: 0, p1.body()?.msg ?: "")
                if (p1.body() != null && p1.body()?.code == 1L) {
                    if (String::class.java == String::class.java) {
                        if (p1.body()?.payload != null) {
                            // The payload string is passed on, but onNext here does not read it.
                            onNext(localResult, p1.body()?.payload.toString())
                        } else {
                            onNext(localResult, "")
                        }
                    } else {
                        val result = GsonInstanceCreater.defaultGson.fromJson<String>(p1.body()?.payload, String::class.java)
                        if (result != null) {
                            onNext(localResult, result)
                        } else {
                            onError?.let {
                                it(Throwable("网络错误"))
                            }
                        }
                    }
                } else if (p1.body() == null) {
                    onError?.let {
                        it(Throwable("数据为空"))
                    }
                } else {
                    onError?.let {
                        it(Throwable(p1.body()?.msg))
                    }
                }
            }
        })



    }

    /**
     * The count text always shows likeNum. isIsLike picks both the icon and the text color: the
     * active icon with the primary color, or the inactive icon with a dark grey.
     */
    private fun updateDianzhanView()
    {
        findViewById<TextView>(R.id.tv_praise).text = mBean.likeNum.toString()
        if (mBean.isIsLike)
        {
            findViewById<ImageView>(R.id.iv_dianzhan).setImageResource(R.mipmap.dianzanjihuo)
            findViewById<TextView>(R.id.tv_praise).setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
        }
        else{//未点赞
            findViewById<ImageView>(R.id.iv_dianzhan).setImageResource(R.mipmap.dianzanwei)
            findViewById<TextView>(R.id.tv_praise).setTextColor(ContextCompat.getColor(this, R.color.c333333))
        }
    }
    /**
     * Sends accountId as a string and takes commentId from mBean.id, while reply() uses the "id"
     * extra. On success the count is updated locally with no refetch: for example, likeNum 5
     * becomes 6 and isIsLike becomes true, which then blocks further taps.
     */
    private fun like()
    {

        val call = HttpManager.getStore(PHttpProtocol::class.java)
                .comment_like(PAccountManage.sp.token, RequestBodyBuilder.Builder()
                        .putAny("accountId", PAccountManage.sp.accountId.toString())
                        .putAny("commentId", mBean.id)
                        .build().requestBody)
        val onNext: (LocalResult, String) -> Unit = { local, result ->
            ExpandClass.toast(this@MicroCourseCommentDetailActivity, "点赞成功")
            mBean.likeNum = mBean.likeNum + 1
            mBean.isIsLike = true
            updateDianzhanView()
        }
        // Clearing mLiking on any failure lets the user tap again to retry.
        val onError: ((Throwable) -> Unit)? = {
            mLiking = false
            ExpandClass.toast(this@MicroCourseCommentDetailActivity, it.localizedMessage)
        }
        call.enqueue(object : Callback<CommonResult>{
            override fun onFailure(p0: Call<CommonResult>, p1: Throwable) {

                onError?.let {

                    when {
                        TextUtils.isEmpty(p1.message) -> it(Throwable("未知错误"))
                        p1.message!!.contains("Unable to resolve host") -> it(Throwable("网络错误"))
                        else -> it(p1)
                    }
                }




            }

            // Uses the same outcome mapping as in reply(): code 1 with a body means success, a
            // null body means "data empty", and anything else shows the server msg.
            override fun onResponse(p0: Call<CommonResult>, p1: Response<CommonResult>) {
                val localResult = LocalResult(p1.body()?.code ?: 0, p1.body()?.msg ?: "")
                if (p1.body() != null && p1.body()?.code == 1L) {
                    if (String::class.java == String::class.java) {
                        if (p1.body()?.payload != null) {
                            onNext(localResult, p1.body()?.payload.toString())
                        } else {
                            onNext(localResult, "")
                        }
                    } else {
                        val result = GsonInstanceCreater.defaultGson.fromJson<String>(p1.body()?.payload, String::class.java)
                        if (result != null) {
                            onNext(localResult, result)
                        } else {
                            onError?.let {
                                it(Throwable("网络错误"))
                            }
                        }
                    }
                } else if (p1.body() == null) {
                    onError?.let {
                        it(Throwable("数据为空"))
                    }
                } else {
                    onError?.let {
                        it(Throwable(p1.body()?.msg))
                    }
                }
            }
        })

    }

    /**
     * Each stored image path is prefixed with a fixed image host to make a full URL. The index is
     * passed through unchanged: with three images and i = 1, the pager opens on the second image.
     * The image counter is shown and downloading is turned off.
     */
    private fun openPicture(i: Int, imgs: ArrayList<String>) {
        val img = ArrayList<String>()
        imgs.forEach {
            img.add("https://img-repo.example/$it")
        }

        val config = PictureConfig.Builder()
                .setListData(img)
                .setPosition(i)
                .setIsShowNumber(true)
                .needDownload(false)
                .build()
        ImagePagerActivity.startActivity(this@MicroCourseCommentDetailActivity, config)
    }

    override fun initListen() {

    }




    /**
     * Read lazily from the "id" extra and may be null. It is used as the comment id both for
     * loading replies and for posting a new one.
     */
    private val mId by lazy {
        intent.getStringExtra("id")
    }

    /**
     * Guards against sending duplicate like requests. It is only read and written on the main
     * thread, from the click listener and the Retrofit callbacks.
     */
    private var mLiking = false

    /**
     * Parsed once, on first access, with a new Gson instance. The later changes to likeNum and
     * isIsLike exist only in this object and are not written back to the intent.
     */
    private val mBean by lazy {
        val beanjson = intent.getStringExtra("beanjson")
        Gson().fromJson(beanjson, CommentListCommentBean::class.java)
    }
    /**
     * A single adapter instance serves every reload. Each load replaces its data rather than
     * adding to it.
     */
    private val mAdapter by lazy {
        MicroCourseCommentDetailAdapter()
    }

    /**
     * Fetches the replies for mId, with "0" as the third argument. Because setNewData swaps in the
     * full result, calling this again after a reply refreshes the list rather than appending to
     * it.
     */
    override fun initData() {


        val call = HttpManager.getStore(PHttpProtocol::class.java)
                .comment_list_commentRepay(PAccountManage.sp.token, mId, "0")
        val onNext: (LocalResult, List<CommentListCommentRepayBean>) -> Unit = { local, result ->
            mAdapter.setNewData(result)
        }
        val onError: ((Throwable) -> Unit)? = {
            ExpandClass.toast(this@MicroCourseCommentDetailActivity, it.localizedMessage)
        }
        call.enqueue(object : Callback<CommonListResult>{
            override fun onFailure(p0: Call<CommonListResult>, p1: Throwable) {

                onError?.let {

                    when {
                        TextUtils.isEmpty(p1.message) -> it(Throwable("未知错误"))
                        p1.message!!.contains("Unable to resolve host") -> it(Throwable("网络错误"))
                        else -> it(p1)
                    }
                }




            }

            override fun onResponse(p0: Call<CommonListResult>, p1: Response<CommonListResult>) {
                val localResult = LocalResult(p1.body()?.code ?: 0, p1.body()?.msg ?: "")
                if (p1.body() != null && p1.body()?.code == 1L) {
                    // The TypeToken keeps the List element type, which erasure would otherwise
                    // lose, so Gson builds CommentListCommentRepayBean items. If parsing yields
                    // null, a "network error" toast is shown instead of touching the list.
                    val result = GsonInstanceCreater.defaultGson.fromJson<List<CommentListCommentRepayBean>>(p1.body()?.payload, object : TypeToken<List<CommentListCommentRepayBean>>() {

                    }.type)
                    if (result != null) {
                        onNext(localResult, result)
                    } else {
                        onError?.let {
                            it(Throwable("网络错误"))
                        }
                    }
                } else if (p1.body() == null) {
                    onError?.let {
                        it(Throwable("数据为空"))
                    }
                } else {
                    onError?.let {
                        it(Throwable(p1.body()?.msg))
                    }
                }
            }
        })

    }

}
