package wind.thousand.com.common.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import wind.thousand.com.common.timer.TimerManager;
import wind.thousand.com.common.utils.InputMethodCleaner;

public abstract class BaseLifeCycleActivity extends AppCompatActivity {

  protected Activity activity;
  protected boolean resumed;// true between onResume() and onPause()
  private boolean firstResume = true;

  protected void onPreCreate() { // called before initLayout()

  }

  // 获取布局id
  protected abstract int getLayoutId();

  protected void onPreLayout() {
  } // called after initLayout()

  // init views
  protected abstract void initView();

  // init listener
  protected abstract void initListener();

  protected void onDelayedCreate() {
  } // called 800 ms after onCreate()

  protected void onFirstResume() {
  } // called on the first onResume() only

  protected void onDelayedResume() {
  } // called 800 ms after each onResume()

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // Set before super.onCreate so it is non-null in every hook below.
    activity = this;
    super.onCreate(savedInstanceState);
    onPreCreate();
    // Layout is set before initData and initView, so views exist when those run.
    initLayout();
    onPreLayout();
    initData(savedInstanceState);
    initView();
    initListener();
    // onDelayedCreate runs 800 ms later, scheduled under this class's tag, so another screen's
    // onDestroy does not cancel it.
    TimerManager.getInstance(getClass().getName()).delayAction(
            800L, new Consumer() {
      @Override public void accept(Object o) throws Exception {
        onDelayedCreate();
      }
    });
    EventBus.getDefault().register(this);
  }

  protected void initData(Bundle savedInstanceState) {

  }

  protected void initLayout() { // inflates getLayoutId() unless it is -1
    // A layout id of -1 means the subclass sets its content itself.
    if (getLayoutId() != -1) {
      // A null parent means the root's layout params from XML are not applied.
      View view = LayoutInflater.from(this).inflate(getLayoutId(), null, false);
      setContentView(view);
    }
  }

  @Override protected void onResume() {
    super.onResume();
    // Per instance, so a recreated activity runs onFirstResume again.
    if (firstResume) {
      firstResume = false;
      onFirstResume();
    }

    //delay 800ms
    TimerManager.getInstance(getClass().getName()).delayAction(
            800L, new Consumer() {
      @Override public void accept(Object o) throws Exception {
        onDelayedResume();
      }
    });

    // Set after the hooks, so onFirstResume and onResume overrides still see false.
    resumed = true;
  }

  @Override protected void onPause() {
    super.onPause();
    resumed = false;
  }

  @Override protected void onDestroy() {
    // These calls use activity, so they must run before it is nulled.
    EventBus.getDefault().unregister(this);
    // destroy all timer before destroy other things
    TimerManager.getInstance(activity.getClass().getName()).disposeAll();
    InputMethodCleaner.clearInputMethodViews(activity);
    // After this, BaseActivity.showToast does nothing.
    activity = null;
    super.onDestroy();

    // The delayed hooks were scheduled under this class's tag and are disposed above; only what
    // is left under the shared null tag is disposed here.
    TimerManager.getInstance(null).disposeAll();
  }
}
