/*
 * Template fragment lifecycle for subclasses. onAttach registers with EventBus, keeps the host
 * activity and calls onAttached. onCreateView inflates getLayoutId once and returns the same
 * rootView on later calls. onViewCreated runs initView, then initListener, and 800 ms later
 * onDelayedViewCreated on the main thread. onResume calls onFirstResume once per instance and
 * schedules onDelayedResume after every resume; onDetach unregisters and clears activity, so
 * activity is non-null only while attached.
 */
package wind.thousand.com.common.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseLifeCycleFragment extends Fragment {

  protected Activity activity;
  protected View rootView;

  // get layout id
  protected abstract int getLayoutId ();

  // init views
  protected abstract void initView ();

  // init listener
  protected abstract void initListener ();

  // called just after onAttach
  protected void onAttached () {

  }

  protected void onDelayedViewCreated () {
    // called 800 ms after onViewCreated()
  }

  protected void onFirstResume () {
    // called on the first onResume() only
  }

  protected void onDelayedResume () {
    // called 800 ms after each onResume()
  }

  @Override public void onAttach (Context context) {
    super.onAttach(context);

    EventBus.getDefault().register(this);

    // Throws ClassCastException if the context is not an Activity.
    activity = (Activity) context;
    onAttached();
  }

  @Nullable @Override public View onCreateView (LayoutInflater inflater, ViewGroup container,
                                                Bundle savedInstanceState) {
    inflateView(inflater, container, savedInstanceState);
    return rootView;
  }

  protected void inflateView (LayoutInflater inflater, ViewGroup container, Bundle
          savedInstanceState) {
    // reuse the view
    if (rootView == null) {
      // rootView outlives the view's destruction, so a fragment returning from the back stack gets
      // the same view, and onViewCreated runs initView and initListener on it again.
      rootView = inflater.inflate(getLayoutId(), container, false);
    }
  }

  @Override public void onViewCreated (View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initView();
    initListener();
    // The delay runs on a background scheduler, and observeOn brings the callback back to the main
    // thread, so the hook may touch views.
    Observable.just(0)
            .subscribeOn(Schedulers.io())
            .delay(800L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer() {
      @Override public void accept (Object o) throws Exception {
        onDelayedViewCreated();
      }
    });
  }

  /**
   * Per-instance flag, so onFirstResume fires once however often the fragment resumes.
   */
  private boolean firstResume = true;

  @Override public void onResume () {
    super.onResume();
    if (firstResume) {
      firstResume = false;
      onFirstResume();
    }

    //delay 800ms
    Observable.just(0)
            .subscribeOn(Schedulers.io())
            .delay(800L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer() {
      @Override public void accept(Object o) throws Exception {
        onDelayedResume();
      }
    });
  }

  @Override public void onDetach () {
    EventBus.getDefault().unregister(this);
    activity = null;
    super.onDetach();
  }
}
