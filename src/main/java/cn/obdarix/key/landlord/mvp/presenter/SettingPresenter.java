/*
 * Ties SettingView and SettingModel to BasePresenter; it adds no members, so all behaviour is
 * inherited.
 */
package cn.obdarix.key.landlord.mvp.presenter;

import cn.obdarix.key.landlord.mvp.model.SettingModel;
import cn.obdarix.key.landlord.mvp.view.SettingView;

import wind.thousand.com.common.mvp.BasePresenter;

public class SettingPresenter extends BasePresenter<SettingView,SettingModel> {
}
