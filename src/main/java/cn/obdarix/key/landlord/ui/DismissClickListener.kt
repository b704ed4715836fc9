package cn.obdarix.key.landlord.ui

import android.content.DialogInterface

/**
 * A stateless singleton, so one instance can be shared by every dialog. With a null dialog it does
 * nothing.
 */
object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
