/*
 * Ties ManagementView and ManagementModel to BasePresenter; it adds no members, so all behaviour
 * is inherited.
 */
package cn.obdarix.key.landlord.mvp.presenter;

import cn.obdarix.key.landlord.mvp.model.ManagementModel;
import cn.obdarix.key.landlord.mvp.view.ManagementView;

import wind.thousand.com.common.mvp.BasePresenter;

public class ManagementPresenter extends BasePresenter<ManagementView,ManagementModel> {
}
