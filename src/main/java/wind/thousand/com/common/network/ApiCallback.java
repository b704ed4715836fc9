/*
 * Receives a request's value, or an error code with message, then completion.
 */
package wind.thousand.com.common.network;

public interface ApiCallback<T> {
    void onSuccess(T data);

    void onFailed(int code, String message);

    void onComplete();
}
