package com.alterio.android.common

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner

/**
 * A shown dialog whose content the caller fills in the block (title, message, buttons). The
 * dialog is dismissed with the owner's lifecycle.
 */
class AppDialog private constructor(private val mDialog: MaterialDialog) {

    fun dismiss() = mDialog.dismiss()

    companion object {
        fun show(context: Context, owner: LifecycleOwner, block: MaterialDialog.() -> Unit): AppDialog =
            AppDialog(MaterialDialog(context).lifecycleOwner(owner).show(block))

        /**
         * The same with a horizontal progress bar, R.id.normal_background_progress, in the body.
         */
        fun showProgressView(context: Context, owner: LifecycleOwner, block: MaterialDialog.() -> Unit): AppDialog =
            AppDialog(MaterialDialog(context).customView(R.layout.common_dialog_progress).lifecycleOwner(owner).show(block))
    }
}
