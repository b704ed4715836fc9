/*
 * Activity base that builds its presenter by reflection from the subclass's type argument and
 * links it to this view before the base create sequence runs. The presenter is destroyed after the
 * base teardown.
 */
package wind.thousand.com.common.ui;

import android.os.Bundle;

import java.lang.reflect.ParameterizedType;

import wind.thousand.com.common.mvp.BasePresenter;
import wind.thousand.com.common.mvp.BaseView;

public abstract class MvpActivity<P extends BasePresenter> extends ImageActivity implements
        BaseView{
  protected P presenter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    try {
      // This works only when the subclass directly extends MvpActivity with a concrete presenter
      // class that has an accessible no-argument constructor. Otherwise the exception is caught,
      // presenter stays null, and onDestroy skips it.
      presenter =
              (P) ((Class) ((ParameterizedType) getClass().getGenericSuperclass())
                      .getActualTypeArguments()[0]).newInstance();
      presenter.setView(this);
    } catch (InstantiationException | IllegalAccessException | ClassCastException e) {
    }
    super.onCreate(savedInstanceState);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (presenter != null) {
      presenter.destroy();
    }
  }

  @Override public void showToast2(String s) {
    showToast(s);
  }

  @Override public void setLoading(boolean isLoading) {
  }

  public void hideLoading(boolean isLoading) {
  }
}
