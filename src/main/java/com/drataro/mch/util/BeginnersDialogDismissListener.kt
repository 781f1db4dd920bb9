/*
 * Dialog action listener whose only effect is to dismiss the dialog whose button was pressed.
 */
package com.drataro.mch.util

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

internal object BeginnersDialogDismissListener : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }
}
