/*
 * Schedules delayed actions on the Android main thread and keeps one manager per tag string, with
 * null mapped to "DEFAULT". Each delayAction subscription goes into that manager's
 * CompositeDisposable, so disposeAll cancels every pending action for the tag at once.
 */
package wind.thousand.com.common.timer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * @Function: Timer计时器工具
 * @Description: 根据可定制的时间延迟执行
 */

public class TimerManager {

    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Created on the first getInstance call; entries are never removed, so a tag returns the same
     * manager for the life of the process.
     */
    private static Map<String, TimerManager> instances;

    public static TimerManager getInstance(String tag) {

        if (instances == null) {
            instances = new HashMap<>();
        }

        tag = tag == null ? "DEFAULT" : tag;

        TimerManager result = instances.get(tag);

        if (result == null) {
            result = new TimerManager();
            instances.put(tag, result);
        }

        return result;
    }

    private TimerManager() {   // prevents multi-instances.
    }

    public void add(Disposable disposable) {
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    /**
     * Emits true once after delay milliseconds, counted on a background scheduler, and hands it to
     * onNext on the main thread; a delay of 500 runs the consumer about half a second later.
     */
    public void delayAction(long delay, Consumer onNext) {
        add(Observable.just(true)
                .subscribeOn(Schedulers.io())
                .delay(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext));
    }

    /**
     * Afterwards a new, empty container takes the place of the disposed one, so later delayAction
     * calls under the same tag are tracked and can be cancelled again.
     */
    public void disposeAll() {
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        disposables = new CompositeDisposable();
    }

}
