/*
 * Hosts three fragment pages in a pager that cannot be swiped, switches them from three bottom
 * tabs, and makes the user press back twice to quit. BasePActivity.onCreate calls initView,
 * initListen and initData in that order. So clickButton(PAGE.ONE) sets the tab styling and
 * mPagePosition 0 before initData gives the pager its adapter. After setup, every tab click goes
 * through clickButton, which restyles the tabs and moves the pager.
 */
package com.alterio.android.aiparent

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.tool_library.click_interval.ClickIntervalExpand
import com.android.tool_library.tools.ActivitiesHelper
import com.alterio.android.aiparent.child.ChildFragment
import com.alterio.android.aiparent.me.MeFragment
import com.alterio.android.aiparent.micro_course.MicroCourseFragment
import com.alterio.android.common.base.BaseBusinessFragment
import com.alterio.android.common.common.ExpandClass
import com.alterio.android.common.widget.FixedViewPager
import com.xiao.nicevideoplayer.NiceVideoPlayerManager

class MainActivity : BasePActivity() {

    /**
     * Entries map to pager positions 0, 1 and 2 in clickButton, and that order must match the
     * fragment list built in initData.
     */
    enum class PAGE {
        ONE,
        TWO,
        THREE//我
    }

    private var mLastExitTime: Long = 0
    /**
     * Holds the index that clickButton chose most recently.
     */
    var mPagePosition: Int = 0

    override fun getLayoutId(): Int = R.layout.p_main_activity

    override fun initView() {
        val mViewPager = findViewById<FixedViewPager>(R.id.view_page)
        // Swiping is off, so the page changes only through clickButton.
        mViewPager.setCanScroll(false)
        clickButton(PAGE.ONE)
    }

    override fun initListen() {
        // rl_course selects ONE, rl_child selects TWO and rl_me selects THREE.
        ClickIntervalExpand.setClickIntervalListten(findViewById<RelativeLayout>(R.id.rl_course)) { clickButton(PAGE.ONE) }
        ClickIntervalExpand.setClickIntervalListten(findViewById<RelativeLayout>(R.id.rl_child)) { clickButton(PAGE.TWO) }
        ClickIntervalExpand.setClickIntervalListten(findViewById<RelativeLayout>(R.id.rl_me)) { clickButton(PAGE.THREE) }
    }

    override fun initData() {
        // Position in this list is the pager index: MicroCourseFragment 0, ChildFragment 1,
        // MeFragment 2.
        val fragmentList = listOf<BaseBusinessFragment>(MicroCourseFragment(),
            ChildFragment(), MeFragment())
        val fragmentAdapter = PViewPagerAdapter(supportFragmentManager)
        fragmentAdapter.setData(fragmentList)
        // With a limit of 3 on each side and only 3 pages, every page stays attached once it has
        // been created.
        findViewById<FixedViewPager>(R.id.view_page).offscreenPageLimit = fragmentList.size
        findViewById<FixedViewPager>(R.id.view_page).adapter = fragmentAdapter
        val updateHelper = UpdateHelper(this, this, lifecycle())
        if (updateHelper.needCheckVersion()) updateHelper.start()
    }

    override fun onBackPressed() {
        // The video player manager gets the back press first, and a true result consumes it.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return
        exitApp()
    }

    private fun exitApp() {
        // mLastExitTime starts at 0, so the first press always shows the toast. For example, a
        // press at t stores t, and a second press before t+1000 ms closes all activities; a later
        // press only shows the toast again.
        if (System.currentTimeMillis() - mLastExitTime > 1000) {
            ExpandClass.toast(this,getString(R.string.common_quit_app_tips))
            mLastExitTime = System.currentTimeMillis()
        } else {
            ActivitiesHelper.getInstance().closeAll()
            Runtime.getRuntime().gc()
        }
    }

    private fun clickButton(page: PAGE): Int {
        // Every icon and label is reset to the unselected look before one tab is highlighted, so
        // only one tab is ever highlighted. The home_page views are reset here, but no page
        // highlights them.
        findViewById<ImageView>(R.id.iv_home_page).setImageResource(R.mipmap.shape_home)
        findViewById<ImageView>(R.id.iv_course).setImageResource(R.mipmap.shape_4)
        findViewById<ImageView>(R.id.iv_child).setImageResource(R.mipmap.shape_2)
        findViewById<ImageView>(R.id.iv_me).setImageResource(R.mipmap.shape_1)
        findViewById<TextView>(R.id.tv_home_page).setTextColor(ExpandClass.getSimpleColor(this@MainActivity, R.color.c333333))
        findViewById<TextView>(R.id.tv_course).setTextColor(ExpandClass.getSimpleColor(this@MainActivity, R.color.c333333))
        findViewById<TextView>(R.id.tv_child).setTextColor(ExpandClass.getSimpleColor(this@MainActivity, R.color.c333333))
        findViewById<TextView>(R.id.tv_me).setTextColor(ExpandClass.getSimpleColor(this@MainActivity, R.color.c333333))
        when (page) {
            MainActivity.PAGE.ONE -> {
                mPagePosition = 0
                findViewById<TextView>(R.id.tv_course).setTextColor(ExpandClass.getSimpleColor(this@MainActivity, R.color.colorPrimary))
                findViewById<ImageView>(R.id.iv_course).setImageResource(R.mipmap.weichuangke)
            }
            MainActivity.PAGE.TWO -> {
                mPagePosition = 1
                findViewById<TextView>(R.id.tv_child).setTextColor(ExpandClass.getSimpleColor(this@MainActivity, R.color.colorPrimary))
                findViewById<ImageView>(R.id.iv_child).setImageResource(R.mipmap.shape_2_light)
            }
            MainActivity.PAGE.THREE -> {
                mPagePosition = 2
                findViewById<TextView>(R.id.tv_me).setTextColor(ExpandClass.getSimpleColor(this@MainActivity, R.color.colorPrimary))
                findViewById<ImageView>(R.id.iv_me).setImageResource(R.mipmap.shape_1_light)
            }
        }
        // false makes the pager jump to the page with no scroll animation; the chosen index is
        // also returned.
        findViewById<FixedViewPager>(R.id.view_page).setCurrentItem(mPagePosition, false)
        return mPagePosition
    }
}
