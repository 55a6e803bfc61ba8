package com.alterio.android.aiparent.micro_course.micro_course_detail.adapter

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView

import com.android.tool_library.click_interval.AppBaseQuickAdapter
import com.android.tool_library.tools.ScreenUtils
import com.alterio.android.aiparent.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.chad.library.adapter.base.BaseViewHolder

class ImgAdapter(val mC: Context) : AppBaseQuickAdapter<String, BaseViewHolder>(R.layout.p_img_item) {
    private val mSW: Int by lazy {
        ScreenUtils.getScreenWidth(mC)
    }

    override fun convert(helper: BaseViewHolder, item: String?) {
        val iv = helper.getView<ImageView>(com.telnelor.aiparent.R.id.iv)
        item?.apply {
            // Each item is a path appended to the image host. Loading as a Bitmap gives the pixel
            // size before display, so the height can be set first. The row keeps the path it shows
            // now, so a load for a path it showed before it was reused is dropped.
            iv.setTag(com.telnelor.aiparent.R.id.iv, item)
            Glide.with(mC).load("https://img-repo.example/$item").asBitmap().into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                    if (iv.getTag(com.telnelor.aiparent.R.id.iv) != item) return
                    resource?.apply {

                        val w=this.width
                        val h=this.height
                        // Stretch to screen width, keeping the image's aspect ratio
                        val reW=mSW
                        // A zero-height bitmap falls back to a fixed 500 px height. Example: on a
                        // 1080 px screen, a 540x300 image gets 1080/540*300 = 600 px.
                        val reH=if (h==0){
                            500
                        }else{
                            (1.0*mSW/w*h).toInt()
                        }
                        // Layout params are reassigned so the new size takes effect before the
                        // bitmap is set.
                        val layoutParams=iv.layoutParams

                        layoutParams.width=reW
                        layoutParams.height=reH
                        iv.layoutParams=layoutParams
                        iv.setImageBitmap(resource)
                    }

                }
            })


        }
    }
}
