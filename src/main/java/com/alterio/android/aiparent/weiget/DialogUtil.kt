package com.alterio.android.aiparent.weiget

import android.content.Context
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/**
 * Dialogs shared by the wallet screens.
 */
object DialogUtil {
    /**
     * Explains one of the wallet figures; the "?" icons beside them open it.
     */
    fun showWhatIsThisDialog(context: Context, msg: String) {
        QMUIDialog.MessageDialogBuilder(context)
            .setTitle("说明")
            .setMessage(msg)
            .addAction("知道了") { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
