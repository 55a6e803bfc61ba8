/*
 * Runs app update checks and the following download. start and isNeedToUpdate each record today's
 * day number, request update info with the account token, and choose by the returned flag between
 * no dialog, a cancellable update prompt and a forced one. Accepting the prompt opens a progress
 * dialog that creates a DownloadPresenterImpl and starts the download, and this class, as the
 * download view, gets progress updates and result toasts. The dialogs, presenter and progress bar
 * are kept in fields so cancel can tear them down. needCheckVersion compares the stored day number
 * with today's.
 */
package com.alterio.android.aiparent

import android.content.Context
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import com.android.tool_library.download.DownloadContract
import com.android.tool_library.download.DownloadPresenterImpl
import com.android.tool_library.storage.sp.SharePreferencesStorage
import com.alterio.android.common.AppDialog
import com.alterio.android.common.bean.CommonPref
import com.alterio.android.common.common.ExpandClass
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.PHttpProtocol
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import java.util.Calendar

/**
 * 版本更新辅助类
 */
class UpdateHelper(private val mBaseActivity: BasePActivity,
                   private val mContext: Context,
                   private val mViewObservalbe: Observable<ActivityEvent>) : DownloadContract.View {

    /**
     * The update prompt, kept so cancel can dismiss it.
     */
    private var mFirstDialog: AppDialog? = null
    private var mSecondDialog: AppDialog? = null
    /**
     * Replaced each time a download dialog opens; cancel and that dialog's cancel button both call
     * onDestroy on it.
     */
    internal var mDownImpl: DownloadPresenterImpl? = null

    /**
     * The check day is saved before the request, so it is recorded even when the request fails.
     * With initiative true, flag 1 shows a no-new-version dialog; with false it shows nothing.
     * Errors are shown as a toast.
     */
    @JvmOverloads
    fun start(initiative: Boolean = false) {
        saveCheckTime()
        HttpManager.getStore(PHttpProtocol::class.java)
            .common_update(PAccountManage.sp.token)
            .enqueue(
                StartResultCallback(
                    {
                        ExpandClass.toast(mContext,it.message.toString())
                    }, UpdateAppBean::class.java) { _, result ->
                    showDialog(
                        mBaseActivity,
                        mBaseActivity,
                        result as UpdateAppBean,
                        initiative
                    )
                })
    }

    /**
     * Flag 1 calls onNotToUpdate at once, flag 2 shows a cancellable prompt whose cancel button
     * calls it, and flag 3 shows a forced prompt that never calls it. Any other flag calls neither
     * callback, and request errors reach error as text.
     */
    fun isNeedToUpdate(onNotToUpdate: () -> Unit, error: (String) -> Unit) {
        saveCheckTime()
        HttpManager.getStore(PHttpProtocol::class.java)
            .common_update(PAccountManage.sp.token)
            .enqueue(
               NeedToUpdateResultCallback({
                   error(it.message.toString())
               }, UpdateAppBean::class.java) { _, payload ->
                   when ((payload as UpdateAppBean).flag) {
                       1 -> onNotToUpdate()
                       2 -> showFirstDialog(mBaseActivity, payload, true) { onNotToUpdate() }
                       3 -> showFirstDialog(mBaseActivity, payload, false)
                   }
               })
    }

    /**
     * 是否有新版本
     * @param info 版本信息
     */
    private fun showDialog(activity:AppCompatActivity,lifecycleOwner: LifecycleOwner, info: UpdateAppBean, initiative: Boolean) {
        // Flags other than 1, 2 and 3 show nothing.
        when (info.flag) {
            1 -> if (initiative) {
                AppDialog.show(activity,lifecycleOwner){
                    message(text = "没有新版本")
                    negativeButton(text = "取消")
                    title(text = "版本更新")
                }
            }
            2 -> showFirstDialog(lifecycleOwner, info, true)
            3 -> showFirstDialog(lifecycleOwner, info, false)
        }
    }

    /**
     * 显示第一个dialog框
     */
    private fun showFirstDialog(
        lifecycleOwner: LifecycleOwner,
        info: UpdateAppBean,
        isCanCancel: Boolean,
        onNotToUpdate: (() -> Unit)? = null
    ) {
        // isCanCancel governs outside touch, back cancel and the cancel button, and it is passed
        // on so a forced update's download dialog has no cancel button either.
        mFirstDialog = AppDialog.show(mContext,lifecycleOwner){
            positiveButton(text = "更新") {
                showDownloadDialog(lifecycleOwner, info.url, isCanCancel)
            }
            message(text = info.content)
                title(text = info.title)
                cancelOnTouchOutside(isCanCancel)
                cancelable(isCanCancel)
                if (isCanCancel) {
                    negativeButton(text = "取消"){
                        onNotToUpdate?.invoke()
                    }
                }
        }
    }

    /**
     * 更新app
     * @param url app地址
     */
    internal fun showDownloadDialog(lifecycleOwner: LifecycleOwner, url: String, isCanCancel: Boolean) {
        mSecondDialog = AppDialog.showProgressView(mContext,lifecycleOwner){
            // Must be set before downloadAndInstall, which starts the download through this field.
            mDownImpl = DownloadPresenterImpl(url, this@UpdateHelper)
            cancelOnTouchOutside(false)
                title(text = "正在下载安装包")
            // The bar comes from the progress dialog's own view.
            val progressBar = view.findViewById<ProgressBar>(R.id.normal_background_progress)
                downloadAndInstall(progressBar)
                if (isCanCancel) {
                    negativeButton(text = "取消"){
                        mDownImpl?.onDestroy()
                    }
                }
        }
    }

    /**
     * Set by downloadAndInstall; progress that arrives while it is null is ignored.
     */
    private var mProgressBar: ProgressBar? = null

    internal fun downloadAndInstall(progressBar: ProgressBar) {

        mDownImpl?.download(PAccountManage.sp.accountId.toString())
        // Progress is read as a percentage, so max is 100.
        progressBar.max = 100
        mProgressBar = progressBar
    }

    /**
     * Each call uses ?., so parts that were never created are skipped.
     */
    fun cancel() {
        mDownImpl?.onDestroy()
        mFirstDialog?.dismiss()
        mSecondDialog?.dismiss()
    }

    override fun downloadSucess(str: String?) {
        ExpandClass.toast(mContext,str)
    }

    override fun downloadError(str: String?) {
        ExpandClass.toast(mContext,str)
    }

    override fun setDownloadProgress(progress: Float) {
        // Progress is truncated, e.g. 42.7 becomes 42.
        mProgressBar?.progress = progress.toInt()
    }


    /**
     * 今天是否还未检查过版本
     */
    fun needCheckVersion(): Boolean {
        val today = checkDay()
        // -1 is returned when nothing is stored, and it never matches a real day number, so the
        // first call returns true.
        val lastCheckDay = SharePreferencesStorage.createStorageInstance(CommonPref::class.java).getCheckVersionsTime(-1)
        return today != lastCheckDay
    }


    /**
     * 记录本次检查版本的日期
     */
    private fun saveCheckTime() {
        // Overwrites the stored day number, so only the latest check is kept.
        SharePreferencesStorage.createStorageInstance(CommonPref::class.java).putCheckVersionsTime(checkDay())
    }

    /**
     * 今天的编号：年份*1000 + 一年中的第几天，检查与记录都用它
     */
    private fun checkDay(): Int {
        val c = Calendar.getInstance()
        // Day 45 of a year gives year*1000+45; DAY_OF_YEAR stays below 1000, so each year's
        // numbers do not overlap.
        return c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR)
    }
}
