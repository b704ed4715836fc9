/*
 * View contract for SettingsPresenter that adds nothing beyond BaseView.
 */
package cn.obdarix.key.landlord.mvp.view;

import wind.thousand.com.common.mvp.BaseView;

public interface SettingsView extends BaseView {
}
