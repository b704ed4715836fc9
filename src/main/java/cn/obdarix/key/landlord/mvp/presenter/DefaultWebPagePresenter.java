/*
 * Ties DefaultWebPageView and DefaultWebPageModel to BasePresenter; it adds no members, so all
 * behaviour is inherited.
 */
package cn.obdarix.key.landlord.mvp.presenter;

import cn.obdarix.key.landlord.mvp.model.DefaultWebPageModel;
import cn.obdarix.key.landlord.mvp.view.DefaultWebPageView;

import wind.thousand.com.common.mvp.BasePresenter;

public class DefaultWebPagePresenter extends BasePresenter<DefaultWebPageView,DefaultWebPageModel> {
}
