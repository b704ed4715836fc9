/*
 * Params subclass that only passes its action code to the Params constructor.
 */
package wind.thousand.com.common.params;

/**
 * BaseItem
 */
public class BaseItem extends Params {
    public BaseItem(int action) {
        super(action);
    }
}
