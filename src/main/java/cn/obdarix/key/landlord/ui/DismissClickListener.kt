package cn.obdarix.key.landlord.ui

import android.content.DialogInterface

/**
 * 功能描述：取消对话框
 *
 * A stateless singleton, so one instance can be shared by every dialog. With a null dialog it does
 * nothing.
 */
object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
