/*
 * Dialog button handler that only dismisses the dialog it was clicked in, if there is one.
 */
package cn.obdarix.key.landlord.ui

import android.content.DialogInterface

internal object DismissOnClickListener : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }

}
