package cn.obdarix.key.landlord.widget

import android.text.Editable
import android.text.TextWatcher

/**
 * A TextWatcher for a list row: it hands on the row's position with the new text. The adapter sets
 * the position each time the row is bound.
 */
abstract class IndexedTextWatcher : TextWatcher {
    private var position = 0

    fun setPosition(position: Int) {
        this.position = position
    }

    abstract fun onTextChanged(position: Int, text: CharSequence?)

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        onTextChanged(position, s)
    }

    override fun afterTextChanged(s: Editable?) {}
}
