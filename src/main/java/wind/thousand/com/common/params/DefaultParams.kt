/*
 * Concrete Params subclass that adds nothing and passes its type straight through.
 */
package wind.thousand.com.common.params

class DefaultParams(type: Int) : Params(type)
