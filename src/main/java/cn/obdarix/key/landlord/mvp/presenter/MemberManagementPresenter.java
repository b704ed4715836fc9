/*
 * Ties MemberManagementView and MemberManagementModel to BasePresenter; it adds no members, so all
 * behaviour is inherited.
 */
package cn.obdarix.key.landlord.mvp.presenter;

import cn.obdarix.key.landlord.mvp.model.MemberManagementModel;
import cn.obdarix.key.landlord.mvp.view.MemberManagementView;

import wind.thousand.com.common.mvp.BasePresenter;

public class MemberManagementPresenter extends BasePresenter<MemberManagementView,MemberManagementModel> {
}
