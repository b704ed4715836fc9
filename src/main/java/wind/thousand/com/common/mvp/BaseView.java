/*
 * Screen operations a presenter can call: loading indicator, toast and error text.
 */
package wind.thousand.com.common.mvp;

/**
 * BaseView
 */
public interface BaseView {

    /**
     * set loading visibility
     */
    void setLoading(boolean visible);

    void showToast2(String msg);

    void showError(String error);

}
