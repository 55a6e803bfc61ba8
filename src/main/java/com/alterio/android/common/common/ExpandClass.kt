/*
 * Every toast form ends in toast(Context, String); the Fragment form reaches it only while a
 * context is attached. The getResult forms differ only in where the payload Class comes from, an
 * explicit argument or the reified type argument, and all hand off to the http package's getResult
 * under the alias enqueueResult.
 */
package com.alterio.android.common.common

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.alterio.android.common.bean.CommonListResult
import com.alterio.android.common.bean.CommonResult
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.http.getResult as enqueueResult
import com.alterio.android.common.http.getResultList as enqueueResultList
import retrofit2.Call

/**
 * Shared helpers for screens: toasts, resource lookups, and the getResult/getResultList forms
 * that take the payload type from the type argument instead of a Class.
 */
object ExpandClass {

    fun toast(context: Context, msg: String?) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Does nothing once the fragment is detached.
     */
    fun toast(fragment: Fragment, msg: String?) {
        fragment.context?.let { toast(it, msg) }
    }

    /**
     * Context.toast(String) compiles to the same JVM signature as toast(Context, String); JvmName
     * gives it a distinct name so the two do not clash.
     */
    @JvmName("toastOn")
    fun Context.toast(msg: String?) = toast(this, msg)

    /**
     * Same signature clash, here with toast(Fragment, String).
     */
    @JvmName("toastOn")
    fun Fragment.toast(msg: String?) = toast(this, msg)

    fun getSimpleColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)

    @JvmName("getSimpleColorOn")
    fun Context.getSimpleColor(@ColorRes id: Int): Int = getSimpleColor(this, id)

    fun getSimpleDrawable(context: Context, @DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    /**
     * T is bound by classType, which is passed on unchanged; the reified type is not read in this
     * form.
     */
    inline fun <reified T> Call<CommonResult>.getResult(
        classType: Class<T>,
        noinline onNext: (localResult: LocalResult, data: T) -> Unit,
        noinline onError: ((Throwable) -> Unit)? = null
    ) = enqueueResult(classType, onNext, onError)

    /**
     * The same as the form below with the callbacks swapped, so that onNext can trail the call.
     */
    inline fun <reified T> Call<CommonResult>.getResult(
        noinline onError: (Throwable) -> Unit,
        noinline onNext: (localResult: LocalResult, data: T) -> Unit
    ) = enqueueResult(T::class.java, onNext, onError)

    /**
     * A call with a single lambda binds it to onNext; T must be known from the lambda's parameter
     * type or an explicit type argument, since T::class.java needs it.
     */
    inline fun <reified T> Call<CommonResult>.getResult(
        noinline onNext: (localResult: LocalResult, data: T) -> Unit,
        noinline onError: ((Throwable) -> Unit)? = null
    ) = enqueueResult(T::class.java, onNext, onError)

    /**
     * T is each element's type, not the list's; passing T::class.java keeps the element type past
     * erasure.
     */
    inline fun <reified T> Call<CommonListResult>.getResultList(
        noinline onNext: (localResult: LocalResult, data: List<T>) -> Unit,
        noinline onError: ((Throwable) -> Unit)? = null
    ) = enqueueResultList(T::class.java, onNext, onError)
}
