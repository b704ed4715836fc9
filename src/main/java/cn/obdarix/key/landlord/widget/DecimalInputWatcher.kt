/*
 * Limits input to two digits after the first decimal point. Longer input is cut back in the
 * EditText, with the cursor moved to the end, and only input that needs no cut is passed to the
 * optional listener.
 */
package cn.obdarix.key.landlord.widget

import android.widget.EditText
import cn.obdarix.key.landlord.util.StringUtils

/**
 * 小数点后最多保留两位
 */
class DecimalInputWatcher(private val editText: EditText, private val listener: TextChangeListener?) : IndexedTextWatcher() {

    override fun onTextChanged(index: Int, text: CharSequence?) {
        if (!StringUtils.isBlank(text) && text!!.contains(".")) {
            val dotIndex = text.toString().indexOf(".")
            // For example, with "12.345" the check is 6 - 2 = 4 > 3, so the text becomes "12.34".
            if (text.length - dotIndex > 3) {
                val newText = text.toString().substring(0, dotIndex + 3)
                editText.setText(newText)
                editText.setSelection(editText.text!!.length)
            } else {
                listener?.onTextChanged(index, text)
            }
        } else {
            listener?.onTextChanged(index, text)
        }
    }

    interface TextChangeListener {
        fun onTextChanged(index: Int, text: CharSequence?)
    }
}
