/*
 * Dialog button listener that only dismisses the dialog, whichever button was pressed.
 */
package ch.rts.rtsinfo

import android.content.DialogInterface

internal object MainActivityOpenArticleClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
