/*
 * Ties OpenHisManagementView and OpenHisManagementModel to BasePresenter; it adds no members, so
 * all behaviour is inherited.
 */
package cn.obdarix.key.landlord.mvp.presenter;

import cn.obdarix.key.landlord.mvp.model.OpenHisManagementModel;
import cn.obdarix.key.landlord.mvp.view.OpenHisManagementView;

import wind.thousand.com.common.mvp.BasePresenter;

public class OpenHisManagementPresenter extends BasePresenter<OpenHisManagementView,OpenHisManagementModel> {
}
