/*
 * Shows one course's organised-classes page. Its header comes from the id, name, totalClassTime
 * and img extras, and below it two tabs page between a class list and a class-detail fragment. A
 * scroll listener turns jnsv's nested scrolling off once the tab strip rises above the toolbar's
 * height on screen, and back on otherwise. A posted runnable later sizes the ViewPager to fill the
 * screen below the toolbar and tab strip.
 */
package com.alterio.android.aiparent.me.course

import androidx.core.widget.NestedScrollView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.tool_library.tools.ScreenUtils
import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.PViewPagerAdapter
import com.alterio.android.aiparent.R
import com.alterio.android.common.base.BaseBusinessFragment
import kotlinx.android.synthetic.main.p_organ_course_activity.*

class OrganCourseActivity : BasePActivity() {
    override fun getLayoutId(): Int = R.layout.p_organ_course_activity

    // Holds the toolbar height, written only by dealWithViewPager. It stays 0 until that posted
    // runnable runs, so scrolling before then keeps nested scrolling enabled.
    private var toolBarPositionY: Int = 0

    // These lazy extras are read on first use, after the intent is available, and any missing key
    // yields null.
    private val mId by lazy { intent.getStringExtra("id") }
    private val mName by lazy { intent.getStringExtra("name") }
    private val mTotalClassTime by lazy { intent.getStringExtra("totalClassTime") }
    private val mImg by lazy { intent.getStringExtra("img") }
    private val mTitle = arrayOf<String>("上课列表", "上课人群")


    override fun initView() {
        custom_toolbar.setBack { finish() }
        custom_toolbar.showCenterTitle("组织上课")
        // Posting defers the sizing until the toolbar has been laid out, because its height is
        // still 0 during initView.
        custom_toolbar.post { dealWithViewPager() }

        custom_toolbar.showRightTextView("新建上课") {
            ARouter.getInstance().build("/airparent/micro_course/create_organ_course")
                    .withString("id", mId)
                    .withString("name", mName)
                    .withString("img", mImg)
                    .navigation()
        }
        jnsv.setNeedScroll(true)
        jnsv.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            val location = IntArray(2)
            sliding_tab_layout.getLocationOnScreen(location)
            val yPosition = location[1]
            if (yPosition < toolBarPositionY) {
                jnsv.setNeedScroll(false)
            } else {
                jnsv.setNeedScroll(true)
            }
        })
        val fragments = arrayOf<BaseBusinessFragment>(
                CousrseListFragment(mId, mImg), OrganCourseDetailFragment(mId))
        val fragmentList = fragments.toList()
        val viewPagerAdapter = PViewPagerAdapter(supportFragmentManager)
        viewPagerAdapter.setData(fragmentList)
        // A limit equal to the page count keeps both fragments alive while switching tabs.
        vp.offscreenPageLimit = fragmentList.size
        vp.adapter = viewPagerAdapter
        sliding_tab_layout.setViewPager(vp, mTitle)
        tv_title.text = mName
        tv_count.text="共${mTotalClassTime}课时"
        iv.setImageURI(mImg)
    }

    override fun initListen() {
    }

    override fun initData() {
    }

    private fun dealWithViewPager() {
        toolBarPositionY = custom_toolbar.height
        val params = vp.layoutParams
        // For example, a screen height of 1920 with a 150 px toolbar and a 120 px tab strip gives
        // 1920 - 150 - 120 + 1 = 1651 px.
        params.height = ScreenUtils.getScreenHeight(this) - toolBarPositionY - this.sliding_tab_layout.height + 1
        vp.layoutParams = params

    }

}
