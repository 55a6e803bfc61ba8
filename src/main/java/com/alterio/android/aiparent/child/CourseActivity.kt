/*
 * Shows one student's course timetable for the day picked on a calendar. Each calendar change
 * turns the chosen date into a start and end timestamp, held in the two time fields. getSelectData
 * reads those fields, sends them with the saved token and the student id in a Retrofit request,
 * parses the reply's payload with Gson and hands the courses to the course view. The nested
 * adapter draws each calendar cell with its day number, lunar text and a background that marks
 * whether it is selected. In month mode it also shows a month number that fades in with scroll
 * distance.
 */
package com.alterio.android.aiparent.child

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.android.tool_library.log.AppLogcat
import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.weiget.PCustomToolbar
import com.alterio.android.common.bean.CommonListResult
import com.alterio.android.common.bean.CourseBean
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.PHttpProtocol
import com.alterio.android.common.utils.GsonInstanceCreater
import com.alterio.android.common.widget.CourseView
import com.alterio.android.common.widget.YglView
import com.alterio.android.common.widget.calendar.calendar.BaseCalendar
import com.alterio.android.common.widget.calendar.calendar.Miui10Calendar
import com.alterio.android.common.widget.calendar.enumeration.CalendarType
import com.alterio.android.common.widget.calendar.listener.OnCalendarChangedListener
import com.alterio.android.common.widget.calendar.painter.CalendarAdapter
import com.alterio.android.common.widget.calendar.utils.CalendarUtil
import com.alterio.android.common.widget.calendar.view.ICalendarView

import com.google.gson.reflect.TypeToken

import java.util.Calendar

import kotlinx.android.synthetic.main.p_course_activity.*

