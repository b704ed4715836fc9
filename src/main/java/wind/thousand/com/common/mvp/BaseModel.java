/*
 * Base for models that run RxJava calls on the io scheduler, deliver results on the Android main
 * thread and route them to an ApiCallback through CallbackObserver. observe and observeORM record
 * each observer in a CompositeDisposable created on first use. dispose cancels those observers and
 * leaves the model usable, while destroy cancels them and refuses further calls.
 * observeNoLifeCycle keeps no record, so its requests outlive both.
 */
package wind.thousand.com.common.mvp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import wind.thousand.com.common.network.ApiCallback;
import wind.thousand.com.common.network.CallbackObserver;

/**
 * BaseModel
 */
public class BaseModel {

    /**
     * Holds every tracked observer; stays null until the first tracked call.
     */
    private CompositeDisposable mCompositeSubscription;

    /**
     * Set to false only by destroy; after that, observe and observeORM return without subscribing,
     * and their callbacks get nothing.
     */
    private boolean alive = true;

    protected void observe(Observable observable, ApiCallback callback){
        if (alive) {
            if (mCompositeSubscription == null) {
                mCompositeSubscription = new CompositeDisposable();
            }
            CallbackObserver observer = new CallbackObserver(callback);
            mCompositeSubscription.add(observer);
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }
    /**
     * The observer is never added to the composite, so neither dispose nor destroy cancels this
     * request.
     */
    protected void observeNoLifeCycle(Observable observable, ApiCallback callback){
        CallbackObserver observer = new CallbackObserver(callback);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 针对ORM数据库操作的异步
     */
    protected void observeORM(Observable observable, ApiCallback callback){
        if (alive) {
            if (mCompositeSubscription == null) {
                mCompositeSubscription = new CompositeDisposable();
            }
            CallbackObserver observer = new CallbackObserver(callback);
            mCompositeSubscription.add(observer);
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    public void destroy() {
        if (mCompositeSubscription != null && !mCompositeSubscription.isDisposed()) {
            mCompositeSubscription.dispose();
        }
        alive = false;
    }

    /**
     * 取消当前所有订阅，不改变存活状态
     */
    public void dispose() {
        if (mCompositeSubscription != null && !mCompositeSubscription.isDisposed()) {
            // clear disposes the current observers but leaves the container open, unlike the
            // dispose in destroy, so later observe calls are still tracked.
            mCompositeSubscription.clear();
        }
    }
}
