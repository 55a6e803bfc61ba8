/*
 * Runs a block on the Android main thread or an RxJava IO thread, at once or after a delay in
 * milliseconds. Each call builds a one-shot Observable whose item observeOn hands to the target
 * scheduler, where the block is invoked; anything the block throws reaches the error callback,
 * which logs it and reports it to MobclickAgent.
 */
package com.android.tool_library.tools

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import com.android.tool_library.base.BaseApp
import com.android.tool_library.log.AppLogcat
import com.umeng.analytics.MobclickAgent

import java.util.concurrent.TimeUnit

object ThreadUtils {

    fun runOnUIThread(cmd: () -> Unit) {
        // Emits the block itself as the single item, so it runs on whichever thread observeOn
        // delivers to.
        Observable.create<() -> Unit> {
            it.onNext(cmd)
            it.onComplete()
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                it.invoke()
            }, {
                AppLogcat.logger.e(it)
                MobclickAgent.reportError(BaseApp.app, it)
            })
    }

    fun runOnUIThread(delay: Long, cmd: () -> Unit) {
        // timer emits one item after the delay on its default scheduler, before observeOn moves
        // delivery to the main thread.
        Observable.timer(delay, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                cmd.invoke()
            }, {
                AppLogcat.logger.e(it)
                MobclickAgent.reportError(BaseApp.app, it)
            })
    }

    fun runOnIOThread(cmd: () -> Unit) {
        Observable.create<() -> Unit> {
            it.onNext(cmd)
            it.onComplete()
        }.observeOn(Schedulers.io())
            .subscribe({
                it.invoke()
            }, {
                AppLogcat.logger.e(it)
                MobclickAgent.reportError(BaseApp.app, it)
            })
    }

    fun runOnIOThread(delay: Long, cmd: () -> Unit) {
        Observable.timer(delay, TimeUnit.MILLISECONDS)
            .observeOn(Schedulers.io())
            .subscribe({
                cmd.invoke()
            }, {
                AppLogcat.logger.e(it)
                MobclickAgent.reportError(BaseApp.app, it)
            })
    }

}
