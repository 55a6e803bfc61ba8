/*
 * Handles taps on banner items of any view and model type with an empty callback, so tapping a
 * banner image does nothing.
 */
package com.alterio.android.aiparent.micro_course.micro_course_detail

import android.view.View
import cn.bingoogolapple.bgabanner.BGABanner

internal object BannerItemClickDelegate : BGABanner.Delegate<View, Any> {
    override fun onBannerItemClick(
        banner: BGABanner?,
        itemView: View?,
        model: Any?,
        position: Int
    ) {

    }

}
