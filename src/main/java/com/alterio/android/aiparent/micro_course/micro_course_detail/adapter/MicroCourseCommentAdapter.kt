/*
 * Binds one comment per row: avatar, user name, text, like and reply counts, date and like state,
 * plus an optional grid of attached images. When the comment has images, getHeight sizes the grid
 * to fit every row of three and GrowUpItemImagAdapter fills it. A tap passes the position and path
 * list to openPicture, which turns the paths into full image URLs and opens the full-screen pager
 * at that picture. The like icon is registered as a child click, so taps on it go to the
 * child-click listener the list owner sets on this adapter.
 */
package com.alterio.android.aiparent.micro_course.micro_course_detail.adapter

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.SuperKotlin.pictureviewer.ImagePagerActivity
import com.SuperKotlin.pictureviewer.PictureConfig
import com.android.tool_library.click_interval.AppBaseQuickAdapter
import com.android.tool_library.tools.ScreenUtils
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.child.adapter.GrowUpItemImagAdapter
import com.alterio.android.aiparent.weiget.PImageView
import com.alterio.android.common.bean.parent_bean.CommentListCommentBean
import com.chad.library.adapter.base.BaseViewHolder

class MicroCourseCommentAdapter(val mC: Context) : AppBaseQuickAdapter<CommentListCommentBean, BaseViewHolder>(R.layout.p_micro_course_comment_item) {
    override fun convert(helper: BaseViewHolder, item: CommentListCommentBean?) {
        item?.apply {
            val iv_head = helper.getView<PImageView>(com.telnelor.aiparent.R.id.iv_head)
            iv_head.setImageURI(avatar)
            val tv_name = helper.getView<TextView>(com.telnelor.aiparent.R.id.tv_name)
            tv_name.text = username
            val tv_content = helper.getView<TextView>(com.telnelor.aiparent.R.id.tv_content)
            tv_content.text = message
            // The grid is sized, filled and made tappable only when the comment carries an image
            // list; otherwise it is hidden, so a reused row shows no other comment's pictures.
            helper.getView<GridView>(com.telnelor.aiparent.R.id.gv).visibility =
                if (img == null) View.GONE else View.VISIBLE
            if (img != null) {
                val gv = helper.getView<GridView>(com.telnelor.aiparent.R.id.gv)
                val p = gv.layoutParams
                p.height = getHeight(img)
                gv.layoutParams = p
                gv.adapter = GrowUpItemImagAdapter(mC, img)
                // The listener captures this comment's own img list, so a tap opens the pictures
                // of the comment the row shows now, starting at the tapped index.
                gv.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                    openPicture(position, img)
                }
            }
            val tv_praise_count = helper.getView<TextView>(R.id.tv_praise_count)
            val tv_comment_count = helper.getView<TextView>(R.id.tv_comment_count)
            tv_praise_count.text = likeNum.toString()
            tv_comment_count.text = replyNum.toString()
            val iv_dianzhan = helper.getView<ImageView>(com.telnelor.aiparent.R.id.iv_dianzhan)
            // Both branches set the icon and the count colour, so a reused row never keeps the
            // previous comment's like state.
            if (isIsLike) {
                iv_dianzhan.setImageResource(R.mipmap.dianzanjihuo)
                tv_praise_count.setTextColor(ContextCompat.getColor(mC, R.color.colorPrimary))
            } else {
                iv_dianzhan.setImageResource(R.mipmap.dianzanwei)
                tv_praise_count.setTextColor(ContextCompat.getColor(mC, R.color.c333333))
            }
            val tv_date = helper.getView<TextView>(R.id.tv_date)
            tv_date.text = createdAt

            // Registering the view as a child click makes taps on the like icon reach the
            // adapter's child-click listener rather than the row's item click.
            helper.addOnClickListener(com.telnelor.aiparent.R.id.iv_dianzhan)

        }
    }

    // Grid height: rows of 102dp images separated by 10dp gaps
    private  fun getHeight(img: ArrayList<String>): Int {
        // Row count is (size-1)/3 + 1. Example: 4 images gives 2 rows, so 2*102dp + 1*10dp = 214dp.
        val rows = (img.size - 1) / 3 + 1
        // An empty list still gives one row here, since (0-1)/3 is 0 in integer division, so the
        // height is 102dp.
        return rows * ScreenUtils.dp2px(mC, 102f) + (rows - 1) * ScreenUtils.dp2px(mC, 10f)
    }

    internal fun openPicture(index: Int, data: ArrayList<String>) {
        // Paths are copied into a new list with the image host prefixed, so the comment's own img
        // list is left unchanged.
        val list = java.util.ArrayList<String>()
        data.forEach {
            list.add("https://img-repo.example/$it")
        }
        val config = PictureConfig.Builder()
                .setListData(list)
                .setPosition(index)
                .setIsShowNumber(true)
                .needDownload(false)
                .build()
        ImagePagerActivity.startActivity(mC, config)
    }
}
