package com.android.tool_library.tools.permission

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.android.tool_library.tools.permission.annotation.OnMPermissionDenied
import com.android.tool_library.tools.permission.annotation.OnMPermissionGranted
import com.android.tool_library.tools.permission.annotation.OnMPermissionNeverAskAgain
import java.lang.reflect.Method

/**
 * Runtime permission request. The result goes to the activity's method annotated with
 * @OnMPermissionGranted, @OnMPermissionDenied or @OnMPermissionNeverAskAgain for the request
 * code; the activity passes its onRequestPermissionsResult on to [onRequestPermissionsResult].
 *
 * `MPermission.with(activity).setRequestCode(code).permissions(...).request()`
 */
class MPermission private constructor(private val activity: Activity) {

    private var requestCode = 0
    private var permissions: Array<out String> = emptyArray()

    fun setRequestCode(requestCode: Int): MPermission = apply { this.requestCode = requestCode }

    fun permissions(vararg permissions: String): MPermission = apply { this.permissions = permissions }

    /**
     * Asks for the permissions not granted yet. When there are none (or before Android 6.0,
     * where they are granted at install) the granted method is called at once.
     */
    fun request() {
        val notGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissions.filter {
                ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
            }
        } else {
            emptyList()
        }
        if (notGranted.isEmpty()) {
            callAnnotated(activity) { it.getAnnotation(OnMPermissionGranted::class.java)?.value == requestCode }
        } else {
            ActivityCompat.requestPermissions(activity, notGranted.toTypedArray(), requestCode)
        }
    }

    companion object {

        @JvmStatic
        fun with(activity: Activity): MPermission = MPermission(activity)

        /**
         * All granted: the granted method. Otherwise the never-ask-again method if a denied
         * permission may no longer be asked for and the activity has one, else the denied method.
         * An empty result (the request was cancelled) counts as denied.
         */
        @JvmStatic
        fun onRequestPermissionsResult(
            activity: Activity,
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray,
        ) {
            val denied = permissions.filterIndexed { i, _ ->
                grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED
            }
            if (grantResults.isNotEmpty() && denied.isEmpty()) {
                callAnnotated(activity) { it.getAnnotation(OnMPermissionGranted::class.java)?.value == requestCode }
                return
            }
            val neverAskAgain = denied.any { !ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
            if (neverAskAgain &&
                callAnnotated(activity) { it.getAnnotation(OnMPermissionNeverAskAgain::class.java)?.value == requestCode }
            ) {
                return
            }
            callAnnotated(activity) { it.getAnnotation(OnMPermissionDenied::class.java)?.value == requestCode }
        }

        /**
         * Calls the first method declared by the activity's class that matches; returns whether
         * there was one.
         */
        private fun callAnnotated(activity: Activity, matches: (Method) -> Boolean): Boolean {
            val method = activity.javaClass.declaredMethods.firstOrNull(matches) ?: return false
            method.isAccessible = true
            method.invoke(activity)
            return true
        }
    }
}
