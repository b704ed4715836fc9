/*
 * Ties MsgManagementView and MsgManagementModel to BasePresenter; it adds no members, so all
 * behaviour is inherited.
 */
package cn.obdarix.key.landlord.mvp.presenter;

import cn.obdarix.key.landlord.mvp.model.MsgManagementModel;
import cn.obdarix.key.landlord.mvp.view.MsgManagementView;

import wind.thousand.com.common.mvp.BasePresenter;

public class MsgManagementPresenter extends BasePresenter<MsgManagementView,MsgManagementModel> {
}
