/*
 * Fragment base that adds a toast helper and a Params subscriber with an empty body; that
 * subscriber gives EventBus a method to find when BaseLifeCycleFragment.onAttach registers the
 * fragment.
 */
package wind.thousand.com.common.ui;

import android.support.v4.app.Fragment;

import java.util.TreeMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wind.thousand.com.common.params.Params;
import wind.thousand.com.common.utils.ToastUtils;

public abstract class BaseFragment extends BaseLifeCycleFragment {
  private TreeMap<String, Fragment> fragments = new TreeMap<>();


  protected void showToast(String s) {
    ToastUtils.show(activity, s);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(Params item) {

  }
}
