/*
 * Stores a type, an enabled flag and a key/value map; the constructor sets the type, enables the
 * instance and adds no entries.
 */
package wind.thousand.com.common.params

import java.util.HashMap

open class Params(type: Int) {
    private var type: Int = 0
    private var enabled: Boolean = true
    private var values: MutableMap<String, Any?> = HashMap()

    init {
        configure(type, true)
    }

    // args are alternating key/value pairs
    private fun configure(type: Int, enabled: Boolean, vararg args: Any?) {
        this.type = type
        this.enabled = enabled
        if (args.size % 2 != 0) throw RuntimeException("函数参数需要为整形个")
        var key: String? = null
        // Even indices are keys, and a non-String key throws; odd indices store their value under
        // the preceding key, and a repeated key overwrites the earlier value.
        args.forEachIndexed { index, any ->
            if (index % 2 == 0) {
                key = any as String
            } else {
                values[key!!] = any
            }
        }
    }
}
