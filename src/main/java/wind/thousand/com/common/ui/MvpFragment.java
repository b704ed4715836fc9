/*
 * Fragment counterpart of MvpActivity. The presenter is built in onAttach before the base attach
 * logic, so it exists by the time onAttached, initView and the delayed hooks run. It is destroyed
 * in onDetach before the base detach clears activity. Unlike MvpActivity, showToast2 here shows
 * nothing.
 */
package wind.thousand.com.common.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.lang.reflect.ParameterizedType;

import wind.thousand.com.common.mvp.BasePresenter;
import wind.thousand.com.common.mvp.BaseView;

public abstract class MvpFragment<P extends BasePresenter>
    extends ImageFragment
    implements BaseView {
  protected P presenter;

  @Override public void onAttach(Context context) {
    try {
      // Reflection failures are logged and leave presenter null, and onDetach then skips destroy.
      presenter = (P) ((Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]).newInstance();
      presenter.setView(this);
    } catch (Fragment.InstantiationException e) {
      e.printStackTrace();
      Log.i("LOG_ERROR", "onAttach: " + e.getMessage());
    } catch (IllegalAccessException e) {
      e.printStackTrace();
      Log.i("LOG_ERROR", "onAttach: " + e.getMessage());
    } catch (ClassCastException e) {
      e.printStackTrace();
      Log.i("LOG_ERROR", "onAttach: " + e.getMessage());
    } catch (java.lang.InstantiationException e) {
      e.printStackTrace();
    }
    super.onAttach(context);
  }

  @Override public void showToast2(String s) {

  }

  @Override public void setLoading(boolean isLoading) {

  }

  public void hideLoading(boolean isLoading) {

  }

  @Override public void onDetach() {
    if (presenter != null) {
      presenter.destroy();
    }
    super.onDetach();
  }
}