import org.joda.time.LocalDate

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CourseActivity : BasePActivity() {
    /**
     * Only the calendar listener assigns this, so it stays 0 until the first date change.
     */
    private var mCurEndTime: Long = 0
    private var mCurStartTime: Long = 0
    /**
     * Read lazily from the launching intent's "mStudentId" extra. It is null when the extra is
     * absent, and it is sent both in the course request and to the detail screen.
     */
    private val mStudentId by lazy { intent.getStringExtra("mStudentId") }

    override fun getLayoutId(): Int {
        return com.alterio.android.aiparent.R.layout.p_course_activity
    }

    override fun initView() {
        custom_toolbar.setBack{
            this.finish()
        }
        custom_toolbar.showCenterTitle("课程表")
        custom_toolbar.showRightTextView("请假信息", {
            ARouter.getInstance().build("/airparent/leave").navigation()
        })
        // Renders the cells; see DingAdapter below.
        miui10Calendar.setCalendarAdapter(DingAdapter())
        // Every date change fires a new course request, so results follow the latest selection.
        miui10Calendar.setOnCalendarChangedListener(object : OnCalendarChangedListener {
            override fun onCalendarChange(
                baseCalendar: BaseCalendar?,
                year: Int,
                month: Int,
                localDate: LocalDate
            ) {
                // Start is 00:00:00 and end is 23:59:59 of the selected local day. On a 24-hour
                // day the end minus the start is 86,399,000 ms. LocalDate.toDate() yields
                // midnight, so milliseconds are 0 for both.
                val cal = Calendar.getInstance()
                cal.time = localDate.toDate()
                cal.set(Calendar.HOUR_OF_DAY, cal.getActualMinimum(Calendar.HOUR_OF_DAY))
                cal.set(Calendar.MINUTE, cal.getActualMinimum(Calendar.MINUTE))
                cal.set(Calendar.SECOND, cal.getActualMinimum(Calendar.SECOND))
                mCurStartTime = cal.time.time
                // Resets to the selected date before the maxima are applied to the same day.
                cal.time = localDate.toDate()
                cal.set(Calendar.HOUR_OF_DAY, cal.getActualMaximum(Calendar.HOUR_OF_DAY))
                cal.set(Calendar.MINUTE, cal.getActualMaximum(Calendar.MINUTE))
                cal.set(Calendar.SECOND, cal.getActualMaximum(Calendar.SECOND))
                mCurEndTime = cal.time.time
                // Must come after both assignments, because the request reads the two fields.
                getSelectData()
            }
        })
    }

    override fun initListen() {
        // Tapping a course opens its detail screen with the course id as a string and the same
        // student id.
        cv.setOnCourseItemClick(object : YglView.OnCourseItemClick {
            override fun onItemClick(pos: Int, content: CourseBean) {
                ARouter.getInstance().build("/airparent/course_detail").withString("id", content.id.toString())
                    .withString("mStudentId", mStudentId).navigation()
            }
        })
    }

    /**
     * Sets the start to today's midnight but keeps the current millisecond part. It issues no
     * request, so courses load only once the calendar reports a change.
     */
    override fun initData() {
        val cal = Calendar.getInstance()
        cal.set(Calendar.HOUR_OF_DAY, cal.getActualMinimum(Calendar.HOUR_OF_DAY))
        cal.set(Calendar.MINUTE, cal.getActualMinimum(Calendar.MINUTE))
        cal.set(Calendar.SECOND, cal.getActualMinimum(Calendar.SECOND))
        mCurStartTime = cal.time.time

    }

    /**
     * Both times are sent as decimal millisecond strings along with the token and student id. Both
     * callbacks run on Retrofit's callback thread when enqueue is used.
     */
    private fun getSelectData() {
        // Passes the courses to the course view with the day start. The view may use that start to
        // place courses, and the LocalResult argument is ignored.
        val onNext: (LocalResult, List<CourseBean>) -> Unit = { _, courses ->
            cv?.setData(courses, mCurStartTime)
        }
        // Failures are only logged at info level, so the timetable keeps whatever it showed
        // before.
        val onError: (Throwable) -> Unit = { throwable ->
            AppLogcat.logger.i(throwable.localizedMessage)
        }
        HttpManager.getStoreOther(PHttpProtocol::class.java)
            .listArrangingByStudent(PAccountManage.sp.token, mCurStartTime.toString(), mCurEndTime.toString(), mStudentId)
            .enqueue(object : Callback<CommonListResult> {
                override fun onFailure(call: Call<CommonListResult>, t: Throwable) {
                    // Map empty and host-resolution failures to user-facing messages
                    val e = if (TextUtils.isEmpty(t.message)) {
                        Throwable("未知错误")
                    } else if (t.message!!.contains("Unable to resolve host")) {
                        Throwable("网络错误")
                    } else {
                        t
                    }
                    onError(e)
                }

                override fun onResponse(call: Call<CommonListResult>, response: Response<CommonListResult>) {
                    val data = response.body()
                    // With a null body the code falls back to 0 and the message to "". Only onNext
                    // receives this value.
                    val local = LocalResult(data?.code ?: 0L, data?.msg ?: "")
                    // A code of 1 marks success; only then is the payload parsed as a JSON list of
                    // CourseBean.
                    if (data != null && data.code == 1L) {
                        val result: List<CourseBean>? = GsonInstanceCreater.defaultGson.fromJson<List<CourseBean>>(
                            data.payload,
                            object : TypeToken<List<CourseBean>>() {}.type
                        )
                        // A null parse result is reported as a network error instead of clearing
                        // the view.
                        if (result != null) {
                            onNext(local, result)
                        } else {
                            onError(Throwable("网络错误"))
                        }
                    } else if (data == null) {
                        onError(Throwable("数据为空"))
                    } else {
                        // Any other code passes the server's own message on to the logger.
                        onError(Throwable(data.msg))
                    }
                }
            })
    }

    /**
     * Supplies the views for the calendar cells and the month background, then binds them for
     * today, for days in the shown month or week, and for days outside it.
     */
    class DingAdapter : CalendarAdapter() {
        override fun getCalendarItemView(context: Context): View {
            // Inflated with a null parent, so the layout's root parameters are left to the
            // calendar widget.
            return LayoutInflater.from(context).inflate(R.layout.item_calendar, null)
        }

        override fun getCalendarBackgroundView(context: Context): View {
            return LayoutInflater.from(context).inflate(R.layout.bg_calendar, null)
        }

        override fun onBindCalendarBackgroundView(
            iCalendarView: ICalendarView,
            calendarBackgroundView: View,
            localDate: LocalDate,
            totalDistance: Int,
            currentDistance: Int
        ) {
            super.onBindCalendarBackgroundView(
                iCalendarView,
                calendarBackgroundView,
                localDate,
                totalDistance,
                currentDistance
            )
            // Only month mode shows the faded month number. Alpha is current over total distance,
            // so 30 of 120 gives 0.25 and the number grows more visible as the view scrolls.
            if (iCalendarView.calendarType === CalendarType.MONTH) {
                val tv_bg = calendarBackgroundView.findViewById<TextView>(R.id.tv_bg)
                // A total of 0 is skipped, leaving the view untouched instead of dividing by zero.
                if (totalDistance != 0) {
                    tv_bg.setAlpha(currentDistance.toFloat() / totalDistance)
                    tv_bg.text = localDate.getMonthOfYear().toString() + ""
                    Log.e("onBindCalenww", "onBindCalendarBackgroundView:::" + localDate)
                }
            }
        }

        /**
         * Today's cell looks the same as a normal in-month day. Selected shows white text on
         * bg_checked_ding, unselected shows black on bg_unchecked.
         */
        override fun onBindToadyView(view: View, localDate: LocalDate, selectedDateList: List<LocalDate>) {
            val ll_content = view.findViewById<View>(R.id.ll_content)
            val tv_item = view.findViewById<TextView>(R.id.tv_item)
            tv_item.text = localDate.dayOfMonth.toString() + ""
            setLunar(view, localDate,selectedDateList)
            if (selectedDateList.contains(localDate)) {
                tv_item.setTextColor(Color.WHITE)
                ll_content.setBackgroundResource(R.drawable.bg_checked_ding)
            } else {
                tv_item.setTextColor(Color.BLACK)
                ll_content.setBackgroundResource(R.drawable.bg_unchecked)
            }
        }

        override fun onBindCurrentMonthOrWeekView(
            view: View,
            localDate: LocalDate,
            selectedDateList: List<LocalDate>
        ) {
            val ll_content = view.findViewById<View>(R.id.ll_content)
            val tv_item = view.findViewById<TextView>(R.id.tv_item)
            // Overwritten by the selection branch below either way.
            tv_item.setTextColor(Color.BLACK)
            tv_item.text = localDate.dayOfMonth.toString() + ""
            setLunar(view, localDate,selectedDateList)
            if (selectedDateList.contains(localDate)) {
                tv_item.setTextColor(Color.WHITE)
                ll_content.setBackgroundResource(R.drawable.bg_checked_ding)
            } else {
                tv_item.setTextColor(Color.BLACK)
                ll_content.setBackgroundResource(R.drawable.bg_unchecked)
            }
        }

        /**
         * Days from the neighbouring month are grey when unselected and use a separate checked
         * background when selected.
         */
        override fun onBindLastOrNextMonthView(view: View, localDate: LocalDate, selectedDateList: List<LocalDate>) {
            val ll_content = view.findViewById<View>(R.id.ll_content)
            val tv_item = view.findViewById<TextView>(R.id.tv_item)
            tv_item.text = localDate.dayOfMonth.toString() + ""
            setLunar(view, localDate,selectedDateList)
            if (selectedDateList.contains(localDate)) {
                tv_item.setTextColor(Color.WHITE)
                ll_content.setBackgroundResource(R.drawable.bg_checked_ding_last_next)
            } else {
                tv_item.setTextColor(Color.GRAY)
                ll_content.setBackgroundResource(R.drawable.bg_unchecked)
            }
        }

        /**
         * Looks up the lunar text for the date, colouring it white on a selected cell to match the
         * day number and grey otherwise.
         */
        private fun setLunar(view: View, localDate: LocalDate, selectedDateList: List<LocalDate>) {
            val tv_lunar = view.findViewById<TextView>(R.id.tv_lunar)
            val calendarDate = CalendarUtil.getCalendarDate(localDate)
            tv_lunar.text = calendarDate.lunar.lunarOnDrawStr
            if (selectedDateList.contains(localDate)) {
                tv_lunar.setTextColor(Color.WHITE)
            } else {
                tv_lunar.setTextColor(Color.GRAY)
            }
        }
    }
}
