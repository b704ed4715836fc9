/*
 * Result callback for model calls delivering a list or failure message, then completion.
 */
package wind.thousand.com.common.mvp;

import java.util.ArrayList;

/**
 * ListCallback
 */
public interface ListCallback<T> {
    void onFailed(String error);

    void onSuccess(ArrayList<T> data);

    void onComplete();
}
