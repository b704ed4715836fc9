/*
 * Result callback for model calls delivering one value or failure message, then completion.
 */
package wind.thousand.com.common.mvp;

/**
 * ModelCallback
 */
public interface ModelCallback<T> {
    void onFailed(String error);

    void onSuccess(T data);

    void onComplete();
}
