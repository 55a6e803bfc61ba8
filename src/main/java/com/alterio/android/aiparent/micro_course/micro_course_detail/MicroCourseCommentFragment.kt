/*
 * Shows the comments of one micro course in a RecyclerView and lets the user like a comment. The
 * course id lives in the fragment arguments. initData reloads the list through CommentListCallback
 * on every onResume, and likes go through LikeCallback. mLiking holds the ids of comments with a
 * like request sent, and an id leaves it only in the failure callback. Tapping an item opens a
 * comment detail route with the id and the comment as JSON.
 */
package com.alterio.android.aiparent.micro_course.micro_course_detail

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.micro_course.micro_course_detail.adapter.MicroCourseCommentAdapter
import com.alterio.android.common.base.BaseBusinessFragment
import com.alterio.android.common.common.ExpandClass
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.PHttpProtocol
import com.alterio.android.common.http.RequestBodyBuilder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson

class MicroCourseCommentFragment() : BaseBusinessFragment() {
    /**
     * Stores the id in a Bundle. The no-argument constructor is the one the system uses when it
     * recreates the fragment.
     */
    constructor(mId: String) : this() {
        arguments = Bundle().apply { putString("id", mId) }
    }

    // Kept in the arguments, so that the system can make the fragment again after a restore.
    val mId: String get() = requireArguments().getString("id")!!

    /**
     * Built on first use, which must happen while the fragment is attached, since context!! throws
     * otherwise.
     */
    private val mAdapter by lazy { MicroCourseCommentAdapter(context!!) }

    override fun getLayoutId(): Int {
        return R.layout.p_micro_course_comment_fragment
    }

    override fun initView() {
        mAdapter.setOnItemClickListener(
            object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                    view: View?,
                    position: Int
                ) {
                    //跳转到评论详情页
                    val id = mAdapter.data[position].id
                    // The tapped bean is serialized with a new Gson instance and sent as a route
                    // extra next to its id.
                    val beanJson = Gson().toJson(mAdapter.data[position])
                    ARouter.getInstance()
                        .build("/airparent/micro_course/micro_course_detail_comment_detail")
                        .withString("id", id)
                        .withString("beanjson", beanJson)
                        .navigation()


                }
            }
        )
        mAdapter.setOnItemChildClickListener(
            object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                    view: View,
                    position: Int
                ) {
                    val bean = mAdapter.data[position]

                    when (view.id) {
                        com.telnelor.aiparent.R.id.iv_dianzhan -> {
                            //微课评论点赞
                            if (!bean.isIsLike && mLiking.add(bean.id))
                                // Only comments not yet liked, with no like on its way, send a
                                // request, so tapping an already liked comment does nothing.
                                like(position)

                        }
                    }
                }
            }
        )
        // requireView() throws unless initView runs after the fragment's view exists.
        requireView().findViewById<RecyclerView>(R.id.rv).apply {

            layoutManager = LinearLayoutManager(activity)

        }.adapter = mAdapter
    }

    private val mLiking = HashSet<String>()

    /**
     * Builds the body from the account id and the id of the comment at pos, then sends it with the
     * stored token.
     */
    private fun like(pos: Int) {
        val store = HttpManager.getStore(PHttpProtocol::class.java)
        val token = PAccountManage.sp.token
        val body = RequestBodyBuilder.Builder()
            .putAny("accountId", PAccountManage.sp.accountId.toString())
            .putAny("commentId", mAdapter.data[pos].id)
            .build().requestBody

        val call = store.comment_like(token, body)
        call.enqueue(
            LikeCallback(
            {
                // The item is looked up again by pos when the callback runs, and removing its id
                // lets the comment be liked again.
                mLiking.remove(mAdapter.data[pos].id)
                ExpandClass.toast(this,it.localizedMessage)
            },
            String::class.java, { _, _ ->
                //点赞成功
                ExpandClass.toast(this, "点赞成功")
                //更新列表
                mAdapter.data[pos].likeNum = mAdapter.data[pos].likeNum + 1
                // Once the bean is marked liked, later taps on it skip the request in
                // onItemChildClick. notifyDataSetChanged then redraws every row.
                mAdapter.data[pos].setIsLike(true)
                mAdapter.notifyDataSetChanged()
            }
            )
        )
    }

    override fun initListen() {
    }

    /**
     * The list is fetched again on each resume, not only on first creation.
     */
    override fun onResume() {
        super.onResume()

        initData()
    }

    override fun initData() {
        // Asks for the comments of mId with the stored token and account id. setNewData replaces
        // the adapter contents, so each reload resets the list rather than appending to it.
        val call = HttpManager.getStore(PHttpProtocol::class.java)
            .comment_list_comment(
                PAccountManage.sp.token,
                PAccountManage.sp.accountId.toString(), mId, "0"
            )
        call.enqueue(
            CommentListCallback(
            {
                ExpandClass.toast(this,it.localizedMessage)
            },
            { _, result ->
                mAdapter.apply { setNewData(result) }
            })
        )
    }

    private val fragmentName = "MicroCourseCommentFragment"
    override fun getFragmentName(): String {
        return fragmentName
    }
}
