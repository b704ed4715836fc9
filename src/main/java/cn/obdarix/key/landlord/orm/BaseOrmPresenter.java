/*
 * Adds init(Context), which forwards the Context to the model. mModel is cast to BaseOrmDataModel,
 * so any other model type throws ClassCastException when init is called.
 */
package cn.obdarix.key.landlord.orm;

import android.content.Context;

import wind.thousand.com.common.mvp.BaseModel;
import wind.thousand.com.common.mvp.BasePresenter;
import wind.thousand.com.common.mvp.BaseView;

public class BaseOrmPresenter<V extends BaseView, M extends BaseModel> extends BasePresenter<V, M> {
    public void init(Context context) {
        ((BaseOrmDataModel) mModel).init(context);
    }
}
