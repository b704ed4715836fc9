/*
 * Holds a presenter's view and builds its model by reflection from the second generic type
 * argument; destroy passes on to the model.
 */
package wind.thousand.com.common.mvp;

import java.lang.reflect.ParameterizedType;

/**
 * BasePresenter
 */
public abstract class BasePresenter<V extends BaseView, M extends BaseModel> {

    public V mView;
    public M mModel;

    public void setView(V mView) throws IllegalAccessException, InstantiationException {
        this.mView = mView;
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        // Index 1 is M; the subclass must extend BasePresenter directly with concrete type
        // arguments or the cast above fails, and M needs an accessible no-argument constructor.
        Class<M> clazz = (Class<M>) type.getActualTypeArguments()[1];
        mModel = clazz.newInstance();
    }

    public void destroy() {
        if (mModel != null) {
            mModel.destroy();
        }
    }
}
