/*
 * Closes whichever dialog a button was clicked in, through one shared companion instance.
 */
package cn.obdarix.key.landlord.ui

import android.content.DialogInterface

class DismissListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?,
                         i: Int) {
        di?.dismiss()
    }

    companion object {
        val instance = DismissListener()
    }
}
