/*
 * Adapts an Rx Observable to the app's model callbacks by handing it to the inherited observeORM
 * together with an ApiCallback that forwards success, failure and completion. dataObserve passes
 * the result through unchanged, while dataListObserve copies it into a fresh ArrayList. init
 * stores the Context on ServiceProvider.INSTANCE and returns this so it can be chained.
 */
package cn.obdarix.key.landlord.orm;

import android.content.Context;

import cn.obdarix.key.landlord.mvp.base.BaseHttpModel;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import key.open.cn.api.ServiceProvider;

import wind.thousand.com.common.network.ApiCallback;
import wind.thousand.com.common.mvp.ListCallback;
import wind.thousand.com.common.mvp.ModelCallback;

public class BaseOrmDataModel extends BaseHttpModel {
    protected void dataObserve(Observable observable, ModelCallback dataCallBack) {
        observeORM(observable, new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                dataCallBack.onSuccess(data);
            }

            @Override
            public void onFailed(int code, String msg) {
                // ModelCallback takes only the message, so the numeric error code is dropped here.
                dataCallBack.onFailed(msg);
            }

            @Override
            public void onComplete() {
                dataCallBack.onComplete();
            }
        });
    }

    protected void dataListObserve(Observable observable, ListCallback callback) {
        observeORM(observable, new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                // A null result reaches the callback as an empty list, never as null; a non-null
                // result that is not a List fails the cast.
                ArrayList list = new ArrayList<>();
                if (data != null) {
                    list.addAll((List) data);
                }
                callback.onSuccess(list);
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(msg);
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }
        });
    }

    public BaseOrmDataModel init(Context context) {
        ServiceProvider.INSTANCE.setContext(context);
        return this;
    }
}
