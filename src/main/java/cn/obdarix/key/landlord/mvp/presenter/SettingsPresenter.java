/*
 * Ties SettingsView and SettingsModel to BasePresenter; it adds no members, so all behaviour is
 * inherited.
 */
package cn.obdarix.key.landlord.mvp.presenter;

import cn.obdarix.key.landlord.mvp.model.SettingsModel;
import cn.obdarix.key.landlord.mvp.view.SettingsView;

import wind.thousand.com.common.mvp.BasePresenter;

public class SettingsPresenter extends BasePresenter<SettingsView,SettingsModel> {
}
