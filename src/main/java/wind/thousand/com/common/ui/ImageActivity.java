/*
 * Empty abstract layer between BaseActivity and MvpActivity that adds no behaviour.
 */
package wind.thousand.com.common.ui;

public abstract class ImageActivity extends BaseActivity {
}
