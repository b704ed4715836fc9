/*
 * Abstract activity base that adds fragment navigation, toast and soft-keyboard helpers, and
 * status-bar styling on top of BaseLifeCycleActivity's create sequence. That sequence's initLayout
 * calls the setContentView(View) override here. The override prepares the status bar before the
 * view is set, and afterwards marks the root view to fit system windows. onStart then colours the
 * status bar from getBackgroundColorRes. Any BaseItem or DefaultParams posted on EventBus finishes
 * every registered instance on the main thread.
 */
package wind.thousand.com.common.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wind.thousand.com.common.R;
import wind.thousand.com.common.params.BaseItem;
import wind.thousand.com.common.params.DefaultParams;
import wind.thousand.com.common.utils.StatusBarUtils;
import wind.thousand.com.common.utils.ToastUtils;

public abstract class BaseActivity
    extends BaseLifeCycleActivity
    implements View.OnClickListener {

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onBackPressed() {
    // With one entry or none left, the activity finishes instead of popping, so the first fragment
    // pushed by showFragment is never removed on its own, which would leave an empty container.
    if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
      getSupportFragmentManager().popBackStack();
    } else {
      finish();
    }
  }

  public void showFragment(int containerId, Fragment fragment, String tag) {
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // The first fragment is added without animation; later ones replace the current one with slide
    // and fade animations, and both paths push a back-stack entry named by tag.
    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
      transaction.setCustomAnimations(
          R.animator.slide_in_from_bottom,
          R.animator.fade_out,
          R.animator.fade_in,
          R.animator.slide_out_to_bottom
      );
      transaction.replace(containerId, fragment, tag).addToBackStack(tag);
    } else {
      transaction.add(containerId, fragment, tag).addToBackStack(tag);
    }
    transaction.commit();
  }

  protected void showToast(String s) {
    // activity is cleared in BaseLifeCycleActivity.onDestroy, so late calls show nothing.
    if (activity != null) {
      ToastUtils.show(activity, s);
    }
  }

  protected void toggleSoftInput(View v, boolean show) {
    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    if (show) {
      imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    } else {
      // Hiding needs v to be attached to a window, because its window token picks the window.
      imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(BaseItem item) {
    finish();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(DefaultParams item) {
    finish();
  }

  protected void fitSystemWindows() {
    if (Build.VERSION.SDK_INT >= 23) {
      ViewGroup decorView = (ViewGroup) this.findViewById(android.R.id.content);
      View view = decorView.getChildAt(0);
      if (view != null) {
        view.setFitsSystemWindows(true);
      }
    }

  }

  @Override protected void onStart() {
    super.onStart();
    StatusBarUtils.setStatusBarColor(this, getBackgroundColorRes());
    StatusBarUtils.setLightStatusBar(this, true);
  }

  /**
   * Subclasses override this to change the status-bar colour applied in onStart.
   */
  public int getBackgroundColorRes() {
    return R.color.white;
  }

  @Override
  public void setContentView(View view) {
    StatusBarUtils.initStatusBar(this);
    super.setContentView(view);
    fitSystemWindows();
  }

  @Override
  protected void onPreCreate() {
    super.onPreCreate();
  }

  /**
   * Subclasses that override onClick must call super to keep hiding the keyboard.
   */
  @Override public void onClick(View v) {
    toggleSoftInput(v, false);// 点击按钮的时候隐藏软键盘
  }
}
