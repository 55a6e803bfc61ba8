/*
 * Lists course records with a fixed avatar, teacher, content, date and arranging name. Records
 * that carry an image list also get a three-per-row thumbnail grid, whose height is computed from
 * the image count. The grid gets the list entries as they are, and GrowUpItemImagAdapter loads
 * them. A tap on a thumbnail goes to openPicture, which prefixes each entry with a base URL and
 * opens a full-screen pager at the tapped index.
 */
package com.alterio.android.aiparent.child.adapter

import android.content.Context
import android.view.View
import android.widget.GridView
import android.widget.TextView

import com.SuperKotlin.pictureviewer.ImagePagerActivity
import com.SuperKotlin.pictureviewer.PictureConfig
import com.android.tool_library.click_interval.AppBaseQuickAdapter
import com.android.tool_library.tools.ScreenUtils
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.weiget.PImageView
import com.alterio.android.common.bean.CourseRecordData
import com.chad.library.adapter.base.BaseViewHolder

/**
 * mC is used to convert dp to pixels, to inflate grid cells, and to start the picture pager.
 */
class GrowUpAdapter(val mC: Context) : AppBaseQuickAdapter<CourseRecordData, BaseViewHolder>(R.layout.p_item_grow_up) {
    override fun convert(helper: BaseViewHolder, item: CourseRecordData?) {
        helper.getView<PImageView>(com.telnelor.aiparent.R.id.iv_head).setImageURI("https://assets.example/default-avatar/11")

        val tv_name = helper.getView<TextView>(com.telnelor.aiparent.R.id.tv_name)
        tv_name.text = item?.teacherName

        val tv_content =  helper.getView<TextView>(com.telnelor.aiparent.R.id.tv_content)
        tv_content.text = item?.content

        val tv_time =  helper.getView<TextView>(com.telnelor.aiparent.R.id.tv_time)
        tv_time.text = item?.date

        val tv_type =  helper.getView<TextView>(R.id.tv_type)
        tv_type.text = item?.arrangingName

        // When item or imgId is null the GridView is hidden, so a reused row shows no other
        // record's pictures.
        helper.getView<GridView>(com.telnelor.aiparent.R.id.gv).visibility =
            if (item?.imgId == null) View.GONE else View.VISIBLE
        item?.let {
            it.imgId?.let {  imgs ->
                val gv = helper.getView<GridView>(com.telnelor.aiparent.R.id.gv)

                // Height comes from the image count, e.g. 4 images: 3/3+1 = 2 rows, 2*102dp +
                // 1*10dp = 214dp. An empty list still gets one 102dp row.
                val p = gv.layoutParams
                // The height is set explicitly because the grid sits inside a list row and cannot
                // size itself to its rows.
                p.height = getHeight(imgs)
                gv.layoutParams = p

                // A new grid adapter is built on each bind, so a reused row never keeps the
                // previous record's images.
                gv.adapter = GrowUpItemImagAdapter(mC , imgs)

                // The position is the tapped cell's index, and the viewer opens starting at that
                // image.
                gv.setOnItemClickListener { parent, view, position, id ->
                    openPicture(position , imgs)
                }
            }
        }
    }

    fun openPicture(index:Int , data:ArrayList<String>){
        // A fresh list is built, so the record's own entries stay unprefixed. For example, the
        // entry a.jpg becomes the base URL followed by a.jpg.
        var list = ArrayList<String>()
        data.forEach {
            list.add("https://assets.example/"+it)
        }

        val config = PictureConfig.Builder()
            .setListData(list) //图片数据List<String> list
            .setPosition(index) //图片下标（从第position张图片开始浏览）
            .setIsShowNumber(true) //是否显示数字下标
            .needDownload(false) //是否需要图片下载功能
            .build();
        // mC must be a context able to start an activity.
        ImagePagerActivity.startActivity(mC, config);
    }

    /**
     * 3张图一行
     */
    private fun getHeight(img:ArrayList<String>) : Int{
        //获取总行数
        val lineNum = (img.size - 1) / 3 + 1

        //行与行之间的分割
        val spacLine = lineNum - 1

        //获取总高度
        return ScreenUtils.dp2px(mC, 102f) * lineNum + ScreenUtils.dp2px(mC, 10f) * spacLine
    }

}
