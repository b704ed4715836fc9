/*
 * Shared dialog button listener that just dismisses the clicked dialog, doing nothing when none is
 * passed.
 */
package cn.obdarix.key.landlord.ui

import android.content.DialogInterface

/**
 * 功能描述：取消对话框
 */
internal object CancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        di?.dismiss()
    }
}
