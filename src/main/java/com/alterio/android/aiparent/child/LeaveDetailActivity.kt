/*
 * Shows one leave request and lets the user withdraw it. initData fetches the record for the id
 * passed in the launching intent and fills the name, teacher, course, class time, reason, reply
 * and status views. When the response has withdraw equal to 3, a "撤回" text button is added to the
 * toolbar. Tapping it calls withdraw, which posts the same id and then calls initData again so the
 * page shows the new state. Both requests send the token from PAccountManage.sp.
 */
package com.alterio.android.aiparent.child

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.android.tool_library.log.AppLogcat
import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.weiget.PCustomToolbar
import com.alterio.android.aiparent.weiget.PImageView
import com.alterio.android.common.bean.LeaveListBean
import com.alterio.android.common.common.ExpandClass
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.HttpProtocol
import com.alterio.android.common.http.PHttpProtocol
import com.alterio.android.common.http.RequestBodyBuilder
import com.alterio.android.common.common.ExpandClass.getResult

/*
    请假页面
 */
class LeaveDetailActivity : BasePActivity() {

    /**
     * Read once, on first access. It is 0 when the launching intent has no "id" extra. Both the
     * detail request and the withdraw request use it.
     */
    private val mId by lazy { intent.getLongExtra("id",0L)}
    /**
     * Holds the toolbar's right-hand view once showRightTextView passes it back through its
     * callback. It stays null until a response arrives with withdraw equal to 3.
     */
    private var mRightTextView: TextView ?= null
    override fun getLayoutId(): Int {
        return R.layout.p_leave_detail_activity
    }

    override fun initView() {
        findViewById<PCustomToolbar>(R.id.custom_toolbar).setBack { finish() }
        findViewById<PCustomToolbar>(R.id.custom_toolbar).showCenterTitle("请假")
    }

    override fun initListen() {
        
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Runs when the page loads and again after a successful withdraw, so each view here is
        // overwritten with the latest response.
        HttpManager.getStore(HttpProtocol::class.java)
            .getLeaveDetail(token = PAccountManage.sp.token, id = mId)
            .getResult<LeaveListBean>(onNext = { _, obj ->
                if (obj.withdraw == 3){
                    // The null check keeps a second "撤回" button from being added when initData
                    // runs again.
                    if (mRightTextView == null){
                        findViewById<PCustomToolbar>(R.id.custom_toolbar).showRightTextView("撤回",{
                            withdraw()
                        }, 0){
                            mRightTextView = it
                        }
                    }
                }else{
                    // Does nothing if the button was never created, because mRightTextView is
                    // still null then.
                    mRightTextView?.visibility = View.GONE
                }
                findViewById<PImageView>(R.id.iv_head).setImageURI("https://avatars.example/default-avatar/11")
                findViewById<TextView>(R.id.tv_name).text = obj.studentName
                findViewById<TextView>(R.id.tv_teacher_name).text = obj.teacherName
                findViewById<TextView>(R.id.tv_course_content).text = obj.arrangingName
                findViewById<TextView>(R.id.tv_up_class_time).text = "上课时间："+obj.classTime

                findViewById<TextView>(R.id.tv_leave_content).text = "请假内容："+obj.leaveReason
                if (!TextUtils.isEmpty(obj.teacherReply)){
                    findViewById<TextView>(R.id.tv_leave_back).text = "请假反馈："+obj.teacherReply
                }else{
                    findViewById<TextView>(R.id.tv_leave_back).text = "请假反馈："
                }

                when(obj.leaveStatus){
                    // Only statuses 0, 1 and 2 change the colour of tv_status. Any other value
                    // keeps the current colour, but the text is still set from leaveStatusName.
                    0 -> {
                        findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF1616"))
                    }
                    1 -> {
                        findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#C4C5CC"))
                    }
                    2 -> {
                        findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF6B31"))
                    }
                }
                findViewById<TextView>(R.id.tv_status).text = obj.leaveStatusName

            },onError = {
                // 失败
                AppLogcat.logger.i(it.message.toString())
            })
    }

    /**
     * Posts the leave id as the request body. On success it reloads the detail through initData,
     * which hides the button if withdraw is no longer 3, then shows a toast. On error it shows the
     * exception's localized message.
     */
    private fun withdraw(){
        HttpManager.getStore(PHttpProtocol::class.java)
            .withdrawLeave(
                token = PAccountManage.sp.token,
                requestBody = RequestBodyBuilder.Builder()
                    .putAny("id",mId)
                    .build().requestBody)
            .getResult<String>(
                onNext = { _, _ ->
                    initData()
                    ExpandClass.toast(this,"撤回成功")

                },
                onError = {
                    ExpandClass.toast(this,it.localizedMessage)

                }
            )
    }
}
