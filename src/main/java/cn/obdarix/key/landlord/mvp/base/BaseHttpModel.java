/*
 * Adapts reactive HTTP calls to three callback styles by wrapping each Observable in an
 * ApiCallback and handing it to the inherited observe. Each overload unwraps an ApiResponse and
 * counts it as a success only when the status code is 200 and isSuccess() is true. A 303 status
 * reports a fixed message to the caller and then posts DefaultParams(-1) on the default EventBus.
 * Other non-success responses forward the server's own message. Transport failures and completion
 * pass straight through, and only the ApiCallback overload keeps the status code.
 */
package cn.obdarix.key.landlord.mvp.base;

import cn.obdarix.key.landlord.api.ApiResponse;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import wind.thousand.com.common.mvp.BaseModel;
import wind.thousand.com.common.mvp.ListCallback;
import wind.thousand.com.common.mvp.ModelCallback;
import wind.thousand.com.common.network.ApiCallback;
import wind.thousand.com.common.params.DefaultParams;

public class BaseHttpModel extends BaseModel {

    protected BaseHttpModel() {
    }

    /**
     * Passes the whole ApiResponse on success and the status code on every failure, so callers can
     * read more than the data payload.
     */
    protected void httpObserve(Observable model, ApiCallback apiCallBack) {
        observe(model,
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void onSuccess(ApiResponse response) {
                        if (success(response)) {
                            apiCallBack.onSuccess(response);
                        } else {
                            // The caller's onFailed runs before the EventBus post, so its handler
                            // sees the failure before any subscriber is notified of the -1 event.
                            if (response.getStatusCode() == 303) {
                                apiCallBack.onFailed(response.getStatusCode(), "用户信息过时");
                                EventBus.getDefault().post(new DefaultParams(-1));
                            } else {
                                apiCallBack.onFailed(response.getStatusCode(), response.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailed(int statusCode, String strMsg) {
                        apiCallBack.onFailed(statusCode, strMsg);
                    }

                    @Override
                    public void onComplete() {
                        apiCallBack.onComplete();
                    }
                });
    }

    /**
     * Hands only response.getData() to the callback, and failures lose their status code, keeping
     * just the message.
     */
    protected void httpObserve(Observable model, ModelCallback dataCallBack) {
        observe(model,
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void onSuccess(ApiResponse response) {
                        if (success(response)) {
                            dataCallBack.onSuccess(response.getData());
                        } else {
                            if (response.getStatusCode() == 303) {
                                dataCallBack.onFailed("用户信息过时");
                                EventBus.getDefault().post(new DefaultParams(-1));
                            } else {
                                dataCallBack.onFailed(response.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailed(int statusCode, String strMsg) {
                        dataCallBack.onFailed(strMsg);
                    }

                    @Override
                    public void onComplete() {
                        dataCallBack.onComplete();
                    }
                });
    }

    /**
     * Same flow as the ModelCallback overload, but the payload is cast to a raw ArrayList, so a
     * non-list data value throws ClassCastException inside onSuccess.
     */
    protected void httpObserve(Observable model, ListCallback dataCallBack) {
        observe(model,
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void onSuccess(ApiResponse response) {
                        if (success(response)) {
                            dataCallBack.onSuccess((ArrayList) response.getData());
                        } else {
                            if (response.getStatusCode() == 303) {
                                dataCallBack.onFailed("用户信息过时");
                                EventBus.getDefault().post(new DefaultParams(-1));
                            } else {
                                dataCallBack.onFailed(response.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailed(int statusCode, String strMsg) {
                        dataCallBack.onFailed(strMsg);
                    }

                    @Override
                    public void onComplete() {
                        dataCallBack.onComplete();
                    }
                });
    }

    /**
     * A 200 status alone is not enough: a 200 response whose isSuccess() is false still takes the
     * failure branch and reports its own message.
     */
    private boolean success(ApiResponse response) {
        if (response == null || response.getStatusCode() != 200) return false;
        return response.isSuccess();
    }


    @Override
    public void destroy() {
        super.destroy();
    }
}
