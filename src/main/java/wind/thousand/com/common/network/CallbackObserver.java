/*
 * Forwards an Observable's items to an ApiCallback and turns errors into a code and message.
 */
package wind.thousand.com.common.network;

import io.reactivex.observers.DisposableObserver;

import java.net.SocketTimeoutException;

import retrofit2.HttpException;

/**
 * CallbackObserver
 * 将请求结果转发给 ApiCallback
 */
public class CallbackObserver<T> extends DisposableObserver<T> {

    private ApiCallback<T> callback;

    public CallbackObserver(ApiCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // HTTP errors keep their status code; 500 and 504 get fixed texts, and other codes keep
        // the exception's message, so a 404 passes its own message.
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            //获取响应码并按要求显示
            int code = httpException.code();
            String msg = httpException.getMessage();
            if (code == 500) {
                msg = "服务器异常";
            }
            if (code == 504) {
                msg = "网络不给力";
            }
            callback.onFailed(code, msg);
        } else if (e instanceof SocketTimeoutException) {
            // Failures without an HTTP response report code 0; timeouts get their own text, and
            // every other failure gets a general one.
            callback.onFailed(0, "网络连接超时");
        } else {
            callback.onFailed(0, "连接失败，请检查网络后重试");
        }
        // The callback gets onComplete after failures as well as after success.
        callback.onComplete();
    }

    @Override
    public void onComplete() {
        callback.onComplete();
    }

    @Override
    public void onNext(T t) {
        callback.onSuccess(t);
    }
}
