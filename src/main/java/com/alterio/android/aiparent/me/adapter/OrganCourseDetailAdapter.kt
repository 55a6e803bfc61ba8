/*
 * Shows CurriculumCrowdInClassBean rows with the class name, the last class date, the remaining
 * lessons and the courseware name.
 */
package com.alterio.android.aiparent.me.adapter

import android.widget.TextView

import com.android.tool_library.click_interval.AppBaseQuickAdapter
import com.alterio.android.aiparent.R
import com.alterio.android.common.bean.parent_bean.CurriculumCrowdInClassBean
import com.chad.library.adapter.base.BaseViewHolder

class OrganCourseDetailAdapter : AppBaseQuickAdapter<CurriculumCrowdInClassBean, BaseViewHolder>(R.layout.p_organ_course_detail_item) {
    override fun convert(helper: BaseViewHolder, item: CurriculumCrowdInClassBean?) {
        // A null item leaves all four views as they were last bound.
        if (item != null) {
            val tv_name = helper.getView<TextView>(R.id.tv_name)
            val tv_time = helper.getView<TextView>(R.id.tv_time)
            val tv_course_count = helper.getView<TextView>(R.id.tv_course_count)
            val tv_course_name = helper.getView<TextView>(R.id.tv_course_name)

            tv_name.text = item.name
            tv_time.text = item.lastClassDate
            // The remaining count is wrapped in fixed text; for example, restOfClass 5 shows as
            // "剩余5课时".
            tv_course_count.text = "剩余" + item.restOfClass + "课时"
            tv_course_name.text = item.courseWareName
        }
    }
}
